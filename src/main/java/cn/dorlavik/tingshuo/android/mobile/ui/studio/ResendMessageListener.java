/*
 * Click handler that resends a failed chat. It deletes the pending chat's stored row for the
 * current user, reloads the list from the database, sends the chat again according to its content
 * type, and then closes the resend popup. Only types "1", "2" and "8" are sent again; for any
 * other type the row is deleted and nothing is sent.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBChantInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBChat;
import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;

class ResendMessageListener implements View.OnClickListener {
    
    final StudioMainActivity activity;

    ResendMessageListener(StudioMainActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) 
    {
        // The pending chat is converted to its database form so the delete can match its stored
        // row.
        DBChat dbChat = Chat.fromChat(activity.pendingChat, UserManager.getInstance().getUserId());
        DBChantInstance.getInstance(activity.getApplication()).deleteOneMsg(
                UserManager.getInstance().getUserId(), dbChat);
        activity.reloadChatsFromDb(false);
        
        if (activity.pendingChat.getContent_type().equals("1"))
        {
            // Text is first added to the local list and then sent. Voice is re-sent with its media
            // URL and duration, and images with their small image URL and no duration.
            activity.addLocalChat("1", activity.pendingChat.getContent(), "", "", "");
            activity.sendChat("1", activity.pendingChat.getContent(), "", "", "");
        }
        else if (activity.pendingChat.getContent_type().equals("2"))
            activity.sendUploadedMedia("2", activity.pendingChat.getMedia_url(), activity.pendingChat.getMedia_duration());
        else if (activity.pendingChat.getContent_type().equals("8"))
            activity.sendUploadedMedia("8", activity.pendingChat.getImg_small_url(), "");
        
        if (activity.resendPopup != null)
        {
            activity.resendPopup.dismiss();
            activity.resendPopup = null;
        }
    }
}
