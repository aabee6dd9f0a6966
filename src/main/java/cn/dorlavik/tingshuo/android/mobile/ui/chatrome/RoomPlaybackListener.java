/*
 * Playback callbacks for chat-room audio. On finish they reset the list adapter to stopped with no
 * current media URL, redraw it, and release the queue for the next pushed message. The other
 * callbacks are empty.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.adapter.ChatListAdapter;
import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class RoomPlaybackListener implements PlayerBase.PlaybackCallbacks {
        final InteractivityChatRoom room;
        RoomPlaybackListener(InteractivityChatRoom room){
            this.room=room;
        }

        @Override
        public void onResumed() {

        }

        @Override
        public void onFinished() {
            room.chatAdapter.setState(ChatListAdapter.PlayState.stop);
            // playingUrl is nulled first and then passed on, so the adapter marks no item as
            // current.
            room.playingUrl=null;
            room.chatAdapter.setMediaUrl(room.playingUrl);
            room.chatAdapter.notifyDataSetChanged();
            // the next queued pushed message plays once this one has ended
            room.paused=false;
            // paused must be cleared before this send, because RoomMessageHandler's case 2 returns
            // without playing while paused is true.
            room.handler.sendEmptyMessage(2);
        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onRecorded(File storagePath, long duration, String mime) {

        }
    }
