/*
 * Closes the MediaPlayPopup on click without restoring the playback or downloads that show()
 * paused.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
	final MediaPlayPopup owner;

	CancelClickListener2(MediaPlayPopup mediaPlayPopup) {
		this.owner = mediaPlayPopup;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}

}
