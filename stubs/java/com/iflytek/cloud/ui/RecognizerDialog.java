/* Stand-in for iFlytek's RecognizerDialog: speech recognition needs the iFlytek engine and cloud, which are not
   there. show() opens no window; it reports on the main looper, through the listener's onError, that speech
   recognition is not available. cancel() drops a report not yet delivered. */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {

	/** Error code for "no speech recognition". */
	static final int NOT_AVAILABLE = -1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RecognizerDialogListener listener;
	private Runnable pending;

	public RecognizerDialog(Context context) {
	}

	public void setParameter(String key, String value) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		cancel();
		final RecognizerDialogListener target = listener;
		pending = new Runnable() {
			@Override
			public void run() {
				pending = null;
				target.onError(new SpeechError(NOT_AVAILABLE, "语音识别不可用"));
			}
		};
		handler.post(pending);
	}

	public void cancel() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}
}
