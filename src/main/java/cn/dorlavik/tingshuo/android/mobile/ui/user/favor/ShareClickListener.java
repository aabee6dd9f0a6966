/*
 * Opens the share popup for the favor whose position is stored in the tapped view's tag, and sets
 * the text and image to share.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.favor;

import android.util.Log;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.user.Favor;
import cn.dorlavik.tingshuo.android.mobile.view.SharePopup;

class ShareClickListener implements View.OnClickListener {
	
	final UserFavorActivity activity;
	
	ShareClickListener(UserFavorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 初始化分享的控制器
		if (activity.shareController == null) {
			// The popup is created on the first share and kept on the activity for later taps.
			activity.shareController = new SharePopup(activity,
					activity.parentLayout);
			activity.shareController.shareDefault(activity.socialService);
		}
		Log.d("test", "" + v.getTag());
		// The tag must be a String holding the adapter position, as ShareButtonClickListener sets
		// it; that position indexes the adapter's items directly.
		Favor favor = activity.adapter.getItems().get(
				Integer.valueOf((String) v.getTag()));

		String position = "";
		// A radio favor uses the fm position key; every other type uses the net key.
		if (favor.getStation_type().equals("radio"))
			position = "share_position_favor_fm";
		else
			position = "share_position_favor_net";

		activity.shareController.showPopup(
				position,
				String.valueOf(favor
						.getStation_id()),
				null);

		StringBuilder text = new StringBuilder("我正在收听\"");

		// The text is the quoted name followed by a fixed suffix; only radio and station favors
		// set shared content, each with its own logo drawable.
		if (favor.getStation_type().equals("radio")) {
			text.append(favor.getContent_info().getName()).append("")
					.append("\"电台");
			text.append("http://www.app-download.example/d?c=fx").append("\n@示例电台");
			activity.shareController.shareImageById(activity.socialService,
					text.toString(), R.drawable.share_fm_logo);
		} else if (favor.getStation_type().equals("station")) {

			text.append(favor.getContent_info().getName()).append("").append(
					"\"电台");
			text.append("http://www.app-download.example/d?c=fx").append("\n@示例电台");
			activity.shareController.shareImageById(activity.socialService,
					text.toString(), R.drawable.share_station_logo);
		}
	}
}
