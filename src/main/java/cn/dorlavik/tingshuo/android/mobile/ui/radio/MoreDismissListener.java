/*
 * Restores the down arrow on the more button when the drop-down closes. showMoreWindow replaces
 * this listener with MoreWindowDismissListener once the window is shown.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.widget.PopupWindow;

import cn.dorlavik.tingshuo.android.mobile.R;

class MoreDismissListener implements PopupWindow.OnDismissListener {

	final RadioCategoryFragment fragment;

	MoreDismissListener(RadioCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.moreButton.setImageResource(R.drawable.btn_fm_down_selector);
	}
}
