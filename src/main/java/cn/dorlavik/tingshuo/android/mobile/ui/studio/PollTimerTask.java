/*
 * Timer task that, on each run, asks the API layer to enter the live session for the activity's
 * station id as read at run time.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import java.util.TimerTask;

import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;

class PollTimerTask extends TimerTask {

    final StudioMainActivity activity;

    PollTimerTask(StudioMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() 
    {
        ApiRequests.enterLive(activity.stationId);
    }
}
