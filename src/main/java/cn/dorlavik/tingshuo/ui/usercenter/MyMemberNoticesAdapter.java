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
import cn.dorlavik.tingshuo.info.JsonNotificationInfo;

import java.util.List;

/**
 * The member's notices: title, then the text of the notice; no picture.
 */
public class MyMemberNoticesAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<JsonNotificationInfo> mData;

	/**
	 * @param data kept, not copied: the screen refills it and calls notifyDataSetChanged
	 */
	public MyMemberNoticesAdapter(Context context, List<JsonNotificationInfo> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public JsonNotificationInfo getItem(int position) {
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
		JsonNotificationInfo item = mData.get(position);
		holder.title.setText(item.title + "\n" + item.content);
		holder.logo.setVisibility(View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		ImageView logo;
	}
}
