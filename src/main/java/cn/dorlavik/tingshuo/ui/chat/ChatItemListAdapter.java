/*
 * Binds chat records to list rows. Each row has a time label and both an incoming and an outgoing
 * bubble, and only one bubble is shown, chosen by whether the record's user id equals
 * AppConfig.user_id. Records whose content type is "text" show their description, and all others
 * are drawn as audio, with a width computed from the duration. Playback state comes from
 * mAudioPlayUrl and mAudioPlayStatus, which the owner sets; they affect only the row whose media
 * URL matches and take effect when the rows are rebound.
 */
package cn.dorlavik.tingshuo.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.info.JsonTrafficInfo;
import cn.dorlavik.tingshuo.ui.widget.ChatListItemInLayout;
import cn.dorlavik.tingshuo.ui.widget.ChatListItemOutLayout;
import cn.dorlavik.tingshuo.ui.widget.OnVoiceBtnClickListener;
import cn.dorlavik.tingshuo.ui.widget.TimeContrast;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.VoiceLayoutWidthUtil;

import java.text.ParseException;
import java.util.ArrayList;

/***
 * 聊天的消息，显示消息的发送接收记录
 */
public class ChatItemListAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, so the caller's changes to this list appear after notifyDataSetChanged.
	 */
	private ArrayList<JsonTrafficInfo> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private OnVoiceBtnClickListener mListener;
	/**
	 * Media URL of the clip whose playback state is drawn; every other audio row is drawn as
	 * stopped.
	 */
	private String mAudioPlayUrl;
	private AudioPlayStatus mAudioPlayStatus;
	 /**
	  * Playback states that map to the playingStatus, lodingStatus and stopPlayStatus calls on the
	  * bubbles.
	  */
	 public enum  AudioPlayStatus{
		 stop,loding,playing
	}
	public ChatItemListAdapter(Context context,ArrayList<JsonTrafficInfo> mListData,OnVoiceBtnClickListener listener){
		mAudioPlayStatus = AudioPlayStatus.stop;
		this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = mListData;
		this.mContext = context;
		this.mListener = listener;
	}
	public void setAudioPlayUrl(String audioPlayUrl){
		this.mAudioPlayUrl =audioPlayUrl;
	}
	public void setAudioPlayStatus(AudioPlayStatus status){
		this.mAudioPlayStatus = status;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public JsonTrafficInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are inserted above a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JsonTrafficInfo item = mList.get(position);
		ViewHolder viewHolder ;
		// Listeners are attached only when a view is first inflated, which is enough because every
		// row shares the same mListener.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.chat_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.time_text = (TextView)convertView.findViewById(R.id.time_text);
			viewHolder.chatListItemInLayout = (ChatListItemInLayout)convertView.findViewById(R.id.chat_list_item_in_layout);
			viewHolder.chatListItemOutLayout = (ChatListItemOutLayout)convertView.findViewById(R.id.chat_list_item_out_layout);
			viewHolder.chatListItemOutLayout.setOnVoiceBtnClickListener(mListener);
			viewHolder.chatListItemInLayout.setOnVoiceBtnClickListener(mListener);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// If the create time cannot be parsed, the exception is printed and the label shows an
		// empty string.
		TimeContrast mTimeContrast = new TimeContrast();
		String time = "";
		try {
			time = mTimeContrast.time(item.getCreateTime());
		} catch (ParseException e){
			e.printStackTrace();
		}
		viewHolder.time_text.setText(time);
		// Any content type other than "text", including an unknown one, is rendered as audio.
		if(item.getContentType().equals("text")){
			/**
			 * 文本消息
			 */
			setTextMessage(item,viewHolder);
		}else{
			/**
			 * 音频
			 */
			setAudioMessage(item,viewHolder);
		}
		return convertView;
	}
	
	private void setTextMessage(JsonTrafficInfo info , ViewHolder viewHolder){
		// Both bubbles are toggled on every bind so that a recycled view never keeps the bubble
		// from its previous record visible.
		if(info.getUserId().equals(AppConfig.user_id)){
			viewHolder.chatListItemOutLayout.setTextData(null, info.getDescription());
			viewHolder.chatListItemOutLayout.setVisibility(View.VISIBLE);
			viewHolder.chatListItemInLayout.setVisibility(View.GONE);
		}else{
			viewHolder.chatListItemInLayout.setTextData(null, info.getDescription(), info.getUserId());
			viewHolder.chatListItemOutLayout.setVisibility(View.GONE);
			viewHolder.chatListItemInLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void setAudioMessage(JsonTrafficInfo info , ViewHolder viewHolder){
		// A duration that is not a number, or a missing one, is caught and treated as 0 seconds
		// when the bubble width is computed.
		int time = 0;
		 try {
			 time = Integer.valueOf(info.getMediaDuration());
		} catch (Exception e) {
		}
		int width = (int) VoiceLayoutWidthUtil.getPortraitWidth(mContext.getResources(), time);
		if(info.getUserId().equals(AppConfig.user_id)){
			/**
			 * 设置voiceLayout音频数据
			 */
			viewHolder.chatListItemOutLayout.setVoiceData(null,info.getMediaUrl(),width,info.getMediaDuration());
			viewHolder.chatListItemInLayout.setVisibility(View.GONE);
			viewHolder.chatListItemOutLayout.setVisibility(View.VISIBLE);
			// A row matches only when both URLs are non-empty and equal. Every other row is forced
			// to the stopped state, which clears the playing look left on a recycled view.
			if(!TextUtils.isEmpty(mAudioPlayUrl)&&!TextUtils.isEmpty(info.getMediaUrl())&&mAudioPlayUrl.equals(info.getMediaUrl())){
				switch (mAudioPlayStatus) {
				case playing:
					viewHolder.chatListItemOutLayout.playingStatus();
					break;

				case loding:
					viewHolder.chatListItemOutLayout.lodingStatus();
					break;
				default:
					viewHolder.chatListItemOutLayout.stopPlayStatus();
					break;
				}
			}else{
				viewHolder.chatListItemOutLayout.stopPlayStatus();
			}
		}else{
			viewHolder.chatListItemInLayout.setVoiceData(null, info.getMediaUrl(), width, info.getMediaDuration(),info.getUserId());
			viewHolder.chatListItemOutLayout.setVisibility(View.GONE);
			viewHolder.chatListItemInLayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(mAudioPlayUrl)&&!TextUtils.isEmpty(info.getMediaUrl())&&mAudioPlayUrl.equals(info.getMediaUrl())){
				// playingStatus is applied first, and the switch below then sets the final state,
				// so a stop status still ends as stopped.
				viewHolder.chatListItemInLayout.playingStatus();
				switch (mAudioPlayStatus) {
				case playing:
					viewHolder.chatListItemInLayout.playingStatus();
					break;

				case loding:
					viewHolder.chatListItemInLayout.lodingStatus();
					break;
				default:
					viewHolder.chatListItemInLayout.stopPlayStatus();
					break;
				}
			}else{
				viewHolder.chatListItemInLayout.stopPlayStatus();
			}
		}
		
	}
	
    /**
     * Cached on each row view with setTag, so findViewById runs only when a view is inflated.
     */
    private final class  ViewHolder
    {
         public TextView time_text;
         public ChatListItemInLayout chatListItemInLayout;
         public ChatListItemOutLayout chatListItemOutLayout;
    }

	

	
}
