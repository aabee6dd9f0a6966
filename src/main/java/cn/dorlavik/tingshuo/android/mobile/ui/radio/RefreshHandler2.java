/*
 * Handler that redraws the fragment's program list when it receives a message whose what is 0;
 * messages with other codes change nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.os.Handler;
import android.os.Message;

import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;

class RefreshHandler2 extends Handler {

	final NetRadioDetailFragment fragment;

	RefreshHandler2(NetRadioDetailFragment netradiodetailfragment) {
		super();
		fragment = netradiodetailfragment;
	}

	@Override
	public void handleMessage(Message message) {
		DownloadTask task = (DownloadTask) message.obj;
		if (message.what == 0)
			fragment.programAdapter.notifyDataSetChanged();
	}
}
