/*
 * Updates the recording screen of UpIncidentFragment on the looper of the thread that created it,
 * reading and writing the fragment's fields directly. Message 0 hides the failure view, and
 * message 1 is one timer tick sent by the fragment's countdown thread.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownHandler2 extends Handler {
	final UpIncidentFragment fragment;
	CountdownHandler2(UpIncidentFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.failureView.setVisibility(View.GONE);
			break;
		case 1:
			-- fragment.countdown;
			++ fragment.elapsedSeconds;
			fragment.updateRecordProgress();
			fragment.timeText.setText(" 剩余 " + fragment.countdown);
			// The countdown starts at 60, so the 61st tick takes it to -1 and ends the recording;
			// clearing recording also ends the timer thread's loop.
			if(fragment.countdown < 0) {
				// 倒计时结束，停止录音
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
