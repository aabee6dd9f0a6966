/*
 * Confirm handler for StationProgramPopup. It dismisses first, then passes the stored type and
 * station to the listener, if one is set.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.view.View;

class SuccessClickListener implements View.OnClickListener {
	final StationProgramPopup owner;

	SuccessClickListener(StationProgramPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		if (owner.listener != null) {
			owner.listener.onProgramSelected(owner.selectedType,
					owner.station);
		}
	}
}
