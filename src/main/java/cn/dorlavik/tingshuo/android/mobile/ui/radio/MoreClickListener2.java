/*
 * Toggles the more menu from the header button: a menu that is showing is dismissed, otherwise it
 * drops down under layoutHead, raised by the -10 y offset.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class MoreClickListener2 implements View.OnClickListener{
	
	final FMRadioDetailFragment fragment;
	
	MoreClickListener2(FMRadioDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.moreMenu != null && fragment.moreMenu.isShowing()) {
			fragment.dismissMoreMenu();
		}else{
			fragment.moreMenu.showAsDropDown(fragment.layoutHead, 0, -10);
		}
	}
}
