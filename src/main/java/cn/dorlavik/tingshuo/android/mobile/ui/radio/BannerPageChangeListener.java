/*
 * Keeps the banner's dot indicator matched to the pager. Each time a page is selected, the
 * fragment's indicator marks that same index as selected, including after automatic rotation.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final RadioMenuFragment fragment;
	
	BannerPageChangeListener(RadioMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int index, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		fragment.dotIndicator.setSelectedIndex(index);
	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}
}
