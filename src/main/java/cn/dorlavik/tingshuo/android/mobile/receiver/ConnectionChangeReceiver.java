/*
 * Refreshes the cached network status and the locally stored user id on each broadcast it
 * receives, then shows a short toast if Downloader.isNetOk is false once both refresh calls have
 * run.
 */
package cn.dorlavik.tingshuo.android.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.utils.InputNetworkUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		InputNetworkUtils.updateNetworkStatus(context);
		UserManager.getInstance().loadLocalUserId(context);
		
		if (!Downloader.isNetOk) {
			// 网络断开
			Toast.makeText(context, "网络无法连接，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}
}
