/*
 * Feeds dictation results into the search box: each result string is parsed to text, appended to
 * the input, and the cursor is moved to the end; listening stops after any result or error.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import cn.dorlavik.tingshuo.android.mobile.utils.SpeechResultParser;

/** 听写UI监听器 **/  
class VoiceRecognizerListener implements RecognizerDialogListener {
	final LocationSearchActivity activity;
    VoiceRecognizerListener(LocationSearchActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		String text = SpeechResultParser.parseResult(results.getResultString());
		// Appending keeps any text already typed, and the selection call puts the cursor after the
		// new words.
		activity.locationInput.append(text);
		activity.locationInput.setSelection( activity.locationInput.length() );
		
		// Listening stops on the first result call, whether or not isLast is set.
		activity.speechController.stopListening();
	}

	@Override
	public void onError(SpeechError error) {
		activity.speechController.stopListening();
	}

}
