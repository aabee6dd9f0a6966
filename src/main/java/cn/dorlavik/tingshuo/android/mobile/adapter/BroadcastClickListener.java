/*
 * Sends a tap on a row's broadcast label to the adapter's listener, passing ttsMessage as it
 * stands at click time.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.view.View;

class BroadcastClickListener implements View.OnClickListener {
	
	final RoadResultAdapter adapter;
	
	BroadcastClickListener(RoadResultAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onBroadcastClick(adapter.ttsMessage);
		}
	}
}
