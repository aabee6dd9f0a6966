package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.Catalog;

public class CatalogAdapter extends BaseItemAdapter<Catalog>{
	
	/**
	 * Built once per adapter and reused for every row's logo request.
	 */
	com.f.a.b.b_2  displayOptions = new com.f.a.b.b_2.a_2()
    .a(R.drawable.default_icon).b(R.drawable.default_icon).b()
    .c().d();

	public CatalogAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no view to recycle; its holder is kept as the
		// view tag.
		CatalogViewHolder holder;
		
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
		
		// Called on every bind, so a recycled row shows the logo of its current catalog.
		com.f.a.b.d_2.a().a(catalog.getLogo(), holder.logo, displayOptions);
		
		return convertView;
	}
	
	
	static class CatalogViewHolder{
		private ImageView logo;
		private TextView name;
	}
}
