/*
 * Opens IncidentAuditDetailActivity for a tapped row of IncidentAuditActivity's list. It passes
 * the RoadInfo's id and type, turned into strings by concatenation, along with its audit status.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;

class IncidentAuditItemClickListener implements AdapterView.OnItemClickListener {

    final IncidentAuditActivity activity;

    IncidentAuditItemClickListener(IncidentAuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions include header views, so these are subtracted before indexing the
        // adapter; with one header, position 3 becomes item 2.
        position = position - activity.listView.getHeaderViewsCount();
        RoadInfo mRoadInfo = activity.incidentAdapter.getItem(position);
        Intent i = IncidentAuditDetailActivity.createIntent(activity, mRoadInfo.getId() + "",
                mRoadInfo.getAudit_status(), mRoadInfo.getType() + "");
        activity.startActivity(i);
    }
}
