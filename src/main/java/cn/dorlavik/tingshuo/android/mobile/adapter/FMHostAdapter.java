/*
 * Binds FMHost records to topic rows that show the host's nickname, the topic, an optional
 * participant count and a logo. getView builds or recycles the row through a ViewHolder kept as
 * the view's tag and sets the text fields. It then passes the logo URL to the shared ImageLoader
 * singleton with the adapter's options, which show the default portrait while loading, for an
 * empty URL or when the load fails.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.FMHost;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FMHostAdapter extends BaseItemAdapter<FMHost> {

	/**
	 * Built once per adapter and shared by every row's image load, with the default portrait
	 * drawable passed to showImageOnLoading, showImageForEmptyUri and showImageOnFail.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_defaultportrait)
			.showImageForEmptyUri(R.drawable.icon_defaultportrait).showImageOnFail(R.drawable.icon_defaultportrait).cacheInMemory(true)
			.cacheOnDisk(true).build();

	public FMHostAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_fm_home_topic_item, parent, false);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);

			holder.hostName = (TextView) convertView
					.findViewById(R.id.tv_host_name);

			holder.topicName = (TextView) convertView
					.findViewById(R.id.tv_topic_name);

			holder.userCount = (TextView) convertView
					.findViewById(R.id.tv_user_count);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FMHost item = getItem(position);

		holder.hostName.setText(item.getNick_name());
		holder.topicName.setText(item.getInteract_topic());
		// A count of exactly "0" hides the view, while any other string, such as "12", is shown
		// with the suffix appended. Visibility is set again on each bind because a recycled row
		// may have been hidden.
		if (item.getInteract_user_count().equals("0")) {
			holder.userCount.setVisibility(View.GONE);
		} else {
			StringBuilder tempStr = new StringBuilder();
			holder.userCount.setVisibility(View.VISIBLE);
			tempStr.append(item.getInteract_user_count()).append("人正在参加");
			holder.userCount.setText(tempStr.toString());
		}

		// The load is called on every bind, so a recycled ImageView is given the current item's
		// logo.
		ImageLoader.getInstance().displayImage(item.getLogo(), holder.icon,
				options);

		return convertView;
	}

	static class ViewHolder {
		private ImageView icon;
		private TextView hostName;
		private TextView topicName;
		private TextView userCount;
	}

}
