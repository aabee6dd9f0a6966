/* Stand-in for iFlytek's RecognizerDialogListener. The code implements it with the result and error types of
   both SDK generations: com.iflytek.cloud.* (new) and com.iflytek.cloud.speech.* (old). The dialog calls the
   new-type methods; an implementer of the old-type methods gets them through these defaults. */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {

	default void onResult(RecognizerResult results, boolean isLast) {
		onResult(new com.iflytek.cloud.speech.RecognizerResult(results.getResultString()), isLast);
	}

	default void onError(SpeechError error) {
		onError(new com.iflytek.cloud.speech.SpeechError(error.getErrorCode(), error.getMessage()));
	}

	default void onResult(com.iflytek.cloud.speech.RecognizerResult results, boolean isLast) {
	}

	default void onError(com.iflytek.cloud.speech.SpeechError error) {
	}
}
