/*
 * Shows car-club web pages in a WebView and adds native comment, reply, share and voice-recording
 * tools on top. On the first resume it reads the url, page type and topic id from the launching
 * intent, sets the title and loads the page. Links the page follows are intercepted and decoded.
 * They are then handed to ApplocalInfo as JSON, reloaded in place, or turned into an
 * activity-detail or profile screen. ApplocalInfo reports back through onUpCarclubIncident to
 * share an item or add a reply target. Text comments are sent directly, while image and media
 * comments are sent from the uploader callbacks once the upload returns a url.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.model.car.ApplocalInfo;
import cn.dorlavik.tingshuo.android.mobile.model.car.CarMuTulInfo;
import cn.dorlavik.tingshuo.android.mobile.player.VoiceRecorder;
import cn.dorlavik.tingshuo.android.mobile.task.car.CarIncidentCommentTask;
import cn.dorlavik.tingshuo.android.mobile.task.upload.ImageUploader;
import cn.dorlavik.tingshuo.android.mobile.task.upload.MediaUploader;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.UserInfoActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.view.SharePopup;
import cn.dorlavik.tingshuo.android.mobile.widget.MapRecordingView;
import cn.dorlavik.tingshuo.android.mobile.widget.MarqueeText;
import cn.dorlavik.tingshuo.android.mobile.widget.PhoneImagelayout;
import cn.dorlavik.tingshuo.android.mobile.widget.TopicEditBar;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

@SuppressLint("SetJavaScriptEnabled")
public class CarWebViewActivity extends BaseActivity implements
		View.OnClickListener, CarIncidentCommentTask.CarIncidentCommentListener,
		MediaUploader.MediaUploadListener, ImageUploader.ImageUploadListener,
		ApplocalInfo.onCarWebApplocalListener, MapRecordingView.ActionListener,
		TopicEditBar.TopicEditListener, TopicEditBar.ModeChangeListener {

	@InjectView(R.id.layout_parent)
	RelativeLayout layoutParent;
	@InjectView(R.id.btn_back)
	ImageView backButton;
	@InjectView(R.id.station_title)
	TextView titleText;
	@InjectView(R.id.btn_more)
	TextView moreButton;
	WebView webView;
	@InjectView(R.id.webview_error_layout)
	LinearLayout errorLayout;
	@InjectView(R.id.web_view_agin_load)
	ImageView reloadButton;
	/**
	 * Set from the intent or by parseUrl, and read by updateTitle, navigateByType and
	 * onPageFinished; when no type segment matches, it keeps its previous value.
	 */
	int pageType;
	String topicId;
	String homepageUid;
	@InjectView(R.id.relativelayout3)
	RelativeLayout bottomLayout;
	@InjectView(R.id.feed_back_layout)
	TopicEditBar feedbackBar;
	@InjectView(R.id.recoding_view)
	MapRecordingView recordingView;
	@InjectView(R.id.map_recroding_seekbar)
	SeekBar seekBar;
	VoiceRecorder recorder;
	@InjectView(R.id.car_replay_layout)
	RelativeLayout replyLayout;
	@InjectView(R.id.car_reply_name_textview)
	MarqueeText replyNameText;
	@InjectView(R.id.car_replay_name_close)
	ImageView replyCloseButton;
	/**
	 * Hold the same values as PAGE_COMMENT_DETAIL, PAGE_PERSONAL and PAGE_ACTIVITY_DETAIL;
	 * parseUrl assigns these to pageType.
	 */
	int commentDetailType = 1;
	int personalType = 2;
	int activityDetailType = 3;
	/**
	 * Parallel lists of reply targets filled by addReply, capped at five and cleared by
	 * hideReplyBar; every comment send passes both.
	 */
	List<String> replyUids = new ArrayList<String>();
	List<String> replyNames = new ArrayList<String>();
	@InjectView(R.id.time)
	TextView countdownText;

	/**
	 * Volatile because CountdownRunnable reads recording and countdown on its own thread while UI
	 * callbacks change them.
	 */
	volatile boolean recording;
	volatile CountdownRunnable countdown;
	/**
	 * Both are reset to 60 and 1 each time onVoiceStart begins a recording; initSeekBar shows
	 * seekProgress against a maximum of 59.
	 */
	int countdownSeconds = 60;
	int seekProgress = 1;
	@InjectView(R.id.phone_image_view)
	PhoneImagelayout photoLayout;

	/**
	 * Set to true before each load and to false by onReceivedError; onPageFinished uses it to
	 * choose between the page and the error layout.
	 */
	boolean pageLoaded = true;

	private String url;
	ApplocalInfo applocalInfo;
	String actId;
	String channelId;
	private int pageMode;
	private SharePopup shareDialog;
	private Intent launchIntent;
	UMSocialService shareService = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);
	private Handler handler = new Handler();
	final Handler timerHandler = new CountdownHandler(this);
	/**
	 * Latest message other than "1" received from page JavaScript through JavascriptBridge.
	 */
	String jsMessage = "";
	Handler reloadHandler = new ReloadHandler(this);
	public static final String EXTRA_FLAG = "flag";
	/**
	 * Marker searched for in finished urls; checkTokenResult takes the text after it as the token.
	 */
	private static final String TOKEN_PARAM = "&token=";
	public static final String EXTRA_URL_PARAM = "url_param";
	/**
	 * 没有类型
	 */
	public static final int PAGE_NONE = 0;
	/**
	 * 评论详情页
	 */
	public static final int PAGE_COMMENT_DETAIL = 1;
	/**
	 * 个人主页
	 */
	public static final int PAGE_PERSONAL = 2;
	/**
	 * 活动详情页
	 */
	public static final int PAGE_ACTIVITY_DETAIL = 3;

	/**
	 * The extra keys url, type and topic_Id must match the ones onResume reads; type should be a
	 * PAGE_* value, and PAGE_NONE is used when it is missing.
	 */
	public static Intent newIntent(Context context, String url, int type,
			String topicId) {
		Intent intent = new Intent(context, CarWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		intent.putExtra("topic_Id", topicId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_webview_layout);
		// webView is looked up by hand rather than injected, so it must be assigned before
		// initWebView configures it.
		webView = (WebView) findViewById(R.id.webview_system);

		initWebView();
		// The photoPath key exists only when onSaveInstanceState had a non-empty path, so a
		// pending photo selection survives recreation.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("photoPath")) {
			photoLayout.setPhotoPath(savedInstanceState.getString("photoPath"));
			photoLayout.setPhotoList(savedInstanceState
					.getStringArrayList("photoList"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!StringUtils.isEmpty(photoLayout.getPhotoPath())) {
			outState.putString("photoPath", photoLayout.getPhotoPath());
			outState.putStringArrayList("photoList", photoLayout.getPhotoList());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// launchIntent stays null until initFromIntent sets it, so the intent is read and the page
		// loaded only on the first resume; later resumes keep whatever page is showing.
		if (launchIntent == null) {
			url = getIntent().getStringExtra("url");
			pageType = getIntent().getIntExtra("type", PAGE_NONE);
			topicId = getIntent().getStringExtra("topic_Id");
			updateTitle();
			initFromIntent();
		}

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ShowToast")
	private void initWebView() {

		moreButton.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		feedbackBar.setEditListener(this);
		feedbackBar.setModeListener(this);
		feedbackBar.setVoiceHintText(2);
		applocalInfo = new ApplocalInfo();
		applocalInfo.appLocalListener(this);
		recordingView.setActionListener(this);
		replyCloseButton.setOnClickListener(this);
		// Page scripts reach JavascriptBridge.onJsMessage under the name myObj, which relies on
		// JavaScript being enabled below.
		webView.setWebChromeClient(new JsAlertChromeClient());
		webView.setWebViewClient(new CarWebViewClient());
		webView.addJavascriptInterface(new JavascriptBridge(this), "myObj");
		WebSettings webSetting = webView.getSettings();
		webSetting.setAllowFileAccess(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(false);
		webSetting.setBuiltInZoomControls(false);
		// Wide viewport with overview mode lays the page out at its declared width and then scales
		// it to fit the screen.
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);

	}

	private void initFromIntent() {
		launchIntent = getIntent();
		if (launchIntent == null) {
			finish();
		}
		if (UserManager.getInstance().isLoggedIn()) {
		}
		reloadPage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back first steps through WebView history and only falls through to the default handling
		// once there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onUserInfoSaved();
		System.gc();
		System.runFinalization();
	}

	/**
	 * Used by the back button and by onDestroy. If the recording panel is showing, it is hidden,
	 * the countdown thread is stopped by clearing recording, and the system player is restored
	 * before finishing.
	 */
	void onUserInfoSaved() {
		if (recordingView.getVisibility() == View.VISIBLE) {
			recordingView.setVisibility(View.GONE);
			recorder.restoreSystemPlayer();
			recording = false;
			finish();
		}

		finish();
	}

	/**
	 * The url must contain TOKEN_PARAM, or indexOf returns -1 and the substring starts at 6.
	 * Example: "...&token=abc" gives "abc" and RESULT_OK, while a url ending in "&token=" gives an
	 * empty token and RESULT_CANCELED; the screen finishes either way.
	 */
	private void checkTokenResult(String url) {
		if (pageMode == PAGE_ACTIVITY_DETAIL) {
			String token = url.substring(url.indexOf(TOKEN_PARAM)
					+ TOKEN_PARAM.length());
			if (TextUtils.isEmpty(token)) {
				setResult(RESULT_CANCELED);
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Assumes success until onReceivedError reports otherwise, clears the old content, then loads
	 * the current url field.
	 */
	void reloadPage() {
		pageLoaded = true;
		webView.clearView();
		webView.loadUrl(url);
		Logger2.error("要打开的url", url + "");
	}

	public void handleUrl(String url) {
		Logger2.error("xiaoming---点击web获取到的url  ", url);
		parseUrl(url);
	}

	void parseUrl(String url) {
		try {
			// A decoding failure is only printed, and parsing continues on the undecoded url.
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Any url containing applocal is treated as a call to the app. Its first nine characters
		// are dropped and the rest goes to ApplocalInfo, which reports to this activity as its
		// listener. For a url of the form applocal:{...}, this leaves {...}. Any exception is
		// printed and ignored.
		if (url.contains("applocal")) {
			try {
				String source_jsonstr1 = url.substring(9);

				applocalInfo.jsonStr(source_jsonstr1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url.contains("http://html5.carclub.example/")) {
			String[] muliUrl = url.split("/");
			for (int i = 0; i < muliUrl.length - 1; i++) {
				if (muliUrl[i].equals("actdetail")) {
					pageType = activityDetailType;
				}
				if (muliUrl[i].equals("id")) {
					actId = muliUrl[i + 1];
				}
				if (muliUrl[i].equals("channelid")) {
					channelId = muliUrl[i + 1];
				}
				if (muliUrl[i].equals("comdetail")) {
					pageType = commentDetailType;
				}
				if (muliUrl[i].equals("compersonal")) {
					pageType = personalType;
				}
				if (muliUrl[i].equals("topic_id")) {
					topicId = muliUrl[i + 1];
				}
				if (muliUrl[i].equals("homepage_uid")) {
					homepageUid = muliUrl[i + 1];
				}

			}
			navigateByType(url);

		}
	}

	/**
	 * Comment detail replaces this screen's url and reloads in place. Activity detail opens
	 * TsActDetailActivity with the parsed channel and activity ids, and personal opens
	 * UserInfoActivity with the full url. Any other type does nothing.
	 */
	void navigateByType(String url) {
		Intent intent = new Intent();
		Logger2.error("xiaoming---mapge_type", pageType + "");
		switch (pageType) {
		case PAGE_COMMENT_DETAIL:
			this.url = url;

			updateTitle();
			reloadPage();
			break;
		case PAGE_ACTIVITY_DETAIL:
			startActivity(TsActDetailActivity.newIntent(this, channelId,
					actId, null));
			break;

		case PAGE_PERSONAL:
			startActivity(UserInfoActivity.newIntent(this, url,
					UserInfoActivity.TYPE_URL, ""));
		default:
			break;
		}
	}

	/**
	 * Comment detail shows the feedback bar and personal hides it; activity detail and other types
	 * leave the title and bar unchanged.
	 */
	void updateTitle() {
		switch (pageType) {
		case PAGE_COMMENT_DETAIL:
			feedbackBar.setVisibility(View.VISIBLE);
			titleText.setText("正文");
			break;
		case PAGE_PERSONAL:
			feedbackBar.setVisibility(View.GONE);
			titleText.setText("个人主页");
			break;
		case PAGE_ACTIVITY_DETAIL:

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onUserInfoSaved();
			break;
		case R.id.web_view_agin_load:
			reloadPage();
			break;
		case R.id.car_replay_name_close:
			hideReplyBar();
			break;
		default:
			break;
		}

	}

	public class JsAlertChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// The alert is confirmed at once and reported as handled, so no native dialog is
			// shown.
			result.confirm();
			return true;
		}

	}

	/**
	 * Anchors the share popup to the root layout. The share text is a fixed tag and slogan
	 * followed by the share url, and a fixed sentence replaces the item's share content when that
	 * content is empty.
	 */
	void shareIncident(CarMuTulInfo info) {

		shareDialog = new SharePopup(this, layoutParent);
		shareDialog.shareDefault(shareService);
		shareDialog.showPopup("share_position_car", null, null);
		shareDialog.setActionInfo(4,
				info.getTopic_id());
		StringBuilder sb = new StringBuilder();
		sb.append("#听说车友圈#");
		sb.append("我发现了很赞的内容哦！快来车友圈一起围观吧！");
		String shareUrl = info.getShareUrl();
		sb.append(shareUrl);
		String shareSite = info.getShareContent().isEmpty() ? "我在听说交通车友圈发现了很赞的内容快来围观吧！"
				: info.getShareContent();
		shareDialog.shareAll(shareService,
				shareSite, "", R.drawable.car_share_image,
				sb.toString(), R.drawable.car_share_image, shareUrl);

	}

	/**
	 * A finished comment task reloads the page so the new comment appears, and clears the reply
	 * targets; the result value itself is not read.
	 */
	@Override
	public void onResult(Integer result) {
		reloadPage();
		hideReplyBar();
	}

	@Override
	public void onSend(TopicEditBar bar, TopicEditBar.TopicEditMessage message,
			EditText editText) {
		String media_url = "";
		String img_big = "";
		String aid = "";
		String txt_context = "";
		String commentType = "";
		if (Integer.valueOf(message.type) != null) {

			// Only text messages (type 1) are sent from here, as comment type 2; the content goes
			// in the last argument and the media, aid and image arguments are empty.
			if (message.type == 1
					&& message != null) {
				txt_context = message.content;
				commentType = "2";
				sendMessage(commentType, topicId, replyUids, replyNames,
						media_url, aid, img_big, txt_context);
			}

		} else {
			Toast.makeText(getApplication(), "数据错误，请重新输入 ", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The recorder is created on first use. A recording starts only while the panel is hidden: the
	 * system player is saved and stopped, the counters are reset and a new CountdownRunnable
	 * thread is started. Replacing countdown makes any older thread's loop end.
	 */
	@Override
	public void onVoiceStart() {
		if (recorder == null) {
			recorder = new VoiceRecorder(this);
			recorder.setTag(new RecordCallback(this));
		}
		if (recordingView.getVisibility() == View.GONE) {
			recorder.saveAndStopSystemPlayer();
			recordingView.setVisibility(View.VISIBLE);
			recording = true;
			countdownSeconds = 60;
			seekProgress = 1;
			countdownText.setText("剩余 " + countdownSeconds);
			countdown = new CountdownRunnable();
			new Thread(countdown).start();
		}
	}

	/**
	 * Analytics only: type 1 logs a text-mode click, type 2 logs an audio-mode click, and other
	 * values log nothing.
	 */
	@Override
	public void onModeChanged(int type) {
		HashMap<String, String> params = AnalyticsEvents
				.buildTopicParams(null);
		Logger2.error("xiaoming----type---type---", type + "");
		switch (type) {
		case 1:
			MobclickAgent.onEvent(this,
					"car_incident_detail_page_click_text", params);
			break;
		case 2:
			MobclickAgent.onEvent(this,
					"car_incident_detail_page_click_audio", params);
			break;

		default:
			break;
		}
	}

	@Override
	public void onVoiceModeChanged(boolean voice) {
		// Entering voice mode only reveals the panel; the recording flag and countdown are set in
		// onVoiceStart.
		if (voice) {
			recordingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onEditTouched() {

	}

	/**
	 * Toggles the photo panel and logs whether it was opened or closed.
	 */
	@Override
	public void onPhotoClick() {
		HashMap<String, String> tempParams = AnalyticsEvents
				.buildStationActivityParams(null, null);
		if (photoLayout.getVisibility() == View.VISIBLE) {
			photoLayout.setVisibility(View.GONE);
			tempParams.put("state", "close");
		} else {
			photoLayout.setVisibility(View.VISIBLE);
			tempParams.put("state", "open");
		}
		MobclickAgent.onEvent(this, "car_incident_detail_page_click_pic",
				tempParams);

	}

	@Override
	public void onSlideChanged(int percentage) {

	}

	/**
	 * Logs type "1" as voice, "2" as text and "3" as picture, with no type for other values. It
	 * then runs a CarIncidentCommentTask with this activity as its listener, passing voice, texts,
	 * images and audioTime in that order.
	 */
	void sendMessage(final String type, final String topicId,
			List<String> replyUids, List<String> replyNames,
			final String voice, final String texts, final String images,
			final String audioTime) {
		HashMap<String, String> params = AnalyticsEvents
				.buildStationActivityParams(null, null);
		if (type.equals("1")) {
			params.put("type", "voice");
		} else if (type.equals("2")) {
			params.put("type", "text");
		} else if (type.equals("3")) {
			params.put("type", "picture");
		}
		MobclickAgent.onEvent(this,
				"car_incident_detail_page_send_msg_type", params);
		new CarIncidentCommentTask(this, this, type, topicId, replyUids,
				replyNames, voice, texts, images, audioTime).execute();
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric type before any upload
	 * starts; this activity receives the upload result as its listener.
	 */
	void uploadFile(String type, String path) {
		File file = new File(path);
		int percent = Integer.parseInt(type);
		new MediaUploader(CarWebViewActivity.this).uploadMedia(
				getApplication(), type, file);

	}

	/**
	 * Entrance 1 shares the item and logs the share, entrance 2 adds its reply uid and name as a
	 * reply target, and other values are ignored.
	 */
	@Override
	public void onUpCarclubIncident(Integer entranceType, CarMuTulInfo info) {
		switch (entranceType) {
		case 1:
			shareIncident(info);
			HashMap<String, String> params = AnalyticsEvents
					.buildStationActivityParams(null, null);
			MobclickAgent.onEvent(this, "car_incident_detail_page_share",
					params);
			break;
		case 2:
			addReply(info);
			break;
		default:
			break;
		}
	}

	void hideReplyBar() {
		replyLayout.setVisibility(View.GONE);
		replyNameText.setText("");
		replyUids.clear();
		replyNames.clear();
	}

	/**
	 * Once five targets are held, any further target is refused with a toast. A uid already in the
	 * list is not added again, but the bar is still shown and rebuilt. Example: names A then B
	 * give the reply prefix followed by "A,B".
	 */
	void addReply(CarMuTulInfo item) {
		if (replyUids.size() < 5) {
			boolean itemExist = false;
			for (String existUid : replyUids) {
				if (item.getReply_uid().equals(existUid)) {
					itemExist = true;
				}
			}
			if (!itemExist) {
				replyUids.add(item.getReply_uid());
				try {
					String userName = URLDecoder.decode(
							item.getReply_uname(), "UTF-8");
					replyNames.add(userName);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();

				}
			}
			replyLayout.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			sb.append("回复:");
			for (int i = 0; i < replyNames.size(); i++) {
				String name = replyNames.get(i);
				if (i == 0) {
					sb.append(name);
				} else {
					sb.append("," + name);
				}
			}
			replyNameText.setText("");
			replyNameText.setText(sb.toString());
		} else {
			Toast.makeText(getApplication(), "一次最多同时回复5名用户", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	@Override
	public void onMediaUploaded(Integer result, String data, String path) {
		// Result 0 means success. The data object's media url is sent as comment type 1, with the
		// local path in the next argument; a JSON error is only printed.
		if (result == 0) {
			try {
				JSONObject vobject = new JSONObject(data).getJSONObject("data");
				String media_url = vobject.optString("media");
				String aid = path;
				String txt_context = "";
				String commentType = "1";
				sendMessage(commentType, topicId, replyUids, replyNames,
						media_url, aid, "", txt_context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplication(), "上传音频失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onImageUploaded(Integer result, String data) {
		// On result 0, the data object's img_big url is sent as a picture comment (type 3); any
		// other result shows a failure toast.
		if (result == 0) {
			try {
				JSONObject vobject = new JSONObject(data).getJSONObject("data");
				String img_big = vobject.optString("img_big");
				String img_small = vobject.optString("img_small");
				String media_url = "";
				String aid = "";
				String txt_context = "";
				String commentType = "3";

				sendMessage(commentType, topicId, replyUids, replyNames,
						media_url, aid, img_big, txt_context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplication(), "上传图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	public class CountdownRunnable implements Runnable {

		@Override
		public void run() {
			// ticks the countdown handler once a second while recording, until a newer recording
			// starts its own thread
			while (recording && countdown == this) {

				try {
					Thread.sleep(1000);

					// The thread sleeps before posting, so the first message arrives one second
					// after start. The flag is checked only after posting, so one more message can
					// follow a stop. Any exception, including an interrupt, is swallowed and the
					// loop carries on.
					Message message = new Message();
					message.what = 1;
					timerHandler.sendMessage(message);
				} catch (Exception e) {
				}
			}

		}

	}

	/**
	 * Sets a range of 0 to 59 and shows seekProgress; any exception is swallowed.
	 */
	public void initSeekBar() {
		try {
			if (getApplication() != null) {
				int max = 59;
				seekBar.setMax(max);

				seekBar.setProgress(seekProgress);

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Discards the recording: clearing the flag ends the countdown thread, the panel is hidden and
	 * the player is restored without saving.
	 */
	@Override
	public void onCancel() {
		recording = false;
		recordingView.setVisibility(View.GONE);
		recorder.restoreSystemPlayer();
	}

	@Override
	public void onSure() {
		// Ends the countdown and restores the system player, then saves the recording before
		// hiding the panel.
		this.recording = false;
		recorder.restoreSystemPlayer();
		recorder.saveRecording();
		recordingView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. Request 1 passes no data and uploads only a non-empty path.
		// Request 2 passes the returned uri, so data must not be null, and a null path there is
		// reported by uploadPicture.
		switch (resultCode) {
		case RESULT_OK:
			String imageUrl = null;
			switch (requestCode) {
			case 1:
				imageUrl = photoLayout.handleResult(
						requestCode, null);
				if (!TextUtils.isEmpty(imageUrl)) {
					uploadPicture(imageUrl);
				}
				break;
			case 2:
				imageUrl = photoLayout.handleResult(
						requestCode, data.getData());
				uploadPicture(imageUrl);
				break;
			}
			break;
		}

	}

	/**
	 * A null path shows an error toast instead of uploading; this activity receives the image
	 * upload result as its listener.
	 */
	void uploadPicture(String imageUrl) {
		if (imageUrl != null) {
			File file = new File(imageUrl);
			new ImageUploader(CarWebViewActivity.this).uploadImage(
					getApplication(), file);
		} else {
			Toast.makeText(this, "图片选取错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called from page JavaScript as myObj.onJsMessage. The message "1" is ignored; any other
	 * message is stored in jsMessage before reloadHandler is sent message 1.
	 */
	public class JavascriptBridge {
		Context context;

		public JavascriptBridge(Context c) {
			context = c;
		}

		@JavascriptInterface
		public void onJsMessage(String msg) {
			if (!msg.equals("1")) {
				jsMessage = msg;
				reloadHandler
						.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Posts an AuditStatusJsTask to the activity's handler; onPageFinished calls this after each
	 * comment-detail page loads.
	 */
	void scheduleProgressUpdate() {
		handler.post(new AuditStatusJsTask(this));
	}

	/**
	 * "2" hides the bottom bar, and "1" or any other value shows it.
	 */
	void setBottomLayout(String isdel_js) {
		Logger2.error("setBottomlayout--------", isdel_js);
		if (isdel_js.equals("2")) {
			bottomLayout.setVisibility(View.GONE);

		} else if (isdel_js.equals("1")) {

			bottomLayout.setVisibility(View.VISIBLE);

		} else {
			bottomLayout.setVisibility(View.VISIBLE);

		}
	}

	public class CarWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any non-empty url is handed to handleUrl and true is returned, so the WebView does
			// not load it itself; the page changes only through reloadPage.
			boolean ret = false;
			if (!TextUtils.isEmpty(url)) {
				handleUrl(url);
				ret = true;
			}
			return ret;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The token check runs only in activity-detail mode and only when the url carries the
			// token marker.
			if ((pageMode == PAGE_ACTIVITY_DETAIL)
					&& url.contains(TOKEN_PARAM)) {

				checkTokenResult(url);
			}
			if (pageLoaded) {
				errorLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			} else {
				errorLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
			// Comment-detail pages schedule the audit-status script task each time a load
			// finishes.
			if (pageType == commentDetailType) {
				view.getSettings().setJavaScriptEnabled(true);
				scheduleProgressUpdate();

			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// onPageFinished still runs after an error; this flag makes it show the error layout
			// until reloadPage resets it.
			pageLoaded = false;
		}

	}


}
