/*
 * List adapter that shows each SubType as a row built from the incident popup item layout. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag, sets the name text and hides
 * the number view. The constructor stores the header name and item count. It also builds image
 * options that use one placeholder drawable for loading, empty and failed images, with memory and
 * disk caching.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.member;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.map.SubType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class SubTypeAdapter extends BaseItemAdapter<SubType> {
	
	ViewHolder holder = null;
	/**
	 * -1 means no row is selected; setSelectedPosition only stores the value.
	 */
	private int selectedPosition = -1;
	Context context;
	DisplayImageOptions imageOptions;
	String headerName;
	int itemCount;
	
	public SubTypeAdapter(Context context,String headerName,int itemCount){
		super(context);
		this.context = context;
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.sub_type)
		.showImageForEmptyUri(R.drawable.sub_type)
		.showImageOnFail(R.drawable.sub_type)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		this.headerName = headerName;
		this.itemCount = itemCount;
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views are looked up once; recycled rows get the same
		// holder back from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.incident_popwin_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.type_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.type_name);
			holder.numberView = (TextView)convertView.findViewById(R.id.type_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SubType type = this.getItem(position);
		// An empty or null name sets blank text, so a recycled row never keeps the previous item's
		// name.
		if(!TextUtils.isEmpty(type.getName())){
			holder.nameView.setText(type.getName());
		} else {
			holder.nameView.setText("");
		}

		holder.numberView.setVisibility(View.GONE);
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView numberView;
	}
}
