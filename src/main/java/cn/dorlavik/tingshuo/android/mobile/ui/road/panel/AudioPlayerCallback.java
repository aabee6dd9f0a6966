/*
 * Receives playback events from the dialog's VoicePlayer; only the finish event acts, clearing the
 * dialog's audioPlaying flag so the next toggleAudio call starts playback rather than stopping it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class AudioPlayerCallback implements PlayerBase.PlaybackCallbacks {
    final IncidentDetailDialog dialog;

    AudioPlayerCallback(IncidentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onRecorded(File file, long elapsed, String tag) {
    }

    @Override
    public void onFinished() {
        if (dialog.audioPlaying) {
            dialog.audioPlaying = false;
        }
    }
}
