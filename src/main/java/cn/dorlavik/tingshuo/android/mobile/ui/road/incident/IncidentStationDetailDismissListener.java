/*
 * Closes IncidentStationDetailActivity's popup and nulls the field. A second click, or a click
 * after the confirm handler has cleared it, therefore does nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.view.View;

class IncidentStationDetailDismissListener implements View.OnClickListener {

    final IncidentStationDetailActivity activity;

    IncidentStationDetailDismissListener(IncidentStationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
    }
}
