/*
 * Opens the detail screen for the incident shown in a StationIncidentPanel, logging a
 * MobclickAgent event with station and incident ids before starting the activity. It depends on
 * the panel's currentTraffic having been set by an earlier showStation call.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentStationDetailActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class DetailClickListener implements View.OnClickListener {
    final StationIncidentPanel panel;

    DetailClickListener(StationIncidentPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> params = AnalyticsEvents
                .buildStationActivityParams(panel.currentTraffic.getStation()
                        .getStation_id(), null);
        params.put("type", "station_incident");
        params.put("incident_id", new StringBuilder()
                .append(panel.currentTraffic.getId()).toString());
        // 跳转到详情页界面
        MobclickAgent.onEvent(panel.context,
                "dialog_go_incident_detail", params);
        // The numeric incident id is turned into a string the same way as for the analytics
        // params, so both carry identical ids; the type name and the fixed "0" are passed through
        // unchanged.
        Intent intent = IncidentStationDetailActivity.newIntent(
                panel.context,
                panel.currentTraffic.getType_name(),
                new StringBuilder().append(panel.currentTraffic.getId())
                        .toString(), "0");
        panel.context.startActivity(intent);
    }

}
