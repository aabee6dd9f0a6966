/*
 * Collects speech recognizer dialog results into one string and, on the final piece, starts a
 * road-status search with it. Errors end voice input, and an empty final text shows a retry toast
 * instead of searching.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationSearchActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.SpeechResultParser;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

class VoiceResultListener implements RecognizerDialogListener {

    final RoadSearchPanel owner;

    /**
     * Holds the partial results of the current recognition session; it is emptied on the last
     * result and on error, so the next session starts fresh.
     */
    private final StringBuilder pendingText = new StringBuilder();

    VoiceResultListener(RoadSearchPanel roadSearchPanel) {
        owner = roadSearchPanel;
    }

    /**
     * get voice result
     */
    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        pendingText.append(SpeechResultParser.parse(result.getResultString()));
        if (!isLast) {
            return;
        }
        String parseresult = pendingText.toString();
        // Cleared as soon as the final text is taken, so a later session starts empty whichever
        // branch follows.
        pendingText.setLength(0);
        if (!parseresult.isEmpty()) {
            owner.searchText = parseresult;
            Logger2.error("wuhao---语音识别的文字---", parseresult);
            owner.locationTracker.onVoiceInputEnd();
            LocationSearchActivity.startRoadStatus(owner.context,true,owner.searchText);

        } else {
            Toast.makeText(owner.context, "语音识别失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(SpeechError error) {
        pendingText.setLength(0);
        owner.locationTracker.onVoiceInputEnd();
    }
}
