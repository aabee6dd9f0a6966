/*
 * Each Timer tick posts a message to the fragment's handler, so refresh() runs one second later on
 * the handler's thread, not the Timer's.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	
	final BaseRadioFragment player;

	RefreshTimerTask(BaseRadioFragment player) {
		this.player = player;
	}

	@Override
	public void run() {
     player.handler.sendEmptyMessageDelayed(0, 1000);
	}

}
