/*
 * Binds live-room chat rows. Each row holds a time label and three layouts (outgoing, incoming and
 * activity card), and one of them is shown according to content_type: "1" text, "2" voice, "5"
 * activity, "8" image. For text, voice and image rows the sender comes from comparing the chat's
 * user id with UserManager's current user id: a match uses the outgoing layout. Voice rows follow
 * playingUrl and playState, which the caller sets. The player listener is handed to all three
 * layouts when a row view is created.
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
import cn.dorlavik.tingshuo.android.mobile.widget.ChatListItemInLayout;
import cn.dorlavik.tingshuo.android.mobile.widget.ChatListItemOutLayout;
import cn.dorlavik.tingshuo.android.mobile.widget.DimensionUtils;

/**
 * 
 * 直播间聊天内容的Adapter
 */
public class ChatAdapter extends BaseItemAdapter<Chat> {
	
	/**
	 * stop, loading and playing choose which voice method the row whose url equals playingUrl
	 * calls.
	 */
	public static enum PlayState {
		stop,loading,playing
	}

	/**
	 * Neither this setter nor setPlayState refreshes the list, so the caller has to notify the
	 * adapter before rows redraw.
	 */
	private String playingUrl;
	
	private PlayState playState = PlayState.stop;
	
	/**
	 * Passed to the layouts only when a row view is created, so setPlayer must run before rows
	 * exist, or existing rows keep the earlier listener.
	 */
	private ChatActionListener player;
	
	public ChatAdapter(Context context) {
		super(context);
	}
	
	public void setPlayingUrl(String url){
		this.playingUrl = url;
	}
	
	public void setPlayState(PlayState state){
		this.playState = state;
	}
	
