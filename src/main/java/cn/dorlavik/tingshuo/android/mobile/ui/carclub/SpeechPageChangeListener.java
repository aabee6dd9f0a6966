package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.support.v4.view.ViewPager;

/**
 * Forwards every onPageSelected callback to the pager's getCurrentItem(); the other two callbacks
 * are left empty.
 */
class SpeechPageChangeListener implements ViewPager.OnPageChangeListener {
	final UpCarClubSpeechActivity activity;

	SpeechPageChangeListener(UpCarClubSpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int state) {
		activity.viewPager.getCurrentItem();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
