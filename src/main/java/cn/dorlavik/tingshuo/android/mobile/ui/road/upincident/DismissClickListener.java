/*
 * Click listener that dismisses the IncidentShareDialog it was built with; the dialog attaches it
 * to its close button.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final IncidentShareDialog dialog;

    DismissClickListener(IncidentShareDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
