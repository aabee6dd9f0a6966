/*
 * Playback callbacks that stop the speaking animation when playback finishes; every other callback
 * is empty.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

import java.io.File;

class RecordAnimStopListener implements PlayerBase.PlaybackCallbacks {
	final UpIncidentActivity activity;

	RecordAnimStopListener(UpIncidentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResumed() {

	}

	@Override
	public void onFinished() {
		Drawable drawable = activity.speakAnimationImage.getDrawable();
		// If the image holds a drawable that is not an AnimationDrawable, nothing is stopped and
		// the image stays as it is.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
	}

	@Override
	public void onStopped() {

	}

	@Override
	public void onRecorded(File file, long recordedSeconds, String fileId) {

	}
}
