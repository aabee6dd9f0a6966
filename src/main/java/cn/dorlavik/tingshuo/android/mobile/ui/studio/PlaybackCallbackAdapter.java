/*
 * Playback callbacks for the studio: when playback finishes, the chat adapter is reset to the
 * stopped state and its playing URL is cleared so no row is drawn as playing. Resume, stop and
 * record events are ignored.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import cn.dorlavik.tingshuo.android.mobile.adapter.ChatAdapter;
import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;
import cn.dorlavik.tingshuo.util.Logger2;

import java.io.File;

class PlaybackCallbackAdapter implements PlayerBase.PlaybackCallbacks {

    final StudioMainActivity activity;
    PlaybackCallbackAdapter(StudioMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onFinished() {
        
        Logger2.debug("Liang", "tts play completion");
        activity.chatAdapter.setPlayState(ChatAdapter.PlayState.stop);
        // playingMsgId is cleared before it is handed to the adapter, so the adapter receives null
        // as its playing URL.
        activity.playingMsgId = null;
        activity.chatAdapter.setPlayingUrl(activity.playingMsgId);
        activity.chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStopped() {
        
    }

    @Override
    public void onRecorded(File audioFile, long duration, String url) {
        
    }
}
