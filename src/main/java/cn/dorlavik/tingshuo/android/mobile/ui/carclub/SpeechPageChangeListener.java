package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.support.v4.view.ViewPager;

/**
 * Forwards every a(int) callback to the pager's c(); the other two callbacks are left empty.
 */
class SpeechPageChangeListener implements ViewPager.e {
	final UpCarClubSpeechActivity activity;

	SpeechPageChangeListener(UpCarClubSpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int state) {
		activity.viewPager.c();
	}

	@Override
	public void a(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void b(int state) {
	}

}
