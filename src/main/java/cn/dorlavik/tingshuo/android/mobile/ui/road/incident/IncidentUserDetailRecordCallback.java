/*
 * Recording callback for IncidentUserDetailActivity. The finished file is passed to uploadMedia
 * with its duration as a string. Then countdownSeconds and audioProgress are reset to 60 and 0.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class IncidentUserDetailRecordCallback implements PlayerBase.PlaybackCallbacks {

    final IncidentUserDetailActivity activity;

    IncidentUserDetailRecordCallback(IncidentUserDetailActivity activity) {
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
    public void onRecorded(File file, long duration, String transactionId) {
        // Durations over 1 are cut by one, so 12 is sent as "11"; 0 and 1 are sent as they are.
        if (duration > 1) {
            duration -= 1;
        }
        String length = duration + "";
        activity.uploadMedia(length, file.toString());
        activity.countdownSeconds = 60;
        activity.audioProgress = 0;
    }
}
