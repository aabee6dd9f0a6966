package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.os.Handler;
import android.os.Message;

import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;

/**
 * Receives the download callbacks of UserCacheActivity on the main thread: what 0 (progress) and
 * 1 (start) redraw the task's row, what 2 (complete) reloads both lists.
 */
class CacheActivityHandler extends Handler {

	final UserCacheActivity activity;

	CacheActivityHandler(UserCacheActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		DownloadTask task = (DownloadTask) message.obj;
		switch (message.what) {
		case 0:
		case 1:
			activity.updateProgressItem(task);
			break;
		case 2:
			activity.loadCachedList();
			activity.loadCachingList();
			activity.updateEmptyState();
			break;
		default:
			break;
		}
	}
}
