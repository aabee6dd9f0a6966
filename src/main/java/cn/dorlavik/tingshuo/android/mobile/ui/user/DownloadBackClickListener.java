/*
 * Finishes UserDownloadActivity when the view it is set on is clicked, which closes the download
 * screen.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.view.View;

class DownloadBackClickListener implements View.OnClickListener {

	final UserDownloadActivity activity;

	DownloadBackClickListener(UserDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
