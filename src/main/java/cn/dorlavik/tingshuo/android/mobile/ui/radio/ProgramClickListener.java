/*
 * Handles the program-list item of the more menu. It opens RadioProgramActivity for the loaded
 * station and its current program with a slide-in transition, then closes the menu.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.CurrentProgram;

class ProgramClickListener implements View.OnClickListener{
	
	final FMRadioDetailFragment fragment;
	
	ProgramClickListener(FMRadioDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		CurrentProgram currentProgram = fragment.station.getCurrent_program();
		// The program id stays empty when the station has no current program.
		String programId = "";
		if(currentProgram != null){
			programId = currentProgram.getProgram_id();
		}
		Intent intent3 = RadioProgramActivity.newIntent(fragment.getActivity(), fragment.station.getStation_id(), programId);
		fragment.getActivity().startActivity(intent3);
		fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		fragment.dismissMoreMenu();
	}
}
