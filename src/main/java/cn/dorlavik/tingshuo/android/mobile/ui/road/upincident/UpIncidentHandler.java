/*
 * Message handler for UpIncidentActivity. Message 0 hides the failure view, and each message 1 is
 * one tick of the recording countdown. This handler does not post the next tick itself.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UpIncidentHandler extends Handler {

	final UpIncidentActivity activity;

	UpIncidentHandler(UpIncidentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.failureView.setVisibility(View.GONE);
				break;
			case 1:
				// 录音倒数
				activity.remainingSeconds--;
				activity.recordingElapsed++;
				activity.updateRecordingProgress();
				activity.timeText.setText(" 剩余 " + activity.remainingSeconds);
				// Starting from 60, this fires on the 61st tick, when remainingSeconds reaches -1.
				// Recording then stops and finishes, and the recording view is hidden.
				if (activity.remainingSeconds < 0) {
					activity.recorder.stopRecording();
					activity.recorder.finishRecording();
					activity.recordingView.setVisibility(View.GONE);
					activity.recording = false;
				}
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
