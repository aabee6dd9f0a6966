/*
 * Opens the incident screen from the location search page, building its intent through
 * IncidentActivity.createIntent with fixed arguments and starting it from the search activity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentActivity;

class IncidentClickListener implements View.OnClickListener {
	final LocationSearchActivity activity;
    IncidentClickListener(LocationSearchActivity activity) {
        this.activity = activity;
    }
    @Override
	public void onClick(View v) {
		Intent intent = IncidentActivity.createIntent(activity, 1000, 0, 1000, null);
		activity.startActivity( intent );
	}

}
