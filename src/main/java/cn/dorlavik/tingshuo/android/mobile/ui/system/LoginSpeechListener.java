package cn.dorlavik.tingshuo.android.mobile.ui.system;

import cn.dorlavik.tingshuo.util.Logger2;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

/**
 * Result of the speech-cloud login that MainTabActivity starts in onCreate. Only logged: voice
 * input still opens without it and reports its own errors.
 */
class LoginSpeechListener implements SpeechListener {

	final MainTabActivity activity;

	LoginSpeechListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(SpeechError error) {
		if (error == null) {
			Logger2.debug("MainTabActivity", "speech login ok");
		} else {
			Logger2.error("MainTabActivity", "speech login failed: " + error.getErrorCode() + " " + error.getMessage());
		}
	}
}
