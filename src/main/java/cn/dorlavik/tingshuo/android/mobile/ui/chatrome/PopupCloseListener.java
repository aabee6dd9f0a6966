/*
 * Click listener that dismisses the resend popup and sets resendWindow to null. A repeat click
 * finds null and does nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
        final InteractivityChatRoom room;
        PopupCloseListener(InteractivityChatRoom room) {
            this.room = room;
        }

        @Override
        public void onClick(View v) {

            if (room.resendWindow != null) {
                room.resendWindow.dismiss();
                room.resendWindow = null;
            }
        }
    }
