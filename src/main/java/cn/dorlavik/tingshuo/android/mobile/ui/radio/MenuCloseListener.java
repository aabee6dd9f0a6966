/*
 * Stops banner rotation when the sliding menu closes, by removing any pending message 1 from the
 * fragment's rotation handler.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MenuCloseListener implements SlidingMenu.OnCloseListener {
	final RadioMenuFragment fragment;
	
	MenuCloseListener(RadioMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClose() {
		if (fragment.bannerHandler != null) {
			fragment.bannerHandler.removeMessages(1);
		}
	}

}
