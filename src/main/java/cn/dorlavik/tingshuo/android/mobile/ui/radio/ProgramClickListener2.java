/*
 * Passes a download click on a program row from the program adapter to the net radio detail
 * fragment, which caches that program.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import cn.dorlavik.tingshuo.android.mobile.adapter.ProgramAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.StationProgram;

/**
 * 节目下载
 *
 */
class ProgramClickListener2 implements ProgramAdapter.OnDownloadClickListener {

	final NetRadioDetailFragment fragment;

	ProgramClickListener2(NetRadioDetailFragment netradiodetailfragment) {
		super();
		fragment = netradiodetailfragment;
	}

	@Override
	public void onDownloadClick(StationProgram program1) {
		fragment.cacheProgram(program1);
	}
}
