/*
 * Asks the radio navigator to replace the current screen with the radio menu when clicked.
 * LocalStationsFragment's activity is cast to MainTabActivity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;

class RadioSwitchClickListener implements View.OnClickListener {
	final LocalStationsFragment fragment;
	
	RadioSwitchClickListener(LocalStationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		RadioNavigator.getInstance((MainTabActivity) fragment.getActivity()).replaceWithMenu();
	}

}
