/*
 * Watches connectivity changes and warns the user once when playback or downloads move from Wi-Fi,
 * or from no network, onto mobile data. The pending flag on the fragment carries state between
 * broadcasts. It is raised while on Wi-Fi or offline, and it is consumed by the first broadcast
 * that sees mobile data connected with Wi-Fi down.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.android.mobile.model2.EmptyModel;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;

import de.greenrobot.event.EventBus;

import java.util.List;

class NetworkChangeReceiver extends BroadcastReceiver {
	final BaseRadioFragment player;

	NetworkChangeReceiver(BaseRadioFragment player) {
		this.player = player;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Devices without a Wi-Fi or mobile radio report no info for it
		NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		// mmobile holds the Wi-Fi state and wifi holds the mobile state, and the branches below
		// read them that way.
		NetworkInfo.State mmobile = wifiNetwork != null ? wifiNetwork.getState() : null;
		NetworkInfo.State wifi = mobileNetwork != null ? mobileNetwork.getState() : null;
		// If the Wi-Fi info is missing, no branch matches and the broadcast is ignored.
		if (mmobile != null && mmobile == NetworkInfo.State.CONNECTED) {
			player.pending = true;
		} else if (mmobile != null && wifi != null
				&& NetworkInfo.State.CONNECTED != mmobile
				&& NetworkInfo.State.CONNECTED != wifi) {
			// With neither network connected, the warning is armed for when mobile data comes up.
			player.pending = true;
		} else if (mmobile != null && wifi != null
				&& NetworkInfo.State.CONNECTED != mmobile
				&& NetworkInfo.State.CONNECTED == wifi) {
			// Without a playerHelper the pending flag stays set, so a later broadcast can still
			// show the warning.
			if (player.playerHelper != null) {
				if (player.pending) {

					// Counts download tasks not yet complete, oldest first. Any such task or a
					// running FM player shows the mobile-data popup.
					List<DownloadTask> downloadTasks = DownloadManager.getInstance(
							player.getActivity()).query("status" + "!="
							+ "'status_complete'", null, "timestamp asc");
					if (SPMediaPlayer.getInstance(TingshuoApplication.instance)
							.isFmRunning() || downloadTasks.size() != 0) {
						player.playerHelper.show();
					}
					// This is posted whether or not the popup was shown.
					EventBus.getDefault().post(new EmptyModel());
					player.pending = false;
				}
			}
		}
	}
}
