/*
 * Lowers the purchase count by one without letting it go below zero, shows the new count in the
 * number field and refreshes the total.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.view.View;

class DecrementClickListener implements View.OnClickListener {
	final ApplyActivity activity;

	DecrementClickListener(ApplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.buyNum--;
		// The clamp keeps a count of 0 at 0 instead of letting it become -1.
		if (this.activity.buyNum < 0) {
			this.activity.buyNum = 0;
		}
		this.activity.etNum.setText(new StringBuilder(String
				.valueOf(this.activity.buyNum)).toString());
		this.activity.refreshTotal();
	}
}
