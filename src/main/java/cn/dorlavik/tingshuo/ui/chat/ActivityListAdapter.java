package cn.dorlavik.tingshuo.ui.chat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.info.JsonActivityInfo;
import cn.dorlavik.tingshuo.ui.usercenter.TitleLogoAdapter;

import java.util.List;

/**
 * Member activities (of a station, or those the user joined): each with its picture and title.
 */
public class ActivityListAdapter extends TitleLogoAdapter<JsonActivityInfo> {

	public ActivityListAdapter(Context context, List<JsonActivityInfo> data) {
		super(context, data);
	}

	@Override
	protected void bind(JsonActivityInfo item, TextView title, ImageView logo) {
		title.setText(item.title);
		TSApplication.asyncLoadImage(item.pics, logo);
	}
}
