/*
 * Recording callbacks that send each finished recording to the room as a type "2" media file with
 * its path and a length string. All other callbacks are empty.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import java.io.File;

import cn.dorlavik.tingshuo.android.mobile.player.PlayerBase;

class VoiceMessageListener implements PlayerBase.PlaybackCallbacks {
        final InteractivityChatRoom room;
        VoiceMessageListener(InteractivityChatRoom room) {
            this.room = room;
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
        public void onRecorded(File storagePath, long duration, String mime) {
            // Durations above 1 are reduced by one, so 5 sends "4". A duration of 1 or less is
            // sent unchanged, so 1 sends "1". Nothing is rejected here.
            String time = new StringBuilder().append(duration > 1 ? duration - 1 : duration).toString();
            String path = storagePath.toString();
            room.sendMediaFile("2", path, time);
        }
    }
