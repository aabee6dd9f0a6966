/*
 * Hides the search fragment's soft keyboard each time the sliding menu finishes opening.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class SlidingMenuOpenedListener implements SlidingMenu.OnOpenedListener {
	
	final RadioSearchFragment fragment;

	SlidingMenuOpenedListener(RadioSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOpened() {
		fragment.hideKeyboard();
	}

}
