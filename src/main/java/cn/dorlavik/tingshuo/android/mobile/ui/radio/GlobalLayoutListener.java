/*
 * After every layout pass, copies the main layout's current width into the fragment's layoutWidth,
 * which later sets the drop-down window's width.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RadioCategoryFragment fragment;

	GlobalLayoutListener(RadioCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		fragment.layoutWidth = fragment.mainLayout.getWidth();
	}
}
