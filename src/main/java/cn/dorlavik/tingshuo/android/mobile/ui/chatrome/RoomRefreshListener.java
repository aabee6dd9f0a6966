/*
 * Pull-to-refresh listener that calls loadMessages(false, "up") on each pull. It does not end the
 * refresh indicator itself.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RoomRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final InteractivityChatRoom room;
        RoomRefreshListener(InteractivityChatRoom room) {
            this.room = room;
        }

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            room.loadMessages(false, "up");
        }
    }
