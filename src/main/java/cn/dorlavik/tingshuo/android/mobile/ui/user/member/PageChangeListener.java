/*
 * Keeps the pager activity in step with the selected page. It moves the dot indicator, copies that
 * page's station id from seniors into the activity's stationId, and hands the id to the page's
 * SeniorWebFragment, which rebuilds its address and reloads.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.member;

import android.support.v4.view.ViewPager;

import com.seldeno.push.sdk.util.LogUtil;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MemberViewPagerActivity activity;

	PageChangeListener(MemberViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.dotIndicator.setSelectedIndex(position);
		activity.viewPager.getCurrentItem();
		SeniorWebFragment fragment = (SeniorWebFragment)activity.fragments.get(position);
		activity.stationId = activity.seniors.get(position).getStation_id();
		fragment.setStationId(activity.stationId);
		LogUtil.e("tracer--0000", activity.stationId+"");
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
