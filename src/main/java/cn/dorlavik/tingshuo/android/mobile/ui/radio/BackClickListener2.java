/*
 * Click handler for the back button: it opens the fragment's slidingMenu, passing true, and does
 * nothing while slidingMenu is null.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class BackClickListener2 implements View.OnClickListener{
	
	final FMRadioDetailFragment fragment;
	
	BackClickListener2(FMRadioDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(fragment.slidingMenu != null){
			fragment.slidingMenu.showMenu(true);
		}
	}
}
