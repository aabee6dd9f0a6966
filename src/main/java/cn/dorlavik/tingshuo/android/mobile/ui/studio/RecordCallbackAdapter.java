/*
 * Recorder callbacks for the studio: when a recording completes, the audio file's path and
 * duration are sent as a type "2" uploaded-media chat. The playback callbacks are ignored.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

import java.io.File;

class RecordCallbackAdapter implements PlayerBase.PlaybackCallbacks {

    final StudioMainActivity activity;
    RecordCallbackAdapter(StudioMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onStopped() {
        
    }

    @Override
    public void onRecorded(File audioFile, long duration, String url) {
        // The duration is passed as its decimal string, for example 15000 becomes "15000"; the url
        // argument is not used.
        String durationStr = String.valueOf(duration);
        activity.sendUploadedMedia("2", audioFile.toString(), durationStr);
    }
}
