/*
 * Click listener that moves through the room's queue of host replies. It closes the current reply
 * popup and drops the shown reply. Then it either clears isHostReply when the queue is empty, or
 * reopens the popup with the next reply.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;

class NextMessageListener implements View.OnClickListener {
        final InteractivityChatRoom room;
        NextMessageListener(InteractivityChatRoom room) {
            this.room = room;
        }

        @Override
        public void onClick(View v) {
            room.replyWindow.dismiss();
            // Expects at least one entry. The head is the reply just shown, so removing it makes
            // the next reply index 0.
            room.replyQueue.remove(0);
            if(room.replyQueue.size()==0){
                room.isHostReply=false;
            }else{
                room.showHostReplyPopup();
                 Chat chat=room.replyQueue.get(0);
                 room.showReplyContent(chat);
            }
        }
    }
