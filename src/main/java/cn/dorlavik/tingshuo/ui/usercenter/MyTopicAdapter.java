package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.info.JsonMyTopicInfo;

import java.util.List;

/**
 * The topics the user took part in: the topic's title and its station, with the station's logo.
 */
public class MyTopicAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<JsonMyTopicInfo> mData;

	/**
	 * @param data kept, not copied: the screen refills it and calls notifyDataSetChanged
	 */
	public MyTopicAdapter(Context context, List<JsonMyTopicInfo> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public JsonMyTopicInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_concern_layout_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_text);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JsonMyTopicInfo item = mData.get(position);
		holder.title.setText(item.title + "\n" + item.station_name);
		TSApplication.asyncLoadImage(item.station_logo, holder.logo);
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		ImageView logo;
	}
}