	public void setPlayer(ChatActionListener player){
		this.player = player;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.studio_chat_list_item, null);
			holder = new ChatViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			holder.inLayout = (ChatListItemInLayout) convertView.findViewById(R.id.chat_list_item_in);
			holder.outLayout = (ChatListItemOutLayout) convertView.findViewById(R.id.chat_list_item_out);
			holder.activityLayout = (ChatListActivityLayout) convertView.findViewById(R.id.chat_host_activity_item);
			holder.outLayout.setListener(player);
			holder.inLayout.setListener(player);
			holder.activityLayout.setListener(player);
			convertView.setTag(holder);
		}else{
			holder = (ChatViewHolder) convertView.getTag();
		}
		
		Chat chat = getItem(position);
		
		// The instance is needed only for isWithinTwoMinutes, while formatDateAndTime is called
		// statically.
		DateUtils dateUtils = new DateUtils();
		String nowCreateTime = chat.getCreate_time();
		// lastCreateTime is the previous row's time, so which rows show a time depends only on
		// their position, not on the order in which rows are bound.
		String lastCreateTime = position > 0 ? getItem(position - 1).getCreate_time() : null;
		// An empty previous time, such as on the first row, always shows this row's time.
		if(TextUtils.isEmpty(lastCreateTime)){
			holder.timeText.setText(DateUtils.formatDateAndTime(nowCreateTime));
			holder.timeText.setVisibility(View.VISIBLE);
		}else{
			// Stays false if the comparison throws.
			boolean isWithin2Minutes = false;
			try {
				isWithin2Minutes = dateUtils.isWithinTwoMinutes(nowCreateTime, lastCreateTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The comparison is against the previous row's time. A parse failure counts as not
			// within, so the time is shown.
			if(isWithin2Minutes){
				holder.timeText.setVisibility(View.GONE);
			}else{
				holder.timeText.setText(DateUtils.formatDateAndTime(nowCreateTime));
				holder.timeText.setVisibility(View.VISIBLE);
			}
		}
		
		//文字
		if(chat.getContent_type().equals("1")){
			// content_type must not be null. Any value other than 1, 2, 5 or 8 binds nothing, so a
			// recycled row keeps the layouts it showed before.
			bindTextMessage(chat, holder);
			//语音
		}else if(chat.getContent_type().equals("2")){
			bindVoiceMessage(chat, holder);
			//活动
		}else if(chat.getContent_type().equals("5")){
			bindActivityMessage(chat, holder);
		}else if(chat.getContent_type().equals("8")){
			bindPlainMessage(chat, holder);
		}
		
		//是否已读
		if(chat.getContent_type().equals("2")){
			// is_read 0 hides the unread icon, -1 shows it, and any other value leaves it as the
			// recycled view had it.
			if(chat.getIs_read() == 0){
				holder.inLayout.sendVoiceUnreadIcon.setVisibility(View.GONE);
			}else if (chat.getIs_read() == -1){
				holder.inLayout.sendVoiceUnreadIcon.setVisibility(View.VISIBLE);
			}
		}else{
			// Every row that is not a voice message hides the unread icon.
			holder.inLayout.sendVoiceUnreadIcon.setVisibility(View.GONE);
		}
		
		//是否发送失败
		if(chat.getIs_failure() == 0) holder.outLayout.sendErrorImg.setVisibility(View.GONE);
		else holder.outLayout.sendErrorImg.setVisibility(View.VISIBLE);
				
		return convertView;
	}
	
	
	
	/**
	 * Returns without changing any layout if either the chat's user id or the current user id is
	 * empty. Own messages go to the outgoing layout without a nickname, and other senders go to
	 * the incoming layout with their nickname and sender type.
	 */
	private void bindTextMessage(Chat chat, ChatViewHolder holder) {
		if(TextUtils.isEmpty(chat.getUser_id()) || TextUtils.isEmpty(UserManager.getInstance().getUserId())){
			return;
		}else{
			if(chat.getUser_id().equals(UserManager.getInstance().getUserId())){
				holder.outLayout.bindTextMessage(chat.getUser_logo(), chat.getContent(), chat);
				holder.outLayout.setVisibility(View.VISIBLE);
				holder.inLayout.setVisibility(View.GONE);
				holder.activityLayout.setVisibility(View.GONE);
			}else{
				holder.inLayout.bindTextMessage(chat.getUser_logo(), chat.getContent(), chat.getUser_nick_name(), chat.getSender_type(), chat);
				holder.outLayout.setVisibility(View.GONE);
				holder.inLayout.setVisibility(View.VISIBLE);
				holder.activityLayout.setVisibility(View.GONE);
			}
		}
	}

	private void bindVoiceMessage(Chat chat, ChatViewHolder holder) {
		// For a voice message the content is parsed as a whole number, and content that does not
		// parse, including null, gives 0 before the bubble width is computed from it.
		int time = 0;
		try{
			time = Integer.valueOf(chat.getContent());
		}catch(Exception e){
			time = 0;
		}
		// Computed before the identity check, so it is also done when the method returns early.
		int bubbleWidth = (int) DimensionUtils.computeWidthPx(context.getResources(), time);
		if(TextUtils.isEmpty(chat.getUser_id()) || TextUtils.isEmpty(UserManager.getInstance().getUserId())){
			return;
		}else{
			if(chat.getUser_id().equals(UserManager.getInstance().getUserId())){
				holder.outLayout.bindVoiceMessage(chat.getUser_logo(), chat.getMedia_url(), bubbleWidth, chat.getMedia_duration(), chat);
				holder.inLayout.setVisibility(View.GONE);
				holder.outLayout.setVisibility(View.VISIBLE);
				holder.activityLayout.setVisibility(View.GONE);
				// A row whose url is empty, or differs from playingUrl, or any row when nothing is
				// playing, always shows the stopped state. Only the matching row follows
				// playState.
				if(TextUtils.isEmpty(playingUrl) || TextUtils.isEmpty(chat.getMedia_url()) || !playingUrl.equals(chat.getMedia_url())){
					holder.outLayout.stopVoice();
					return;
				}
				// stop calls stopVoice, loading calls startVoice, and playing calls pauseVoice on
				// the outgoing bubble.
				switch(playState){
				case stop :
					holder.outLayout.stopVoice();
					break;
				case loading :
					holder.outLayout.startVoice();
					break;
				case playing :
					holder.outLayout.pauseVoice();
					break;
				}
			}else{
				holder.inLayout.bindVoiceMessage(chat.getUser_logo(), chat.getMedia_url(), bubbleWidth, chat.getMedia_duration(), chat.getUser_nick_name(), chat.getSender_type(), chat);
				holder.outLayout.setVisibility(View.GONE);
				holder.inLayout.setVisibility(View.VISIBLE);
				holder.activityLayout.setVisibility(View.GONE);
				if(TextUtils.isEmpty(playingUrl) || TextUtils.isEmpty(chat.getMedia_url()) || !playingUrl.equals(chat.getMedia_url())){
					// 显示停止状态
					holder.inLayout.stopVoice();
					return;
				}
				// pauseVoice runs first, then the switch calls the method for the current
				// playState, so the last call made is the one that switch chooses.
				holder.inLayout.pauseVoice();
				switch(playState){
				case stop :
					holder.inLayout.stopVoice();
					break;
				case loading :
					holder.inLayout.startVoice();
					break;
				case playing :
					holder.inLayout.pauseVoice();
					break;
				}
			}
		}
	}

	
	/**
	 * Shows the activity card only when the chat carries a TsActivity. Otherwise the row is left
	 * unchanged, and the user id is not checked here.
	 */
	private void bindActivityMessage(Chat chat, ChatViewHolder holder) {
		TsActivity tsActivity = chat.getmActivity();
		if(tsActivity != null){
			holder.activityLayout.bindActivity(chat.getUser_logo(), chat.getUser_nick_name(), chat.getSender_type(), tsActivity);
			holder.outLayout.setVisibility(View.GONE);
			holder.inLayout.setVisibility(View.GONE);
			holder.activityLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Type "8" rows are drawn with bindImageMessage. Sender matching and the early return on an
	 * empty id work as they do for text messages.
	 */
	private void bindPlainMessage(Chat chat, ChatViewHolder holder) {
		if(TextUtils.isEmpty(chat.getUser_id()) || TextUtils.isEmpty(UserManager.getInstance().getUserId())){
			return;
		}else{
			if(chat.getUser_id().equals(UserManager.getInstance().getUserId())){
				holder.outLayout.bindImageMessage(chat);
				holder.outLayout.setVisibility(View.VISIBLE);
				holder.inLayout.setVisibility(View.GONE);
				holder.activityLayout.setVisibility(View.GONE);
			}else{
				holder.inLayout.bindImageMessage(chat);
				holder.outLayout.setVisibility(View.GONE);
				holder.inLayout.setVisibility(View.VISIBLE);
				holder.activityLayout.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Kept in the row's tag so recycled views skip findViewById.
	 */
	static class ChatViewHolder{
		public TextView timeText;
		public ChatListItemInLayout inLayout;
		public ChatListItemOutLayout outLayout;
		public ChatListActivityLayout activityLayout;
	}
}
