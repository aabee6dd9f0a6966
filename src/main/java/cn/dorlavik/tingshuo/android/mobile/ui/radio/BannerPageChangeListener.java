package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dot indicator in step with the banner pager.
 */
class BannerPageChangeListener implements ViewPager.e {
	final RadioMenuFragment fragment;
	
	BannerPageChangeListener(RadioMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int index, float offset, int offsetPixels) {
	}

	@Override
	public void a(int index) {
		// Marks the dot at this index as selected.
		fragment.dotIndicator.setSelectedIndex(index);
	}

	@Override
	public void b(int index) {

	}
}
