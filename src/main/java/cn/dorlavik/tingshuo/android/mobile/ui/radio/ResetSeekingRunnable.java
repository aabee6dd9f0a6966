/*
 * Posted two seconds after a seek ends, it clears the detail fragment's progressPaused flag
 * through the listener that posted it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

class ResetSeekingRunnable implements Runnable {

	final PlayerSeekListener seekListener;
	
	ResetSeekingRunnable(PlayerSeekListener seekListener) {
		this.seekListener = seekListener;
	}
	
	public void run() {
		seekListener.fragment.progressPaused = false;
	}
}
