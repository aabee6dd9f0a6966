/*
 * On click, asks the detail screen's event tracker to show the share popup for the current
 * activity id, then records a share-click analytics event.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ShareClickListener implements View.OnClickListener {
	final TsActDetailActivity activity;

	ShareClickListener(TsActDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		// A null detail passes a null id instead of failing.
		String activityId = activity.detail == null ? null : activity.detail
				.getId();
		this.activity.eventTracker
				.showPopup("share_position_activity", null, activityId);
		HashMap<String, String> statParams = AnalyticsEvents
				.buildStationActivityParams(null, null);
		MobclickAgent.onEvent(activity,
				"activity_detail_share_click", statParams);
	}
}
