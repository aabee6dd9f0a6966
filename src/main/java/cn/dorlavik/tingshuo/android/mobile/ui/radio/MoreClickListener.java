/*
 * Toggles the catalog drop-down from the more button. moreWindowShowing decides whether to close
 * the window or open it at the last measured layout width, and the arrow icon is swapped to match.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;

class MoreClickListener implements View.OnClickListener {

	final RadioCategoryFragment fragment;

	MoreClickListener(RadioCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.moreWindowShowing) {
			fragment.dismissMoreWindow();
			fragment.moreButton.setImageResource(R.drawable.btn_fm_down_selector);
		} else {
			fragment.showMoreWindow(fragment.layoutWidth);
			fragment.moreButton.setImageResource(R.drawable.btn_fm_up_selector);
		}
	}
}
