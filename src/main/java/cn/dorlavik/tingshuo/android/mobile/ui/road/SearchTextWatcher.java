package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Switches the search button with the input: while the box is empty it starts voice input and the
 * history is shown; once text is typed it runs a text search.
 */
class SearchTextWatcher implements TextWatcher {
	final LocationSearchActivity activity;

	SearchTextWatcher(LocationSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.autoSearch = s.toString().trim().length() == 0;
		if (activity.autoSearch) {
			activity.searchButton.setText("语音");
			activity.flipper.setDisplayedChild(0);
		} else {
			activity.searchButton.setText("搜索");
		}
	}
}
