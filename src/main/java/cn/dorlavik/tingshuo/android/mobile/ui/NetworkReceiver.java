/*
 * Receives connectivity-change broadcasts while a BaseActivity is resumed. onReceive only fetches
 * the ConnectivityManager from the given context.
 */
package cn.dorlavik.tingshuo.android.mobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/* package */
class NetworkReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	NetworkReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
