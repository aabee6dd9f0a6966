/*
 * On click, hides the soft keyboard using the contact-area field's window token, then opens the
 * area picker popup.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements View.OnClickListener {
	final ApplyActivity activity;

	HideKeyboardClickListener(ApplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Hide soft keyboard.
		InputMethodManager imm = (InputMethodManager) this.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				this.activity.etContactArea.getWindowToken(), 0);
				// The picker may be null, and in that case only the keyboard is hidden.
				if (this.activity.areaPicker != null) {
					this.activity.areaPicker.show();
				}
	}
}
