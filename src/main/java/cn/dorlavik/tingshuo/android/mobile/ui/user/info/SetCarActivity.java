/*
 * Shows a web page in which the user chooses car details, and saves the chosen details to the
 * user's profile. Links the page tries to open are caught by SetCarWebViewClient and passed to
 * handleUrl, which hands matching ones to ApplocalInfo. ApplocalInfo calls back
 * onUpCarclubIncident with an event index and a CarMuTulInfo, which sets carInfo and selectedType.
 * The save button, or confirming the dialog opened by back, checks those two fields and runs
 * SaveCarInfoTask. That task sends brand, model, driving age and plate through
 * Downloader.modifyUserInfo off the UI thread and finishes on success.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.car.ApplocalInfo;
import cn.dorlavik.tingshuo.android.mobile.model.car.CarMuTulInfo;
import cn.dorlavik.tingshuo.android.mobile.model.common.SimpleResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.MessageDialog;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

import roboguice.inject.InjectView;

public class SetCarActivity extends BaseActivity implements View.OnClickListener,
		ApplocalInfo.onCarWebApplocalListener, MessageDialog.ResultCallback {
	public static final String EXTRA_FLAG = "flag";
	public static final String EXTRA_URL_PARAM = "url_param";
	
	public static final int MODE_BROWSE = 1;
	public static final int MODE_SAVE = 2;
	public static final int MODE_TOKEN = 3;
	public static final int FLAG_NONE = 0;
	public static final int FLAG_ONE = 1;
	public static final int FLAG_TWO = 2;
	public static final int FLAG_THREE = 3;
	
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_LOAD_URL = "load_url";
	
	/**
	 * Marker looked for in finished page URLs; finishWithToken takes everything after its first
	 * occurrence as the token.
	 */
	private static final String TOKEN_PARAM = "&token=";
	
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.webview)
	ProgressWebView webView;
	@InjectView(R.id.webview_error_layout)
	LinearLayout errorLayout;
	@InjectView(R.id.web_view_agin_load)
	ImageView reloadButton;

	/**
	 * Page address taken from the launching intent in initViews; the first load and every reload
	 * go to this address.
	 */
	String url;
	MessageDialog dialog;
	/**
	 * Car details from the page's last event 10, 11 or 12. While this is null, back finishes at
	 * once and save only shows a prompt.
	 */
	CarMuTulInfo carInfo;
	ApplocalInfo appLocalInfo;
	/**
	 * Set true before each load and false by onReceivedError, then read in onPageFinished to pick
	 * between the page and the error layout.
	 */
	boolean pageLoadOk = true;
	/** 页面模式，MODE_TOKEN 时加载到带 token 的地址后结束页面 */
	private int mode;
	private Downloader downloader = new Downloader();
	/** 页面回传的车辆事件类型（10、11、12） */
	int selectedType=0;
	
	/**
	 * Only the title and loadUrl go into the intent, under the keys that initViews reads back.
	 */
	public static Intent newIntent(Context context, String title, String loadUrl,int flag) {
		Intent intent = new Intent(context, SetCarActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_LOAD_URL, loadUrl);
		
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// initViews must run first, because initWebView starts loading the url field that
		// initViews fills in.
		initViews();
		initWebView();
	}
	
	private void initViews() {
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		url = getIntent().getStringExtra(EXTRA_LOAD_URL);
		titleView.setText(title);
		appLocalInfo = new ApplocalInfo();
		// Registers this activity so that events parsed from page URLs arrive in
		// onUpCarclubIncident.
		appLocalInfo.appLocalListener(this);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setText("保存");

		reloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

	}
	
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(false); // 设置不支持缩放
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		webView.setWebChromeClient(new SetCarWebChromeClient(this));
		onUserInfoSaved();
		webView.setWebViewClient(new SetCarWebViewClient());
	}


	/**
	 * Resetting the flag before loading lets a reload after an error show the page again once it
	 * loads without error.
	 */
	void onUserInfoSaved() {
		pageLoadOk = true;
		webView.loadUrl(url);
	}

	/**
	 * Any URL containing "applocal" anywhere is treated as a message from the page: the first nine
	 * characters are dropped and the rest goes to ApplocalInfo as JSON text. Other URLs are
	 * ignored. A failure, such as substring throwing on an eight-character URL, is only printed.
	 */
	public void handleUrl(String url) {
		Logger2.error("debug--url", url);
		if (url.contains("applocal")) {
			try {
				String jsonStr = url.substring(9);
				appLocalInfo.jsonStr(jsonStr);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	public class SetCarWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			handleUrl(url);
			// Returning true stops the WebView from navigating, so every link stays on the current
			// page and is handled only by handleUrl.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// In token mode, a finished URL carrying TOKEN_PARAM finishes the activity; the
			// visibility switch below still runs.
			if (mode == MODE_TOKEN && url.contains(TOKEN_PARAM)) {
				finishWithToken(url);
			}
			if (pageLoadOk) {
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
			// Only records the failure; the switch to the error layout happens when onPageFinished
			// runs.
			pageLoadOk = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the same path as the back button, so chosen details bring up the
			// confirm dialog first.
			handleBack();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			handleBack();
			break;
		case R.id.btn_more:
			// A save needs a reported event, and type 12 also needs getJudge() == 1. Example:
			// selectedType 12 with judge 0 shows the plate-suffix prompt and sends nothing.
			if(carInfo==null ||selectedType==0){
				Toast.makeText(this, "您还没有选择", Toast.LENGTH_SHORT).show();
			}else{
				if (selectedType==12) {
					if(carInfo.getJudge()==1){
						// Stays disabled until showSaveResult re-enables it, so repeated taps
						// cannot start a second save while one runs.
						moreButton.setEnabled(false);
						new SaveCarInfoTask().execute();
					}else{
						Toast.makeText(this, "请输入正确的车牌尾号", Toast.LENGTH_SHORT).show();
					}
				}else{
					moreButton.setEnabled(false);
					new SaveCarInfoTask().execute();
				}
			}
			break;
		case R.id.web_view_agin_load:
			onUserInfoSaved();
			break;
		}
	}

	@Override
	public void onUpCarclubIncident(Integer index, CarMuTulInfo carInfo) {
		Logger2.error("debug---onUpCarclubIncident", index + "");
		switch (index) {
		case 10:
			this.carInfo = carInfo;
			selectedType=10;
			break;
		case 11:
			this.carInfo = carInfo;
			selectedType=11;
			break;
		case 12:
			this.carInfo = carInfo;
			selectedType=12;
			break;
		default:
			break;
		}
	}

	/**
	 * With car details present, asks through MessageDialog and waits for onResult. Otherwise
	 * leaves at once without saving.
	 */
	void handleBack() {
		if (carInfo != null) {
			dialog = new MessageDialog(this, 3,
					null);
			dialog.setResultListener(this);
			dialog.show();
		} else {
			finish();
		}
	}
	
	@Override
	public void onResult(boolean ret, int mode, RoadInfo result) {
		if (ret) {
			if (carInfo != null && selectedType != 0
					&& (selectedType != 12 || carInfo.getJudge() == 1)) {
				new SaveCarInfoTask().execute();
				moreButton.setEnabled(false);
			}
		} else {
			finish();
		}
	}

	
	
	/**
	 * saveCarInfo returns 0 for server code 0, 1 for any other server code, and 2 on an exception.
	 * onPostExecute turns the result into a toast on the UI thread.
	 */
	class SaveCarInfoTask extends AsyncTask<String, Integer, Integer> {
		private ProgressDialog progressDialog;
		private String message;
		private String text;
		private int tag;

		public SaveCarInfoTask() {
			progressDialog = new ProgressDialog(SetCarActivity.this);
		}

		@Override
		protected Integer doInBackground(String... params) {
			return saveCarInfo(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showSaveResult(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("正在保存...");
			progressDialog.show();
		}

		protected Integer saveCarInfo(String... params) {
			try {
				// A fresh User receives only the four car fields copied from carInfo.
				User u = new User();
				u.setBrand(carInfo.getBrand());
				u.setCar_model(carInfo.getCar_model());
				u.setDriving_age(carInfo.getDriving_age());
				u.setPlate(carInfo.getPlate());
				SimpleResponse response = downloader.modifyUserInfo(u);
				// Kept even on failure, so showSaveResult can show the server's text instead of
				// the fallback.
				message = response.getMsg();
				if (response.getCode() == 0) {
					return 0;
				} else {
					return 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
		}

		protected void showSaveResult(Integer result) {
			// Re-enabled for every result, so a failed save can be retried.
			moreButton.setEnabled(true);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == 0) {
				Toast.makeText(SetCarActivity.this, "设置成功！", Toast.LENGTH_SHORT)
						.show();
				// Only a successful save closes the activity.
				finish();
			} else {
				Toast.makeText(SetCarActivity.this,
						StringUtils.isEmpty(message) ? "设置失败！" : message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	/**
	 * Takes the text after the first TOKEN_PARAM. Example: "p?a=1&token=abc" gives "abc" and
	 * RESULT_OK, while "p?a=1&token=" gives an empty token and RESULT_CANCELED. Both cases finish.
	 */
	private void finishWithToken(String url) {
		if (mode == MODE_TOKEN) {
			String token = url.substring(url.indexOf(TOKEN_PARAM)
					+ TOKEN_PARAM.length());
			if (!TextUtils.isEmpty(token)) {
				setResult(RESULT_OK);
				finish();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

}
