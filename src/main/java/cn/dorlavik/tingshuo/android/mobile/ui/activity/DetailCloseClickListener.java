/*
 * Closes the activity detail screen by finishing it when the view is clicked.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.view.View;

class DetailCloseClickListener implements View.OnClickListener {
	final TsActDetailActivity activity;

	DetailCloseClickListener(TsActDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
	}
}
