/*
 * Closes the apply screen on click. It reports RESULT_OK to the caller only when resultOk is set,
 * and setResult runs before finish so that the result is delivered.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ApplyActivity activity;

	FinishClickListener(ApplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if(this.activity.resultOk){
			this.activity.setResult(Activity.RESULT_OK);
		}
		this.activity.finish();
	}
}
