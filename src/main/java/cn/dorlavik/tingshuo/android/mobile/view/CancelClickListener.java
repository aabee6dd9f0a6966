/*
 * Click handler that closes the owning StationProgramPopup; dismiss does nothing if it is not
 * showing.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final StationProgramPopup owner;

	CancelClickListener(StationProgramPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
