/*
 * Fills each TitleLogoAdapter row from a JsonNotificationInfo: the title and the content joined on
 * two lines of one text view, with the logo hidden.
 */
package cn.dorlavik.tingshuo.ui.usercenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.info.JsonNotificationInfo;

import java.util.List;

/**
 * The member's notices: title, then the text of the notice; no picture.
 */
public class MyMemberNoticesAdapter extends TitleLogoAdapter<JsonNotificationInfo> {

	public MyMemberNoticesAdapter(Context context, List<JsonNotificationInfo> data) {
		super(context, data);
	}

	@Override
	protected void bind(JsonNotificationInfo item, TextView title, ImageView logo) {
		// A null title or content shows as "null", since Java string joining turns null into that
		// word.
		title.setText(item.title + "\n" + item.content);
		logo.setVisibility(View.GONE);
	}
}
