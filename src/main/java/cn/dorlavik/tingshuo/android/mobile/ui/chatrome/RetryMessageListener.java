/*
 * Click handler that resends the failed chat held in room.pendingChat. It deletes that message's
 * stored row for the current user, refreshes the list, resends the message according to its
 * content type, and closes the resend popup.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChat;
import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChatInstance;
import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;

class RetryMessageListener implements View.OnClickListener {
        final InteractivityChatRoom room;
        RetryMessageListener(InteractivityChatRoom room) {
            this.room = room;
        }

        @Override
        public void onClick(View v) {
            // drop the failed message locally, then send it again by content type
            DBRoomChat roomChat=Chat.fromRoomChat(room.pendingChat,
                    UserManager.getInstance().getUserId(),room.hostId);
            DBRoomChatInstance.getInstance(room
                    .getApplication()).deleteOneMsg(
                            UserManager.getInstance().getUserId(),roomChat);
            room.refreshChatList(false);
            // Type "1" is text: it is added locally and then submitted with the same content. Type
            // "2" resends media_url with media_duration. Type "8" resends img_small_url with an
            // empty duration. Any other type is deleted but not resent.
            if(room.pendingChat.getContent_type().equals("1")){
                room.addLocalChat("1", room.pendingChat.getContent(), "", "", "");
                room.submitChat("1", room.pendingChat.getContent(), "", "", "");
            }else if(room.pendingChat.getContent_type().equals("2")){
                room.sendMediaFile("2", room.pendingChat.getMedia_url(), room.pendingChat.getMedia_duration());
            }else if(room.pendingChat.getContent_type().equals("8")){
                room.sendMediaFile("8", room.pendingChat.getImg_small_url(), "");
            }

            // This null check and reset match PopupCloseListener, so either path leaves
            // resendWindow null.
            if (room.resendWindow != null) {
                room.resendWindow.dismiss();

                room.resendWindow = null;

            }
        }
    }
