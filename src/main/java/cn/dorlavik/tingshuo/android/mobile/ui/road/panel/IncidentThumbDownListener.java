/*
 * Sends a thumb-down vote ("2") only while the incident's attitude is 0. It then logs
 * "dialog_error_btn" with operating "step". Otherwise it shows a toast saying only one vote is
 * allowed. Attitude changes in IncidentPanel.onAttitudeSent, not here, so this check only sees
 * votes the server has confirmed.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class IncidentThumbDownListener implements View.OnClickListener {
	final IncidentPanel panel;
	
	IncidentThumbDownListener(IncidentPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		if (panel.incident.getAttitude() == 0) {
			panel.submitAttitude("2", "", panel.incident);

			// umeng: 踩的统计
			HashMap<String, String> map = AnalyticsEvents.buildStationActivityParams(null, null);
			map.put("type", "user_incident");
			map.put("incident_id", panel.incident.getId() + "");
			map.put("class_type", panel.incident.getType() + "");
			map.put("type_name", panel.incident.getType_name());
			map.put("operating", "step");
			
			MobclickAgent.onEvent(panel.context, "dialog_error_btn", map);
			
		} else {
			Toast.makeText(panel.context, "踩/赞只能点击一次", Toast.LENGTH_SHORT).show();
		}
	}
}
