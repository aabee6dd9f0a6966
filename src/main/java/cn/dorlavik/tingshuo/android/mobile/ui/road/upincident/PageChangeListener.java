package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.support.v4.view.ViewPager;

/**
 * Of the three callbacks, only onPageSelected does anything; the others are empty.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final UpIncidentActivity activity;

	PageChangeListener(UpIncidentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	// keeps the index of the current page
	@Override
	public void onPageSelected(int index) {
		activity.pageIndex = index;
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}
}
