/*
 * Playback callbacks for IncidentStationDetailActivity's comment list. When a clip finishes, the
 * current URL is cleared and the CommentAdapter gets a null URL and the stop state before it is
 * redrawn. Other events are ignored.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.adapter.CommentAdapter;
import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class IncidentStationDetailAudioCallback implements PlayerBase.PlaybackCallbacks {

    final IncidentStationDetailActivity activity;

    IncidentStationDetailAudioCallback(IncidentStationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onFinished() {
        // Nulling playingUrl first means the adapter picks up null on the next line.
        activity.playingUrl = null;
        activity.adapter.setAudioUrl(activity.playingUrl);
        activity.adapter.setState(CommentAdapter.PlayState.stop);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onRecorded(File file, long duration, String transactionId) {
    }
}
