/*
 * Binds the stations of a category list: each row shows the name, a banner image and a one-line
 * description, and the arrow is hidden on every row. For stations of type "radio", the description
 * is "当前节目:" plus the current program's name, falling back to "标签:" plus the tags, and it is empty
 * when neither exists. Stations of any other type get an empty description.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.Station;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RadioCategoryDetailAdapter extends BaseItemAdapter<Station> {

	/**
	 * Shows the default icon while loading, for an empty URI and on failure, caching in memory and
	 * on disk; one instance serves all rows.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.default_icon)
    		.showImageForEmptyUri(R.drawable.default_icon)
    		.showImageOnFail(R.drawable.default_icon)
    		.cacheInMemory(true)
    		.cacheOnDisk(true)
    		.build();
	public RadioCategoryDetailAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_radio_category_detail_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_radio_detail_icon);

			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.tv_radio_detail_name);

			viewHolder.descView = (TextView) convertView
					.findViewById(R.id.tv_radio_detail_desc);

			viewHolder.arrowView = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Station station = getItem(position);
		viewHolder.nameView.setText(station.getName());
		ImageLoader.getInstance().displayImage(station.getBanner(), viewHolder.iconView, imageOptions);
			viewHolder.arrowView.setVisibility(View.INVISIBLE);
		StringBuilder builder=new StringBuilder();
		// The station type must be non-null, since equals is called on it.
		if (station.getStation_type().equals("radio")) {
			builder= new StringBuilder("当前节目:");
			if (station.getCurrent_program() != null) {
				String programName = station.getCurrent_program()
						.getProgram_name();
				
				// Example: a current program with an empty name and tags "news" gives "标签:news";
				// with no tags, the text is empty rather than a bare label.
				if (TextUtils.isEmpty(programName)) {
					 builder= new StringBuilder("标签:");
					String tags = station.getTags();
					if (TextUtils.isEmpty(tags)) {

						builder= 
								new StringBuilder();
					} else {
						builder.append(tags);
						
					}
				} else {
					builder.append(programName);
					
				}
			} else {
				 builder= new StringBuilder("标签:");
				String tags = station.getTags();
				if (TextUtils.isEmpty(tags)) {

					builder= 
							new StringBuilder();
				} else {
					builder.append(tags);
					
				}
			}
			
		}

		// Set on every bind, so a recycled row never keeps an earlier station's text.
		viewHolder.descView.setText(builder.toString());

		return convertView;
	}

	static class ViewHolder {
		private ImageView iconView;
		private TextView nameView;
		private TextView descView;
		private ImageView arrowView;

	}
}
