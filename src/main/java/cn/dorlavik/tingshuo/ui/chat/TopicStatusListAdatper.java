/*
 * Renders the status messages of a topic chat as list rows, each holding a time label and four
 * alternative sub-layouts: outgoing bubble, incoming bubble, activity card and topic card. getView
 * picks a setter from content_type (text, media or activity), and each setter makes one sub-layout
 * visible, or none for an unmatched activity. For voice messages, mAudioPlayUrl and
 * mAudioPlayStatus, set from outside, decide which row shows a playing or loading state. None of
 * the setters calls notifyDataSetChanged, so their effect appears only when rows are next bound.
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
import cn.dorlavik.tingshuo.db.ActivityDao;
import cn.dorlavik.tingshuo.db.TopicDao;
import cn.dorlavik.tingshuo.info.JsonActivityInfo;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.info.JsonTopicInfo;
import cn.dorlavik.tingshuo.ui.widget.ChatListActivityLayout;
import cn.dorlavik.tingshuo.ui.widget.ChatListItemInLayout;
import cn.dorlavik.tingshuo.ui.widget.ChatListItemOutLayout;
import cn.dorlavik.tingshuo.ui.widget.ChatListTopicLayout;
import cn.dorlavik.tingshuo.ui.widget.OnVoiceBtnClickListener;
import cn.dorlavik.tingshuo.ui.widget.TimeContrast;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.VoiceLayoutWidthUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TopicStatusListAdatper extends BaseAdapter {
	/**
	 * Playback state of the single clip named by mAudioPlayUrl; every other voice row is drawn
	 * stopped.
	 */
	public enum AudioPlayStatu {
		stop, loding, playing
	};

	private AudioPlayStatu mAudioPlayStatus = AudioPlayStatu.stop;
	private String mAudioPlayUrl;
	private OnVoiceBtnClickListener mListener;
	private List<JsonStatusInfo> mList; 			//消息记录
	private LayoutInflater mInflater;
	private Context mContext;

	public TopicStatusListAdatper(Context context, List<JsonStatusInfo> mListData, OnVoiceBtnClickListener listener) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = mListData;
		mContext = context;
		mListener = listener;
	}

	/**设置播放音频的URL
	 * @param audioPlayUrl
	 */
	public void setAudioPlayUrl(String audioPlayUrl) {
		this.mAudioPlayUrl = audioPlayUrl;
	}
	
	/**
	 * Swaps the backing list without notifying the list view; the new list shows only after
	 * notifyDataSetChanged.
	 */
	public void setData(List<JsonStatusInfo> _data) {
		mList = _data;
	}

	public void setAudioPlayStatu(AudioPlayStatu status) {
		mAudioPlayStatus = status;
	}

	 public int getCount() {
		return mList.size();
	}

	 public JsonStatusInfo getItem(int position) {
		return mList.get(position);
	 }

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	JsonStatusInfo item = mList.get(position);
	ViewHolder viewHolder;
	if (convertView == null) {
	convertView = mInflater.inflate(R.layout.station_topic_comment_item, null);
	viewHolder = new ViewHolder();
	viewHolder.time_text = (TextView)convertView.findViewById(R.id.time_text);
	viewHolder.chatListItemInLayout = (ChatListItemInLayout) convertView.findViewById(R.id.chat_list_item_in);
	viewHolder.chatListItemOutLayout = (ChatListItemOutLayout) convertView.findViewById(R.id.chat_list_item_out);
	viewHolder.chatHostActivityLayout = (ChatListActivityLayout) convertView.findViewById(R.id.chat_host_activity_item);
	// The voice click listener is set once at inflation, so recycled rows keep it.
	viewHolder.chatListItemOutLayout.setOnVoiceBtnClickListener(mListener);
	viewHolder.chatListItemInLayout.setOnVoiceBtnClickListener(mListener);
	viewHolder.chatlistTopicLayout = (ChatListTopicLayout) convertView.findViewById(R.id.chat_topic_item);
	convertView.setTag(viewHolder);
	} else {
	viewHolder = (ViewHolder) convertView.getTag();
	}
	viewHolder.time_text.setText(timeTime(item.create_time));
	// Each setter below sets all four sub-layout visibilities, because a recycled view may still
	// show another message type.
	if (item.content_type.equals("text")) {
		setTextMessage(item, viewHolder);
	} else if (item.content_type.equals("media")) {
		setAudioMessage(item, viewHolder);
	} else if (item.content_type.equals("activity")) {
		setActivity(item, viewHolder);
	}
	return convertView;
	}
	/**
	 * Delegates formatting to TimeContrast. On a ParseException the trace is printed and "" is
	 * returned, leaving the label blank.
	 */
	private String timeTime(String _time) {
		TimeContrast mTimeContrast = new TimeContrast();
		String time = "";
		try {
			time = mTimeContrast.time(_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	/**
	 * Shows the topic card for the topic whose id equals topic_ext and hides the other three
	 * sub-layouts. With no match, the row's visibilities are left unchanged.
	 */
	private void setTopic(JsonStatusInfo item, ViewHolder viewHolder) {
		List<JsonTopicInfo> topicInfo = new ArrayList<JsonTopicInfo>();
		TopicDao mTopic = TopicDao.getInstance();
		topicInfo = mTopic.fetchAllTopic();
		for (int i = 0; i < topicInfo.size(); i++) {
			JsonTopicInfo info = topicInfo.get(i);
			if (item.topic_ext.equals(info.id)) {
				viewHolder.chatlistTopicLayout.setTopicData(null, item.nick_name, info.title, info.station_name, info.id,info.station_id);
				viewHolder.chatListItemOutLayout.setVisibility(View.GONE);
				viewHolder.chatListItemInLayout.setVisibility(View.GONE);
				viewHolder.chatHostActivityLayout.setVisibility(View.GONE);
				viewHolder.chatlistTopicLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Hides all four sub-layouts, leaving only the time label.
	 */
	private void setPoi(JsonStatusInfo item, ViewHolder viewHolder) {
			viewHolder.chatListItemOutLayout.setVisibility(View.GONE);
			viewHolder.chatListItemInLayout.setVisibility(View.GONE);
			viewHolder.chatHostActivityLayout.setVisibility(View.GONE);
			viewHolder.chatlistTopicLayout.setVisibility(View.GONE);	
	}
	private void setTextMessage(JsonStatusInfo item, ViewHolder viewHolder) {
		// Messages whose userid equals AppConfig.user_id are drawn as outgoing bubbles without a
		// nick name. All others are drawn as incoming bubbles carrying the sender's nick_name.
		if (item.userid.equals(AppConfig.user_id)) {
			viewHolder.chatListItemOutLayout.setTextData(null, item.content);
			viewHolder.chatListItemOutLayout.setVisibility(View.VISIBLE);
			viewHolder.chatListItemInLayout.setVisibility(View.GONE);
			viewHolder.chatHostActivityLayout.setVisibility(View.GONE);
			viewHolder.chatlistTopicLayout.setVisibility(View.GONE);
		} else {
			viewHolder.chatListItemInLayout.setTextData(null, item.content, item.nick_name);
			viewHolder.chatListItemOutLayout.setVisibility(View.GONE);
			viewHolder.chatListItemInLayout.setVisibility(View.VISIBLE);
			viewHolder.chatHostActivityLayout.setVisibility(View.GONE);
			viewHolder.chatlistTopicLayout.setVisibility(View.GONE);
		}

	}
	private void setActivity(JsonStatusInfo item, ViewHolder viewHolder) {

		List<JsonActivityInfo> activityInfos = new ArrayList<JsonActivityInfo>();
		ActivityDao mActivity = ActivityDao.getInstance();
		activityInfos = mActivity.fetchAllActivity();
		// Hiding everything first means a status whose activity_ext matches no stored activity aid
		// shows just the time label instead of a stale card.
		setPoi(item, viewHolder);
		for (int i = 0; i < activityInfos.size(); i++) {
			JsonActivityInfo info = activityInfos.get(i);
			// Activities are reloaded from ActivityDao on every bind and scanned linearly. The
			// card is filled from the matching record plus the current user's name and phone from
			// AppConfig.
			if (item.activity_ext.equals(info.aid)) {
				viewHolder.chatHostActivityLayout.setActivityData(item.user_logo, item.nick_name, info.title, info.content, info.start_time, info.end_time,
						info.aid, info.pics, info.apply_way, info.apply_url, info.apply_phone, "", AppConfig.user_name, AppConfig.user_phone,info.payment_money, info.content);
				viewHolder.chatListItemOutLayout.setVisibility(View.GONE);
				viewHolder.chatListItemInLayout.setVisibility(View.GONE);
				viewHolder.chatHostActivityLayout.setVisibility(View.VISIBLE);
				viewHolder.chatlistTopicLayout.setVisibility(View.GONE);
			}
		}
	}
	private void setAudioMessage(JsonStatusInfo item, ViewHolder viewHolder) {
		int time = 0;
		try {
			// content is parsed as an integer that sizes the voice bubble. Non-numeric or null
			// content leaves it 0, so getPortraitWidth gets 0.
			time = Integer.valueOf(item.content);
		} catch (Exception e) {
		}
		int width = (int) VoiceLayoutWidthUtil.getPortraitWidth(mContext.getResources(), time);
		if (item.userid.equals(AppConfig.user_id)) {
			// Playback duration comes from media_duration, while the width comes from the parsed
			// content.
			viewHolder.chatListItemOutLayout.setVoiceData(null, item.media_url, width, item.media_duration);
			viewHolder.chatListItemInLayout.setVisibility(View.GONE);
			viewHolder.chatListItemOutLayout.setVisibility(View.VISIBLE);
			viewHolder.chatHostActivityLayout.setVisibility(View.GONE);
			viewHolder.chatlistTopicLayout.setVisibility(View.GONE);
			// Only the row whose media_url equals mAudioPlayUrl reflects mAudioPlayStatus; if
			// either URL is empty, or they differ, the row is drawn stopped. For example, after
			// setAudioPlayUrl with this clip's URL and setAudioPlayStatu(loding), this row shows
			// the loading state while all others show stopped.
			if (TextUtils.isEmpty(mAudioPlayUrl) || TextUtils.isEmpty(item.media_url) || !mAudioPlayUrl.equals(item.media_url)) {
				viewHolder.chatListItemOutLayout.stopPlayStatus();
			} else {
				switch (mAudioPlayStatus) {
				case playing:
					viewHolder.chatListItemOutLayout.playingStatus();
					break;
				case loding:
					viewHolder.chatListItemOutLayout.lodingStatus();
					break;
				default:
					viewHolder.chatListItemOutLayout.stopPlayStatus();
				}
			}
		} else {
			// Incoming voice rows follow the same URL match rule as outgoing ones, with the
			// sender's nick_name added.
			viewHolder.chatListItemInLayout.setVoiceData(null, item.media_url, width, item.media_duration, item.nick_name);
			viewHolder.chatListItemOutLayout.setVisibility(View.GONE);
			viewHolder.chatListItemInLayout.setVisibility(View.VISIBLE);
			viewHolder.chatHostActivityLayout.setVisibility(View.GONE);
			viewHolder.chatlistTopicLayout.setVisibility(View.GONE);
			if (TextUtils.isEmpty(mAudioPlayUrl) || TextUtils.isEmpty(item.media_url) || !mAudioPlayUrl.equals(item.media_url)) {
				viewHolder.chatListItemInLayout.stopPlayStatus();
			} else {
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
				}
			}
		}
	}
/**
 * Cached in the row's tag. The four sub-layouts share one row, and visibility decides which one is
 * shown.
 */
private final class ViewHolder {
    public TextView time_text;
	public ChatListItemOutLayout chatListItemOutLayout;
	public ChatListItemInLayout chatListItemInLayout;
	public ChatListActivityLayout chatHostActivityLayout;
	public ChatListTopicLayout chatlistTopicLayout;
	
}

}
