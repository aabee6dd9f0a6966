/*
 * Reacts to the end of guidance audio playback in the road map fragment; the other playback events
 * are ignored.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class GuidePlayerCallback implements PlayerBase.PlaybackCallbacks {

	 final RoadMapFragment activity;
	
	GuidePlayerCallback(RoadMapFragment em) {
		this.activity = em;
	}

	@Override
	public void onResumed() {
	}

	@Override
	public void onFinished() {
		if(activity.isRouteShowing){
			// The flag is cleared before speakNextBroadcast, so a later finish skips this step
			// unless the route is marked as showing again.
			activity.isRouteShowing = false;
			activity.speakNextBroadcast(2);
		}
		if (activity.isPushShowing) {
			// A visible push is hidden once its audio has finished.
			activity.setPushVisible(false);
		}
	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onRecorded(File audioFile, long time, String itemKey) {
	}

}
