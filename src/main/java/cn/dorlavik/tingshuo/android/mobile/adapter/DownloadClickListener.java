/*
 * Handles a tap on a program's download icon, and does nothing unless the adapter has a download
 * listener and the static play panel exists.
 */
package cn.dorlavik.tingshuo.android.mobile.adapter;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.StationProgram;
import cn.dorlavik.tingshuo.android.mobile.ui.radio.NetRadioDetailFragment;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

class DownloadClickListener implements View.OnClickListener{
	
	final ProgramAdapter adapter;
	private final StationProgram program;
	
	DownloadClickListener(ProgramAdapter a, StationProgram p) {
		this.adapter = a;
		this.program = p;
	}

	@Override
	public void onClick(View v) {
		if(adapter.downloadListener != null && NetRadioDetailFragment.playPanel != null){
			UserPreferences userPrefs = UserPreferences.getInstance(adapter.context);
			// While caching is on, the tap turns that setting off, saves it and hands the program
			// to the play panel instead of the download listener; a later tap with caching off
			// reaches onDownloadClick.
			if(userPrefs.isCacheOn()){
				userPrefs.setCacheOn(false);
				userPrefs.savePreferences();
				NetRadioDetailFragment.playPanel.show(3, program);
			}else{
				adapter.downloadListener.onDownloadClick(program);
			}
		}
	}
}
