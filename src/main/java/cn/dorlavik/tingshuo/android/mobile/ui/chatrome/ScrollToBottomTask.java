/*
 * Runnable that selects the last adapter row. For example, with 10 items it selects index 9, which
 * brings the newest chat into view.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

class ScrollToBottomTask implements Runnable {
        final InteractivityChatRoom room;
        ScrollToBottomTask(InteractivityChatRoom room){
            this.room=room;
        }

        @Override
        public void run() {
              room.chatListView.setSelection(room.chatAdapter.getCount()-1);
        }

    }
