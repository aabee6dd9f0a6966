/*
 * A Handler for which every message, whatever its content, calls GifLoadingOverlay.playGif on the
 * handler's thread.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.os.Handler;
import android.os.Message;

class OverlayHandler extends Handler {
	final GifLoadingOverlay owner;

	OverlayHandler(GifLoadingOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.playGif();
	}
}
