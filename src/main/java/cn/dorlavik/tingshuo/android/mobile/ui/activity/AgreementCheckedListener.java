/*
 * Keeps the apply screen's payDouEnabled flag in step with a checkbox and recomputes the
 * discounted total on each change.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.widget.CompoundButton;

class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ApplyActivity activity;

	AgreementCheckedListener(ApplyActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flag is set first so that the recompute reads the new value.
		this.activity.payDouEnabled = isChecked;
		this.activity.applyDiscountTotal();
	}
}
