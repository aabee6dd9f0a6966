/*
 * Chat list row for a shared topic, inflated from chat_list_topic_item. setTopicData fills the
 * labels and keeps the topic id, station id and station name on the row. Tapping the text area
 * then opens StationTopicContentActivity for that topic. A tap does nothing until both ids have
 * been set.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.ui.chat.StationTopicContentActivity;

/**
 * 聊天记录-->列表项-->话题
 * 
 *
 */
@SuppressLint("NewApi")
public class ChatListTopicLayout extends LinearLayout implements View.OnClickListener {
	private ImageView mAvatar;
	private TextView mhost;
	private TextView title;
	private TextView content;
	/**
	 * Kept from the constructor because startActivity is called on it. It is the context that was
	 * passed in, not the application context.
	 */
	private Context mContext;
	/**
	 * Filled by setTopicData. station_name holds the same string that is shown after the station
	 * prefix.
	 */
	private String topic_id,station_id,station_name;
	
	public ChatListTopicLayout(Context context) {
		super(context);
		mContext=context;
		init();
	}
	
	public ChatListTopicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		init();
	}
	
	public ChatListTopicLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		init();
	}
	
	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.chat_list_topic_item, this);
		mAvatar = (ImageView)findViewById(R.id.left_avatar_img);
		mhost = (TextView)findViewById(R.id.topic_name);
		title = (TextView)findViewById(R.id.topic_title);
		content = (TextView)findViewById(R.id.topic_station_name);
		findViewById(R.id.topic_text_layout).setOnClickListener(this);
	}
	
	public void setTopicData(Drawable avatar, String host,
			String _title, String _content,String _Topic_id,String _station_id) {
		mAvatar.setImageDrawable(avatar);
		mhost.setText(host);
		// Labels are prefixed, so the title "Music" is shown as "话题: Music". The stored
		// station_name keeps the raw text without "电台: ".
		title.setText("话题: " + _title);
		content.setText("电台: " + _content);
		topic_id = _Topic_id;
		station_id = _station_id;
		station_name = _content;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_text_layout:
			// If either id is empty, the tap is ignored. The topic screen reads the extras under
			// the keys name, station_id and topic_id.
			if(!TextUtils.isEmpty(station_id)&&!TextUtils.isEmpty(topic_id)){
				Intent aintent = new Intent(mContext, StationTopicContentActivity.class); 
				aintent.putExtra("name", station_name);
				aintent.putExtra("station_id", station_id);
				aintent.putExtra("topic_id", topic_id);
				mContext.startActivity(aintent);
			} 
			break;
		default:
			break;
		}
	}
}
