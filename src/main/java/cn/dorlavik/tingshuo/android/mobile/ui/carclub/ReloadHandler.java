package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.os.Handler;
import android.os.Message;

/**
 * Brings the page's answer from the JavaScript bridge thread to the main thread: what 1 shows or
 * hides the comment bar by activity.jsMessage.
 */
class ReloadHandler extends Handler {
	final CarWebViewActivity activity;

	ReloadHandler(CarWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.setBottomLayout(activity.jsMessage);
		}
		super.handleMessage(msg);
	}
}
