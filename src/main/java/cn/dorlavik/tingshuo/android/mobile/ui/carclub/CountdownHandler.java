package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.os.Handler;
import android.os.Message;

/**
 * Counts the comment recording down once a second (what 1, sent by CountdownRunnable); past zero
 * the recording is finished as if the user had confirmed it.
 */
class CountdownHandler extends Handler {
	final CarWebViewActivity activity;

	CountdownHandler(CarWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.countdownSeconds -= 1;
			activity.seekProgress += 1;
			activity.initSeekBar();
			activity.countdownText.setText("剩余 " + activity.countdownSeconds);
			if (activity.recording && activity.countdownSeconds < 0) {
				activity.onSure();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
