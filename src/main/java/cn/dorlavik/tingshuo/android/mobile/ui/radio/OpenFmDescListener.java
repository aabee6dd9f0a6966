/*
 * Click handler that opens the FM station description screen for the fragment's station and
 * favorite state, then closes the fragment's more menu.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;

/**
 * 打开描述
 *
 */
class OpenFmDescListener implements View.OnClickListener {

	final FMRadioDetailFragment fragment;

	OpenFmDescListener(FMRadioDetailFragment radiodetailfragment) {
		super();
		fragment = radiodetailfragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = FMDescActivity.newIntent(fragment.getActivity(), fragment.station,
				fragment.favored);
		fragment.getActivity().startActivity(intent);
		// Slides the new screen in from the right. This call comes right after startActivity so
		// that it applies to that transition.
		fragment.getActivity().overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
		fragment.dismissMoreMenu();
	}
}
