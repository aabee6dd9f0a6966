package cn.dorlavik.tingshuo.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.info.JsonActivityInfo;

import java.util.List;

/**
 * Member activities (of a station, or those the user joined): each with its picture and title.
 */
public class ActivityListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<JsonActivityInfo> mData;

	/**
	 * @param data kept, not copied: the screen refills it and calls notifyDataSetChanged
	 */
	public ActivityListAdapter(Context context, List<JsonActivityInfo> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public JsonActivityInfo getItem(int position) {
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
		JsonActivityInfo item = mData.get(position);
		holder.title.setText(item.title);
		TSApplication.asyncLoadImage(item.pics, holder.logo);
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		ImageView logo;
	}
}
