/*
 * Shows one senior's web page inside the member pager, reusing the web view layout with its header
 * hidden. newInstance sets senior and stationId on the new instance. onActivityCreated then builds
 * the page address from the logged-in user id and that station id, and loads it. setStationId
 * rebuilds the address and reloads for a new station. As in the web activity, loadSucceeded
 * decides in onPageFinished whether the page or the error layout with its reload button is shown.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.user.Senior;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SeniorWebFragment extends RoboFragment implements View.OnClickListener{
	@InjectView(R.id.webview) ProgressWebView webView;
	@InjectView(R.id.layout_head) RelativeLayout headLayout;
	@InjectView(R.id.webview_error_layout) LinearLayout errorLayout;
	@InjectView(R.id.web_view_agin_load) ImageView reloadButton;

	Senior senior;
	int position;
	String stationId;

	private String url;
	private Downloader downloader;
	private Intent intent;
	
	boolean loadSucceeded = true;
	
	/**
	 * Sets senior and stationId straight on the new instance; initWebView reads stationId once the
	 * view exists.
	 */
	public static Fragment newInstance(Senior senior,String stationId){
		Fragment fragment = new SeniorWebFragment();
		((SeniorWebFragment)fragment).senior=senior;
		((SeniorWebFragment)fragment).stationId = stationId;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_webview, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hides the layout's own header, since the hosting pager screen supplies the title bar.
		headLayout.setVisibility(View.GONE);
		reloadButton.setOnClickListener(this);
		
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.clearView();
		downloader = new Downloader();
		intent = getActivity().getIntent();
		if (intent == null) {
			getActivity().finish();
		}
		if(UserManager.getInstance().isLoggedIn()){
			
		}
		
		// The address carries the current user id and this fragment's stationId as query values,
		// so it is rebuilt each time initWebView runs.
		url = "http://fm.radio.example/web/stationSeniorInfo?"+
				"user_id="+UserManager.getInstance().getUserId()+
				"&station_id="+stationId+
				"&client=app";
		Logger2.error("tracer--url", url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);// 手势
		
		reloadPage();
		
		webView.setWebViewClient(new SeniorWebViewClient());
	}
	
	/**
	 * Called by PageChangeListener when this page is selected. It reruns initWebView so the
	 * address uses the new id, and it needs the view already created, since webView is used.
	 */
	public void setStationId(String stationId){
		this.stationId = stationId;
		initWebView();
	}
	
	/**
	 * Resets the flag first, so a retry after an error can show the page once loading finishes.
	 */
	void reloadPage() {
		loadSucceeded = true;
		webView.loadUrl(url);
	}
	
	public class SeniorWebViewClient extends WebViewClient {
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
			// For example, an error callback during the load leaves loadSucceeded false, so the
			// error layout stays until a reloadPage succeeds.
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

	@Override
	public void onClick(View view) {
		// The reload button, registered in onActivityCreated, is the only view this listener is
		// set on.
		switch (view.getId()) {
			case R.id.web_view_agin_load:
				reloadPage();
				break;
			default:
				break;
			
		}
	}

}
