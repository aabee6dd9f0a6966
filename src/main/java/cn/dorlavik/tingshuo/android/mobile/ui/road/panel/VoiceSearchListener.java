/*
 * Starts a voice search on the owning search panel when the microphone button is clicked.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.view.View;

class VoiceSearchListener implements View.OnClickListener {
	final RoadSearchPanel searchPanel;
	
	VoiceSearchListener(RoadSearchPanel searchPanel) {
		this.searchPanel = searchPanel;
	}
	
	@Override
	public void onClick(View v) {
		searchPanel.startVoiceSearch();
	}
}
