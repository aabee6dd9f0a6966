package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.info.JsonMyTopicInfo;

import java.util.List;

/**
 * The topics the user took part in: the topic's title and its station, with the station's logo.
 */
public class MyTopicAdapter extends TitleLogoAdapter<JsonMyTopicInfo> {

	public MyTopicAdapter(Context context, List<JsonMyTopicInfo> data) {
		super(context, data);
	}

	@Override
	protected void bind(JsonMyTopicInfo item, TextView title, ImageView logo) {
		title.setText(item.title + "\n" + item.station_name);
		TSApplication.asyncLoadImage(item.station_logo, logo);
	}
}
