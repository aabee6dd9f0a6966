/*
 * Applies recording events to the fragment on the thread of this handler's looper. Message 0 hides
 * the failure view, and message 1 is one second of countdown that advances the seek bar and the
 * remaining-time text.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RecordCountdownHandler extends Handler {
	final SpeechFragment fragment;

	RecordCountdownHandler(SpeechFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				fragment.failureView.setVisibility(View.GONE);
				break;
			case 1:
				fragment.countdown -= 1;
				fragment.elapsedSeconds += 1;
				fragment.updateSeekBar();
				fragment.timeText.setText(" 剩余 "+ (fragment.countdown));
				// countdown starts at 60, so the clip is saved on the 61st tick, when the value
				// reaches -1.
				if (fragment.countdown<0) {
					fragment.recorder.restoreSystemPlayer();
					fragment.recorder.saveRecording();
					fragment.recordingView.setVisibility(View.GONE);
					fragment.recording = false;
				}
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
