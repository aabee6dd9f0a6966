/*
 * Binds Host records to program rows with the host's user name, the program name, a time range, a
 * description and a logo. Each call reuses the ViewHolder kept in a recycled row's tag, or creates
 * one for a newly inflated row. It then fills every field from the item at the position and loads
 * the logo through the ImageLoader singleton with the default_icon options.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.Host;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HostAdapter extends BaseItemAdapter<Host> {

	/**
	 * Built once per adapter and reused for every row, with default_icon passed to
	 * showImageOnLoading, showImageForEmptyUri and showImageOnFail.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
			.cacheOnDisk(true).build();

	public HostAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This stays null only until one of the two branches below assigns either a fresh holder
		// or the one stored by setTag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_fm_host_item,
					parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_host_name);
			holder.programName = (TextView) convertView
					.findViewById(R.id.tv_topic_name);
			holder.startTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Host item = getItem(position);
		holder.userName.setText(item.getUser_name());
		holder.programName.setText(item.getProgramName());
		
		// Start and end are joined with a hyphen, so "08:00" and "09:00" are shown as
		// "08:00-09:00".
		holder.startTime.setText(item.getStart_time() + "-" + item.getEnd_time());
		holder.desc.setText(item.getDescription());
		// Every bind starts the load again, so a recycled ImageView shows this item's logo.
		ImageLoader.getInstance().displayImage(item.getLogo(), holder.icon,

		options);
		return convertView;
	}

	static class ViewHolder {
		private ImageView icon;
		private TextView userName;
		private TextView programName;
		private TextView startTime;
		private TextView desc;

	}

}
