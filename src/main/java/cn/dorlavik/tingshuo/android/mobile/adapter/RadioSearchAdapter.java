/*
 * Binds station search results. The station name goes in the first line, and the second line
 * depends on station_type: "radio" gives "当前节目:" with the current program's name, any other type
 * gives "标签:" with the tags, and a missing value shows "无". The logo is loaded by Universal Image
 * Loader with default_icon as its placeholder.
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

/**
 * 电台适配器（搜索出来的电台）
 */
public class RadioSearchAdapter extends BaseItemAdapter<Station>{
	
	/**
	 * Built once per adapter and shared by every row, with default_icon for loading, an empty uri
	 * and failure.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
	.cacheOnDisk(true).build();

	public RadioSearchAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioViewHolder holder;
		
		if(null == convertView){
			convertView = inflater.inflate(R.layout.layout_radio_search_item, parent, false);
			holder = new RadioViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_radio_icon);
			holder.aliasName = (TextView) convertView.findViewById(R.id.tv_radio_aliasname);
			holder.name = (TextView) convertView.findViewById(R.id.tv_radio_name);
			convertView.setTag(holder);
		}else{
			holder = (RadioViewHolder) convertView.getTag();
		}
		
		Station station = getItem(position);
		// The station name goes into the aliasName view, and the second line is written into the
		// name view below.
		holder.aliasName.setText(station.getName());
		
		StringBuilder content = new StringBuilder();
		// station_type must not be null, and any value other than "radio" is treated as a tagged
		// station.
		if(station.getStation_type().equals("radio")){
			content.append("当前节目:");
			// A null current program, or one with an empty name, gives "当前节目:无".
			if(station.getCurrent_program() != null){
				if(TextUtils.isEmpty(station.getCurrent_program().getProgram_name())){
					content.append("无");
				}else{
					content.append(station.getCurrent_program().getProgram_name());
				}
			}else{
				content.append("无");
			}
			
		}else{
			content.append("标签:");
			String tag = station.getTags();
			// Null or empty tags give "标签:无", and tags such as "music" give "标签:music".
			if(TextUtils.isEmpty(tag)){
				content.append("无");
			}else{
				content.append(tag);
			}
		}
		
		holder.name.setText(content.toString());
		
		// Called on every bind, so a recycled logo view is pointed at the current station's uri.
		ImageLoader.getInstance().displayImage(station.getLogo(), holder.logo, displayOptions);
		
		return convertView;
	}

	
	/**
	 * The private fields can still be reached from getView because this class is nested inside the
	 * adapter.
	 */
	static class RadioViewHolder{
		private ImageView logo;
		private TextView aliasName;
		private TextView name;
	}
}
