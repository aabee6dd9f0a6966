/*
 * Click handler for one guide overlay. It removes the overlay from its parent, stores true in
 * preferences under the guide's key, then notifies the owner's DismissListener if one was given.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.view.View;
import android.widget.FrameLayout;

class GuideClickListener implements View.OnClickListener {
	final GuideOverlay owner;
	private final FrameLayout parentLayout;
	private final FrameLayout overlay;
	/**
	 * Holds the key passed in; it is the preference name written on click.
	 */
	private final String imagePath;

	GuideClickListener(GuideOverlay guideOverlay, FrameLayout parentLayout, FrameLayout overlay, String key) {
		owner = guideOverlay;
		this.parentLayout = parentLayout;
		this.overlay = overlay;
		this.imagePath = key;
	}

	@Override
	// 被点击：把遮罩层从父容器中移除，同时记录此key已查看
	public void onClick(View v) {
		parentLayout.removeView(overlay);
		owner.helper.putBoolean(imagePath, true);
		if (owner.listener != null) {
			owner.listener.onDismissed();
		}
	}

}
