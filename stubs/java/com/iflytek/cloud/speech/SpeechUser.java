/* Stand-in for iFlytek's SpeechUser (older SDK): signs in to the speech cloud, which is not there;
   login answers the listener on the main looper with an error. */
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUser {

	/** Error code for "no speech service". */
	static final int NOT_AVAILABLE = -1;

	private static final SpeechUser USER = new SpeechUser();

	public static SpeechUser getUser() {
		return USER;
	}

	public void login(Context context, String userName, String password, String params, final SpeechListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCompleted(new SpeechError(NOT_AVAILABLE, "语音服务不可用"));
			}
		});
	}
}
