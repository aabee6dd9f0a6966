/*
 * Drives automatic banner rotation. Each message moves the fragment's pager forward one page,
 * wrapping at the end, and posts itself again two seconds later.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.os.Handler;
import android.os.Message;

class BannerRotateHandler extends Handler {
	final RadioMenuFragment fragment;
	
	BannerRotateHandler(RadioMenuFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// If the pager or banner list is missing or empty, nothing is posted again. Rotation then
		// stops until something else posts message 1.
		if (fragment.bannerPager != null && fragment.banners != null && !fragment.banners.isEmpty()) {
			// With four banners and page 3 showing, (3 + 1) % 4 gives 0, so the pager wraps back
			// to the first banner.
			int index = (fragment.bannerPager.getCurrentItem() + 1) % fragment.banners.size();
			fragment.bannerPager.setCurrentItem(index);
			sendEmptyMessageDelayed(1, 2000);
		}
	}
}
