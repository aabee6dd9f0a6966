/*
 * Closes the destination panel: it stops navigation on the fragment first, then hides the panel.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;

class DestCloseListener implements View.OnClickListener {
	final RoadDestPanel destPanel;
	
	DestCloseListener(RoadDestPanel destPanel) {
		this.destPanel = destPanel;
	}
	
	@Override
	public void onClick(View v) {
		destPanel.fragment.stopNavigation();
		destPanel.hide();
	}
}
