/*
 * Lists location sub-types with a name and an icon, loading one of two remote icon URLs depending
 * on whether the sub-type's id matches the selected id.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.map.SubType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("ResourceAsColor")
public class LocationTypeAdapter extends BaseItemAdapter<SubType> {

	LocationTypeViewHolder holder = null;
    /**
     * Compared with SubType ids, not positions; -1 selects nothing as long as no id is -1.
     */
    private int selectedId = -1;
	

	Context context8;
	DisplayImageOptions options;

	public LocationTypeAdapter(Context context) {
		super(context);
		this.context8 = context;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	public void setSelectedId(int id) {
         selectedId = id;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.location_incident_type_item, null);
			holder = new LocationTypeViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text_view);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (LocationTypeViewHolder) convertView.getTag();
		}
		SubType item = getItem(position);
        holder.text.setText(item.getName());
		// The selected entry loads getIcon_list and all others load getIcon_list_default, both
		// through ImageLoader with memory and disk caching.
		if(selectedId == item.getId()){
			ImageLoader.getInstance().displayImage(item.getIcon_list(), holder.icon, options);
		}else {
			ImageLoader.getInstance().displayImage(item.getIcon_list_default(), holder.icon, options);
		}
		
		return convertView;
	}

	class LocationTypeViewHolder {
		TextView text;
		ImageView icon;
		
	}

}
