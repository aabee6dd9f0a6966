/*
 * Runs when the incident content is tapped. It sends an analytics event with the incident's id,
 * type and type name, then opens IncidentUserDetailActivity for the same incident. panel.incident
 * must already be set by bindIncident. Numbers are turned into strings by appending "".
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentUserDetailActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class IncidentDetailListener implements View.OnClickListener {
	final IncidentPanel panel;
	
	IncidentDetailListener(IncidentPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		// umeng
		HashMap<String, String> map = AnalyticsEvents.buildStationActivityParams(null, null);
		map.put("type", "user_incident");
		map.put("incident_id", panel.incident.getId() + "");
		map.put("class_type", panel.incident.getType() + "");
		map.put("type_name", panel.incident.getType_name());
		
		MobclickAgent.onEvent(panel.context, "dialog_go_incident_detail", map);
		
		// The arguments go in this order: type name, id, type.
		Intent intent = IncidentUserDetailActivity.createIntent(panel.context,
				panel.incident.getType_name(), panel.incident.getId()+"", panel.incident.getType()+"");
		panel.context.startActivity(intent);
	}
}
