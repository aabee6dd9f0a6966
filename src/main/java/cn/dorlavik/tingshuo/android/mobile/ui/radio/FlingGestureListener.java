/*
 * Turns a horizontal swipe on the player screen into a loadNext() call on the fragment. Every
 * other gesture is ignored and left unconsumed.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.dorlavik.tingshuo.util.Logger2;

class FlingGestureListener implements GestureDetector.OnGestureListener {

	/**
	 * Supplies the sliding menu, the loading flag and loadNext().
	 */
	final BaseRadioFragment player;

	FlingGestureListener(BaseRadioFragment player) {
		this.player = player;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// This is a right-to-left fling longer than 120 px with both points above y=500, e.g. x
		// 400 to 250. isMenuShowing() must be false.
		if (e1 != null && e2 != null
				&& (e1.getX() - e2.getX()) > 120
				&& player.slidingMenu != null
				&& !player.slidingMenu.isMenuShowing() && e1.getY() < 500 && e2.getY() < 500) {
			// The loading flag blocks further loadNext() calls until something clears it, so quick
			// repeated flings start only one load.
			if (!player.loading) {
				Logger2.error("Morgan", "onFling!!!!");
				player.loading = true;
				player.loadNext();
			}
			// The fling counts as handled even when a load is already running.
			return true;
		}
		return false;
	}

}
