/*
 * Fills each TitleLogoAdapter row from a DBMediaInfo: "title - singer" as its text, and the item's
 * image loaded into the logo through TSApplication.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.info.DBMediaInfo;

import java.util.List;

/**
 * The media played: title and singer, with the media's picture.
 */
public class MyPlayHistoryAdapter extends TitleLogoAdapter<DBMediaInfo> {

	public MyPlayHistoryAdapter(Context context, List<DBMediaInfo> data) {
		super(context, data);
	}

	@Override
	protected void bind(DBMediaInfo item, TextView title, ImageView logo) {
		title.setText(item.getTitle() + " - " + item.getSinger());
		// Runs for recycled rows too, so each bind asks for this item's image on the reused view.
		TSApplication.asyncLoadImage(item.getImg(), logo);
	}
}
