/*
 * Click listener holding an IncidentAuditActivity. Its onClick is empty, so clicks on views it is
 * set on do nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.view.View;

class IncidentAuditClickListener implements View.OnClickListener {

    final IncidentAuditActivity activity;

    IncidentAuditClickListener(IncidentAuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
