/*
 * Opens the search screen through the radio navigator when clicked. The fragment's activity is
 * cast to MainTabActivity.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;

class RadioMenuClickListener implements View.OnClickListener {
	final RadioMenuFragment fragment;
	
	RadioMenuClickListener(RadioMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		RadioNavigator.getInstance((MainTabActivity) fragment.getActivity()).showSearch();
	}

}
