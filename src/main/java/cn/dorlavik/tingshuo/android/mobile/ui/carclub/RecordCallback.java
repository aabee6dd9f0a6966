package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

import java.io.File;

/**
 * Recording callbacks of the topic page: a finished recording is uploaded as a voice comment.
 */
class RecordCallback implements PlayerBase.PlaybackCallbacks {
	final CarWebViewActivity activity;

	RecordCallback(CarWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResumed() {
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onStopped() {
	}

	@Override
	public void onRecorded(File voiceFile, long duration, String path) {
		// One second is taken off durations above 1, as on the incident comment screens.
		if (duration > 1) {
			duration -= 1;
		}
		activity.uploadFile(duration + "", voiceFile.toString());
	}
}
