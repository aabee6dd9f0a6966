/*
 * Listener for GifLoadingOverlay's dismiss animation. Only the end matters: it then asks the
 * overlay to remove the GIF view.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.view.animation.Animation;

class OverlayAnimationListener implements Animation.AnimationListener {
	final GifLoadingOverlay owner;

	OverlayAnimationListener(GifLoadingOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.removeOverlay();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
