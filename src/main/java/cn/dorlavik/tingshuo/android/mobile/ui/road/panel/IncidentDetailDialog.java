/*
 * Shows the details of one traffic incident in a popup: either a user report held in a RoadInfo
 * (dialogType 1) or a station report held in a StationTraffic (dialogType 2). A WebView shows the
 * page, with comment, like and dislike counters below it. Construction builds the views, binds the
 * matching model to fill the counters and work out the page url, then loads it. Clicks, vote
 * results and intercepted page links are all routed by dialogType to the user or station version
 * of each handler. Votes go out through AttitudeTask and come back in onAttitudeSent. Links
 * containing "applocal" go to IncidentHtmlApplocal, whose callback either toggles spoken playback
 * through the host fragment or opens the comment screen.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.panel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;
import cn.dorlavik.tingshuo.android.mobile.model.map.incidenthtml.IncidentHtmlApplocal;
import cn.dorlavik.tingshuo.android.mobile.model.map.incidenthtml.IncidentHtmlInfo;
import cn.dorlavik.tingshuo.android.mobile.player.VoicePlayer;
import cn.dorlavik.tingshuo.android.mobile.task.upload.AttitudeTask;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadMapFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentStationDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentUserDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.DistanceUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.MediaUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.utils.VoteMessages;
import cn.dorlavik.tingshuo.android.mobile.widget.ProgressWebView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class IncidentDetailDialog extends Dialog implements View.OnClickListener, AttitudeTask.AttitudeListener,
		IncidentHtmlApplocal.onRoadIncidentWebApplocalListener {
	private Context context;
	/**
	 * Current position; when null, the bind methods skip distance and url, and url stays empty.
	 */
	AMapLocation location;
	RoadInfo roadInfo;
	StationTraffic stationTraffic;
	String logTag = "IncidentDeatilDialog";
	/**
	 * Detail page address; empty until a bind method sets it, then replaced by each decoded link
	 * the page tries to open.
	 */
	String url = "";
	/**
	 * 1 selects the RoadInfo path and 2 the StationTraffic path; any other value binds nothing,
	 * and clicks then only reach reload and close.
	 */
	int dialogType = 0;
	private static final int TYPE_USER = 1;
	private static final int TYPE_STATION = 2;
	/**
	 * Distance text from DistanceUtils between the current position and the incident; stays "0"
	 * until a bind method computes it.
	 */
	String distance = "0";

	private Downloader downloader;
	ProgressWebView webView;
	ImageView reloadButton;
	/**
	 * Set false by onReceivedError and back to true by the reload button; onPageFinished reads it
	 * to choose between the page and the error layout.
	 */
	boolean pageLoaded = true;
	LinearLayout errorLayout;
	ImageView closeButton;
	ImageView userImage;
	TextView uploadText;
	LinearLayout commentLayout;
	LinearLayout goodLayout;
	LinearLayout badLayout;
	TextView commentNumber;
	ImageView goodImage;
	ImageView badImage;
	TextView badNumber;
	TextView goodNumber;
	/**
	 * Host fragment; the playback toggles share its voiceBroadcaster and use its isRouteShowing
	 * flag as the speaking state.
	 */
	RoadMapFragment roadHost;
	DisplayImageOptions imageOptions;
	String cachedUrl;
	/**
	 * Parses the JSON of intercepted applocal links and reports back through
	 * onUpRoadIncidentWebclubIncident.
	 */
	IncidentHtmlApplocal htmlApplocal;
	UserPreferences session;
	/**
	 * Text spoken by playDetailText, built by the bind method for the dialog's type; null if
	 * neither bind ran.
	 */
	String detailText;
	VoicePlayer audioPlayer;
	/**
	 * Flipped by toggleAudio and cleared by AudioPlayerCallback when a clip ends.
	 */
	boolean audioPlaying = false;

	/**
	 * User-incident dialog; when type is 1, roadInfo must not be null, because bindUserData reads
	 * it outside its null check.
	 */
	public IncidentDetailDialog(Context context, AMapLocation location, RoadInfo roadInfo, int type, RoadMapFragment roadHost) {
		super(context, R.style.Dialog);
		this.context = context;
		this.location = location;
		this.roadInfo = roadInfo;
		this.dialogType = type;
		this.roadHost = roadHost;
		initViews();
	}

	/**
	 * Station-incident dialog; when type is 2, stationTraffic and its station must not be null,
	 * because bindStationData reads both outside its null check.
	 */
	public IncidentDetailDialog(Context context, AMapLocation location, StationTraffic stationTraffic, int type, RoadMapFragment roadHost) {
		super(context, R.style.Dialog);
		this.context = context;
		this.location = location;
		this.stationTraffic = stationTraffic;
		this.dialogType = type;
		this.roadHost = roadHost;
		initViews();
		Logger2.error("testuser---111111111111", "电台事件，电台事件弹窗");
	}

	/**
	 * Order matters here: every view, the downloader and the session must exist before binding,
	 * because binding writes the counters and builds url through the downloader. initWebView runs
	 * after binding so that reloadPage loads the url just computed.
	 */
	private void initViews() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.incident_detail_dialog_layout, null);
		// The default portrait appears while loading, for an empty uri and on failure; loaded
		// images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_defaultportrait).showImageForEmptyUri(R.drawable.icon_defaultportrait).showImageOnFail(R.drawable.icon_defaultportrait).cacheInMemory(true).cacheOnDisk(true).build();
		webView = (ProgressWebView) contentView.findViewById(R.id.webview);
		errorLayout = (LinearLayout) contentView.findViewById(R.id.webview_error_layout);
		reloadButton = (ImageView) contentView.findViewById(R.id.web_view_agin_load);
		reloadButton.setOnClickListener(this);
		closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		userImage = (ImageView) contentView.findViewById(R.id.user_image);
		uploadText = (TextView) contentView.findViewById(R.id.tv_upload);
		commentLayout = (LinearLayout) contentView.findViewById(R.id.comment_layout);
		commentLayout.setOnClickListener(this);
		goodLayout = (LinearLayout) contentView.findViewById(R.id.good_layout);
		goodLayout.setOnClickListener(this);
		badLayout = (LinearLayout) contentView.findViewById(R.id.bad_layout);
		badLayout.setOnClickListener(this);
		commentNumber = (TextView) contentView.findViewById(R.id.incident_comment_number);
		goodImage = (ImageView) contentView.findViewById(R.id.incident_good_imgae);
		badImage = (ImageView) contentView.findViewById(R.id.incident_bad_imgae);
		badNumber = (TextView) contentView.findViewById(R.id.incident_bad_number);
		goodNumber = (TextView) contentView.findViewById(R.id.incident_good_number);
		setContentView(contentView);
		downloader = new Downloader();
		session = UserPreferences.getInstance(context);
		// Only one of the two bind methods runs, chosen by dialogType; with neither, url stays
		// empty and the counters keep their layout values.
		if (dialogType == TYPE_USER) {
			bindUserData();
		} else if (dialogType == TYPE_STATION) {
			bindStationData();
		}
		initWebView();
		new AlertDialog.Builder(context).setCancelable(true);
		htmlApplocal = new IncidentHtmlApplocal();
		htmlApplocal.appLocalListener(this);
		audioPlayer = new VoicePlayer(context);
		// AudioPlayerCallback resets audioPlaying when a clip finishes.
		audioPlayer.setListener(new AudioPlayerCallback(this));
	}

	/**
	 * Sets the window to full screen width and content height, centered, before showing it.
	 */
	@Override
	public void show() {
		Window window = this.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.CENTER;
		attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attributes);
		super.show();
		Logger2.error("testuser---22222222222", "电台事件，电台事件弹窗");
	}

	/**
	 * Turns on JavaScript and file access for the detail page, starts loading url, then installs
	 * IncidentWebViewClient to take over link handling and error display.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);
		reloadPage();
		webView.setWebViewClient(new IncidentWebViewClient());
	}

	/**
	 * Keeps link taps inside the dialog and switches between the page and the error layout based
	 * on pageLoaded.
	 */
	public class IncidentWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger2.error("点击获取到的---url", url);
			boolean flags = false;
			if (!TextUtils.isEmpty(url)) {
				onUrlIntercepted(url);
				flags = true;
			}
			return flags;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * pageLoaded is false only when onReceivedError ran after the last reload tap; in that
		 * case the error layout replaces the page.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (pageLoaded) {
				errorLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			} else {
				errorLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		};

		/**
		 * Marks the load as failed; the flag stays false until the reload button sets it again.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			pageLoaded = false;
		}
	}

	/**
	 * Loads whatever url holds now; after a link has been intercepted, that is the decoded link
	 * rather than the original detail page.
	 */
	void reloadPage() {
		Logger2.error("testuser--地图事件弹窗url", url);
		webView.loadUrl(url);
	}

	/**
	 * Reload and close are handled first for both types; the same click is then passed to the
	 * type-specific handler, which ignores ids it does not know.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_view_agin_load:
			reloadPage();
			// Reset after loadUrl is issued; because WebView loads asynchronously, onPageFinished
			// for this load sees true unless a new error arrives.
			pageLoaded = true;
			break;
		case R.id.iv_close:
			dismiss();
			break;
		}
		if (dialogType == TYPE_USER) {
			handleUserAction(v);
		} else if (dialogType == TYPE_STATION) {
			handleStationAction(v);
		}
	}

	/**
	 * Callback from AttitudeTask after a vote is sent; the apply methods act on attitude alone and
	 * do not read returnCode.
	 */
	@Override
	public void onAttitudeSent(int returnCode, String attitude, String param, String name) {
		if (dialogType == TYPE_USER) {
			applyUserVote(returnCode, attitude, param, name);
		} else if (dialogType == TYPE_STATION) {
			applyStationVote(returnCode, attitude, param, name);
		}
	}

	/**
	 * Parses the incident's string coordinates as doubles to format the distance, so a non-numeric
	 * coordinate throws NumberFormatException. The page url is built from the incident id and
	 * type, the position stored in the session, and that distance. A failure while building it is
	 * printed and leaves url empty.
	 */
	void bindUserData() {
		if (location != null && roadInfo != null) {
			distance = DistanceUtils.formatDistance(new LatLng(location.getLatitude(), location.getLongitude()),
					new LatLng(Double.parseDouble(roadInfo.getLatitude()), Double.parseDouble(roadInfo.getLongitude())));
			try {
				url = downloader.getMapIncidentDetailUrl(roadInfo.getId(), roadInfo.getType(), session.getLongitude(), session.getLatitude(), distance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Attitude 1 means liked and 2 disliked; the matching icon is marked selected, and any
		// other value clears both icons.
		if (roadInfo.getAttitude() == 1) {
			goodImage.setSelected(true);
			badImage.setSelected(false);
		} else if (roadInfo.getAttitude() == 2) {
			goodImage.setSelected(false);
			badImage.setSelected(true);
		} else {
			goodImage.setSelected(false);
			badImage.setSelected(false);
		}
		commentNumber.setText(roadInfo.getComment() + "");
		goodNumber.setText(roadInfo.getSupport() + "");
		badNumber.setText(roadInfo.getOppose() + "");
		// The reporter's logo loads asynchronously into userImage with the default-portrait
		// options, and the reporter's nickname fills the upload line.
		ImageLoader.getInstance().displayImage(roadInfo.getUser_info().getLogo(), userImage, imageOptions);
		uploadText.setText(roadInfo.getUser_info().getNick_name());
		// Spoken text is a fixed prefix followed by the user's report text.
		this.detailText = "有用户吐嘈" + roadInfo.getText();
	}

	/**
	 * A vote is accepted only while roadInfo's attitude is 0; otherwise a toast says it can be
	 * given once. Only the like branch logs an analytics event.
	 */
	void handleUserAction(View v) {
		switch (v.getId()) {
		case R.id.comment_layout:
			openUserComment();
			break;
		case R.id.good_layout:
			if (roadInfo.getAttitude() == 0) {
				voteUser("1", "", roadInfo);
				HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);
				params.put("type", "user_incident");
				params.put("incident_id", "" + roadInfo.getId());
				params.put("class_type", "" + roadInfo.getType());
				params.put("type_name", roadInfo.getType_name());
				params.put("operating", "top");
				MobclickAgent.onEvent(context, "dialog_thank_btn", params);
			} else {
				Toast.makeText(context, "踩/赞只能点击一次", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bad_layout:
			if (roadInfo.getAttitude() == 0) {
				voteUser("2", "", roadInfo);
			} else {
				Toast.makeText(context, "踩/赞只能点击一次", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Logs an analytics event, then opens IncidentUserDetailActivity with the incident's type
	 * name, id and type passed as strings.
	 */
	void openUserComment() {
		HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);
		params.put("type", "user_incident");
		params.put("incident_id", "" + roadInfo.getId());
		params.put("class_type", "" + roadInfo.getType());
		params.put("type_name", roadInfo.getType_name());
		MobclickAgent.onEvent(context, "dialog_go_incident_detail", params);
		Intent intent = IncidentUserDetailActivity.createIntent(context, roadInfo.getType_name(), "" + roadInfo.getId(), "" + roadInfo.getType());
		context.startActivity(intent);
	}

	/**
	 * Task parameters go in the order id, attitude ("1" like, "2" dislike), param, type; the
	 * result comes back through onAttitudeSent.
	 */
	void voteUser(String attitude, String param, RoadInfo roadInfo) {
		new AttitudeTask(this).execute(new String[] { "" + roadInfo.getId(), attitude, param, "" + roadInfo.getType() });
	}

	/**
	 * Updates the counter locally instead of reloading; for example, support 4 becomes 5 on screen
	 * and in roadInfo. Setting attitude makes handleUserAction refuse further votes. Any attitude
	 * other than "1" or "2" changes nothing.
	 */
	void applyUserVote(int returnCode, String attitude, String param, String name) {
		if (attitude.equals("1")) {
			int i = roadInfo.getSupport() + 1;
			goodNumber.setText(i + "");
			roadInfo.setSupport(i);
			roadInfo.setAttitude(1);
			goodImage.setSelected(true);
			Toast.makeText(context, VoteMessages.TOP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
		} else if (attitude.equals("2")) {
			int i = roadInfo.getOppose() + 1;
			badNumber.setText(i + "");
			badImage.setSelected(true);
			roadInfo.setOppose(i);
			roadInfo.setAttitude(2);
			Toast.makeText(context, VoteMessages.STEP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same steps as bindUserData, but for stationTraffic: the url builder always gets type 0, and
	 * the icon comes from the incident type instead of a user portrait.
	 */
	void bindStationData() {
		if (location != null && stationTraffic != null) {
			distance = DistanceUtils.formatDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(Double.parseDouble(stationTraffic
					.getLatitude()), Double.parseDouble(stationTraffic.getLongitude())));
			try {
				url = downloader.getMapIncidentDetailUrl(stationTraffic.getId(), 0, session.getLongitude(), session.getLatitude(), distance);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (stationTraffic.getAttitude() == 1) {
			goodImage.setSelected(true);
			badImage.setSelected(false);
		} else if (stationTraffic.getAttitude() == 2) {
			goodImage.setSelected(false);
			badImage.setSelected(true);
		} else {
			goodImage.setSelected(false);
			badImage.setSelected(false);
		}
		commentNumber.setText(stationTraffic.getComment() + "");
		goodNumber.setText(stationTraffic.getSupport() + "");
		badNumber.setText(stationTraffic.getOppose() + "");
		userImage.setImageResource(MediaUtils.getSmallIcon(stationTraffic.getType()));
		// The provider line puts the station's name inside a fixed phrase.
		uploadText.setText("信息由" + stationTraffic.getStation().getName() + "提供");

		// Spoken text joins type name, text and brief; a null part appears as "null" through
		// string concatenation.
		this.detailText = "" + stationTraffic.getType_name() + stationTraffic.getText() + stationTraffic.getBrief();
	}

	/**
	 * Same one-vote rule as handleUserAction, checked against stationTraffic's attitude, with
	 * "station_incident" as the analytics type.
	 */
	void handleStationAction(View v) {
		switch (v.getId()) {
		case R.id.comment_layout:
			openStationComment();
			break;
		case R.id.good_layout:
			if (stationTraffic.getAttitude() == 0) {
				voteStation("1", "", stationTraffic);
				HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);
				params.put("type", "station_incident");
				params.put("incident_id", "" + stationTraffic.getId());
				params.put("class_type", "" + stationTraffic.getType());
				params.put("type_name", stationTraffic.getType_name());
				params.put("operating", "top");
				MobclickAgent.onEvent(context, "dialog_thank_btn", params);
			} else {
				Toast.makeText(context, "踩/赞只能点击一次", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bad_layout:
			if (stationTraffic.getAttitude() == 0) {
				voteStation("2", "", stationTraffic);
			} else {
				Toast.makeText(context, "踩/赞只能点击一次", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Puts the station id into the analytics parameters, then opens IncidentStationDetailActivity
	 * with type "0".
	 */
	void openStationComment() {
		HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(stationTraffic.getStation().getStation_id(), null);
		params.put("type", "station_incident");
		params.put("incident_id", "" + stationTraffic.getId());
		MobclickAgent.onEvent(context, "dialog_go_incident_detail", params);
		Intent intent = IncidentStationDetailActivity.newIntent(context, stationTraffic.getType_name(), stationTraffic.getId() + "", "0");
		context.startActivity(intent);
	}

	/**
	 * Same parameter order as voteUser, with the type fixed at "0".
	 */
	void voteStation(String attitude, String param, StationTraffic stationTraffic) {
		new AttitudeTask(this).execute(new String[] { stationTraffic.getId() + "", attitude, param, "0" });
	}

	/**
	 * Mirrors applyUserVote on stationTraffic; for example, oppose 2 becomes 3, and attitude 2
	 * then blocks further votes.
	 */
	void applyStationVote(int returnCode, String attitude, String param, String name) {
		if (attitude.equals("1")) {
			int i = stationTraffic.getSupport() + 1;
			goodNumber.setText(i + "");
			stationTraffic.setSupport(i);
			stationTraffic.setAttitude(1);
			goodImage.setSelected(true);
			Toast.makeText(context, VoteMessages.TOP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
		} else if (attitude.equals("2")) {
			int i = stationTraffic.getOppose() + 1;
			badNumber.setText(i + "");
			badImage.setSelected(true);
			stationTraffic.setOppose(i);
			stationTraffic.setAttitude(2);
			Toast.makeText(context, VoteMessages.STEP_SUCCESS_MESSAGE.trim(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Decodes an intercepted URL and hands the JSON part of "applocal" links to the HTML bridge.
	 * 
	 * @param applocal the intercepted URL
	 */
	public void onUrlIntercepted(String applocal) {
		// If decoding fails, the raw url is kept and is still stored and checked below.
		try {
			applocal = URLDecoder.decode(applocal, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Replacing url means a later reload tap loads this link, not the original page.
		this.url = applocal;
		String URLACCESSKEY = "applocal";
		// The key may appear anywhere in the url, but the JSON is always cut from index 9, after
		// the 8-character key and one separator character. For example, "applocal:{...}" yields
		// "{...}", while the bare "applocal" throws and is caught below.
		if (applocal.contains(URLACCESSKEY)) {
			try {
				String jsonStr = applocal.substring(URLACCESSKEY.length() + 1);
				htmlApplocal.jsonStr(jsonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called by htmlApplocal: 1 toggles spoken playback and 3 opens the comment screen for the
	 * dialog's type; other values and info are ignored.
	 */
	@Override
	public void onUpRoadIncidentWebclubIncident(Integer mHtmlApplocalInfoClubIncidentType, IncidentHtmlInfo info) {
		switch (mHtmlApplocalInfoClubIncidentType) {
		case 1:
			if (dialogType == TYPE_USER) {
				toggleUserPlayback();
			} else if (dialogType == TYPE_STATION) {
				toggleStationPlayback();
			}
			break;
		case 3:
			if (dialogType == TYPE_USER) {
				openUserComment();
			} else if (dialogType == TYPE_STATION) {
				openStationComment();
			}
			break;
		}
	}

	/**
	 * roadHost.isRouteShowing serves as the speaking flag. When it is true, the broadcaster's
	 * togglePause is called and the flag is cleared (state "close"); otherwise detailText is
	 * spoken and the flag is set (state "open"). Either way, the state is logged.
	 */
	void toggleStationPlayback() {
		HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(stationTraffic.getStation().getStation_id(), null);
		params.put("type", "station_incident");
		params.put("incident_id", "" + stationTraffic.getId());
		if (roadHost.isRouteShowing) {
			roadHost.voiceBroadcaster.togglePause();
			roadHost.isRouteShowing = false;
			params.put("state", "close");
		} else {
			params.put("state", "open");
			playDetailText();
			roadHost.isRouteShowing = true;
		}
		MobclickAgent.onEvent(context, "dialog_play_incident", params);
	}

	/**
	 * Same toggle as toggleStationPlayback for user incidents; the analytics parameters carry no
	 * station id.
	 */
	void toggleUserPlayback() {
		HashMap<String, String> params = AnalyticsEvents.buildStationActivityParams(null, null);
		params.put("type", "user_incident");
		params.put("incident_id", "" + roadInfo.getId());
		if (roadHost.isRouteShowing) {
			roadHost.voiceBroadcaster.togglePause();
			roadHost.isRouteShowing = false;
			params.put("state", "close");
		} else {
			params.put("state", "open");
			playDetailText();
			roadHost.isRouteShowing = true;
		}
		MobclickAgent.onEvent(context, "dialog_play_incident", params);
	}

	/**
	 * Speaks detailText through the host fragment's shared broadcaster, so it shares a player with
	 * any other speech the fragment starts.
	 */
	public void playDetailText() {
		roadHost.voiceBroadcaster.playLocal(this.detailText);
	}

	/**
	 * Flips audioPlaying and starts or stops audioPlayer on roadInfo's audio url; it needs
	 * roadInfo, so it suits user incidents only.
	 */
	void toggleAudio() {
		if (!audioPlaying) {
			// Set before the empty check, so an empty audio url shows only a toast, and the next
			// call goes to the stop branch.
			audioPlaying = true;
			if (!roadInfo.getAudio().isEmpty()) {
				audioPlayer.playUrl(roadInfo.getAudio());
			} else {
				Toast.makeText(context, "获取音频资源失败，", Toast.LENGTH_SHORT).show();
			}
		} else {
			audioPlayer.stop();
			audioPlaying = false;
		}
	}
}
