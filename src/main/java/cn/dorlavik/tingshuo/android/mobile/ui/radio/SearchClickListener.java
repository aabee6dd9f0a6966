/*
 * Opens the search screen through the shared navigator, which hides this screen and remembers it
 * so goBack can return.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;

class SearchClickListener implements View.OnClickListener {

	final RadioCategoryFragment fragment;

	SearchClickListener(RadioCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		RadioNavigator.getInstance((MainTabActivity) fragment.getActivity()).showSearch();
	}
}
