/*
 * Drives the recording countdown for IncidentStationDetailActivity. Each message with what == 1
 * counts as one tick; any message is then passed to the base Handler.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class IncidentStationDetailCountdownHandler extends Handler {

    final IncidentStationDetailActivity activity;

    IncidentStationDetailCountdownHandler(IncidentStationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // A tick lowers countdown, raises progress and refreshes the bar and label. Recording
            // stops only below zero, so from 60 the label shows 0 and recording ends on the next
            // tick, at -1.
            activity.countdown--;
            activity.progress++;
            activity.updateProgressBar();
            activity.timeText.setText("剩余 " + activity.countdown);
            if (activity.countdown < 0) {
                activity.recorder.stop();
                activity.recorder.release();
                activity.recordingView.setVisibility(View.GONE);
                activity.recording = false;
            }
            break;
        }
        super.handleMessage(msg);
    }
}
