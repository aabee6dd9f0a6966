/*
 * Attached to the more menu's root view, so a tap on the menu outside its item views closes the
 * popup if it is showing.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class PopupDismissListener implements View.OnClickListener{
	
	final FMRadioDetailFragment fragment;
	
	PopupDismissListener(FMRadioDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		if (fragment.moreMenu.isShowing()) {
			fragment.moreMenu.dismiss();
		}
	}
}
