/*
 * Handles the category screen's back button. Inside a station sub-list it returns the flipper to
 * the catalog list and shows the more button again; otherwise it asks the shared navigator to
 * remove this screen and show the menu.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;

class BackClickListener implements View.OnClickListener {

	final RadioCategoryFragment fragment;

	BackClickListener(RadioCategoryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.inSubCatalog) {
			fragment.inSubCatalog = false;
			fragment.viewFlipper.setDisplayedChild(0);
			fragment.moreButton.setVisibility(View.VISIBLE);
		} else {
			RadioNavigator.getInstance((MainTabActivity) fragment.getActivity()).replaceWithMenu();
		}
	}
}
