/*
 * Receives playback callbacks from the fragment's voice player. Only the finish callback does
 * work: it stops the speak animation so the animation does not keep looping after the clip ends.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class AudioPlayerListener implements PlayerBase.PlaybackCallbacks {
	final SpeechFragment fragment;

	AudioPlayerListener(SpeechFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResumed() {
	}

	@Override
	public void onFinished() {
		Drawable drawable = fragment.speakAnimationImage.getDrawable();
		// The instanceof check keeps the cast from failing when the image holds some other kind of
		// drawable.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable)drawable).stop();
		}
	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onRecorded(File file, long duration, String uri) { }
}
