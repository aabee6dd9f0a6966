/*
 * Detaches the overlay GIF view and resets gifView and playing. It does nothing if either the
 * container or the view is null.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

class RemoveOverlayTask implements Runnable {
	final GifLoadingOverlay owner;

	RemoveOverlayTask(GifLoadingOverlay owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.container != null && owner.gifView != null) {
			owner.container.removeView(owner.gifView);
			owner.gifView = null;
			owner.playing = false;
		}
	}
}
