/*
 * Handles a dislike tap on the owner panel's current traffic item: it sends attitude "2" through
 * submitAttitude and logs a "step" analytics event, provided no vote is recorded yet.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ErrorClickListener implements View.OnClickListener {
	final StationIncidentPanel owner;

	ErrorClickListener(StationIncidentPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Attitude 0 means the item has no vote yet; any other value shows a toast that a like or
		// dislike can be given only once.
		if (owner.currentTraffic.getAttitude() == 0) {
			owner.submitAttitude("2", "", owner.currentTraffic);
			HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);
			params.put("type", "user_incident");
			params.put("incident_id", "" + owner.currentTraffic.getId());
			params.put("class_type", "" + owner.currentTraffic.getType());
			params.put("type_name", owner.currentTraffic.getType_name());
			params.put("operating", "step");
			MobclickAgent.onEvent(owner.context, "dialog_error_btn", params);
		} else {
			Toast.makeText(owner.context, "踩/赞只能点击一次", Toast.LENGTH_SHORT).show();
		}
	}
}
