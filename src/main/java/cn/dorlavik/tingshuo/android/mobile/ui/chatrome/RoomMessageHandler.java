/*
 * Handler for the chat room that dispatches on msg.what. 0 hides the failure view, 1 ends a
 * recording at its limit, 2 plays the next queued pushed message, 3 closes the more popup and
 * prompts login, and 4 hides the tip layout. Message 2 relies on room.paused: this handler sets it
 * when it starts speech or audio. RoomPlaybackListener clears it and sends 2 to room.handler when
 * audio finishes, so queued items play one at a time.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.adapter.ChatListAdapter;
import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChat;
import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChatInstance;
import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.LoginRequiredDialog;

class RoomMessageHandler extends Handler {
        final InteractivityChatRoom room;
        RoomMessageHandler(InteractivityChatRoom room) {
            this.room = room;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    room.failureView.setVisibility(View.GONE);
                    break;
                case 1:
                    // recording reached its time limit
                    if(!NetworkUtils.isNetworkConnected(room)){
                        room.recordingView.setVisibility(View.GONE);
                        room.recordController.stopRecord();
                        room.recordController.release();
                        Toast.makeText(room, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
                    }else{
                        room.recordingView.setVisibility(View.GONE);
                        room.recordController.stopRecord();
                        room.recordController.release();
                        Toast.makeText(room, "录音时间超30秒", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // play the next queued pushed message unless one is already playing
                    if(room.paused){
                        Logger2.error("devuser", "mispushplaying--true");
                    }else{
                        if(!room.autoPlayQueue.isEmpty()){
                            Logger2.error("devuser", "mispushplaying--false"+room.autoPlayQueue.size());
                            Chat mchat=room.autoPlayQueue.get(0);
                            // Text items are spoken by voicePlayer. Empty text is skipped without
                            // setting paused, but the item is still removed below.
                            if(mchat.getContent_type().equals("1")){
                                if(!TextUtils.isEmpty(mchat.getContent())){
                                  room.voicePlayer.speak(mchat.getContent());
                                  room.paused=true;
                                }
                            }else{
                                // Type "2" items play through audioPath logic below. Any type
                                // other than "1" or "2" is removed unplayed.
                                if(mchat.getContent_type().equals("2")){

                                    if(!TextUtils.isEmpty(mchat.getMedia_url())){
                                        // The parsed create_time, together with hostId and the
                                        // current user id, selects the stored row for this
                                        // message.
                                        long createtime=TimeUtils.parseTime(mchat.getCreate_time());
                                        DBRoomChat dbChat=DBRoomChatInstance
                                                .getInstance(room.getApplication()).selectRoomChat(createtime,room.hostId, UserManager.getInstance().getUserId());

                                        // When no stored row matches, neither the list nor the
                                        // database flag is touched, but the audio still plays.
                                        if(dbChat != null){
                                            // Every in-memory chat with the same msg_id gets
                                            // is_read 0. The stored row is then updated the same
                                            // way, so the list and the database agree.
                                            for(int i=0;i<room.chatList.size();i++){

                                                Chat msgInfo=room.chatList.get(i);

                                                if(msgInfo.getMsg_id().equals(mchat.getMsg_id())){
                                                    msgInfo.setIs_read(0);
                                                }
                                            }
                                            dbChat.setIs_read(0);
                                            DBRoomChatInstance.getInstance(room.getApplication())
                                                    .updateInfo(UserManager.getInstance().getUserId(),room.hostId, createtime, dbChat);
                                        }
                                        // playingUrl and the adapter state are set before play
                                        // starts, so the redraw marks this item as playing.
                                        room.playingUrl=mchat.getMedia_url();
                                        room.chatAdapter.setMediaUrl(room.playingUrl);
                                        room.chatAdapter.setState(ChatListAdapter.PlayState.playing);
                                        room.chatAdapter.notifyDataSetChanged();
                                        room.audioPlayer.play(room.playingUrl);
                                        room.paused=true;
                                    }
                                }
                            }
                            // The head is removed whether or not it played, so an item with empty
                            // content cannot stay at the front.
                            room.autoPlayQueue.remove(0);
                        }
                    }
                    break;
                case 3:
                    // Dismissing and nulling moreWindow lets the next DelayedRoomUpdater run take
                    // its show branch again.
                    if (room.moreWindow != null) {
                        room.moreWindow.dismiss();
                        room.moreButton.setImageResource(R.drawable.studio_top_arrow_expand);
                        room.moreWindow = null;
                    }

                    // The login check runs regardless of the popup state. A logged-out user gets a
                    // LoginRequiredDialog, which is kept in liveRefresher.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        room.liveRefresher = new LoginRequiredDialog(room, 0);
                        room.liveRefresher.show();
                    }

                    break;
                case 4:
                    room.tipLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }
