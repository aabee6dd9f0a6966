/*
 * Click listener holding an IncidentActivity. Its onClick is empty, so views it is set on react to
 * no clicks.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.view.View;

class IncidentClickListener implements View.OnClickListener {

    final IncidentActivity activity;

    IncidentClickListener(IncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
