/*
 * Click handler for the favourite button. toggleFavor cancels any pending request and starts a new
 * FavorTask.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class FavorClickListener2 implements View.OnClickListener{
	
	final FMRadioDetailFragment fragment;
	
	FavorClickListener2(FMRadioDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.toggleFavor();
	}
}
