/*
 * Renders a chat transcript in a list, one recycled row per Chat. Each row has a time header and
 * four alternative bodies: incoming, outgoing, host activity and host quit. getView builds or
 * reuses the holder, decides whether to show the time header by comparing with the previous row,
 * then dispatches on content type, and finally sets the unread-voice and send-error markers. A
 * message counts as outgoing when its user id equals UserManager's current user id. The caller
 * sets mediaUrl and state to tell the voice binding which row is playing and in which phase; rows
 * reflect them only when they are bound again.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;
import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;
import cn.dorlavik.tingshuo.android.mobile.utils.DateUtils;
import cn.dorlavik.tingshuo.android.mobile.widget.ChatActionListener;
import cn.dorlavik.tingshuo.android.mobile.widget.ChatListActivityLayout;
import cn.dorlavik.tingshuo.android.mobile.widget.ChatListHostQuitLayout;
import cn.dorlavik.tingshuo.android.mobile.widget.ChatListItemInLayout;
import cn.dorlavik.tingshuo.android.mobile.widget.ChatListItemOutLayout;
import cn.dorlavik.tingshuo.android.mobile.widget.DimensionUtils;

public class ChatListAdapter extends BaseItemAdapter<Chat> {
    /**
     * Caches a row's views so a recycled row skips findViewById; all five are looked up once, when
     * the row is inflated.
     */
    static class ChatViewHolder 
    {
        public TextView timeText;
        
        public ChatListItemInLayout inLayout;
        
        public ChatListItemOutLayout outLayout;
        
        public ChatListActivityLayout activityLayout;
        
        public ChatListHostQuitLayout hostQuitLayout;
    }

    /**
     * Media URL of the clip the player is handling; a voice row shows a playback phase only when
     * its own media URL equals this one.
     */
    private String mediaUrl;
    
    /**
     * Playback phase applied to the row whose media URL matches mediaUrl; every other voice row is
     * shown stopped.
     */
    private PlayState state = PlayState.stop;
    
    /**
     * Handed to the in, out and activity layouts only when a row is first inflated, so it needs to
     * be set before the list creates rows; rows inflated earlier keep the listener they were given
     * then.
     */
    private ChatActionListener listener;
    
    /**
     * Playback phases reported by the caller; bindAudio turns each one into a call on the voice
     * layout of the matching row.
     */
    public enum PlayState
    {
        stop, // 停止（或者播放完成）
        loding, // 加载资源
        playing, // 播放
    }

    
    public ChatListAdapter(Context context)
    {
        super(context);
    }
    
    public void setMediaUrl(String mediaUrl)
    {
        this.mediaUrl = mediaUrl;
    }
    
    public void setState(PlayState state)
    {
        this.state = state;
    }
    
    public void setListener(ChatActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ChatViewHolder holder = null;
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.intertive_chat_list_item, null);
            holder = new ChatViewHolder();
            holder.timeText = (TextView)convertView.findViewById(R.id.intertive_time_text);
            holder.inLayout = (ChatListItemInLayout)convertView.findViewById(R.id.chat_list_item_in);
            holder.outLayout = (ChatListItemOutLayout)convertView.findViewById(R.id.chat_list_item_out);
            holder.activityLayout = (ChatListActivityLayout)convertView.findViewById(R.id.chat_host_activity_item);
            // Listener wiring happens only here, at inflation, not on every bind.
            holder.outLayout.setListener(listener);
            holder.inLayout.setListener(listener);
            holder.activityLayout.setListener(listener);
            holder.hostQuitLayout = (ChatListHostQuitLayout)convertView.findViewById(R.id.chat_host_quit_item);
            // Stores the holder on the view so the else branch can recover it when the list hands
            // this row back for reuse.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChatViewHolder)convertView.getTag();
        }
        
        Chat item = getItem(position);
        
        DateUtils dateUtils = new DateUtils();
        // Time of this row; it is compared with the previous row's time below.
        String nowTime = item.getCreate_time();
        boolean isTwoMin = false;
       
        // The first row shows its time; each other row is compared with the previous row's time.
        String lastTime = position > 0 ? getItem(position - 1).getCreate_time() : null;
        if(TextUtils.isEmpty(lastTime))
        {
            holder.timeText.setText(DateUtils.formatDateAndTime(item.getCreate_time()));
            holder.timeText.setVisibility(View.VISIBLE);
        }
        else
        {
           
            // Any failure from the comparison, such as a timestamp the parser rejects, is
            // swallowed and leaves isTwoMin false, so the header is shown.
            try
            {
                isTwoMin = dateUtils.isWithinTwoMinutes(nowTime, lastTime);
                
            }
            catch (Exception e)
            {
                 e.printStackTrace();
            }
            
            // A row within two minutes of the previous row hides its header.
            if(isTwoMin)
            {
                
                holder.timeText.setVisibility(View.GONE);
            }
            else
            {
                holder.timeText.setText(DateUtils.formatDateAndTime(item.getCreate_time()));
                holder.timeText.setVisibility(View.VISIBLE);
            }
       
        }
        
        // Content type codes handled: "1" text, "2" voice, "5" host activity, "7" host quit, "8"
        // card bound as an image message; any other code binds no body. getContent_type must be
        // non-null because equals is called on it.
        if(item.getContent_type().equals("1"))
        {
            // 文字信息
            bindText(item, holder);
        }
        else if (item.getContent_type().equals("2"))
        {
            // 语音信息
            bindAudio(item, holder);
        }
        else if(item.getContent_type().equals("5"))
        {
            bindActivity(item, holder);
        }
        else if(item.getContent_type().equals("7"))
        {
            bindHostQuit(item, holder);
        }
        else if (item.getContent_type().equals("8"))

        {
          bindCard(item, holder);
        }
        
       
        // Unread marker: for a voice row, is_read 0 hides it and -1 shows it, and any other value
        // does not change it; every non-voice row hides it.
        if (item.getContent_type().equals("2"))
        {
            if (item.getIs_read() == 0)
            {
                holder.inLayout.sendVoiceUnreadIcon.setVisibility(View.GONE);
            }
            else if (item.getIs_read() == -1)
            {
                holder.inLayout.sendVoiceUnreadIcon.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            holder.inLayout.sendVoiceUnreadIcon.setVisibility(View.GONE);
        }
        
        // Send-error icon: any is_failure other than 0 shows it. It is set on every row, even when
        // the outgoing layout is hidden.
        if(item.getIs_failure() == 0)
        {
            holder.outLayout.sendErrorImg.setVisibility(View.GONE);
        }
        else {
            holder.outLayout.sendErrorImg.setVisibility(View.VISIBLE);
		}
        
        return convertView;
    }
    
    /**
     * Puts the text in the outgoing layout when the sender is the current user, otherwise in the
     * incoming layout with nickname and sender type; nothing is bound when either user id is
     * empty.
     */
    private void bindText(Chat item, ChatViewHolder holder)
    {
        if(!TextUtils.isEmpty(item.getUser_id()) && !TextUtils.isEmpty(UserManager.getInstance().getUserId()))
        {
            if (item.getUser_id().equals(UserManager.getInstance().getUserId()))
            {
                holder.outLayout.bindTextMessage(item.getUser_logo(), item.getContent(), item);
                holder.outLayout.setVisibility(View.VISIBLE);
                holder.inLayout.setVisibility(View.GONE);
                holder.activityLayout.setVisibility(View.GONE);
                holder.hostQuitLayout.setVisibility(View.GONE);
            }
            else
            {
                holder.inLayout.bindTextMessage(item.getUser_logo(), item.getContent(),item.getUser_nick_name(),item.getSender_type(), item);
                holder.outLayout.setVisibility(View.GONE);
                holder.inLayout.setVisibility(View.VISIBLE);
                holder.activityLayout.setVisibility(View.GONE);
                holder.hostQuitLayout.setVisibility(View.GONE);
            }
        }
        
    }
    
    private void bindAudio(Chat item, ChatViewHolder holder)
    {
        // Voice content holds the clip length as a decimal string; anything that fails to parse,
        // including null, leaves duration at 0, which still yields a width from computeWidthPx.
        int duration = 0;// 语音时长
        try
        {
            duration = Integer.valueOf(item.getContent());
        }
        catch (Exception e)
        {
        }
        
        // 根据语音时长,确定语音条的宽度
        int audioWidth = (int)DimensionUtils.computeWidthPx(context.getResources(), duration);
        
        // Same ownership test as bindText; nothing is bound when either id is empty.
        if(!TextUtils.isEmpty(item.getUser_id()) && !TextUtils.isEmpty(UserManager.getInstance().getUserId()))
        {
            // 判断是不是自己的语音消息
            if (item.getUser_id().equals(UserManager.getInstance().getUserId()))
            {
                holder.outLayout.bindVoiceMessage(item.getUser_logo(), item.getMedia_url(), audioWidth, item.getMedia_duration(), item);
                holder.inLayout.setVisibility(View.GONE);
                holder.outLayout.setVisibility(View.VISIBLE);
                holder.activityLayout.setVisibility(View.GONE);
                holder.hostQuitLayout.setVisibility(View.GONE);
                // 判断音频播放的控件的播放状态
                if (!TextUtils.isEmpty(mediaUrl) && !TextUtils.isEmpty(item.getMedia_url())
                        && mediaUrl.equals(item.getMedia_url()))
                {
                    // For the matching outgoing row, stop calls stopVoice, loding calls startVoice
                    // and playing calls pauseVoice; for example, state playing with an equal URL
                    // ends in pauseVoice.
                    switch (state)
                    {
                        case stop:
                            holder.outLayout.stopVoice();
                            break;
                        case loding:
                            holder.outLayout.startVoice();
                            break;
                        case playing:
                            holder.outLayout.pauseVoice();
                            break;
                        default:
                            holder.outLayout.stopVoice();
                    }
                }
                else
                {
                    holder.outLayout.stopVoice();
                }
            }
            else
            {
                holder.inLayout.bindVoiceMessage(item.getUser_logo(), item.getMedia_url(), audioWidth, item.getMedia_duration(), item.getUser_nick_name(), item.getSender_type(),item);
                holder.outLayout.setVisibility(View.GONE);
                holder.inLayout.setVisibility(View.VISIBLE);
                
                holder.activityLayout.setVisibility(View.GONE);
                holder.hostQuitLayout.setVisibility(View.GONE);
                // 判断音频播放的控件的播放状态
                if (!TextUtils.isEmpty(mediaUrl) && !TextUtils.isEmpty(item.getMedia_url())
                        && mediaUrl.equals(item.getMedia_url()))
                {
                    // pauseVoice runs first on the matching incoming row, then the switch applies
                    // the call for the current phase, using the same mapping as the outgoing
                    // branch.
                    holder.inLayout.pauseVoice();
                    switch (state)
                    {
                        case stop:
                            holder.inLayout.stopVoice();
                            break;
                        case loding:
                            holder.inLayout.startVoice();
                            break;
                        case playing:
                            holder.inLayout.pauseVoice();
                            break;
                        default:
                            holder.inLayout.stopVoice();
                    }
                }
                else
                {
                    holder.inLayout.stopVoice();
                }
            }
        }
    }
    
    /**
     * Shows the activity layout only when the chat carries a TsActivity; with a null activity no
     * layout's visibility is changed.
     */
    private void bindActivity(Chat item, ChatViewHolder holder)
    {
        TsActivity activity = item.getmActivity();
        if(activity != null)
        {
            holder.activityLayout.bindActivity(item.getUser_logo(), item.getUser_nick_name(), item.getSender_type(), activity);
            holder.outLayout.setVisibility(View.GONE);
            holder.inLayout.setVisibility(View.GONE);
            holder.activityLayout.setVisibility(View.VISIBLE);
            holder.hostQuitLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Card messages go through bindImageMessage on the out or in layout, chosen by the same
     * user-id comparison as text; nothing is bound when either id is empty.
     */
    private void bindCard(Chat item, ChatViewHolder holder)
    {
    if (!TextUtils.isEmpty(item.getUser_id())&& !TextUtils.isEmpty(UserManager.getInstance().getUserId())) 
    {
    if (item.getUser_id().equals(UserManager.getInstance().getUserId()))
    	{
    		holder.outLayout.bindImageMessage(item);
    		holder.outLayout.setVisibility(View.VISIBLE);
    		holder.inLayout.setVisibility(View.GONE);
    		holder.activityLayout.setVisibility(View.GONE);
    		holder.hostQuitLayout.setVisibility(View.GONE);
}
    else
    	{
    		holder.inLayout.bindImageMessage(item);
    		holder.outLayout.setVisibility(View.GONE);
    		holder.inLayout.setVisibility(View.VISIBLE);
    		holder.activityLayout.setVisibility(View.GONE);
    		holder.hostQuitLayout.setVisibility(View.GONE);
    	}
}
}
    
    /**
     * Shows the host-quit layout with the chat content as its text; a null chat or empty content
     * changes nothing.
     */
    private void bindHostQuit(Chat chat, ChatViewHolder holder)
    {
        if(chat != null && !TextUtils.isEmpty(chat.getContent()))
        {
            holder.hostQuitLayout.setQuitText(chat.getContent());
            holder.outLayout.setVisibility(View.GONE);
            holder.inLayout.setVisibility(View.GONE);
            holder.activityLayout.setVisibility(View.GONE);
            holder.hostQuitLayout.setVisibility(View.VISIBLE);
        }
    }
}
