/*
 * Opens IncidentUserDetailActivity for a tapped row of IncidentMessageActivity's list. It passes
 * the fixed label "消息列表" with the message's data id and data type, both converted to strings.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.model.map.TrafficMessage;

class IncidentMessageItemClickListener implements AdapterView.OnItemClickListener {

    final IncidentMessageActivity activity;

    IncidentMessageItemClickListener(IncidentMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first list positions, so their count is subtracted to get the
        // adapter index; with no headers the position is used unchanged.
        position = position - activity.listView.getHeaderViewsCount();
        TrafficMessage trafficMessage = activity.messageAdapter.getItem(position);
        Intent i = IncidentUserDetailActivity.createIntent(activity, "消息列表",
                trafficMessage.getData_id() + "", trafficMessage.getData_type() + "");
        activity.startActivity(i);
    }
}
