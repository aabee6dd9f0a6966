/*
 * Pauses banner rotation while a finger is on the pager by removing pending message 1. It resumes
 * rotation three seconds after the finger lifts or the gesture is cancelled.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {

	final RadioMenuFragment fragment;
	
	BannerTouchListener(RadioMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if ((event.getAction() == MotionEvent.ACTION_CANCEL)) {
			// 当手指松开时，
			fragment.bannerHandler.sendEmptyMessageDelayed(1, 3000);
		} else if ((event.getAction() == MotionEvent.ACTION_UP)) {
			// 当手指松开时，
			fragment.bannerHandler.sendEmptyMessageDelayed(1, 3000);
		} else {
			// 当手指点上去的时候，
			fragment.bannerHandler.removeMessages(1);
		}
		// Returning false leaves the event unconsumed, so the pager still handles its own swipes
		// and image clicks.
		return false;
	}

}
