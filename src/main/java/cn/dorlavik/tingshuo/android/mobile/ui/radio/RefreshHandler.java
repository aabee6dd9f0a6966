/*
 * Receives the delayed messages from RefreshTimerTask and calls refresh() on the fragment, on the
 * thread whose looper this handler was built on.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	
	final BaseRadioFragment player;

	RefreshHandler(BaseRadioFragment player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		player.refresh();
	}
}
