package cn.dorlavik.tingshuo.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

/**
 * Shows the web page named by the extra SettingActivity.REQUEST_TAG_URL (about, recommended
 * apps, disclaimer, feature guide), under the page's own title.
 */
public class RequestWebActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hostpoi_webview_layout);
		final TextView title = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.back_btn).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.hostpoi_webview);
		// Links open in this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				title.setText(pageTitle);
			}
		});
		webView.loadUrl(getIntent().getStringExtra(SettingActivity.REQUEST_TAG_URL));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
