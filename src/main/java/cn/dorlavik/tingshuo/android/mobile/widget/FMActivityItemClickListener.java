/*
 * Handles taps on the activity list of an FMHomeActivityView. It reads the tapped TsActivity from
 * the view's shared activities list, opens that activity's detail screen, and logs an analytics
 * event with the station and activity ids.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;

import com.umeng.analytics.MobclickAgent;

class FMActivityItemClickListener implements AdapterView.OnItemClickListener {
    final FMHomeActivityView activityView;

    FMActivityItemClickListener(FMHomeActivityView activityView) {
        this.activityView = activityView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If no activities have been loaded, the tap is ignored.
        if (activityView.activities != null) {
            // position indexes the list directly, so the list order must match the adapter rows.
            TsActivity tsActivity = activityView.activities.get(position);
            Intent intent = TsActDetailActivity.createIntent(activityView.context, tsActivity.getStation_id(), tsActivity.getId(), null);
            activityView.context.startActivity(intent);
            MobclickAgent.onEvent(activityView.context, "click_fm_radio_one_activity", AnalyticsEvents.buildStationActivityParams(tsActivity.getStation_id(), tsActivity.getId()));
        }
    }
}
