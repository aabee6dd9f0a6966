/*
 * Runs whenever the drop-down closes, including after a touch outside it. It clears
 * moreWindowShowing so the next more-button click opens the window again, and shows the down
 * arrow.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.widget.PopupWindow;

import cn.dorlavik.tingshuo.android.mobile.R;

class MoreWindowDismissListener implements PopupWindow.OnDismissListener {

	final RadioCategoryFragment fragment;

	MoreWindowDismissListener(RadioCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.moreWindowShowing = false;
		fragment.moreButton.setImageResource(R.drawable.btn_fm_down_selector);
	}
}
