/*
 * Fills each TitleLogoAdapter row from a MyPoiCollectionInfo with its name alone and hides the
 * logo view.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.info.MyPoiCollectionInfo;

import java.util.ArrayList;

/**
 * The places the user keeps, by name; no picture.
 */
public class MyPoiCollectionAdapter extends TitleLogoAdapter<MyPoiCollectionInfo> {

	public MyPoiCollectionAdapter(Context context, ArrayList<MyPoiCollectionInfo> data) {
		super(context, data);
	}

	@Override
	protected void bind(MyPoiCollectionInfo item, TextView title, ImageView logo) {
		title.setText(item.getName());
		// Hidden on every bind because the row layout is shared with lists that do show a logo.
		logo.setVisibility(View.GONE);
	}
}
