/*
 * Binds catalog entries as a name and a logo. The logo is loaded by Universal Image Loader, with
 * default_icon shown while loading, for an empty uri and on failure, and results are cached in
 * memory and on disk.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.Catalog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CatalogAdapter extends BaseItemAdapter<Catalog>{
	
	/**
	 * Built once per adapter and shared by every row.
	 */
	DisplayImageOptions  displayOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
    .cacheOnDisk(true).build();

	public CatalogAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder holder;
		
		// A new row view is inflated against the parent without being attached, and its two child
		// views are cached in the tag for reuse.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_catalog_item, parent, false);
			holder = new CatalogViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.iv_radio_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_radio_name);
			convertView.setTag(holder);
		}else{
			holder = (CatalogViewHolder) convertView.getTag();
		}
		
		Catalog catalog = getItem(position);
		holder.name.setText(catalog.getName());
		
		// Called on every bind, including for recycled views, so the logo view is pointed at the
		// current catalog's uri.
		ImageLoader.getInstance().displayImage(catalog.getLogo(), holder.logo, displayOptions);
		
		return convertView;
	}
	
	
	/**
	 * The private fields can still be reached from getView because this class is nested inside the
	 * adapter.
	 */
	static class CatalogViewHolder{
		private ImageView logo;
		private TextView name;
	}
}
