package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches as the user types: every change starts again from page 1 with the new keyword. An
 * empty box brings back the hot-station grid (flipper child 0).
 */
class SearchTextWatcher implements TextWatcher {

	final RadioSearchFragment fragment;

	SearchTextWatcher(RadioSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		if (text.length() == 0) {
			fragment.viewFlipper.setDisplayedChild(0);
			return;
		}
		fragment.keyword = text;
		fragment.page = 1;
		fragment.searchNextPage();
	}
}
