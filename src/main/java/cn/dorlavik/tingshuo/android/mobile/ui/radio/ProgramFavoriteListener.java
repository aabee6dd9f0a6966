/*
 * Turns a favorite click in the program list into a favorite toggle on the net radio detail
 * fragment for that program's station and program ids.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import cn.dorlavik.tingshuo.android.mobile.adapter.ProgramAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.StationProgram;

/**
 * 节目收藏
 *
 */
class ProgramFavoriteListener implements ProgramAdapter.OnFavorClickListener {

	final NetRadioDetailFragment fragment;

	ProgramFavoriteListener(NetRadioDetailFragment netradiodetailfragment) {
		super();
		fragment = netradiodetailfragment;
	}

	@Override
	public void onFavorClick(StationProgram program1) {
		// An is_favorite of 1 means the program is already favored; any other value counts as not
		// favored.
		boolean favored = program1.getIs_favorite() == 1;
		fragment.toggleFavor(false, favored, program1.getStation_id(),
				program1.getProgram_id(), "2");
	}
}
