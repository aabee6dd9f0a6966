/*
 * Playback callbacks for IncidentActivity's list. Only the end of a clip is handled: the
 * activity's current URL is cleared, and the adapter is set to stop and redrawn.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class IncidentAudioCallback implements PlayerBase.PlaybackCallbacks {

    final IncidentActivity activity;

    IncidentAudioCallback(IncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onFinished() {
        // playingUrl is nulled first so the adapter receives null on the next line and no row
        // stays marked as playing.
        activity.playingUrl = null;
        activity.adapter.setAudioUrl(activity.playingUrl);
        activity.adapter
                .setPlayState(cn.dorlavik.tingshuo.android.mobile.adapter.IncidentListAdapter.PlayState.stop);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onRecorded(File file, long duration, String transactionId) {
    }
}
