/*
 * Click handler for the play view. startPlay chooses new list, resume or stop from the station's
 * current PlaybackState status.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

class PlayClickListener implements View.OnClickListener{
	
	final FMRadioDetailFragment fragment;
	
	PlayClickListener(FMRadioDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.startPlay();
	}
}
