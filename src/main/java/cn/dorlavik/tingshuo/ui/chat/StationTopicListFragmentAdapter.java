/*
 * Binds each station studio to a list row: the logo loads asynchronously, the online count is
 * shown, and the station's current topic title is looked up among the locally stored topics.
 * getView stores the row's record in the item field, which topic() then reads, so topic() is only
 * valid right after that assignment. Rows are recycled through a ViewHolder kept in the view tag.
 */
package cn.dorlavik.tingshuo.ui.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.db.TopicDao;
import cn.dorlavik.tingshuo.info.JsonStationStudioListInfo;
import cn.dorlavik.tingshuo.info.JsonTopicInfo;

import java.util.ArrayList;
import java.util.List;

public class StationTopicListFragmentAdapter extends BaseAdapter {
	
	private Context mContext;

	private Drawable mDefultDrawable;
	private Drawable mDefultFMDrawable;
	JsonStationStudioListInfo item;
	/**
	 * Held by reference from the fragment, which refills it; getCount and getView read it live.
	 */
	private List<JsonStationStudioListInfo> mData;
	ViewHolder viewHolder;
	public StationTopicListFragmentAdapter(Context context, List<JsonStationStudioListInfo> data) {
		mContext = context;
		mData = data;
		mDefultFMDrawable = mContext.getResources().getDrawable(
				R.drawable.default_radio_banner);
		mDefultDrawable = mContext.getResources().getDrawable(R.drawable.icon_defaultcover);
	}

	public int getCount() {
		return mData.size();
	}

	public JsonStationStudioListInfo getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This must come before topic(), which matches against this field rather than a parameter.
		item = mData.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.station_bbs_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mStationName = (TextView) convertView.findViewById(R.id.station_name);
			viewHolder.mContent = (TextView) convertView.findViewById(R.id.station_content);
			viewHolder.mPeopleNumber = (TextView) convertView.findViewById(R.id.people_number);
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		TSApplication.asyncLoadImage(item.logo, viewHolder.logo);
		String title = topic();
		// With a topic title, the title takes the top line and the name shrinks to size 12 with a
		// 20 top margin. Without one, the name grows to 15 and a -30 top margin moves it up.
		if (!(title.equals(""))) {
			viewHolder.mStationName.setText(title);
			// Both branches set margins, text size and text, so a recycled row keeps nothing from
			// the previous station.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 20, 5, 5);
			viewHolder.mContent.setTextSize(12);
			viewHolder.mContent.setLayoutParams(lp);
			viewHolder.mContent.setText(item.name);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, -30, 5, 5);
			viewHolder.mContent.setLayoutParams(lp);
			viewHolder.mContent.setTextSize(15);
			viewHolder.mContent.setText(item.name);
			viewHolder.mStationName.setText("");
		}
		viewHolder.mPeopleNumber.setText("在线:" + item.online_count + "人");
		return convertView;

	}
	/**
	 * Reads every topic from TopicDao on each call and returns the title of the first one whose id
	 * equals item.topic_id. An empty topic_id or no match yields "", which getView treats as no
	 * topic.
	 */
	private String topic() {
		List<JsonTopicInfo> mTopic = new ArrayList<JsonTopicInfo>();
		TopicDao mTopicDao = TopicDao.getInstance();
		mTopic = mTopicDao.fetchAllTopic();
		String title = "";
		for (int i = 0; i < mTopic.size(); i++) {
			JsonTopicInfo _topic = new JsonTopicInfo();
			_topic = mTopic.get(i);
			if (!TextUtils.isEmpty(item.topic_id)) {
				if (item.topic_id.equals(_topic.id)) {
					title = _topic.title;
					return title;
				}
			}
		}
		return title;
	}

	

	private class ViewHolder {
		TextView mStationName;
		ImageView logo;
		TextView mContent;
		TextView mPeopleNumber;

	}
}
