/*
 * Confirm handler for IncidentStationDetailActivity's popup. It asks the activity to delete the
 * incident by stationId and sourceType, then closes the popup.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.view.View;

class IncidentStationDetailConfirmListener implements View.OnClickListener {

    final IncidentStationDetailActivity activity;

    IncidentStationDetailConfirmListener(IncidentStationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.deleteIncident(activity.stationId, activity.sourceType);
        // The null check and reset stop a repeated click from dismissing a popup that is already
        // gone.
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
    }
}
