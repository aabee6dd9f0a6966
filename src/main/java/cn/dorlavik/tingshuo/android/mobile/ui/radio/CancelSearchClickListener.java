/*
 * Closes the search screen when its cancel button is tapped: the soft keyboard is hidden first,
 * then the shared navigator goes back one step.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;

class CancelSearchClickListener implements View.OnClickListener {

	final RadioSearchFragment fragment;

	CancelSearchClickListener(RadioSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideKeyboard();
		RadioNavigator.getInstance((MainTabActivity) fragment.getActivity())
				.goBack();
	}
}
