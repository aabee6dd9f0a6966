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
import cn.dorlavik.tingshuo.info.MyPoiCollectionInfo;

import java.util.ArrayList;

/**
 * The places the user keeps, by name; no picture.
 */
public class MyPoiCollectionAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<MyPoiCollectionInfo> mData;

	/**
	 * @param data kept, not copied: the screen refills it and calls notifyDataSetChanged
	 */
	public MyPoiCollectionAdapter(Context context, ArrayList<MyPoiCollectionInfo> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public MyPoiCollectionInfo getItem(int position) {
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
		MyPoiCollectionInfo item = mData.get(position);
		holder.title.setText(item.getName());
		holder.logo.setVisibility(View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		ImageView logo;
	}
}
