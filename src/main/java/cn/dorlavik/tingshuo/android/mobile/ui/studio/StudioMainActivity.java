/*
 * Runs a live studio chat screen for one station: it shows chat messages loaded from the local
 * database and the server, sends text, voice and image messages, plays or speaks messages, and
 * shows program details in a drop-down popup. Startup reads the station and program ids from the
 * intent, rebuilds the list from the database, asks the server for newer messages and starts a
 * poll timer. Each outgoing message is first added as a local row with an empty msg id and kept in
 * unsentChats, then sent. The server echo fetched by OneMsgLoadTask replaces that row, while any
 * send failure marks every pending row as failed. Pushed events arrive through EventBus and start
 * a one-message fetch that can also queue auto-play or open a host-reply popup.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.studio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.adapter.ActivityAdapter;
import cn.dorlavik.tingshuo.android.mobile.adapter.ChatAdapter;
import cn.dorlavik.tingshuo.android.mobile.adapter.ChatAdapter.PlayState;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.db.DBChantInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBChat;
import cn.dorlavik.tingshuo.android.mobile.db.DBTsActivity;
import cn.dorlavik.tingshuo.android.mobile.db.DBTsActivityInstance;
import cn.dorlavik.tingshuo.android.mobile.model2.NameHolder;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;
import cn.dorlavik.tingshuo.android.mobile.model.chat.StudioLiveProgromData;
import cn.dorlavik.tingshuo.android.mobile.model.eventlogs.EventLogsInfo;
import cn.dorlavik.tingshuo.android.mobile.player.TtsPlayer;
import cn.dorlavik.tingshuo.android.mobile.player.VoicePlayer;
import cn.dorlavik.tingshuo.android.mobile.player.VoiceRecorder;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.task.upload.ImageUploader;
import cn.dorlavik.tingshuo.android.mobile.task.upload.LiveMsgTask;
import cn.dorlavik.tingshuo.android.mobile.task.upload.MediaUploader;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.chatrome.FullImageActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastManager;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.LoginRequiredDialog;
import cn.dorlavik.tingshuo.android.mobile.widget.ChatActionListener;
import cn.dorlavik.tingshuo.android.mobile.widget.PhoneImagelayout;
import cn.dorlavik.tingshuo.android.mobile.widget.RecodingFailureView;
import cn.dorlavik.tingshuo.android.mobile.widget.RecordingView;
import cn.dorlavik.tingshuo.android.mobile.widget.SwitchImage;
import cn.dorlavik.tingshuo.android.mobile.widget.TopicEditBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class StudioMainActivity extends BaseActivity implements OnClickListener,
		MediaUploader.MediaUploadListener, ImageUploader.ImageUploadListener,
		LiveMsgTask.LiveMsgListener, SwitchImage.OnToggleListener, TopicEditBar.TopicEditListener,
		ChatActionListener {
	public static final String ACTIVITY_NAME = "cn.dorlavik.tingshuo.android.mobile.ui.studio.StudioMainActivity";

	/**
	 * Base interval in milliseconds. startRefreshTimer multiplies it by 10, so the poll period is
	 * 30000 * 10 = 300000 ms (five minutes).
	 */
	private final int refreshIntervalMillis = 30 * 1000;// 30s
	
	@InjectView(R.id.btn_back)
	ImageView backButton;
	
	@InjectView(R.id.feed_back_layout)
	TopicEditBar editBar;
	
	@InjectView(R.id.btn_category_more)
	ImageView moreArrow;
	
	@InjectView(R.id.studio_number) 
	TextView onlineCountView;

	@InjectView(R.id.studio_more)
	LinearLayout moreLayout;
	
	@InjectView(R.id.recoding_view)
	RecordingView recordingView;
	
	@InjectView(R.id.recoding_failure_view)
	RecodingFailureView recordFailureView;

	@InjectView(R.id.studio_title) 
	LinearLayout titleLayout;

	@InjectView(R.id.et_category_name) 
	TextView titleText;
	
	@InjectView(R.id.listview)
	PullToRefreshListView refreshListView;
	/**
	 * Not injected: initListeners takes it from refreshListView.getRefreshableView(), so it stays
	 * null until that runs.
	 */
	ListView chatListView;

	@InjectView(R.id.bell_imgae)
	ImageView bellImage;

	@InjectView(R.id.phone_image_view)
	PhoneImagelayout phoneImageLayout;

	//弹出界面元素
	
	PopupWindow morePopup;
	/**
	 * dismissPopup(1) sets this to null, and onStudioMessage opens a new reply popup only when it
	 * is null or not showing.
	 */
	PopupWindow replyPopup;
	/**
	 * showResendPopup creates a new window on each call and stores it here.
	 */
	PopupWindow resendPopup;
	
	SwitchImage autoPlaySwitch;
	LoginRequiredDialog userPanel;
	ActivityAdapter activityAdapter;
	ListView activityListView;
	LinearLayout activityLayout;
	ScrollView moreScrollView;

	RelativeLayout tipLayout;
	TextView tipText;
	TextView tipSubText;

	TextView programNameView;
	TextView hostNameView;
	TextView topicNameView;
	TextView guestNameView;
	ProgressBar loadingBar;

	Handler handler;
	private Timer refreshTimer;
	/**
	 * Set to false in onResume and to true in onStop, so it is true only while the screen is
	 * stopped.
	 */
	boolean stopped;
	/**
	 * Set by onStudioMessage just before it fetches a pushed message. It is one flag shared by all
	 * fetches, so whichever OneMsgLoadTask finishes next reads it and clears it.
	 */
	private boolean autoPlayPending;

	ChatAdapter chatAdapter;
	/**
	 * The list the screen indexes against. loadChats reads the adapter at chatList.size() - 1, so
	 * the adapter and this list are expected to hold the same number of rows.
	 */
	List<Chat> chatList = new ArrayList<Chat>();
	/**
	 * The chat chosen in the resend popup, stored by showResendPopup for its button listeners.
	 */
	Chat pendingChat;
	private List<DBChat> dbChatList = new ArrayList<DBChat>();
	/**
	 * Chats added locally and still waiting for the server. An entry leaves when its echo updates
	 * the database row, or when resendUnsent marks it failed.
	 */
	private List<Chat> unsentChats = new ArrayList<Chat>();
	/**
	 * Starts as an empty object so program details can be drawn before the first load.
	 * ProgramLoadTask replaces it with the server data, or sets it to null when the request
	 * throws.
	 */
	StudioLiveProgromData liveProgram = new StudioLiveProgromData();

	Button cancelButton;
	Button resendButton;

	TextView replyTitleView;
	TextView replyNameView;
	TextView replyContentView;

	ProgramLoadTask programTask;
	ChatLoadTask chatLoadTask;

	long startTime;
	EventLogsInfo eventLogs;

	private TrafficReceiver trafficReceiver;

	private Runnable scrollRunnable;

	VoiceRecorder recorder;
	TtsPlayer ttsPlayer;
	String stationId;
	String programId;
	String duration;
	EventLogReporter eventLogManager;
	/**
	 * Created again in each onResume, so items still queued for auto-play when the screen resumes
	 * are dropped. onToggle clears it when auto-play is switched off.
	 */
	List<Chat> autoPlayQueue;
	private Runnable showTipRunnable;

	/**
	 * The extras "station_id" and "program_id" set here are the ones onCreate reads back.
	 */
	public static Intent newIntent(Context context, String stationId,
			String programId) {
		Intent intent = new Intent(context, StudioMainActivity.class);
		intent.putExtra("station_id", stationId);
		intent.putExtra("program_id", programId);
		return intent;
	}

	/**
	 * Runs before onCreate. The runnables and the handler keep a reference to this activity, and
	 * the event reporter is taken with the application context rather than the activity.
	 */
	public StudioMainActivity() {
		scrollRunnable = new ScrollToLastRunnable(this);
		handler = new MainMessageHandler(this);
		showTipRunnable = new StartupRunnable(this);
		eventLogManager = EventLogReporter.getInstance(TingshuoApplication.appContext);
	}
	
	/**
	 * Fetched replies addressed to this user. showReply always shows the first entry in this list.
	 */
	List<Chat> hostReplies = new ArrayList<Chat>();
	/**
	 * Set by onStudioMessage when a push names a reply target. OneMsgLoadTask reads it and clears
	 * it after showing the reply.
	 */
	boolean hostReplied = false;
	Downloader downloader;
	String pendingText;

	VoicePlayer audioPlayer;
	/**
	 * The msg id of the voice message now playing, also passed to the player as its URL. Null
	 * means nothing is playing, which onChatLongPress uses to toggle between play and stop.
	 */
	String playingMsgId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The first toggleEventLog call records the stay start time, which the
		// call in onDestroy reports. initListeners has to run before initData, because
		// reloadChatsFromDb uses chatAdapter and chatListView.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.studiomain_layout);

		stationId = getIntent().getStringExtra("station_id");
		programId = getIntent().getStringExtra("program_id");

		downloader = new Downloader();

		audioPlayer = new VoicePlayer(this);

		toggleEventLog();
		
		audioPlayer.setListener(new PlaybackCallbackAdapter(this));
		initListeners();
		initTts();

		initData();

		registerTrafficReceiver();

		// The startup tip is posted after 500 ms only while the stored pop count is below 3.
		// Counts 0, 1 and 2 show it, and 3 or more do not.
		if(UserPreferences.getInstance(this.getApplication()).getPopCount() < 3) {
			handler.postDelayed(showTipRunnable, 500);
		}

		// Restores the photo picker state that onSaveInstanceState writes. It runs only when the
		// "photoPath" key is present, which happens only when a path was set.
		if(savedInstanceState != null) {
			if(savedInstanceState.containsKey("photoPath")) {
				phoneImageLayout.setPhotoPath(savedInstanceState.getString("photoPath"));
				phoneImageLayout.setPhotoList(savedInstanceState.getStringArrayList("photoList"));
			}
		}

		// Any exception from registering is ignored, so the screen still opens but receives no
		// pushed updates through onEventMainThread.
		try {
			// register for pushed studio events
			EventBus.getDefault().register(this);
		} catch (Exception ex) {
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The photo path and the photo list are written only when the path is not empty, which
		// matches the containsKey check on restore.
		if(!StringUtils.isEmpty(phoneImageLayout.getPhotoPath())) {
			outState.putString("photoPath", phoneImageLayout.getPhotoPath());
			outState.putStringArrayList("photoList", phoneImageLayout.getPhotoList());
		}
	}

	/**
	 * Listens only for the traffic-type action. The matching unregister is in onDestroy.
	 */
	private void registerTrafficReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dorlavik.tingshuo.action.traffic_type");
		trafficReceiver = new TrafficReceiver();
		registerReceiver(trafficReceiver, filter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// autoPlayQueue is created here rather than in a field initializer, so onToggle and
		// OneMsgLoadTask need onResume to have run first.
		this.stopped = false;
		autoPlayQueue = new ArrayList<Chat>();

		/* hide login required dialog if required */
		if(UserManager.getInstance().isLoggedIn() && userPanel != null)
			userPanel.dismissDialog();
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		stopped = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// The player is paused only when restoreSystemPlayer reports true.
		if(audioPlayer != null && audioPlayer.restoreSystemPlayer())
			audioPlayer.togglePause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press hides the photo panel if it is visible and consumes the key.
		// Otherwise the activity finishes and false is still returned. Other keys also return
		// false.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(phoneImageLayout.getVisibility() == View.VISIBLE) {
				phoneImageLayout.setVisibility(View.GONE);
				return true;
			}
			this.finish();
		}
		return false;
	}
	
	private void initListeners() {
		moreLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		editBar.setEditListener(this);
		// Sets the title and the bell icon together with the listeners. Pulling from the start of
		// the list triggers a refresh through RefreshListener.
		titleText.setText(R.string.studio_name);
		
		onUserInfoSaved();

		chatListView = refreshListView.getRefreshableView();
		refreshListView.setMode(Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new RefreshListener(this));
		
		chatAdapter = new ChatAdapter(getApplicationContext());
		chatAdapter.setPlayer(this);
		chatListView.setAdapter(chatAdapter);
	}
	
	/**
	 * Syncs the bell icon with the auto-play preference. onToggle calls it again after saving a
	 * new value.
	 */
	void onUserInfoSaved() {
		if(UserPreferences.getInstance(getApplicationContext()).isAutoOpenTopicInfo()) {
			bellImage.setImageResource(R.drawable.bell_on);
		}else {
			bellImage.setImageResource(R.drawable.bell_off);
		}
	}

	private void initData() {
		reloadChatsFromDb(true);

		// The poll timer starts only if the network is connected at startup. The shown code does
		// not start it later when the network returns.
		if(NetworkUtils.isNetworkConnected(getApplication()))
			startRefreshTimer();
	}
	
	private void initTts() {
		// Saves and stops the system player when TTS is set up. onDestroy restores it.
		ttsPlayer = new TtsPlayer(this);
		ttsPlayer.saveAndStopSystemPlayer();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops polling, sends the quit request, removes pending message 3 and reports the stay
		// time. Inside the try block, an exception from one step skips the steps after it. For
		// example, if stopSpeaking throws, the receiver and the EventBus registration are not
		// released.
		stopRefreshTimer();
		ApiRequests.quitLive(stationId); /* invoke quit live request */
		handler.removeMessages(3);
		toggleEventLog();

		try {
			ttsPlayer.stopSpeaking();
			ttsPlayer.restoreSystemPlayer();
			unregisterReceiver(trafficReceiver);

			// unregister from pushed studio events
			EventBus.getDefault().unregister(this);
		} catch (Exception ex) {
			
		}
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
			
		case R.id.studio_more:
			// Toggles the more popup and sets the arrow icon to match: it collapses when the popup
			// is open and expands otherwise.
			if (morePopup != null && morePopup.isShowing()) {
				Logger2.error("", "111111111");
				dismissPopup(0);
				moreArrow.setImageResource(R.drawable.studio_top_arrow_expand);
			} else {
				Logger2.error("", "22222222222");
				//先显示节目信息，再加载节目信息
				showMorePopup();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 显示更多层popwindow, 同时获取节目信息
	 */
	final void showMorePopup() {    
		// Builds a new popup on each call, then cancels any running program load. A cancelled
		// AsyncTask does not reach onPostExecute, so only the newest load refreshes the views.
		buildMorePopup();
		moreArrow.setImageResource(R.drawable.studio_top_arrow_less);

		if(programTask != null && !programTask.isCancelled()) {
			programTask.cancel(true);
			programTask = null;
		}
		
		programTask = new ProgramLoadTask();
		programTask.execute(new String[]{stationId});
	}
	
	/**
	 * 构建更多层popwindow
	 */
	private void buildMorePopup() {
		// Reassigns every popup view field on each build, so refreshProgramInfo always writes into
		// the most recent popup.
		View view = LayoutInflater.from(this).inflate(R.layout.studio_more,
				null);
		activityListView = (ListView)view.findViewById(R.id.studio_activity_listview);
		programNameView = (TextView) view.findViewById(R.id.studio_now_program_name);
		topicNameView = (TextView) view.findViewById(R.id.studio_now_topic_name);
		activityLayout = (LinearLayout) view.findViewById(R.id.studio_activity_layout);
		hostNameView = (TextView) view.findViewById(R.id.host_name);
		guestNameView = (TextView) view.findViewById(R.id.guest_name);
		moreScrollView = (ScrollView)view.findViewById(R.id.scrollview_scr);
		loadingBar = (ProgressBar)view.findViewById(R.id.pb_loading);

		tipLayout = (RelativeLayout)view.findViewById(R.id.tip_relative);
		tipText = (TextView)view.findViewById(R.id.tip_pop_text);
		tipSubText = (TextView)view.findViewById(R.id.tip_pop_text2);
		
		activityAdapter = new ActivityAdapter(this);
		activityListView.setAdapter(activityAdapter);
		activityAdapter.setListener(new FavoriteListener(this));

		autoPlaySwitch = (SwitchImage) view.findViewById(R.id.open_topic_image);
		// The first resource is the switch's "on" image and the second its "off" image. The
		// initial state comes from the saved auto-play preference.
		autoPlaySwitch.setImageResIds(R.drawable.studio_down_box_auto_play_open, R.drawable.studio_down_box_auto_play_off);

		boolean isAutoPlayOn = UserPreferences.getInstance(getApplicationContext()).isAutoOpenTopicInfo();
		autoPlaySwitch.setChecked(isAutoPlayOn);
		autoPlaySwitch.setOnToggleListener(this);
		
		// A focusable full-screen window. The background drawable and the outside-touchable flag
		// let touches outside the content dismiss it.
		morePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setOutsideTouchable(true);
		morePopup.setFocusable(true);

		OnClickListener listener = new DismissPopupListener(this);
		view.setOnClickListener(listener);

		morePopup.setOnDismissListener(new PopupDismissListener(this));
		// Anchored below the title bar and shifted up by 10 pixels.
		morePopup.showAsDropDown(titleLayout, 0, -10);
	}
	
	/**
	 * 收藏/取消收藏
	 * @param activityId
	 * @param stationId
	 * @param source
	 */
	void toggleFavor(boolean add, boolean cancel, String activityId, String stationId,
			String source) {
		// Only one favorite request runs at a time: a running one is cancelled before the new one
		// starts. The add flag is stored, but only the cancel flag chooses which endpoint
		// FavorTask calls.
		if(favorTask != null && !favorTask.isCancelled()) {
			favorTask.cancel(true);
			favorTask = null;
		}
		favorTask = new FavorTask(add, cancel);
		favorTask.execute(new String[]{activityId, stationId, source});
	}
	
	/**
	 * 刷新节目信息界面
	 */
	private void refreshProgramInfo() {

		// Needs buildMorePopup to have run first, because every view written here belongs to the
		// popup. ProgramLoadTask is the only caller and is started right after the popup is built.
		if (liveProgram != null) {

			if (liveProgram.getActivity() != null) {
				// The activity list shows only when the data has activities and the adapter
				// exists. Otherwise the section is hidden.
				if(activityAdapter != null) {
					activityLayout.setVisibility(View.VISIBLE);
					activityAdapter.setItems(liveProgram.getActivity()); //通过在线直播接口返回的
					
					moreScrollView.smoothScrollTo(0, 0);
					activityAdapter.notifyDataSetChanged();
				}else {
					activityLayout.setVisibility(View.GONE);
				}
				
			}else {
				activityLayout.setVisibility(View.GONE);
			}

			if (liveProgram.getProgram_name() != null) {

				programNameView.setText(liveProgram.getProgram_name());
				programNameView.requestFocus();
				
			} else {
				programNameView.setText("暂无节目");
			}

			// A total of zero leaves the online count view unchanged.
			if(liveProgram.getOnline_total() != 0) {

				onlineCountView.setText(liveProgram.getOnline_total() + "人正在互动");
			}

			StringBuilder hostBuilder = new StringBuilder();
			hostBuilder.append("主持人:");
			// Joins host nicknames with commas. For example, hosts A and B give "主持人:A,B", and an
			// empty list gives "主持人:" alone. A null host list leaves the view's previous text.
			if (liveProgram.getProgram_hosts() != null) {
				
				if(liveProgram.getProgram_hosts().size() == 1) {
					hostBuilder.append(liveProgram.getProgram_hosts().get(0).getNick_name());
				}else {
					for(int i = 0; i < liveProgram.getProgram_hosts().size(); i++) {
						String mHostName = liveProgram.getProgram_hosts().get(i).getNick_name();
						if(i == 0) {
							hostBuilder.append(mHostName);
						}else {
							hostBuilder.append("," + mHostName);
						}
					}
				}
				hostNameView.setText(hostBuilder);
			} 

			StringBuilder guestBuilder = new StringBuilder();
			guestBuilder.append(" 嘉   宾:");
			// Builds the guest line the same way as the host line. A null guest list leaves the
			// view unchanged.
			if (liveProgram.getProgram_guests() != null) {
				if(liveProgram.getProgram_guests().size() == 1) {
					guestBuilder.append(liveProgram.getProgram_guests().get(0).getNick_name()); //嘉宾
				}else {
					for(int i = 0; i < liveProgram.getProgram_guests().size(); i++) {
						String mGuestName = liveProgram.getProgram_guests().get(i).getNick_name();
						if(i == 0) {
							guestBuilder.append(mGuestName);
						}else {
							guestBuilder.append("," + mGuestName);
						}
					}
				}
				guestNameView.setText(guestBuilder);
			} 

			// A missing topic or a missing topic name both fall back to the same default text.
			if (liveProgram.getTopic() == null) {
				topicNameView.setText("随便聊聊"); // 默认显示 "随便聊聊"

			} else if (liveProgram.getTopic() != null) {

				if (liveProgram.getTopic().getTopic_name() != null) {

					topicNameView.setText(liveProgram.getTopic().getTopic_name());
				} else {
					topicNameView.setText("随便聊聊"); // 默认显示 "随便聊聊"
				}
			}

		} else {
			programNameView.setText("暂无节目");
			activityLayout.setVisibility(View.GONE);
			topicNameView.setText("随便聊聊");
		}
	}
	
	/**
	 * Type 0 closes the more popup and type 1 closes the reply popup. Any other value does
	 * nothing. The field is set to null so later checks treat the popup as closed.
	 */
	void dismissPopup(int type) {

		switch (type) {
		case 0:
			if (morePopup != null) {
				morePopup.dismiss();
				morePopup = null;
			}
			break;
		case 1:
			if (replyPopup != null) {
				replyPopup.dismiss();
				replyPopup = null;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onToggle(View toggle, boolean on) {
		// Shows the tip area, and message 4 is sent after 2 seconds. Turning auto-play off also
		// clears messages already queued for auto-play.
		tipLayout.setVisibility(View.VISIBLE);

		if(on) {
			tipText.setText("开启后会自动播报");
			tipSubText.setText("直播间/聊天室中的语音播放");
			
			MobclickAgent.onEvent(this, "click_studio_auto_open_play", AnalyticsEvents.buildStationActivityParams(stationId, null));
		}else {
			autoPlayQueue.clear();
			tipText.setText("您已关闭自动播放");
			tipSubText.setText("");
		}

		// 隐藏提示
		handler.sendEmptyMessageDelayed(4, 2 * 1000);

		// The new value is saved before the bell icon is refreshed from the stored preference.
		UserPreferences userPreferences = UserPreferences.getInstance(getApplicationContext());
		userPreferences.setAutoOpenTopicInfo(on);
		userPreferences.savePreferences();

		onUserInfoSaved();
	}
	
	@Override
	public void onVoiceStart() {
		
		// The recorder is created once and reused. It stops the system player before the recording
		// animation starts.
		if(recorder == null) {
			recorder = new VoiceRecorder(this);
			recorder.setTag(new RecordCallbackAdapter(this));
		}

		recorder.saveAndStopSystemPlayer();

		recordingView.setVisibility(View.VISIBLE);
		recordingView.startAnimation();

		// 录音超时
		handler.sendEmptyMessageDelayed(1, 30 * 1000);
	}
	
	@Override
	public void onSlideChanged(int to) {
		recordingView.setDisplayedChild(to);
	}
	
	@Override
	public void onVoiceModeChanged(boolean voice) {

		/* hide recording view */
		recordingView.setVisibility(View.GONE);

		/* remove recording timeout message */
		handler.removeMessages(1);

		// Only when voice is true is the recording saved. Either way the timeout message is
		// removed, so it cannot fire after recording ends.
		if(voice) {
			recorder.restoreSystemPlayer();
			recorder.saveRecording();
		}
	}

	@Override
	public void onSend(TopicEditBar bar, TopicEditBar.TopicEditMessage message, EditText editText) {
		
		// Only type 1 (text) is handled. The local row is added before the network send, so the
		// message shows at once and is already tracked in unsentChats.
		if(message.type == 1) {
			addLocalChat("1", message.content, "", "","");
			sendChat("1", message.content, "", "","");
		}

	}

	@Override
	public void onChatLongPress(View view, String msgId, Chat chat) {
		Logger2.error("Morgan", "播放语音："+ msgId);
		
		//判断是否正在播放,不等于空-->正在播放
		//如果不等于空,但是msgId等于当前在播放的语音,就结束播放
		
		if( !TextUtils.isEmpty(msgId) && (TextUtils.isEmpty(playingMsgId) || !playingMsgId.equals(msgId))){
			
			Logger2.error("", "start---------222222");
			
			 long createTime = TimeUtils.parseTime(chat.getCreate_time());

			 
			 /*
			  * 数据库标注为已读
			  */
			 DBChat dbc = null;
			 // The database row is found by create time, station and user. It is marked with
			 // is_read 0 both in chatList, matched by msg id, and in the database.
			 dbc = DBChantInstance.getInstance(this.getApplication()).selectChat(createTime, chat.getStation_id(), UserManager.getInstance().getUserId());
			
			 if(dbc != null){
				 
			 for (int i = 0; i < chatList.size(); i++) {
				 
				 if(chatList.get(i).getMsg_id().equals(chat.getMsg_id())){
					 
					 chatList.get(i).setIs_read(0);
				 }
				  
			 }

				 dbc.setIs_read(0);
				 boolean updateOneInfo = DBChantInstance.getInstance(this.getApplication()).updateOneInfo(UserManager.getInstance().getUserId(), chat.getStation_id(), createTime, dbc);
				 Logger2.error("标注为已读", updateOneInfo+"");
			 }else{
				 Logger2.error("", "dbc==null");
			 }
			  
			 // The msg id doubles as the URL handed to the adapter and to the player.
			 playingMsgId = msgId;
			 chatAdapter.setPlayingUrl(playingMsgId);
			 
			 chatAdapter.setPlayState(PlayState.playing);
			 chatAdapter.notifyDataSetChanged();

			 audioPlayer.playUrl(playingMsgId);
			
		}else{
			
			Logger2.error("", "stop---------1111");
			 chatAdapter.setPlayState(PlayState.stop);
			 
			 playingMsgId = null;
			 
			 chatAdapter.setPlayingUrl(playingMsgId);
			 
			 chatAdapter.notifyDataSetChanged();
			 
			 audioPlayer.stop();

		}
	}
	
	@Override
	public void onChatClick(Chat chat) {
		
		// Speaks "我说" plus the content for the user's own message. For anyone else it speaks the
		// sender's nickname followed by the content.
		if(chat.getUser_id().equals(UserManager.getInstance().getUserId())) 
			ttsPlayer.speak("我说"+ chat.getContent());
		else
			ttsPlayer.speak(new StringBuilder(String.valueOf(chat.getUser_nick_name())).append(chat.getContent()).toString());
	}
	
	@Override
	public void onChatDelete(Chat chat) {
		
		//显示全屏手抄报
		startActivity(FullImageActivity.createIntent(this, chat.getImg_url()));
	}
	
	@Override
	public void onChatCopy(Chat chat) {
		showResendPopup(chat);
	}
	
	/**
	 * 当聊天输入框输入的时候，需要将聊天框在页面中向上拖动
	 */
	@Override
	public void onEditTouched() {
		// The scroll is posted 100 ms later rather than run at once.
		handler.postDelayed(scrollRunnable, 100);
	}

	@Override
	public void onPhotoClick() {
		if(phoneImageLayout.getVisibility() == View.VISIBLE)
			phoneImageLayout.setVisibility(View.GONE);
		else
			phoneImageLayout.setVisibility(View.VISIBLE);
		
		handler.postDelayed(scrollRunnable, 100);
	}
	
	/*
	 * 跳转到活动详情页
	 */
	@Override
	public void onActivityClick(String activityId, String stationId, TsActivity activity) {
		Logger2.error("activity_id", activityId);
		Logger2.error("station_Id", stationId);
		
		startActivity(TsActDetailActivity.createIntent(this, activityId, stationId, null));
	}
	
	@Override
	public void onTextAction(String name) {
		// Pre-fills the input with "@" plus the tapped name.
		editBar.showDraft("@" + name);
	}
	
	final void sendChat(String sender_type, String content, String url, String duration, String uri) {

		// Sender type "1" sends text, "2" sends a media URL with its duration, and "8" sends an
		// image URI. Other types send nothing. Every request starts with "1" and carries
		// programId, which ProgramLoadTask may have updated.
		if (sender_type.equals("1")) {
			new LiveMsgTask(this).execute(new String[]{"1", stationId, "1", content, "", "", programId, ""});
		} else if (sender_type.equals("2")) {
			new LiveMsgTask(this).execute(new String[]{"1", stationId, "2", "", url, duration, programId, ""});
		}else if(sender_type.equals("8")){
			Logger2.error("content_typecontent_typecontent_type", sender_type+"");
			//type,station_id,content_type,content,media_url,media_duration,program_id,img_url
			new LiveMsgTask(this).execute(new String[]{"1", stationId, "8", "", "", "", programId, uri});
		}
		
	}
	
	@Override
	public void onMediaUploaded(Integer code, String data, String duration) {

		// On success the uploaded file's address is read from data.media and sent as a voice
		// message. A JSON error is only printed, so the pending row stays in unsentChats. Any
		// non-zero code marks every pending row as failed.
		if (code == 0) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(data).getJSONObject("data");
				String url = jsonObject.optString("media");
				sendChat("2", "", url, duration, "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this.getApplication(), "上传音频失败", Toast.LENGTH_SHORT)
					.show();
			resendUnsent();

		}

	}
	
	@Override
	public void onImageUploaded(Integer code, String data) {
		
		// Only the large image address is sent. The small one is read but not passed on.
		if (code == 0) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(data).getJSONObject("data");
				String img_big = jsonObject.optString("img_big");
				String img_small = jsonObject.optString("img_small");

				sendChat("8", "", "", "", img_big);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this.getApplication(), "上传图片失败", Toast.LENGTH_SHORT)
					.show();
			resendUnsent();

		}
		
	}
	
	@Override
	public void onLiveMsgSent(Integer code, String data) {
		// On success, data is taken as the new message id and fetched back as the echo. Codes -11
		// and -12 have their own messages, and every failure marks all pending rows as failed.
		if (code == 0) {
			OneMsgLoadTask task = new OneMsgLoadTask();
			task.execute(new String[]{stationId, data});
		} else if (code == -11) {
			Toast.makeText(this, "输入包含敏感词", Toast.LENGTH_SHORT).show();
			resendUnsent();
		} else if (code == -12) {
			Toast.makeText(this, "该用户被屏蔽", Toast.LENGTH_SHORT).show();
			resendUnsent();
		} else {
			Toast.makeText(this, "上传失败，请检查网络", Toast.LENGTH_SHORT).show();
			resendUnsent();
		}
	}
	
	void showResendPopup(Chat chat){
		// Stores the chat for the resend listener. The window is shown first, then given its
		// background and updated so the change applies to the window already showing.
		pendingChat = chat;

		View view = LayoutInflater.from(this).inflate(
				R.layout.chat_resend_layout, null);
		cancelButton = (Button) view.findViewById(R.id.is_cancle);
		resendButton = (Button) view.findViewById(R.id.is_resend);
		cancelButton.setOnClickListener(new DismissDialogListener(this));
		resendButton.setOnClickListener(new ResendMessageListener(this));

		resendPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		resendPopup.setOutsideTouchable(true);
		resendPopup.setFocusable(true);
		/* 显示在中间 */
		resendPopup.showAtLocation(titleLayout, Gravity.CENTER, 0, 0);

		resendPopup.setBackgroundDrawable(new BitmapDrawable()); // 设置背景图片
		resendPopup.update();
	}
	
	void sendUploadedMedia(String type, String filePath, String duration) {
		// Type "2" uploads audio and type "8" uploads an image. For images, a null path shows an
		// error toast and no local row is added.
		File file = filePath != null ? new File(filePath) : null;
		
		if (type.equals("2")) {
			uploadAudio(duration, file);
		}else if(type.equals("8")){
			if(filePath != null){
				addLocalChat("8", "", "", "", filePath);
				new ImageUploader(this).uploadImage(this.getApplication(), file);
			}else{
				Toast.makeText(getApplication(), "图片选取错误", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	void uploadAudio(String duration, File file) {

		// The duration must parse as an integer, or a NumberFormatException is thrown. Values of 1
		// or more add a local row and upload. Anything lower, for example "0", shows the failure
		// view and sends message 0 after one second.
		int durationNum = Integer.parseInt(duration);
		this.duration = duration;
		if (durationNum >= 1) {
			addLocalChat("2", "", file.toString(), duration,"");
			MediaUploader mediaUploader = new MediaUploader(this);
			mediaUploader.uploadMedia(this.getApplication(), duration, file);
		} else {
			// 时间过短，上传失败
			recordFailureView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	
	void showHostReply() {
		showReplyPopup();
	}
	
	/**
	 * 显示主持人回复的弹出层
	 */
	void showReplyPopup() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.host_reply_layout, null);
		replyTitleView = (TextView) view.findViewById(R.id.reply_title);
		replyNameView = (TextView) view.findViewById(R.id.reply_name);
		replyContentView = (TextView) view.findViewById(R.id.reply_content);
		Button mKnowButton = (Button) view.findViewById(R.id.my_know_btn);

		replyPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		replyPopup.setOutsideTouchable(true);
		replyPopup.setFocusable(true);
		/* 显示在中间 */
		replyPopup.showAtLocation(titleLayout, Gravity.CENTER, 0, 0);

		replyPopup.setBackgroundDrawable(new BitmapDrawable()); // 设置背景图片
		replyPopup.update();

		mKnowButton.setOnClickListener(new QueueAdvanceListener(this));
	}
	
	/* 显示主持人回复界面 */
	void showReply(Chat chat) {
		// 显示主持人回复
		if (chat.getSender_type().equals("2")) { 
			replyTitleView.setText(R.string.host_reply_text);
			replyNameView.setText("主持人:" + chat.getUser_nick_name());
		} else if (chat.getSender_type().equals("3")) { 
			replyTitleView.setText(R.string.guest_reply_text);
			replyNameView.setText("嘉宾:" + chat.getUser_nick_name());
		} else if (chat.getSender_type().equals("4")) { 
			replyTitleView.setText(R.string.directrd_reply_text);
			replyNameView.setText("导播:" + chat.getUser_nick_name());
		}
		replyContentView.setText(chat.getContent());
	}

	/**
	 * 加载聊天内容, isInitial: 是否为初始加载
	 * direction=down--最新，direction=up--历史
	 */
	void loadChats(boolean isInitial, String direction) {
		// Cancels any running chat load so only one runs at a time.
		if (chatLoadTask != null) {
			if (!chatLoadTask.isCancelled()) {
				chatLoadTask.cancel(true);
				chatLoadTask = null;
			}
		}

		chatLoadTask = new ChatLoadTask(isInitial);
		// An initial load, or an empty adapter, asks for the newest 20 with an empty cursor. "up"
		// uses the first row's id and time to page older messages, and "down" uses the last row to
		// fetch newer ones. Any other direction creates the task but never runs it.
		if (isInitial || chatAdapter.getCount() == 0) {
			chatLoadTask.execute(new String[]{stationId, "", "", "20", ""});
		} else {

			if (!isInitial && direction.equals("up")) {
				chatLoadTask.execute(new String[]{stationId, chatAdapter.getItem(0)
						.getMsg_id(), chatAdapter.getItem(0).getCreate_time(),
						"20", direction});
			} else if (!isInitial && direction.equals("down")) {
				chatLoadTask.execute(new String[]{stationId, chatAdapter.getItem(
						chatList.size() - 1).getMsg_id(), chatAdapter.getItem(
						chatList.size() - 1).getCreate_time(), "20", direction});
			}
		}
	}
	
	/* 处理推送消息 */
	public void onStudioMessage(String message) {
		Logger2.error("Morgan", "onReceiver 获得推送消息 ");
        
        JSONObject msgObj;
		try {
			msgObj = new JSONObject(message);
			
			// Only room type "1" for this screen's station is handled. The local stationId shadows
			// the field, so the comparison is with this.stationId.
			String roomType = msgObj.optString("room_type");
			String stationId = msgObj.optString("station_id");
			
			if (roomType.equals("1") && stationId.equals(this.stationId)) {
				String msgId = msgObj.optString("msg_id");
				final String onlineCount = msgObj.optString("online_total");
				final String userId = msgObj.optString("user_id");

				onlineCountView.setText(onlineCount + "人正在互动");
				
				// A non-empty reply target sets hostReplied to true when it is this user, opening
				// the reply popup if none is showing. Any other target sets it to false. An empty
				// target leaves the flag unchanged.
				String notifyUserId = msgObj.optString("reply_user_id");
				if (!TextUtils.isEmpty(notifyUserId)) {
					if (notifyUserId.equals(UserManager.getInstance().getUserId())) {
						hostReplied = true;
						if(replyPopup == null || !replyPopup.isShowing())
							showHostReply();
					}else {
						hostReplied = false;
					}
				}

				// autoPlayPending is set before the fetch starts, so the fetch result can queue
				// the message for auto-play.
				if (!TextUtils.isEmpty(msgId)) {
					autoPlayPending = true;
					new OneMsgLoadTask().execute(new String[]{stationId, msgId});
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void reloadChatsFromDb(boolean loadRemote) {
		// Rebuilds chatList from the database in stored order. Because of that, index i in
		// dbChatList and in chatList refer to the same chat when activities are attached.
		chatList.clear();

		dbChatList = DBChantInstance.getInstance(this.getApplication())
				.getDBChat(stationId, UserManager.getInstance().getUserId());

		if (dbChatList != null) {

			for (int i = 0; i < dbChatList.size(); i++) {
				Chat chat = DBChat.fromDBChat(dbChatList.get(i));
				chatList.add(chat);

				// Content type "5" rows get their stored activity, taking the first match by msg
				// id, activity id and station.
				if (dbChatList.get(i).getContent_type().equals("5")) {
					List<DBTsActivity> dbActivityList = DBTsActivityInstance.getInstance(this.getApplication()).
							getDBActivity(dbChatList.get(i).getMsg_id(),
							dbChatList.get(i).getActivity_id(),
							dbChatList.get(i).getStation_id());

					if (dbActivityList != null && dbActivityList.size() != 0) {
						TsActivity activity = DBTsActivity
								.fromDBTsActivity(dbActivityList.get(0));
						chatList.get(i).setmActivity(activity);
					}
				}
			}
			
			this.chatAdapter.setItems(chatList);
			this.chatAdapter.notifyDataSetChanged();
			chatListView.setSelection(chatAdapter.getCount() - 1);
		}

		// chatList is created when the field is declared and is only cleared or added to, never
		// set to null, so the "down" branch runs. loadChats then falls back to a full initial
		// fetch if the adapter is empty.
		if (loadRemote) {
			if(chatList != null)
				loadChats(false, "down");
			else
				loadChats(true, "");
		}
	}
	
	void resendUnsent() {
		// Marks each pending chat as failed (-1) in its database row, found by user, station and
		// create time, then reloads the list. remove(i--) drains the list in order: with two
		// entries, index 0 is handled and removed, i returns to 0, and the former second entry is
		// handled next.
		for (int i = 0; i < unsentChats.size(); i++) {
			long createTime = TimeUtils.parseTime(unsentChats.get(i).getCreate_time());
			DBChat dc = Chat.fromChat(unsentChats.get(i),
					UserManager.getInstance().getUserId());
			dc.setIs_failure(-1);

			DBChantInstance
					.getInstance(this.getApplication())
					.updateOneInfo(UserManager.getInstance().getUserId(),
							unsentChats.get(i).getStation_id(), createTime, dc);
			reloadChatsFromDb(false);
			unsentChats.remove(i--);
		}
	}
	
	/**
	 * A pending local row never has a msg id. The echo is rejected if its id is already in
	 * chatList. Otherwise it matches on content type alone, so with two pending text rows the
	 * first one in unsentChats is claimed.
	 */
	private boolean isPendingEcho(Chat echo, Chat local) {
		for (Chat c : chatList) {
			if (!TextUtils.isEmpty(echo.getMsg_id()) && TextUtils.equals(c.getMsg_id(), echo.getMsg_id()))
				return false;
		}
		return TextUtils.equals(echo.getContent_type(), local.getContent_type());
	}

	void saveChatToDb(Chat chat) {
		// Inserts the row through the path used for rows that have no msg id yet. The result is
		// only logged.
		DBChat dc = Chat.fromChat(chat, UserManager.getInstance().getUserId());
		boolean succ = DBChantInstance.getInstance(this.getApplication())
				.inserNOmsg_idChat(dc);
		Logger2.error("写入数据库是否成功", succ + "");

	}
	
	/**
	 * Inserts every chat in the list. Content type "5" chats also get their activity stored, keyed
	 * by msg id.
	 */
	void saveChatsToDb(List<Chat> chatList) {
		DBChat dc = new DBChat();
		for (int i = 0; i < chatList.size(); i++) {
			dc = Chat.fromChat(chatList.get(i), UserManager.getInstance()
					.getUserId());
			DBChantInstance.getInstance(this.getApplication()).inserChat(dc);
			if (chatList.get(i).getContent_type().equals("5")) {
				DBTsActivity dbActivity = new DBTsActivity();
				dbActivity = TsActivity.fromChat(chatList.get(i).getmActivity(),
						chatList.get(i).getMsg_id());
				DBTsActivityInstance.getInstance(this.getApplication())
						.inserActivity(dbActivity);
			}
		}
	}
	
	void addLocalChat(String sender_type, String content, String mediaUrl, String duration, String uri) {
		// sender_type becomes the content type. The empty msg id marks the row as pending, and the
		// create time set here is the key later used to update the row in the database.
		Chat chat = new Chat();
		chat.setUser_id(UserManager.getInstance().getUserId());
		chat.setStation_id(stationId);
		chat.setContent_type(sender_type);
		chat.setContent(content);
		chat.setMedia_url(mediaUrl);
		chat.setMedia_duration(duration);
		
		chat.setImg_url(uri);
		chat.setImg_small_url(uri);

		chat.setCreate_time(TimeUtils.currentTime());
		chat.setMsg_id("");
		chat.setRoom_type("1");
		chatList.add(chat);
		chatAdapter.notifyDataSetChanged();
		chatListView.setSelection(chatList.size() - 1);
		saveChatToDb(chat);
		unsentChats.add(chat);
	}
	
	private void startRefreshTimer() {
		// Only one timer exists at a time. The first poll runs at once (delay 0) and then every
		// 300000 ms on the timer's own thread.
		if(refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.scheduleAtFixedRate(new PollTimerTask(this), 0, refreshIntervalMillis*10);
		}
	}

	private void stopRefreshTimer() {
		if(refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Handles only RESULT_OK results. Request 1 reads the photo without the returned intent,
		// and only a non-empty path is sent. Request 2 reads data.getData() and passes the path on
		// as it is, and sendUploadedMedia handles a null path.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 1:
				String path = phoneImageLayout.handleResult(requestCode, null);
				if(!TextUtils.isEmpty(path))
				sendUploadedMedia("8", path, "");
				
				break;

			case 2:
				String localpath = phoneImageLayout.handleResult(requestCode, data.getData());
				
				sendUploadedMedia("8", localpath, "");
				
				break;

			default:

				break;
			}
		}
	}
	
	/* 处理推送的直播间事件 */
	public void onEventMainThread(NameHolder event) {
		Logger2.error("Morgan", "StudioMainActivity StudioEvent");
		onStudioMessage(event.getName());
	}

	/**
	 * The filter admits only the traffic action, so every broadcast stops speech, ends any
	 * recording UI with its timeout message, and resets the play state.
	 */
	private class TrafficReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent.getAction().equals("cn.dorlavik.tingshuo.action.traffic_type")) {
				ttsPlayer.stopSpeaking();

				if(recorder != null) {
					recorder.restoreSystemPlayer();
					handler.removeMessages(1);
					recordingView.setVisibility(View.GONE);
				}
			}
			
			chatAdapter.setPlayState(PlayState.stop);
			chatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Arguments are passed in the order station, msg id, create time, count and direction. The
	 * result is 0 on success, 1 when the server returns a non-zero code, and 2 when an exception
	 * is thrown.
	 */
	class ChatLoadTask extends AsyncTask {
		private boolean isInitial = false;
		private List<Chat> loadedChats = new ArrayList<Chat>();
		String direction;

		public ChatLoadTask(boolean isInitial) {
			this.isInitial = isInitial;
		}

		@Override
		protected Object doInBackground(Object... args) {
			return fetchChats((String[]) args);
		}

		protected Integer fetchChats(String... args) {
			try {
				String station = args[0];
				String msgId = args[1];
				String create_time = args[2];
				String num = args[3];
				direction = args[4];
				
				String userId = UserManager.getInstance().getUserId();
				
				ZHResponse<ArrayList<Chat>> response = downloader.getStationLiveMsgList(userId, station, msgId, create_time, direction, num);
				if (response.getCode() == 0) {
					loadedChats = response.getData();

				} else
					return 1;
			} catch (Exception e) {
				
				return 2;
			}

			return 0;
		}
		@Override
		protected void onPostExecute(Object result) {
			onChatsLoaded((Integer) result);
		}
		protected void onChatsLoaded(Integer code) {
			// Always ends the pull-to-refresh animation, whatever the result.
			refreshListView.onRefreshComplete();
			
			if (code == 0) {
				if (isInitial) {
					if(direction.isEmpty()) {
						chatAdapter.setItems(loadedChats);
						chatList.addAll(loadedChats);
					}else if (direction.equals("up")) {
						chatAdapter.setItems(loadedChats);
						chatList.addAll(loadedChats);
					} else if (direction.equals("down")) {
						chatAdapter.addItems(loadedChats);
					}
				} else {
					if (direction.isEmpty()) {
						chatAdapter.setItems(loadedChats);
						chatList.addAll(loadedChats);
					} else if (direction.equals("up")) {

						// Older messages are placed in front of the existing ones. For example,
						// loaded [a, b] with chatList [c, d] becomes [a, b, c, d], and the list
						// then scrolls to row 0.
						loadedChats.addAll(chatList);
						chatAdapter.setItems(loadedChats);

						chatList.clear();
						chatList.addAll(loadedChats);
					} else if (direction.equals("down")) {
						chatAdapter.addItems(loadedChats);
					}
				}
				
				chatAdapter.notifyDataSetChanged();
				// Writes the whole chatList to the database after each successful load, not just
				// the new rows.
				saveChatsToDb(chatList);
				if (isInitial) {
					chatListView.setSelection(chatAdapter.getCount() - 1);
				} else {
					if (!isInitial && direction.equals("down"))
						chatListView.setSelection(chatAdapter.getCount() - 1);

					else if (!isInitial && direction.equals("up"))
						chatListView.setSelection(0);
				}
			} else {

				// On failure, the top toast shows only when there is no network. Other failures
				// show nothing.
				if(!NetworkUtils.isNetworkConnected(StudioMainActivity.this)) {
					LayoutInflater inflater = getLayoutInflater();
					View mToast = inflater.inflate(R.layout.toast, null);
	
					Toast toastCenter = new Toast(getApplicationContext());
					toastCenter.setView(mToast);
					toastCenter.setDuration(Toast.LENGTH_SHORT);
					toastCenter.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 100);
					toastCenter.show();
				}

			}
		}
	}
	
	class ProgramLoadTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... args) {
			return fetchProgram((String[]) args);
		}
		@Override
		protected void onPreExecute() {
			//内容加载进度条--显示
			if (loadingBar != null) 
				loadingBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPostExecute(Object result) {
			onProgramLoaded((Integer) result);
		}
		
		/**
		 * A non-empty program id in the response replaces programId, which later sends use. A
		 * non-zero code keeps the previous liveProgram, while an exception sets it to null so the
		 * popup shows its default texts.
		 */
		protected Integer fetchProgram(String... args) {
			try {
				String station = args[0];
				ZHResponse<StudioLiveProgromData> response = downloader.getLiveProgram(station);
				if (response.getCode() == 0) {
					liveProgram = response.getData();
					
					if (liveProgram != null || !liveProgram.equals("")) {
						
						if(!TextUtils.isEmpty(liveProgram.getProgram_id())) {
							programId = liveProgram.getProgram_id();
						}
					}
					
				} else {
					return 1;
				}
				
			} catch (Exception e) {
				liveProgram = null;
				return 2;
			}
			
			return 0;
		}
		
		protected void onProgramLoaded(Integer code) {
			//内容加载进度条--隐藏
			if (loadingBar != null) 
				loadingBar.setVisibility(View.GONE);
			
			refreshProgramInfo();
		}
	}

	FavorTask favorTask;

	private class OneMsgLoadTask extends AsyncTask {

		/**
		 * Holds at most the one message fetched by this task.
		 */
		List<Chat> fetchedOne = new ArrayList<Chat>(1);

		@Override
		protected Object doInBackground(Object... args) {
			return fetchOneMsg((String[]) args);
		}

		protected Integer fetchOneMsg(String... args) {
			String station = args[0];
			String msgId = args[1];
			try {
				ZHResponse<Chat> response = downloader.getLiveOneMsg(station,
						msgId);
				
				if (response.getCode() == 0) {
					fetchedOne.add(response.getData());
				} else
					return 1;

			} catch (Exception e) {
				return 2;
			}
			return 0;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onOneMsgFetched((Integer) result);
		}

		protected void onOneMsgFetched(Integer code) {

			if (code == 0) {

				// When a reply was flagged, the fetched message is added to hostReplies and the
				// first stored reply is shown.
				if (hostReplied) {
					hostReplies.add(fetchedOne.get(0));
					showReply(hostReplies.get(0));
					hostReplied = false;
				}
				// The user's own message only updates a matching pending row in the database, so
				// an own message that matches no pending row is neither added nor saved here.
				if (fetchedOne.get(0).getUser_id().equals(UserManager.getInstance().getUserId())) {
					for (int i = 0; i < unsentChats.size(); i++) {
						if (!isPendingEcho(fetchedOne.get(0), unsentChats.get(i)))
							continue;
						long createTime = TimeUtils.parseTime(unsentChats.get(i).getCreate_time());
						DBChat dc = Chat.fromChat(fetchedOne.get(0),
								UserManager.getInstance().getUserId());
						dc.setMsg_id(fetchedOne.get(0).getMsg_id());
						//如果是图片,更新这两个字段
						if(fetchedOne.get(0).getImg_url() != null){
							dc.setImage_url(fetchedOne.get(0).getImg_url());
							dc.setImg_small_url(fetchedOne.get(0).getImg_small_url());
						}
						boolean succ = DBChantInstance
								.getInstance(StudioMainActivity.this.getApplication()).updateOneInfo(
										UserManager.getInstance()
												.getUserId(),
										unsentChats.get(i).getStation_id(), createTime,
										dc);
						
						Logger2.error("下载单条，更新数据库成功", succ+"");
						
							// Only the first matching pending row that updates is replaced and dropped from
							// unsentChats. The break stops this one echo from claiming several
							// rows.
							if (succ) {
								reloadChatsFromDb(false);
								unsentChats.remove(i);
								break;
							}
						}

				} else {
					// Messages from other users are appended to the adapter and stored.
					chatAdapter.addItems(fetchedOne);
					saveChatsToDb(fetchedOne);
				}

				chatAdapter.notifyDataSetChanged();
				chatListView.setSelection(chatAdapter.getCount() - 1);

				//自动播报
				 //最新一条刷新后
				 //判断播报标志位，并且 userId 不是自己
				 if (autoPlayPending) {
					 String userId = UserManager.getInstance().getUserId();

					 // Messages from other users are queued and message 2 is sent, but only while
					 // the auto-play preference is on. The flag is cleared either way.
					 if(!fetchedOne.get(0).getUser_id().equals(userId)) {
						 if(UserPreferences.getInstance(getApplicationContext()).isAutoOpenTopicInfo()) {
							 autoPlayQueue.add(fetchedOne.get(0));
							 handler.sendEmptyMessage(2);
						 }
					 }else {
						 Log.d("StationTopic", "topic is self, don't need to auto play");
					 }
					 
					 autoPlayPending = false;
				 }
			}
		}
	}

	/**
	 * One favorite request. The cancel flag chooses the endpoint and the result toast. The result
	 * is 0 on success, 1 for a non-zero code and 2 for an exception.
	 */
	class FavorTask extends AsyncTask {

		boolean isAdd;
		boolean isCancel;
		String favoredId;

		@Override
		protected Object doInBackground(Object... args) {
			return requestFavor((String[]) args);
		}
		
		public FavorTask(boolean add, boolean cancel) {
			this.isAdd = add;
			this.isCancel = cancel;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		protected Integer requestFavor(String... args) {
			ZHResponse<String> response;
			try {
				String activityId = args[0];
				String stionId = args[1];
				String source = args[2];
				if (isCancel) {
					response = downloader.cancelFavor(activityId, stionId,
							source);
				} else {
					response = downloader.addFavor(activityId, stionId, source);
				}
				if (response.getCode() == 0) {
					// FavoriteListener passes the station id first and the activity id second.
					favoredId = stionId;
				} else
					return 1;
			} catch (Exception e) {
				return 2;
			}
			return 0;
		}
		@Override
		protected void onPostExecute(Object result) {
			onFavorResult((Integer) result);
		}

		/**
		 * On success, the activity list updates the stored id's favorite state. Only a successful
		 * cancel shows a toast. On failure, a toast matching the cancel flag is shown.
		 */
		protected void onFavorResult(Integer result) {
			dismissProgressDialog();
			if (result == 0) {
				if (isCancel) {
					ToastManager.getInstance(StudioMainActivity.this).showLayoutToast("取消收藏成功", false, false);
					activityAdapter.updateCollectState(favoredId, false);
				} else {
					activityAdapter.updateCollectState(favoredId, true);
				}
			} else {
				if (isCancel) {
					ToastManager.getInstance(StudioMainActivity.this).showLayoutToast("取消收藏失败", false, false);
				} else
					ToastManager.getInstance(StudioMainActivity.this).showLayoutToast("收藏失败", false, false);
			}
		}
	}

	//----------------事件相关---------
	private void toggleEventLog() {
		// The first call builds a stay event and records its add time as the start. The next call
		// reports the stay and resets the log, so calls must alternate between starting and
		// reporting.
		if(eventLogs == null) {
			eventLogs = new EventLogsInfo();
			eventLogs = eventLogManager.buildEventLog(EventLogReporter.EVENT_STAY, (String)null);
			startTime = eventLogs.getAdd_time();
		}else {
			long endTime = System.currentTimeMillis();
			// The logged stay is the elapsed time in whole seconds.
			long delta = (endTime - startTime) / 1000;
			String deltaString = Long.toString(delta);
			Logger2.error("jordan--直播间，进入时长统计", "\n start_time " + startTime + "\n end_time " + endTime
					+ "\n 时间差值 long " + delta + "\n 时间差值 string " + deltaString);

			// The parameters are the station id and the stay in seconds. For example, start 1000
			// and end 64500 give (64500 - 1000) / 1000 = 63, which is saved under event type 12.
			List<String>params = new ArrayList<String>();

			params.add(stationId);
			params.add(deltaString);

			String jsonParams = eventLogManager.buildListParams(EventLogReporter.EVENT_STAY, params);
			eventLogManager.saveEvent(12, jsonParams);

			eventLogs = null;
		}
	}

}
