/*
 * Relays an activity-list click to the studio's favorite toggle. It passes the item's current
 * collect flag, its station id, its id and the fixed type "1".
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import cn.dorlavik.tingshuo.android.mobile.adapter.ActivityAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;

class FavoriteListener implements ActivityAdapter.OnActivityClickListener {

    final StudioMainActivity activity;

    FavoriteListener(StudioMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityClick(TsActivity activity1) {
        boolean isFavorite = false;
        // Only a collect flag of exactly 1 counts as favorited; 0 or any other value passes false.
        if (activity1.getIs_collect() == 1) {
            isFavorite = true;
        }
        activity.toggleFavor(false, isFavorite, activity1.getStation_id(), activity1.getId(), "1");
    }
}
