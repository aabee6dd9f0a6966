/*
 * Hosts a single web page whose address and station id arrive as Intent extras built by
 * createIntent. onCreate reads those extras before wiring the buttons and loading, since the
 * listeners and the loader read stationId and url from this activity. Each load resets
 * loadSucceeded to true, and the page client sets it to false on an error. When the page finishes,
 * the client shows either the web view or the error layout. The back, reload and enter buttons
 * delegate to BackClickListener, ReloadClickListener and GoMemberClickListener.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

import roboguice.inject.InjectView;

/**
 * 车友会Web页
 */
public class MemberWebActivity extends BaseActivity {
	@InjectView(R.id.btn_back) ImageView backButton;
	@InjectView(R.id.station_title) TextView titleView;
	@InjectView(R.id.btn_more) TextView moreButton;

	@InjectView(R.id.webview) ProgressWebView webView;
	@InjectView(R.id.webview_error_layout) LinearLayout errorLayout;
	@InjectView(R.id.web_view_agin_load) ImageView reloadButton;
	@InjectView(R.id.btn_go_memeber) Button goMemberButton;

	/**
	 * Read by GoMemberClickListener to open the station's main screen.
	 */
	String stationId;
	private String url;

	/**
	 * Cleared by onReceivedError and read in onPageFinished; it must be reset before every load,
	 * or an earlier error would keep hiding the page.
	 */
	boolean loadSucceeded = true;

	/**
	 * Extras go under "id" and "url", the same keys onCreate reads back.
	 */
	public static Intent createIntent(Context context, String queryId,
			String url) {
		Intent intent = new Intent(context, MemberWebActivity.class);
		intent.putExtra("id", queryId);
		intent.putExtra("url", url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		stationId = getIntent().getStringExtra("id");
		url = getIntent().getStringExtra("url");
		bindListeners();
		initWebView();
		titleView.setText("车友会");
	}
	
	private void bindListeners() {
		moreButton.setVisibility(View.INVISIBLE);
		goMemberButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		goMemberButton.setOnClickListener(new GoMemberClickListener(this));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		if(UserManager.getInstance().isLoggedIn()){
			
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(true);// 手势
		
		onUserInfoSaved();
		
		webView.setWebViewClient(new MemberWebViewClient());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Used for the first load and by the reload button; resetting the flag lets a retry after an
	 * error show the page again.
	 */
	void onUserInfoSaved(){
		loadSucceeded = true;
		webView.loadUrl(url);
	}
	
	public class MemberWebViewClient extends WebViewClient {
		// Links inside the page are not followed
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// For example, an unreachable host fires onReceivedError before this, so the flag is
			// false and the error layout with its reload button replaces the page.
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
