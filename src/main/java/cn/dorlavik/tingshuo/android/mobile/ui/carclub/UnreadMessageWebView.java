/*
 * Shows the car club's unread-message web page, built from the stored longitude and latitude. Each
 * load starts by setting loadSucceeded, and onReceivedError clears it. onPageFinished then shows
 * either the page or the error layout. The reload button starts the same cycle, and the back key
 * steps back through the page history before leaving the screen.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * The car club's unread messages page: the web page for the current user and position, with the
 * page title in the title bar and a reload button when loading fails.
 */
public class UnreadMessageWebView extends RoboActivity implements View.OnClickListener {

	@InjectView(R.id.btn_back)
	ImageView backButton;

	@InjectView(R.id.station_title)
	TextView titleView;

	@InjectView(R.id.btn_more)
	TextView moreButton;

	@InjectView(R.id.webview)
	ProgressWebView webView;

	@InjectView(R.id.webview_error_layout)
	LinearLayout errorLayout;

	@InjectView(R.id.web_view_agin_load)
	ImageView reloadButton;

	/**
	 * Cleared by a failed load; TitleChromeClient then keeps the title off the error page.
	 */
	boolean loadSucceeded = true;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		moreButton.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);

		// JavaScript is on, the wide viewport is used and zoom is off.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new UnreadWebViewClient());
		webView.setWebChromeClient(new TitleChromeClient(this));

		UserPreferences prefs = UserPreferences.getInstance(this);
		// The URL is built once from the stored position; reload keeps using it, so later position
		// changes only take effect when the screen is opened again.
		url = new Downloader().getCarUnreadInfo(prefs.getLongitude(), prefs.getLatitude());
		reload();
	}

	void reload() {
		// Reset before each load so that one failure does not keep later good loads on the error
		// page.
		loadSucceeded = true;
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.web_view_agin_load:
			reload();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	class UnreadWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The choice between page and error layout is made when the page finishes, from
			// whatever onReceivedError has set since reload.
			if (loadSucceeded) {
				errorLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			} else {
				errorLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			loadSucceeded = false;
		}
	}
}
