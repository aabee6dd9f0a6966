/*
 * Renders incident sub-types for a picker. Each row has an icon, a name and a count capped at
 * "99+", and one selected position is highlighted. A sub-type whose type is -1000 is drawn with a
 * bundled icon and shows myLabel in place of its count.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.map.SubType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("ResourceAsColor")
public class IncidentTypeAdapter extends BaseItemAdapter<SubType> {
	/**
	 * -1 means nothing is selected; setSelectedPosition only stores the value, so the highlight
	 * moves when rows are bound again.
	 */
	private int selectedPosition = -1;

	TypeViewHolder holder = null;
	String myLabel;

	Context context6;
	DisplayImageOptions options;

	public IncidentTypeAdapter(Context context, String myLabel) {
		super(context);
		this.context6 = context;
		// No placeholders are set; icons are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		this.myLabel = myLabel;
	}

	public void setSelectedPosition(int position) {
         selectedPosition = position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.incident_popwin_item, null);
			holder = new TypeViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.type_image);
			holder.name = (TextView) convertView.findViewById(R.id.type_name);
			holder.count = (TextView) convertView
					.findViewById(R.id.type_number);

			convertView.setTag(holder);
		} else {
			holder = (TypeViewHolder) convertView.getTag();
		}
		SubType item = getItem(position);
		if (!TextUtils.isEmpty(item.getName())) {
			holder.name.setText(item.getName());
		} else {
			holder.name.setText("");
		}
		// For example, a count of 150 shows "99+" and 42 shows "42".
		if (item.getCount() > 99) {
			holder.count.setText("99+");
		} else {
			holder.count.setText(item.getCount()+"");
		}
		// The -1000 entry replaces the count text set above with myLabel and uses a bundled
		// drawable instead of a remote icon.
		if(item.getType() == -1000){
			holder.icon.setImageResource(R.drawable.my_sub);
			holder.count.setText(myLabel);
		}else {
			ImageLoader.getInstance().displayImage(item.getIcon(), holder.icon, options);
		}
		
		// Rows that are not selected are reset to transparent, so a recycled highlighted row loses
		// its highlight.
		if(selectedPosition == position){
			convertView.setBackgroundResource(R.drawable.incident_type_select);
		}else {
			convertView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}
		return convertView;
	}

	class TypeViewHolder {
		TextView name;
		TextView count;
		ImageView icon;
	}

}
