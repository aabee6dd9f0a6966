/*
 * Shows each Catalog as a row with its name and a logo loaded through Universal Image Loader, and
 * reuses recycled rows through a view holder kept in the view's tag.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.Catalog;

public class CatalogAdapter2 extends BaseItemAdapter<Catalog> {
	
	/**
	 * With cacheInMemory and cacheOnDisk set, a logo that has already been loaded can be served
	 * from the cache when a recycled row shows it again.
	 */
	DisplayImageOptions displayOptions;

	public CatalogAdapter2(Context context) {
		super(context);
		// The options are built once here and shared by every row. default_icon is given to all
		// of the first three settings.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_icon)
		.showImageForEmptyUri(R.drawable.default_icon)
		.showImageOnFail(R.drawable.default_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder holder = null;
		// Only a new row is inflated and searched; a recycled row already carries its holder in
		// the tag, which saves the findViewById calls on each bind.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_radio_category_item, parent, false);
			holder = new CatalogViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_radio_category_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_radio_category_name);
			convertView.setTag(holder);
		}
		else{
			holder = (CatalogViewHolder) convertView.getTag();
		}
		
		Catalog catalog = getItem(position);
		holder.nameView.setText(catalog.getName());
		// displayImage is called on every bind, so a recycled ImageView is pointed at this row's
		// logo, and the loading drawable shows until the logo arrives.
		ImageLoader.getInstance().displayImage(catalog.getLogo(), holder.iconView, displayOptions);
		return convertView;
	}
	
	static class CatalogViewHolder{
		private ImageView iconView;
		private TextView nameView;
	}
}
