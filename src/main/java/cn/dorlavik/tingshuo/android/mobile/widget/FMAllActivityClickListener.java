/*
 * Click handler that opens the all-activities screen for the station id held by an
 * FMHomeActivityView and logs the matching analytics event.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.AllActActivity;

import com.umeng.analytics.MobclickAgent;

class FMAllActivityClickListener implements View.OnClickListener {
    final FMHomeActivityView activityView;

    FMAllActivityClickListener(FMHomeActivityView activityView) {
        this.activityView = activityView;
    }

    @Override
    public void onClick(View v) {
        // A null or empty sourceId ignores the click, so nothing opens before the view has an id.
        if (!TextUtils.isEmpty(activityView.sourceId)) {
            Intent allActActivityIntent = AllActActivity.createIntent(activityView.context, activityView.sourceId);
            activityView.context.startActivity(allActActivityIntent);
            // The activity id is null because the event concerns the whole list rather than a
            // single activity.
            MobclickAgent.onEvent(activityView.context, "click_fm_radio_all_activity", AnalyticsEvents.buildStationActivityParams(activityView.sourceId, null));
        }
    }
}
