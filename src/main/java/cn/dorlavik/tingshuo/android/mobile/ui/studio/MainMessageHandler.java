/*
 * Dispatches integer message codes on the studio activity's handler: 0 hides the recording-failure
 * view, 1 ends a recording that ran too long, 2 plays the next queued chat, 3 closes the more
 * popup and asks a logged-out user to sign in, and 4 hides the tip layout. Each case reads or
 * changes fields on the shared activity directly. Codes outside 0 to 4 match no case and do
 * nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.adapter.ChatAdapter;
import cn.dorlavik.tingshuo.android.mobile.db.DBChantInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBChat;
import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.LoginRequiredDialog;

class MainMessageHandler extends Handler {

    final StudioMainActivity activity;

    MainMessageHandler(StudioMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int code = msg.what;
        switch (code) {
        case 0:
            activity.recordFailureView.setVisibility(View.GONE);
            break;
        case 1:
            // With no network, the message is ignored after the toast: the recording view stays
            // visible and the recorder is not stopped.
            if (!NetworkUtils.isNetworkConnected(activity)) {
                Toast.makeText(activity, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
                return;
            }
            // Hides the recording UI, then stops and releases the recorder before telling the user
            // the take was too long.
            activity.recordingView.setVisibility(View.GONE);
            activity.recorder.stopRecording();
            activity.recorder.release();
            Toast.makeText(activity, "录音时间过长", Toast.LENGTH_SHORT).show();
            break;
        case 2:
            // Plays the next queued chat unless one is already playing
            if (activity.stopped) {
                // In this handler, stopped acts as a busy flag: it is set true when a chat starts
                // here and cleared only when the queue empties. While it is true, further code-2
                // messages return without touching the queue.
                Logger2.debug("lipengyun--0000", activity.stopped + " ");
                return;
            }
            if (activity.autoPlayQueue.isEmpty()) {
                return;
            }
            Chat playChat = activity.autoPlayQueue.get(0);
            // Content type "1" is spoken through text-to-speech and type "2" plays its media URL.
            // Any other type, or an empty content or URL, is not played but is still dequeued
            // below.
            if (playChat.getContent_type().equals("1")) 
            {
                if (!TextUtils.isEmpty(playChat.getContent())) 
                {
                    activity.ttsPlayer.speak(playChat.getContent());
                    activity.stopped = true;
                }
            } 
            else if (playChat.getContent_type().equals("2")) 
            {
                if (!TextUtils.isEmpty(playChat.getMedia_url())) 
                {
                    // The chat's creation time, station id and user id locate its stored row. When
                    // the row is found, is_read is set to 0 both on every in-memory chat with the
                    // same msg_id and on the stored row before playback starts.
                    long createTime = TimeUtils.parseTime(playChat.getCreate_time());
                    DBChat dbChat = DBChantInstance.getInstance(activity.getApplication()).selectChat(
                            createTime, playChat.getStation_id(), UserManager.getInstance().getUserId());
                    if (dbChat != null)
                    {
                        for (int i=0; i<activity.chatList.size(); i++)
                        {
                            if (activity.chatList.get(i).getMsg_id().equals(playChat.getMsg_id()))
                            {
                                activity.chatList.get(i).setIs_read(0);
                            }
                        }
                        
                        dbChat.setIs_read(0);
                        DBChantInstance.getInstance(activity.getApplication()).updateOneInfo(
                                UserManager.getInstance().getUserId(),
                                playChat.getStation_id(),
                                createTime, dbChat
                        );
                    }
                    
                    // playingMsgId holds the media URL, not a message id; the adapter uses it to
                    // mark the row being played.
                    activity.playingMsgId = playChat.getMedia_url();
                    activity.chatAdapter.setPlayingUrl(activity.playingMsgId);
                    activity.chatAdapter.setPlayState(ChatAdapter.PlayState.playing);
                    activity.chatAdapter.notifyDataSetChanged();
                    activity.audioPlayer.play(activity.playingMsgId);
                    activity.stopped = true;
                }
            }
            // The head is dequeued even when it was not played. With one entry, the queue is now
            // empty, so stopped returns to false right after that entry starts; with two, stopped
            // stays true after the first.
            activity.autoPlayQueue.remove(0);
            if (activity.autoPlayQueue.size() == 0) {
                activity.stopped = false;
            }
            break;
        case 3:
            // The popup field is nulled after dismissal, so later checks treat it as closed; a
            // logged-in user only sees the popup close.
            if (activity.morePopup != null) 
            {
                activity.morePopup.dismiss();
                activity.morePopup = null;
            }
            if (!UserManager.getInstance().isLoggedIn()) 
            {
                activity.userPanel = new LoginRequiredDialog(activity, 0);
                activity.userPanel.show();
            }
            break;
        case 4:
            activity.tipLayout.setVisibility(View.GONE);
            break;
        }
    }
}
