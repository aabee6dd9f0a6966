/*
 * Binds stations into grid cells, each showing the station name and banner image. Images load
 * through the ImageLoader set up by the application, showing the default icon while loading, for
 * an empty URI or on failure, and are cached in memory and on disk.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.Station;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StationGridAdapter extends BaseItemAdapter<Station> {
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.default_icon)
    		.showImageForEmptyUri(R.drawable.default_icon)
    		.showImageOnFail(R.drawable.default_icon)
    		.cacheInMemory(true)
    		.cacheOnDisk(true)
    		.build();
	public StationGridAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated against the parent without attaching, so the grid's layout params apply;
			// the holder saves the two view lookups when cells are recycled.
			convertView = inflater.inflate(
					R.layout.layout_radio_recommend_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_radio_icon);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_radio_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Station station = getItem(position);

		viewHolder.nameView.setText(station.getName());
		// ImageLoader tracks its target view, so a newer request on a recycled cell supersedes the
		// older one and the cell ends on its current station.
		ImageLoader.getInstance().displayImage(station.getBanner(), viewHolder.iconView, imageOptions);
		return convertView;
	}

	static class ViewHolder {
		private ImageView iconView;
		private TextView nameView;
	}
}
