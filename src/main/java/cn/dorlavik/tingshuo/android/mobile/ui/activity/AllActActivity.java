/*
 * Hosts the station's "all activities" web page and turns taps on its links into native
 * activity-detail screens. The first resume builds a per-station, per-user URL, configures the
 * WebView and starts loading it. ActivityWebViewClient catches each link tap, which handleUrl
 * parses for an id, and tracks load failures so the error layout can replace the page. The back
 * key walks web history before leaving, and the reload button retries the same URL.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

import com.umeng.analytics.MobclickAgent;

import roboguice.inject.InjectView;

public class AllActActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String EXTRA_URL_PARAM = "url_param";
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_LOADING = 1;
	public static final int MODE_ERROR = 2;
	public static final int MODE_TOKEN = 3;
	public static final String EXTRA_FLAG = "flag";
	private static final String TOKEN_PARAM = "&token=";
	private static final String DEFAULT_PAGE_SIZE = "10";
	/**
	 * Checked against MODE_TOKEN in onPageFinished and handleTokenResult; nothing in this class
	 * assigns it, so it keeps its default 0.
	 */
	private int mode;

	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleText;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	@InjectView(R.id.webview)
	ProgressWebView webView;
	@InjectView(R.id.webview_error_layout)
	LinearLayout errorLayout;
	@InjectView(R.id.web_view_agin_load)
	ImageView reloadButton;
	Downloader downloader;
	private String url;
	 /**
	  * Read from the "station_id" extra in onCreate; it is used both in the page URL and in the
	  * detail-screen intent.
	  */
	 String stationId;
	
	private Intent intent;
	
	/**
	 * Cleared only by onReceivedError and set back to true by reloadPage before each load.
	 * onPageFinished reads it to choose between the page and the error layout.
	 */
	boolean pageLoadOk = true;

	
	/**
	 * Puts the station id under the same "station_id" key that onCreate reads back.
	 */
	public static Intent createIntent(Context context, String stationId) {

		Intent intent = new Intent(context, AllActActivity.class);
		intent.putExtra("station_id", stationId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		stationId = getIntent().getStringExtra("station_id");
		initViews();
	}
	
	protected void onResume() {
		super.onResume();

		// paused starts false, so the first resume sets up the page. onPause then sets it true,
		// and nothing on this path resets it, so later resumes skip setup and keep the loaded
		// page.
		if (!onUserInfoSaved()) {
			setPaused(false);
			setupWebView();

		}
	};

	protected void onPause() {
		super.onPause();
		setPaused(true);
	};

	boolean paused = false;

	public boolean onUserInfoSaved() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}



	private void initViews() {
		titleText.setText("全部活动");
		moreButton.setVisibility(View.INVISIBLE);
		reloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

	}

	private void setupWebView() {

		webView.clearView();
		downloader = new Downloader();
		
		intent = this.getIntent();
		if (intent == null) {
			finish();
		}
		
			if (UserManager.getInstance().isLoggedIn()) {
		}
			// The station id and the current user id are placed as path segments, so
			// handleUrl-style "/"-splitting applies to these pages.
			url="http://mobile.example/channel/module/channelid/"+stationId+"/id/3/tag/1"+"/appuserid/"+UserManager.getInstance().getUserId();
		Logger2.error("devlog--all_activity", url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		reloadPage();
		webView.setWebViewClient(new ActivityWebViewClient());
	}

	public class ActivityWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = false;
			if (!TextUtils.isEmpty(url)) {
				handleUrl(url);
				handled = true;
			}

			return handled;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(mode == MODE_TOKEN){
				if (url.contains(TOKEN_PARAM)) {

					handleTokenResult(url);
				}
			}
			// A failed load still ends here. Because onReceivedError has already cleared
			// pageLoadOk, the error layout with its reload button is shown in place of the page.
			if (pageLoadOk) {
				errorLayout.setVisibility(view.GONE);
				webView.setVisibility(view.VISIBLE);
			} else {
				// 否则，显示错误提示页
				errorLayout.setVisibility(view.VISIBLE);
				webView.setVisibility(view.GONE);
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			pageLoadOk = false;

		}
	}
	

	// 截取电台活动 传过来的activity_id
	public void handleUrl(String url) {
		String activity_url;
		String activity_id = "";
		// Splitting on "/" turns the URL into path segments. For example,
		// ".../channelid/7/id/42/tag/1" gives [..., "channelid", "7", "id", "42", "tag", "1"], and
		// the loop sets activity_id to "42".
		String[] strs2 = url.split("/");
		String[] strs=strs2;
		Logger2.error("devlog--strs.length", ""+strs.length);
		// Stopping one short of the end keeps strs[i+1] in range. An "id" in the last segment is
		// ignored, and if several "id" segments appear, the last one wins.
		for (int i = 0; i < strs.length-1; i++) {
                if(strs[i].equals("id")){
                	activity_id=strs[i+1];
                	
                	}
                if(strs[i].contains("channelid")){
                	String can_id=strs[i+1];
                	
                	
                	}
			}

		activity_url = url;
		Logger2.error("devlog---activity_url", activity_url);
		Logger2.error("devlog--activity_id", activity_id);
				
		// With no id segment, no screen opens and a toast asks the user to check the network.
		if (!TextUtils.isEmpty(activity_id)) {
			MobclickAgent.onEvent(this, "activity_click_number",
					AnalyticsEvents.buildStationActivityParams(null, null));
			startActivity(TsActDetailActivity.createIntent(
					this,
					stationId, activity_id, null));
		} else {
			Toast.makeText(this, "数据获取失败,请检查网络", Toast.LENGTH_LONG).show();
		}

	}
	
	private void handleTokenResult(String url){
		if (mode == MODE_TOKEN) {
			// The token is everything after the first "&token="; for example, "...?a=1&token=abc"
			// yields "abc". An empty remainder counts as cancelled, and the activity finishes in
			// both cases.
			int startIndex = url.indexOf(TOKEN_PARAM);
			int endIndex = startIndex + TOKEN_PARAM.length();
			String token = url.substring(endIndex);
			if (TextUtils.isEmpty(token)) {
				setResult(RESULT_CANCELED);
			} else {
				setResult(RESULT_OK);
			}
			finish();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back first steps through the WebView's own history and only leaves the screen once there
		// is nothing left to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	void reloadPage() {
		// Resetting the flag before loading lets a retry clear an earlier failure if the new load
		// succeeds.
		pageLoadOk = true;
		webView.loadUrl(url);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.web_view_agin_load:
			reloadPage();
			break;
		default:
			break;
		}

	}

	
}
