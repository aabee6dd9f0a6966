/*
 * Handles a caching row's button: a task in status_start is paused, a task in status_complete is
 * left alone, and a task in any other status is enqueued, each through DownloadManager.getInstance
 * for the adapter's context.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.util.Logger2;

class CachingButtonClickListener implements View.OnClickListener{
	final CachingAdapter adapter;
	private final DownloadTask item;

	CachingButtonClickListener(CachingAdapter adapter, DownloadTask item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		// The status is read at tap time, not at bind time, so the action follows the task's state
		// even if the row's text is out of date.
		if (item.getStatus().equals("status_start")){
			Logger2.info("CacheDebug", "onClick pause status = "+item.getStatus());
			DownloadManager.getInstance(adapter.context).pause(item);
		}else if(!item.getStatus().equals("status_complete")){
			Logger2.info("CacheDebug", "onClick enqueue status = "+item.getStatus());
			DownloadManager.getInstance(adapter.context).enqueue(item);
		}
	}

}
