/*
 * Toggles speaking of the incident using the fragment's isRouteShowing flag. If the flag is set,
 * the broadcaster stops and the flag is cleared. Otherwise the panel's share text is spoken and
 * the flag is set. Either way, "dialog_play_incident" is sent to analytics with state "close" or
 * "open". The flag lives on the fragment, not on the panel.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class IncidentPlayListener implements View.OnClickListener {
	final IncidentPanel panel;
	
	IncidentPlayListener(IncidentPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		// umeng
		HashMap<String, String> map = AnalyticsEvents.buildStationActivityParams(null, null);
		map.put("type", "user_incident");
		map.put("incident_id", panel.incident.getId() + "");
		
		if (panel.fragment.isRouteShowing) {
			panel.fragment.voiceBroadcaster.stop();
			panel.fragment.isRouteShowing = false;
			
			// umeng
			map.put("state", "close");
		} else {
			// umeng
			map.put("state", "open");
			
			panel.sendShareText();
			panel.fragment.isRouteShowing = true;
		}
		
		// umeng
		MobclickAgent.onEvent(panel.context, "dialog_play_incident", map);
	}
}
