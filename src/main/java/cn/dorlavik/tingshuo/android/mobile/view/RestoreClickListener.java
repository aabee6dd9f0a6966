/*
 * Success-button handler for MediaPlayPopup: it closes the popup, then restores saved playback and
 * restarts every download not yet complete, in that order.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.view.View;

import cn.dorlavik.tingshuo.util.Logger2;

class RestoreClickListener implements View.OnClickListener {
	final MediaPlayPopup owner;

	RestoreClickListener(MediaPlayPopup Ppopup) {
		this.owner = Ppopup;
	}

	@Override
	public void onClick(View v) {
		Logger2.error("Alice", "恢复播放和下载");
		owner.dismiss();
		owner.restorePlayback();
		owner.resumeDownloads();
	}

}
