/*
 * Adds one to the saved more-popup count, then toggles the more popup. An open popup is dismissed
 * and its arrow is reset to expand. Otherwise the popup is shown, and handler code 3 closes it
 * 2000 ms later.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

class StartupRunnable implements Runnable {

    final StudioMainActivity activity;

    StartupRunnable(StudioMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserPreferences preferences = UserPreferences.getInstance(activity.getApplication());
        preferences.setPopCount(preferences.getPopCount() + 1);
        preferences.savePreferences();
        if (activity.morePopup != null) {
            activity.dismissPopup(0);
            activity.moreArrow.setImageResource(R.drawable.studio_top_arrow_expand);
        } else {
            activity.showMorePopup();
            activity.handler.sendEmptyMessageDelayed(3, 2000L);
        }
    }
}
