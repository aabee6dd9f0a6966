/*
 * Shows a profile page in a web view and turns taps inside it into native screens. onCreate picks
 * the URL from the intent type, onResume loads it through setupWebView, and InfoWebViewClient
 * passes every tapped link to handleUrl. handleUrl decodes the link and routes it: applocal links
 * to ApplocalInfo, three community paths to SetCarActivity, and everything else to
 * MemberWebActivity with the link's station_id. loadPage resets loadSucceeded, onReceivedError
 * clears it, and onPageFinished reads it to show either the page or the error layout.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.car.ApplocalInfo;
import cn.dorlavik.tingshuo.android.mobile.model.car.CarMuTulInfo;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.usersync.UserInfoTask;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.SelectAllCityActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.PhotoPicker;
import cn.dorlavik.tingshuo.android.mobile.ui.user.member.MemberWebActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.LogUtil;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;

import roboguice.inject.InjectView;

/**
 * 个人详细资料Webview
 * 
 */
public class UserInfoActivity extends BaseActivity implements  UserInfoTask.UserInfoCallback,ApplocalInfo.onCarWebApplocalListener{

	// type常量
	/** 默认 */
	public static final int TYPE_DEFAULT = 0;
	/** 个人资料详情，默认使用我的帐号在个人资料详情Url */
	public static final int TYPE_PERSONAL = 1;
	/** 自定url */
	public static final int TYPE_URL = 2;
	public static final int TYPE_PHOTO = 3;
	public static final int MODE_SHOW = 1;
	public static final int MODE_EDIT = 2;


	public static final String EXTRA_FLAG = "flag";
	public static UserInfoActivity instance;
	/** url参数 */
	public static final String EXTRA_URL_PARAM = "url_param";

	/**
	 * Marker that finishIfVerified looks for; the token is everything after its first occurrence.
	 */
	private static final String TOKEN_PARAM = "&token=";

	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleView;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	@InjectView(R.id.webview)
	ProgressWebView webView;
	// 错误时显示的界面
	@InjectView(R.id.webview_error_layout)
	LinearLayout errorLayout;
	@InjectView(R.id.web_view_agin_load)
	ImageView reloadButton;
	// url加载页面
	private String url;
	private int verifyMode;
	// 判断加载接口有无异常
	boolean loadSucceeded = true;
	private PhotoPicker photoPicker;
	int pickerMode = 1;
	int type;
	String topicId;
	ApplocalInfo  appLocalInfo;
	int appAction;
	String stationId;


	/**
	 * Builds the launch intent; onCreate reads the same three keys, and url and topic_Id are used
	 * only when type is TYPE_URL.
	 */
	public static Intent newIntent(Context context,String  url,int type,String topicId) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		intent.putExtra("url",url);
		intent.putExtra("type", type);
		intent.putExtra("topic_Id", topicId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		instance = this;

		// The picker is created before state is restored so the saved path and list can be put
		// back into it. onSaveInstanceState writes both together, and only when a path exists.
		photoPicker = new PhotoPicker(this, 96);
		if (savedInstanceState != null &&
				savedInstanceState.containsKey("photoPath")) {
			// Restore value of members from saved state
			photoPicker.setPhotoPath(savedInstanceState.getString(
					"photoPath"));
			photoPicker.setPhotoPaths(savedInstanceState.getStringArrayList(
					"photoList"));
		}
		// A missing type reads as 0 (TYPE_DEFAULT). TYPE_PERSONAL builds the URL from the current
		// user's id, TYPE_URL takes it from the intent, and any other type leaves url unset.
		type = getIntent().getIntExtra("type",0);
		switch (type) {
		case TYPE_PERSONAL:
			url = new Downloader().getPersonalDetailInfo(UserManager.getInstance().getUserId());
			break;
		case TYPE_URL:
			url = getIntent().getStringExtra("url");
			topicId =getIntent().getStringExtra("topic_Id");
			break;
		default:
			break;
		}
		initViews();
		setListeners();
		//获取数据
		new UserInfoTask(this).execute();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);

