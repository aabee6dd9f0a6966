/*
 * Stops the fragment's voice broadcaster and then hides the incident panel.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;

class IncidentCloseListener implements View.OnClickListener {
	final IncidentPanel panel;
	
	IncidentCloseListener(IncidentPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.fragment.voiceBroadcaster.stop();
		panel.hide();
	}
}
