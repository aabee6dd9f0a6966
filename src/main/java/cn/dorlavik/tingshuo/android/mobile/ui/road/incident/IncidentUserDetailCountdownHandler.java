/*
 * Recording countdown for IncidentUserDetailActivity. Messages with what == 1 each advance the
 * timer once; every message then reaches the base Handler.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class IncidentUserDetailCountdownHandler extends Handler {

    final IncidentUserDetailActivity activity;

    IncidentUserDetailCountdownHandler(IncidentUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // A tick lowers countdownSeconds, raises audioProgress and refreshes the UI. Once the
            // count goes below zero, as on the tick from 0 to -1, the recorder is stopped and
            // released, the view is hidden and timerRunning is cleared.
            activity.countdownSeconds--;
            activity.audioProgress++;
            activity.updateAudioProgress();
            activity.timeText.setText("剩余 " + activity.countdownSeconds);
            if (activity.countdownSeconds < 0) {
                activity.recordingController.stop();
                activity.recordingController.release();
                activity.recordingView.setVisibility(View.GONE);
                activity.timerRunning = false;
            }
            break;
        }
        super.handleMessage(msg);
    }
}
