/*
 * Click handler for the bottom tab buttons of a BottomTabView. It selects the tapped tab and tells
 * the view's listener the tab's index.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;

class TabClickListener implements View.OnClickListener {
	final BottomTabView tabView;

	TabClickListener(BottomTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public void onClick(View v) {
		// Tapping the tab that is already selected returns here, so neither selectTab nor the
		// listener runs a second time.
		if (v.getId() == tabView.selectedId) {
			return;
		}
		// Listener indices do not follow the case order: radio is 0, road is 1, self is 2 and car
		// club is 3. Unknown ids do nothing.
		switch (v.getId()) {
		case R.id.rb_car_club:
			tabView.selectTab(BottomTabView.TAB_CAR_CLUB);
			if (tabView.listener != null) {
				tabView.listener.onTabSelected(3);
			}
			break;
		case R.id.rb_radio:
			tabView.selectTab(BottomTabView.TAB_RADIO);
			if (tabView.listener != null) {
				tabView.listener.onTabSelected(0);
			}
			break;
		case R.id.rb_road:
			tabView.selectTab(BottomTabView.TAB_ROAD);
			if (tabView.listener != null) {
				tabView.listener.onTabSelected(1);
			}
			break;
		case R.id.rb_self:
			tabView.selectTab(BottomTabView.TAB_SELF);
			if (tabView.listener != null) {
				tabView.listener.onTabSelected(2);
			}
			break;
		}
	}
}
