/*
 * Handles recording callbacks for SpeechFragment by writing results straight into its fields and
 * views. A usable recording shows the recorded-audio view; a stop or a too-short recording shows
 * the failure view and sends message 0 after 1000 ms.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

import java.io.File;

class RecordCountdownListener implements PlayerBase.PlaybackCallbacks {

    final SpeechFragment host;

    RecordCountdownListener(SpeechFragment host){
        this.host = host;
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onStopped() {
    	host.failureView.setVisibility(android.view.View.VISIBLE);
    	host.handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onRecorded(File src, long time, String dst) {
        // For example, time 5 sets audioName to "4" and the label to 4''; any time of 1 or less
        // counts as a failure.
        if (time > 1) {
            host.audioName = time - 1 + "";
            host.audioPath = src.toString();
            host.audioTimeText.setText(host.audioName + "''");
            host.showRecordedAudioView();
        } else {
        	host.resetAudioView();//恢复语音录制按钮
            host.failureView.setVisibility(android.view.View.VISIBLE);
            host.handler.sendEmptyMessageDelayed(0, 1000);
        }
        // Both branches reset the countdown to 60 and elapsed to 0 for the next recording.
        host.countdown = 60;
        host.elapsedSeconds = 0;
    }

}
