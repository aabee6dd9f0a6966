/*
 * Toggles spoken playback of the incident shown in a StationIncidentPanel and reports each toggle
 * as a MobclickAgent event tagged with the station, incident id and new state. It reads the
 * panel's currentTraffic, so the panel must have shown a station first.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class BroadcastClickListener implements View.OnClickListener {
        final StationIncidentPanel panel;

        BroadcastClickListener(StationIncidentPanel panel) {
            this.panel = panel;
        }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = AnalyticsEvents
                .buildStationActivityParams(panel.currentTraffic.getStation()
                        .getStation_id(), null);
        params.put("type", "station_incident");
        params.put("incident_id", new StringBuilder().append(
                panel.currentTraffic.getId()).toString());
        // fragment.isRouteShowing serves as the playing flag here: true means stop speech and the
        // animation and report close, false means start speaking and report open.
        if (panel.fragment.isRouteShowing) {
            panel.fragment.voiceBroadcaster.stop();
            panel.stopBroadcastAnimation();
            panel.fragment.isRouteShowing = false;
            params.put("state", "close");
        } else {
            params.put("state", "open");
            panel.playBroadcast();
            panel.fragment.isRouteShowing = true;
        }
        MobclickAgent.onEvent(panel.context, "dialog_play_incident", params);

    }
}
