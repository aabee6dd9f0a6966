/*
 * Opens the in-app web view with a fixed title and address when the view is clicked, using the
 * apply screen as the context that builds and starts the intent.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.user.WebViewActivity;

class AboutClickListener implements View.OnClickListener {
	final ApplyActivity activity;

	AboutClickListener(ApplyActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = WebViewActivity.createIntent(this.activity, "关于听说豆",
				"http://o.app.example?a=douCanDo");
		this.activity.startActivity(intent);
	}
}
