/*
 * Binds station timeline rows. Each row shows a programme name and start time; the entry whose
 * start–end window contains the current clock time is highlighted, and only that row shows a play
 * switch. For rows with a topic id, topic() scans all stored topics and, on a match, sets the
 * topic title and calls hostGuestInfo to look up a guest nick name. The fields item and viewHolder
 * hold the row being bound, so those helpers write into the correct row only when called from
 * inside getView. Tapping the switch either toggles the shared player or loads this station's list
 * and starts its stream.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.db.TopicDao;
import cn.dorlavik.tingshuo.db.UserDao;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.info.JsonTopicInfo;
import cn.dorlavik.tingshuo.info.JsonUserInfo;
import cn.dorlavik.tingshuo.player.TingShuoPlayer;
import cn.dorlavik.tingshuo.ui.chat.StationTopicContentActivity;
import cn.dorlavik.tingshuo.ui.widget.SwitchButton;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StationDetailAdapter extends BaseAdapter implements SwitchButton.OnSwitchButtonClickListener{
	
	/**
	 * Same list instance the activity fills, so its changes appear here after
	 * notifyDataSetChanged.
	 */
	private List<JsonStationTimelineItemInfo> mData;
	private Context mContext;
	
	private String mDefaultLogo;
	private String mStationId;
	private String mStationName;
	int count = 0;
	/**
	 * Entry of the row currently being bound; getView sets it first so topic() can read its topic
	 * id.
	 */
	JsonStationTimelineItemInfo item;
	boolean isPlaying;

	/**
	 * Holder of the row currently being bound, reassigned by every getView call.
	 */
	ViewHolder viewHolder;
	private String playurl;
	
	
	public StationDetailAdapter(Context context,List<JsonStationTimelineItemInfo> data, String stationId,String play_url,String mName){
		mStationId = stationId;
		this.mContext = context;
		mData = data;
		this.playurl = play_url;
		this.mStationName = mName;
	}
	
	public void setDefaultLogo(String defaultLogo) {
		mDefaultLogo = defaultLogo;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public JsonStationTimelineItemInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		item = mData.get(position);
		
			// Child views are looked up once per inflated row and cached in the tag; recycled rows
			// get their holder back from it.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.stationdetail_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.playImage = (SwitchButton) convertView.findViewById(R.id.stationdetail_play);
				viewHolder.name_text = (TextView) convertView.findViewById(R.id.stationdetail_name);
				viewHolder.time_text = (TextView) convertView.findViewById(R.id.stationdetail_time);
				viewHolder.nowPlay = (ImageView) convertView.findViewById(R.id.stationdetail_logo);
				viewHolder.mGuest_name   = (TextView) convertView.findViewById(R.id.guest_text);
				viewHolder.mHost_name    = (TextView) convertView.findViewById(R.id.host_text);
				viewHolder.mTopic_title  = (TextView) convertView.findViewById(R.id.stationdetail_topic_title);
				viewHolder._topic = (RelativeLayout) convertView.findViewById(R.id.text);
				convertView.setTag(viewHolder);
				
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			} 
			
		
		// Reset for each row and taken from the player only when the player's current list id
		// equals this station id, so another station's playback never marks these rows.
		isPlaying = false;
		
		if (mStationId.equals(AppPlayerConfig.id)) { // 是同一个播放列表
			isPlaying = TSApplication.player.isPlaying();
		}
		
		viewHolder.playImage.setImageResource(R.drawable.button_pause_fm, R.drawable.button_play);
		viewHolder.playImage.setOpen(isPlaying);
		// The row position is stored on the switch so OnSwitchButtonClick can find the matching
		// timeline entry.
		viewHolder.playImage.setTag(position);
		viewHolder.playImage.setOnSwitchButtonClickListener(this);
		
		viewHolder.name_text.setText(item.getName());
		if (!TextUtils.isEmpty(item.getStart_time())) {
		
		// Keeps the first five characters, e.g. a start time of 08:30:00 is shown as 08:30.
		viewHolder.time_text.setText(item.getStart_time().substring(0,5));
		}
		// The live row gets red text, the label replacing its time, a visible switch and the
		// now-playing icon.
		if (isPlaying(item.getStart_time(), item.getEnd_time())) {
			//is playing
			viewHolder.name_text.setTextColor(Color.RED);
			viewHolder.time_text.setTextColor(Color.RED);
			viewHolder.time_text.setText("现在");
			viewHolder.playImage.setVisibility(View.VISIBLE);
			viewHolder.nowPlay.setImageResource(R.drawable.icon_timeline_nowplaying);
			
			// This check can only raise isPlaying to true; it never clears a true value set from
			// the player above.
			if (mStationId.equals(AppPlayerConfig.id)
					&& TingShuoPlayer.PlayStatus.playing.ordinal() == mystatus) { // 是同一个播放列表
				isPlaying = true;
			}
			viewHolder.playImage.setOpen(isPlaying);
		} else {
		//not playing
			viewHolder.playImage.setVisibility(View.GONE);
			viewHolder.name_text.setTextColor(Color.BLACK);
			viewHolder.time_text.setTextColor(Color.BLACK);
			if (!TextUtils.isEmpty(item.getStart_time())) {
			viewHolder.time_text.setText(item.getStart_time().substring(0,5));
			}
			viewHolder.playImage.setImageResource(R.drawable.button_playbill_play);
			viewHolder.nowPlay.setImageResource(R.drawable.icon_timeline);
		}
		
		// 读取话题标题、嘉宾、主持人
		if (TextUtils.isEmpty(item.getTopic_id())) {
			viewHolder.mTopic_title.setText("");
			viewHolder.mGuest_name.setText("");
			viewHolder.mHost_name.setText("");
			
		} else {
			viewHolder.mTopic_title.setText("");
			viewHolder.mGuest_name.setText("");
			topic(1,0);
		}
		
		// The host name comes from the entry itself, not from the topic lookup.
		if (TextUtils.isEmpty(item.getHost())) {
			viewHolder.mHost_name.setText("");
		} else {
			viewHolder.mHost_name.setText(item.getHost());
		}
		
		viewHolder._topic.setTag(position);
		// A new listener is set on every bind; it opens the station's topic screen with its name
		// and id, whatever row was tapped.
		viewHolder._topic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent aintent =  new Intent( mContext,StationTopicContentActivity.class);
				aintent.putExtra("name", mStationName);
				aintent.putExtra("station_id", mStationId);
				mContext.startActivity(aintent);
				
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * Loads every stored topic and, when flag is 1, compares each id with the current item's topic
	 * id; each match overwrites the title and fills in the guest name.
	 */
	private void topic (int flag,int position ) {
		
		List<JsonTopicInfo> mTopic = new ArrayList<JsonTopicInfo>();
		TopicDao mTopicDao = TopicDao.getInstance();
		mTopic = mTopicDao.fetchAllTopic();
		
		for (int i=0; i<mTopic.size();i++) {
			
			JsonTopicInfo _topic = new JsonTopicInfo();
			_topic = mTopic.get(i);
			if (flag == 1) {
				
			if (!TextUtils.isEmpty(item.getTopic_id()) && 
					item.getTopic_id().equals(_topic.id)) {
				viewHolder.mTopic_title.setText("参与话题:"+_topic.title);
 				
				 hostGuestInfo(_topic.hosts_id,_topic.guests_id);
			}
			
		}
	  }
		
		}
	
	/**
	 * Splits the comma-separated guest ids and checks every stored user against every id; the last
	 * match in user-list order wins, so only one guest name is shown. The text is written only
	 * when the chosen user has a non-empty nick name.
	 */
	private void hostGuestInfo (String _host_id,String _guest_id) {
		List<JsonUserInfo> userInfo = new ArrayList<JsonUserInfo>();
		UserDao mUserDao = UserDao.getInstance();
		userInfo = mUserDao.fetchAllUser();
		
		JsonUserInfo guestInfo = new JsonUserInfo();
		splitString(_host_id);
		String[] guest_id = splitString(_guest_id);
 		
		for (int i =0;i<userInfo.size();i++) {
			for (int k=0;k<guest_id.length;k++) {
			
				if (userInfo.get(i).id.equals(guest_id[k])) {
					guestInfo = userInfo.get(i);
					
				}
				
			 }
		  }
			
		if (!TextUtils.isEmpty(guestInfo.nick_name)) {
			viewHolder.mGuest_name.setText(" 嘉宾:"+guestInfo.nick_name);
		}
	}
	
	/**
	 * Splits on commas: "3,7" gives two elements, and a string without commas gives a one-element
	 * array.
	 */
	public String[] splitString(String str) {  
		  String[] splitArr = str.split(",");  
		  return splitArr;  
		 }
	
	private class ViewHolder{
		TextView name_text;
		TextView time_text;
		ImageView nowPlay;
		TextView mHost_name;
		TextView mGuest_name;
		TextView mTopic_title;
		RelativeLayout _topic;
		SwitchButton playImage;
		
	}

	
	/**
	 * Parses HH:mm from both strings and compares minutes of the day. For example, 08:30 to 09:00
	 * gives 510 and 540, so 08:45 (525) matches and 09:00 does not. A window such as 23:00 to
	 * 01:00 never matches, and an empty start or end gives false.
	 */
	private boolean isPlaying(String start,String end) {
		boolean result = false;
		if (!TextUtils.isEmpty(start)
				&& !TextUtils.isEmpty(end)) {
			int h1 = Integer.parseInt(start.substring(0,2));
			int m1 = Integer.parseInt(start.substring(3,5));
			int h2 = Integer.parseInt(end.substring(0,2));
			int m2 = Integer.parseInt(end.substring(3,5));
			Date now=new Date();
			int hour = now.getHours();
			int minute = now.getMinutes();
			// compare as minutes of the day: start inclusive, end exclusive
			int nowMinutes = hour * 60 + minute;
			if (nowMinutes >= h1 * 60 + m1 && nowMinutes < h2 * 60 + m2) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Compared with the playing status ordinal when the live row is bound.
	 */
	int mystatus;
	@Override	
	public void OnSwitchButtonClick(View v, boolean isOpen) {
		int pos = (Integer) v.getTag();
		JsonStationTimelineItemInfo info = mData.get(pos);
		
		if (isOpen) {
			TSApplication.player.playPause();
		} else {
				AppPlayerConfig.playType = 1;
				mJsonStationInfo = new JsonStationInfo(mStationName,info.getLogo(),"",mStationId,"Station","","","","","", info.getBinner(),"",mData);
				AppPlayerConfig.setPlayingContent(mJsonStationInfo, 0);
				AppPlayerConfig.setPlayingRadioInfo("", playurl);
				TSApplication.player  .playNetworkMusic(playurl);
				
		}
	     
	}
	
	JsonStationInfo mJsonStationInfo;
	
}
