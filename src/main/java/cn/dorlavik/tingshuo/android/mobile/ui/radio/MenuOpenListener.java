/*
 * Refreshes the fragment's now-playing indicators when the sliding menu opens. It restarts banner
 * rotation two seconds later, clearing pending message 1 first so only one rotation chain runs.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import cn.dorlavik.tingshuo.util.Logger2;

class MenuOpenListener implements SlidingMenu.OnOpenListener {
	final RadioMenuFragment fragment;
	
	MenuOpenListener(RadioMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOpen() {
		Logger2.error("Zhou", "menu open");
		fragment.updatePlayingState();
		if (fragment.bannerHandler != null) {
			fragment.bannerHandler.removeMessages(1);
			fragment.bannerHandler.sendEmptyMessageDelayed(1, 2000);
		}
	}
}
