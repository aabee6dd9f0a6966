/*
 * Recording callback for IncidentStationDetailActivity. The finished file goes to uploadAudio with
 * its duration as text. Then countdown and progress go back to 60 and 0 for the next recording.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class IncidentStationDetailRecordCallback implements PlayerBase.PlaybackCallbacks {

    final IncidentStationDetailActivity activity;

    IncidentStationDetailRecordCallback(IncidentStationDetailActivity activity) {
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
        // Durations above 1 lose one unit, so 5 is sent as "4"; 0 and 1 pass unchanged.
        if (duration > 1) {
            duration -= 1;
        }
        String length = duration + "";

        activity.uploadAudio(length, file.toString());
        activity.countdown = 60;
        activity.progress = 0;
    }
}