		if (!StringUtils.isEmpty(photoPicker.getPhotoPath())) {
			// Save the file location because we're not sure the Activity will be recreated
			outState.putString("photoPath", photoPicker.getPhotoPath());
			outState.putStringArrayList("photoList",
					photoPicker.getPhotoPaths());
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Settings and clients are applied and the page reloaded on every resume, so the page is
		// fetched again whenever a screen opened from it returns.
		setupWebView();	
	}
	private void initViews() {
		titleView.setText("详细资料");
		moreButton.setVisibility(View.INVISIBLE);
		appLocalInfo = new ApplocalInfo();
		appLocalInfo.appLocalListener(this);
	}
	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true); 
		webSettings.setSupportZoom(false); 
		webSettings.setBuiltInZoomControls(true);
		webView.setWebChromeClient(new UserInfoWebChromeClient(this));
		webView.setWebViewClient(new InfoWebViewClient());
		loadPage();
	}
	void loadPage() {
		// Reset before every load so that onPageFinished judges only errors reported for this
		// load.
		loadSucceeded = true;
		webView.clearView();
		webView.loadUrl(url);
		LogUtil.error("个人详细信息，--url", url);
	}
	private void finishIfVerified(String url) {
		if (verifyMode == 3) {
			// Takes the text after the first '&token='; for 'a?x=1&token=ab' that is 'ab', and a
			// URL ending in '&token=' gives an empty token. onPageFinished calls this only when
			// the marker is present.
			String token = url.substring(url.indexOf(TOKEN_PARAM) + TOKEN_PARAM.length());
			// An empty token cancels and any other token gives RESULT_OK; both end the activity.
			if (TextUtils.isEmpty(token)) {
				setResult(RESULT_CANCELED);
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	public void handleUrl(String url) {
		// Percent-escapes are decoded before matching; UTF-8 is always supported, so the catch
		// leaves the raw URL only in theory.
		try {
			//解码
			url = URLDecoder.decode(url,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		LogUtil.error("debug---点击web获取到的url  ", url);
		// Matched anywhere in the URL; the text after the first nine characters is passed on as
		// JSON, and any failure there is only logged.
		if(url.contains("applocal")){
			try {
				String jsonstr = url.substring(9);
				appLocalInfo.jsonStr(jsonstr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		else if (url.contains("community/compercar")) {
			// Each of the three community paths opens SetCarActivity with its own title and mode
			// 1, 2 or 3. Matching is by substring, checked in this order.
			startActivity(SetCarActivity.newIntent(getApplication(), "我的爱车", url, 1));
			return;			
		}
		else if (url.contains("community/comperdriving")) {
			startActivity(SetCarActivity.newIntent(getApplication(), "设置车龄", url, 2));
			return;	
		}
		else if (url.contains("community/comperplate")) {
			startActivity(SetCarActivity.newIntent(getApplication(), "设置车牌", url, 3));
			return;	
		}
		// 从url参数中取station_id并打开会员页面
		String query = url.substring(url.indexOf("?") + 1, url.length());
		String[] ways = query.split("&");
		stationId = null;
		for (int i = 0; i < ways.length; i++) {
			String[] way = ways[i].split("=", -1);
			if (way[0].equals("station_id")) {
				stationId = way[1];
			} 
		}
		startActivity(MemberWebActivity.createIntent(getApplication(), stationId, url));
	}
	void loadAppUrl(String url){
		new Intent();
		LogUtil.error("22222222222222222  mApp_click ", appAction+"");
		// Only action 1 replaces the page URL and reloads; every other value is ignored.
		switch (appAction) {
		case 1:
			this.url = url;	
			LogUtil.error("1111111111111", this.url);
			loadPage();
			break;
		default:
			break;
		}
	}
	private void setListeners() {
		backButton.setOnClickListener(new UserInfoCloseClickListener(this));
	}
	@Override
	public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results reach the picker; after a crop, the last path in its list is
		// uploaded.
		if(resultCode==RESULT_OK){
			photoPicker.onActivityResult(requestCode, resultCode, data);
			if (requestCode == PhotoPicker.REQUEST_CROP){
				uploadLogo(new File(photoPicker.getPhotoPaths().get(photoPicker.getPhotoPaths().size()-1)));
			}
		}
	}
	public void uploadLogo(File file) {
		// The multipart fields are the current user id and the image file; a missing file shows a
		// toast and no request is sent.
		AjaxParams aparams = new AjaxParams();
		aparams.put("user_id", UserManager.getInstance().getUserId());
		try {
			aparams.put("logo", file);
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "头像上传失败，文件无法找到！", Toast.LENGTH_SHORT).show();
			return;
		}
		final Header[] headers = ApiRequests.buildHeaders();
		FinalHttp fhttp = new FinalHttp();
		fhttp.post("https://api.example/v2/user/uploadLogo", headers, aparams, null, new UserInfoAvatarUploadCallback(this));
	}
	private void showBindIcons(DBUser user) {
		StringBuilder sb = new StringBuilder();
		if (user.getBind_sina() == 1)
			sb.append("<img src='bind_sina'/>");
		if (user.getBind_qq() == 1)
			sb.append("<img src='bind_qq'/>");
		if (user.getBind_tencent() == 1)
			sb.append("<img src='bind_tencent'/>");
		Html.fromHtml(sb.toString(), new UserInfoImageGetter(this), null);

	}
	/**
	 * Every link tap is consumed here and sent to handleUrl, so the web view never follows one
	 * itself; pages started with loadUrl do not pass through it.
	 */
	public class InfoWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			handleUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The token check runs only in verify mode 3, and only when the finished URL carries
			// the marker.
			if(verifyMode==3&&url.contains(TOKEN_PARAM)){
				finishIfVerified(url);
			}
			// Chooses between the page and the error layout using the flag onReceivedError may
			// have cleared during this load.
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
	public void onUserInfoSaved() {
	}
	@Override
	public void onUpCarclubIncident(Integer key, CarMuTulInfo carMuTulInfo) {
		Intent intent;
		switch (key) {
		case 4:
			photoPicker.showDialog();
			break;
		case 5:
			intent = new Intent(this, SetNickNameActivity.class);
			startActivity(intent);
			break;
		case 6:
			startActivity(SelectAllCityActivity.createIntent(this,
					null, 0, false,4));
			break;
		case 7:
			intent = new Intent(this, SetGenderActivity.class);
			startActivity(intent);
			break;
		case 8:
			startActivity(MainTabActivity.createIntentWithIds(
					this, carMuTulInfo.getStation_id(),"radio", 0));
			finish();
			break;
		case 9:
			intent = new Intent(this, SetBirthdayActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
