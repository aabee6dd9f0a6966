/*
 * Passes touch events that MainTabActivity hands to it into the fragment's gesture detector, and
 * returns whether the detector consumed them.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.MotionEvent;

import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;

class TouchListener implements MainTabActivity.TouchListener {

	final BaseRadioFragment player;

	TouchListener(BaseRadioFragment player) {
		this.player = player;
	}

	@Override
	public boolean handleTouch(MotionEvent event) {
		return player.gestureDetector.onTouchEvent(event);
	}
}
