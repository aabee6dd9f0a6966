/*
 * Raises the purchase count by one with no upper bound, shows the new value in the number field
 * and refreshes the total.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {
	final ApplyActivity activity;

	IncrementClickListener(ApplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.buyNum++;
		this.activity.etNum.setText(new StringBuilder(String
				.valueOf(this.activity.buyNum)).toString());
		this.activity.refreshTotal();
	}
}
