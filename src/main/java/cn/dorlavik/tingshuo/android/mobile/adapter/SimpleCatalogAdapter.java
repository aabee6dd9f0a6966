/*
 * Shows a given list of Catalog entries as text-only rows with their names, and reuses recycled
 * rows through a view holder kept in the view's tag.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.Catalog;

import java.util.List;

public class SimpleCatalogAdapter extends BaseItemAdapter<Catalog> {

	/**
	 * The caller's list is stored as passed, so later changes the caller makes to it show after
	 * notifyDataSetChanged, and a null list gives zero rows.
	 */
	public SimpleCatalogAdapter(Context context, List<Catalog> catalogs) {
		super(context, catalogs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleCatalogViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_radio_category_simple_item, parent, false);
			holder = new SimpleCatalogViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_radio_category_name);
			convertView.setTag(holder);
		}else{
			holder = (SimpleCatalogViewHolder)convertView.getTag();
		}
		Catalog catalog = getItem(position);
		holder.nameView.setText(catalog.getName());
		return convertView;
	}
	
	static class SimpleCatalogViewHolder{
		private TextView nameView;
	}
}
