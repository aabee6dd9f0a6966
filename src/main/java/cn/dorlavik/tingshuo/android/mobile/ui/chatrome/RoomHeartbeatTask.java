/*
 * Timer task that calls ApiRequests.enterInteractive with the room's hostId on each run. It
 * executes on the Timer's thread, not the UI thread.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import java.util.TimerTask;

import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;

class RoomHeartbeatTask extends TimerTask {
        final InteractivityChatRoom room;
        RoomHeartbeatTask(InteractivityChatRoom room) {
            this.room = room;
        }

        @Override
        public void run() {
            ApiRequests.enterInteractive(room.hostId);
        }
    }
