/*
 * Handles a like tap on the owner panel's current traffic item: it sends attitude "1" through
 * submitAttitude and logs a "top" analytics event, provided no vote is recorded yet.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class GoodClickListener implements View.OnClickListener {
	final StationIncidentPanel owner;

	GoodClickListener(StationIncidentPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Attitude 0 means the item has no vote yet; any other value shows a toast that a like or
		// dislike can be given only once.
		if (owner.currentTraffic.getAttitude() == 0) {
			owner.submitAttitude("1", "", owner.currentTraffic);
			HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);
			params.put("type", "user_incident");
			params.put("incident_id", "" + owner.currentTraffic.getId());
			params.put("class_type", "" + owner.currentTraffic.getType());
			params.put("type_name", owner.currentTraffic.getType_name());
			params.put("operating", "top");
			MobclickAgent.onEvent(owner.context, "dialog_thank_btn", params);
		} else {
			Toast.makeText(owner.context, "踩/赞只能点击一次", Toast.LENGTH_SHORT).show();
		}
	}
}
