/*
 * Recorder callbacks that update the voice-note views of UpIncidentActivity when a recording is
 * stopped or completed.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

import java.io.File;

class RecordCountdownListener implements PlayerBase.PlaybackCallbacks {

	final UpIncidentActivity activity;

	RecordCountdownListener(UpIncidentActivity activity) {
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

		// A stopped recording shows the failure view. Message 0, handled by UpIncidentHandler,
		// hides it again one second later.
		activity.speakImage.setVisibility(View.VISIBLE);
		activity.speakLayout.setVisibility(View.GONE);
		activity.recordDeleteImage.setVisibility(View.INVISIBLE);
		activity.failureView.setVisibility(View.VISIBLE);
		activity.handler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void onRecorded(File file, long recordedSeconds, String fileId) {

		// Recordings of one second or less are treated as failures. For longer ones the shown
		// length is one less than recordedSeconds, so 5 is displayed as 4''.
		if (recordedSeconds > 1) {
			activity.speechName = recordedSeconds - 1 + "";
			activity.speechPath = file.toString();
			activity.speakLayout.setVisibility(View.VISIBLE);
			activity.speakImage.setVisibility(View.INVISIBLE);
			activity.speakTimeText.setText(activity.speechName + "''");
			activity.speakAnimationImage.setVisibility(View.VISIBLE);
			activity.recordDeleteImage.setVisibility(View.VISIBLE);
			activity.refreshSendButton();
		} else {
			activity.speakImage.setVisibility(View.VISIBLE);
			activity.speakLayout.setVisibility(View.GONE);
			activity.recordDeleteImage.setVisibility(View.INVISIBLE);
			activity.failureView.setVisibility(View.VISIBLE);
			activity.handler.sendEmptyMessageDelayed(0, 1000);
		}

		// Both branches reset the countdown to 60 and the elapsed count to 0, ready for the next
		// recording.
		activity.remainingSeconds = 60;
		activity.recordingElapsed = 0;


	}
}
