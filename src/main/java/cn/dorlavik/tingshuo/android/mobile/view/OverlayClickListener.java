/*
 * Handles a tap on the overlay GIF by starting its dismiss animation, then notifying the optional
 * listener.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {
	final GifLoadingOverlay owner;

	OverlayClickListener(GifLoadingOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.playGif();
		if(owner.listener!=null)
			owner.listener.onOverlayClicked();
	}
}
