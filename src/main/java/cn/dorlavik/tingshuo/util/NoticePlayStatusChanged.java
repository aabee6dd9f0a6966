/*
 * Sends play-status changes to listeners through broadcasts for the
 * "imageview_play_status_changed" action. A lazily made shared instance keeps the Context from its
 * first getInstance call. Each registration creates a receiver on that context, and the caller
 * must keep the returned receiver to unregister it later through the same instance. The receiver
 * reads the index and URL extras and passes them to the listener.
 */
package cn.dorlavik.tingshuo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class NoticePlayStatusChanged {

	protected static final String TAG = NoticePlayStatusChanged.class.getSimpleName();
	public static String IMAGEVIEW_PLAY_STATUS_CHANGED = "imageview_play_status_changed";
	public static String PLAY_STATUS_INDEX = "index";
	public static String PLAY_STATUS_URL = "url";
	private static NoticePlayStatusChanged instance;
	private Context mContext;

	public static NoticePlayStatusChanged getInstance(Context context) {
		// Built only on the first call; contexts passed in later calls are ignored.
		if (instance == null)
			instance = new NoticePlayStatusChanged(context);
		return instance;
	}

	public BroadcastReceiver registerPlayStatusChangedListener(IImageViewStatusListener listener) {
		IntentFilter intent = new IntentFilter();
		intent.addAction(IMAGEVIEW_PLAY_STATUS_CHANGED);

		BroadcastReceiverHelperPlayStatus helper = new BroadcastReceiverHelperPlayStatus(mContext, listener);
		helper.registerReceiver(intent);

		return helper;
	}

	public void unregisterPlayStatusChangedListener(BroadcastReceiver br) {
		// A null receiver is skipped; the receiver must have been registered on this instance's
		// context.
		if (br != null)
			mContext.unregisterReceiver(br);
	}

	public NoticePlayStatusChanged(Context context) {
		mContext = context;
	}

	public class BroadcastReceiverHelperPlayStatus extends
			BroadcastReceiver {
		private Context context = null;
		private IImageViewStatusListener listener = null;

		public BroadcastReceiverHelperPlayStatus(Context context,IImageViewStatusListener listener) {
			this.context = context;
			this.listener = listener;
		}

		public void registerReceiver(IntentFilter filter) {
			context.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			// Broadcasts without any extras are dropped before the action is checked.
			if (null == extras) {
				return;
			}

			String action = intent.getAction();
			if (action.equals(NoticePlayStatusChanged.IMAGEVIEW_PLAY_STATUS_CHANGED)) {
				// A missing index defaults to -1; the URL is read only when an index is present,
				// so the listener gets (-1, null) otherwise.
				int index = intent.getIntExtra(NoticePlayStatusChanged.PLAY_STATUS_INDEX, -1);
				String url = null;
				if (-1 != index)
					url = intent.getStringExtra(NoticePlayStatusChanged.PLAY_STATUS_URL);
				listener.onStatusChanged(index, url);
			}
		}
	}

    public static interface IImageViewStatusListener {
        public void onStatusChanged(int indexPlaying,String playUrl);
    }
}
