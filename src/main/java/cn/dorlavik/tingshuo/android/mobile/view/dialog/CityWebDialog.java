/*
 * Shows a web page in a focusable popup dropped below an anchor layout, and reports its visibility
 * through StateListener. show() must run first: it builds the popup and its WebView and loads the
 * start page. toggle() then either opens the popup, reporting 2, or closes it through
 * dismissPopup, which reports resultCode and clears the popup. Links tapped in the page go to
 * onUrlChanged instead of loading directly, and after a load error the finished page is swapped
 * for an error layout.
 */
package cn.dorlavik.tingshuo.android.mobile.view.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

/**
 * Popup window showing a web page.
 * */
public class CityWebDialog{
	public PopupWindow popup;
	private Activity activity;
	ProgressWebView webView;
	/** Result code */
	int resultCode = 1;

	TextView cityText;
	TextView chooseCityText ;

	ImageView reloadButton;

	private String url;

	private Downloader downloader;
	LinearLayout errorLayout;

	private RelativeLayout anchorLayout;

	/**
	 * Reset to true before each load and cleared by onReceivedError. onPageFinished reads it to
	 * choose between the page and the error layout.
	 */
	boolean loadSuccess = true;
	
	public CityWebDialog(Activity activity, RelativeLayout anchorLayout, StateListener listener) {
		this.activity = activity;
		this.anchorLayout = anchorLayout;
		this.listener = listener;
	}
	
	/**
	 * Builds a new popup and web view on every call, but does not display them; toggle() does
	 * that.
	 */
	public void show() {
		initPopup();
		initWebView();
	}
	
	private void initPopup() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View popupView = inflater.inflate(
				R.layout.car_incident_class_dialog_layout, null);
		cityText = (TextView)popupView.findViewById(R.id.city_text);
		chooseCityText = (TextView)popupView.findViewById(R.id.choose_city_text);
		webView = (ProgressWebView) popupView.findViewById(R.id.webview);
		// 错误页面部分
		errorLayout = (LinearLayout) popupView
				.findViewById(R.id.webview_error_layout);
		reloadButton = (ImageView) popupView
				.findViewById(R.id.web_view_agin_load);
		
		popup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		Drawable dray  = activity.getResources().getDrawable(R.drawable.recommend_two_dropdown_press);
		popup.setBackgroundDrawable(dray);
		popup.setOutsideTouchable(false);
		popup.setFocusable(true);
		
		
	}
	
	/**
	 * Sets up the web view and loads the home page.
	 * */
	private void initWebView() {

		downloader = new Downloader();

		if(UserManager.getInstance().isLoggedIn()){
		}

		String cityUrl = "http://www.baidu.com/";
		url = cityUrl;
		// Page settings: file access and JavaScript are enabled, a wide viewport is used, and zoom
		// support is off.
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);
		loadHomePage();
		webView.setWebViewClient(new PageClient());
	}
	
	void loadHomePage() {
		loadSuccess = true;
		webView.loadUrl(url);
	}

	/**
	 * Reloads the page unless the URL's destination is the app.
	 * */
	public void onUrlChanged(String url) {
		// The new URL becomes the page that loadHomePage loads.
		this.url = url;

		String targetId = "";
		String targetType = "";
		String destinationInfo = "";

		// Finds marker segments in the path and takes the segment after each one. For example,
		// x/channelid/7/id/5/destination/app gives targetId 7 at channelid, since that segment
		// contains "id", then targetId 5, targetType 7 and destinationInfo app. A marker in the
		// last segment has no value, because the loop stops one segment early.
		String[] sections = url.split("/");
		for (int i = 0; i < sections.length - 1; i++) {
			if (sections[i].contains("id")) {
				targetId = sections[i + 1];
			}
			if (sections[i].contains("channelid")) {
				targetType = sections[i + 1];
			}
			if (sections[i].contains("destination")) {
				destinationInfo = sections[i + 1];
			}
		}
		// Any URL without an app destination, including one with no destination segment at all, is
		// loaded in the popup.
		if (!destinationInfo.equals("app")) {
			loadHomePage();
		}
	}

	/** Toggle the popup window's visibility. */
	public void toggle() {
		if (popup != null && popup.isShowing()) {
			dismissPopup();
		} else {

			// Reports 2 to the listener before the popup is shown below the anchor.
			listener.onStateChanged(2);
			popup.showAsDropDown(anchorLayout, 0, 0);
		}
	}

	/** Dismiss popup and release resources */
	public void dismissPopup() {
		// Only a showing popup reports and is cleared. Because popup becomes null, show() must
		// rebuild it before the next toggle.
		if (popup != null && popup.isShowing()) {
			listener.onStateChanged(resultCode);
			popup.dismiss();
			popup = null;
		}
	}
	
	/**
	 * 回调函数
	 * */
	StateListener listener;

	
	/**
	 * Popup state callback.
	 * @param statusCode 2:弹窗出现 1：弹窗隐藏
	 */
	public interface StateListener {
		void onStateChanged(int statusCode);

	}
	
	public class PageClient extends WebViewClient {
		public void onStateEvent(int statusCode) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from following the link itself; onUrlChanged
			// decides whether to load it.
			onUrlChanged(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (loadSuccess) {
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
			// Marks the current load as failed, so onPageFinished shows the error layout.
			// loadHomePage clears the flag on the next load.
			loadSuccess = false;
		}
	}
}
