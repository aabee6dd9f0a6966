/*
 * Runs a live interactive chat room for one host, identified by the "host_id" extra. Messages are
 * read first from a local database, then paged from the server by MsgListTask and written back.
 * Push payloads arriving through EventBus fetch single new messages with OneMsgTask. Text, voice
 * and image sends first add a local placeholder that is stored and tracked in failedChats, and the
 * upload and send callbacks then replace that row with the server copy or mark it failed. A
 * drop-down popup loads program details with ProgramTask, and a TTS player, a voice player and a
 * recorder share the activity's Handler for timed UI messages.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.chatrome;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.adapter.ActivityAdapter;
import cn.dorlavik.tingshuo.android.mobile.adapter.ChatListAdapter;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChat;
import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChatInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChatTsActivity;
import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChatTsActivityInstance;
import cn.dorlavik.tingshuo.android.mobile.event.InteractivityEvent;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;
import cn.dorlavik.tingshuo.android.mobile.model.chat.IntertiveLiveProgromData;
import cn.dorlavik.tingshuo.android.mobile.player.TtsPlayer;
import cn.dorlavik.tingshuo.android.mobile.player.VoicePlayer;
import cn.dorlavik.tingshuo.android.mobile.player.VoiceRecorder;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.task.upload.ImageUploader;
import cn.dorlavik.tingshuo.android.mobile.task.upload.LiveMsgTask;
import cn.dorlavik.tingshuo.android.mobile.task.upload.MediaUploader;
import cn.dorlavik.tingshuo.android.mobile.ui.BaseActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastManager;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.view.dialog.LoginRequiredDialog;
import cn.dorlavik.tingshuo.android.mobile.widget.ChatActionListener;
import cn.dorlavik.tingshuo.android.mobile.widget.PhoneImagelayout;
import cn.dorlavik.tingshuo.android.mobile.widget.RecodingFailureView;
import cn.dorlavik.tingshuo.android.mobile.widget.RecordingView;
import cn.dorlavik.tingshuo.android.mobile.widget.SwitchImage;
import cn.dorlavik.tingshuo.android.mobile.widget.TopicEditBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * Acts as the listener for its own uploads, sends, auto-play switch, edit bar and chat-row
 * actions, so every callback below works on this activity's fields.
 */
public class InteractivityChatRoom extends BaseActivity implements
		View.OnClickListener, MediaUploader.MediaUploadListener,
		ImageUploader.ImageUploadListener, LiveMsgTask.LiveMsgListener,
		SwitchImage.OnToggleListener, TopicEditBar.TopicEditListener,
		ChatActionListener {
	public static final String CLASS_NAME = "cn.dorlavik.tingshuo.android.mobile.ui.chatrome.InteractivityChatRoom";
	@InjectView(R.id.et_category_name)
	TextView titleView;
	// 更多
	@InjectView(R.id.btn_category_more)
	ImageView moreButton;
	Button cancelButton;
	Button resendButton;
	// 消息列表
	@InjectView(R.id.listview)
	PullToRefreshListView listView;
	ListView chatListView;
	// 返回键
	@InjectView(R.id.btn_back)
	ImageView backButton;
	// 回复条和功能条
	@InjectView(R.id.feed_back_layout)
	TopicEditBar topicEditBar;
	// 更多
	@InjectView(R.id.studio_more)
	LinearLayout moreLayout;
	// 录音
	@InjectView(R.id.recoding_view)
	RecordingView recordingView;
	@InjectView(R.id.recoding_failure_view)
	RecodingFailureView failureView;
	// 在线人数
	@InjectView(R.id.studio_number)
	TextView onlineCountView;
	@InjectView(R.id.bell_imgae)
	ImageView bellImage;
	@InjectView(R.id.studio_title)
	LinearLayout titleLayout;
	private TrafficReceiver trafficReceiver;
	private Timer refreshTimer;
	@InjectView(R.id.phone_image_view)
	PhoneImagelayout phoneImageLayout;
	ChatListAdapter chatAdapter;
	ActivityAdapter activityAdapter;
	SwitchImage autoPlaySwitch;
	MsgListTask msgListTask;
	/**
	 * In-memory message list in display order, oldest first; refreshChatList rebuilds it from the
	 * database, and MsgListTask and addLocalChat extend it. Its size gives the index of the last
	 * row used as the cursor for "down" pages.
	 */
	List<Chat> chatList = new ArrayList<Chat>();
	private List<DBRoomChat> dbChats = new ArrayList<DBRoomChat>();
	/**
	 * Delay before message 1 is delivered after recording starts: 30000 ms, that is 30 seconds.
	 */
	final private int timeoutMs = 30000;
	String hostId;
	ImageView hostImage;
	TextView hostNameView, topicNameView;
	ProgressBar progressBar;
	LinearLayout activityLayout;
	ScrollView scrollView;
	Downloader downloader;
	/**
	 * Static handle to the open room; set in onCreate and cleared in onDestroy only while it still
	 * points to this activity.
	 */
	public static InteractivityChatRoom instance;// 实现实例控制
	Chat pendingChat;
	TtsPlayer voicePlayer;
	VoiceRecorder recordController;
	VoicePlayer audioPlayer;
	String playingUrl;
	String recordDuration;
	PopupWindow moreWindow;
	PopupWindow replyWindow;
	PopupWindow resendWindow;

	TextView replyTitle, replyName, replyContent;
	LoginRequiredDialog liveRefresher;
	String roomTitle;
	/**
	 * True between onStop and the next onResume.
	 */
	boolean paused = false;
	/**
	 * Set when a push carries a message id and cleared by OneMsgTask once a code 0 result is
	 * handled, so only pushed messages can be queued for automatic playback.
	 */
	private boolean autoPlayPending = false;
	// 弹出框的提示语
	RelativeLayout tipLayout;
	TextView tipText, tipText2;
	// 自动播放的消息队列
	List<Chat> autoPlayQueue = new ArrayList<Chat>();
	/**
	 * Replies addressed to this user; the reply popup always shows the entry at index 0.
	 */
	List<Chat> replyQueue = new ArrayList<Chat>();
	IntertiveLiveProgromData liveProgram = new IntertiveLiveProgromData();
	/**
	 * Local placeholders still waiting for a server outcome, in send order; each is matched to its
	 * database row by its create time.
	 */
	private List<Chat> failedChats = new ArrayList<Chat>();
	/**
	 * Reply state last decided by onPushMessage; a push without reply_user_id leaves it unchanged.
	 */
	boolean isHostReply = false;
	ProgramTask programTask;
	FavorTask favorTask;

	/**
	 * Receives the numbered messages used in this class: 0 one second after a too-short recording,
	 * 1 as the recording timeout, 2 for auto play, 4 two seconds after the switch tip appears; 3
	 * is removed in onDestroy.
	 */
	Handler handler = new RoomMessageHandler(this);

	private Runnable startupRunnable = new DelayedRoomUpdater(this);
	private Runnable scrollRunnable = new ScrollToBottomTask(this);

	public InteractivityChatRoom() {
	}

	/**
	 * Builds the launch intent; only hostId goes into the extras, under the key onCreate reads
	 * back.
	 */
	public static Intent createIntent(Context context, String hostId,
			String name) {
		Intent intent = new Intent(context, InteractivityChatRoom.class);
		intent.putExtra("host_id", hostId);
		return intent;
	}

	public static InteractivityChatRoom getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studiomain_layout);
		hostId = getIntent().getStringExtra("host_id");
		downloader = new Downloader();
		audioPlayer = new VoicePlayer(this);
		instance = this;
		audioPlayer.setListener(new RoomPlaybackListener(this));

		initViews();
		initVoicePlayer();
		loadInitialData();
		registerTrafficReceiver();

		// Posts startupRunnable after 500 ms only while the stored pop count is below 3.
		if (UserPreferences.getInstance(getApplication()).getPopCount() < 3) {
			handler.postDelayed(startupRunnable, 500);
		}
		// Restores the photo state written by onSaveInstanceState; both keys are saved together,
		// so checking photoPath is enough.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("photoPath")) {
				phoneImageLayout.setPhotoPath(savedInstanceState
						.getString("photoPath"));
				phoneImageLayout
						.setPhotoList(savedInstanceState
								.getStringArrayList("photoList"));
			}
		}
		// Registration failures are swallowed, so the room still opens without push updates;
		// onEventMainThread is the subscriber method EventBus calls on the main thread.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves photo state only when a path exists, which matches the containsKey check in
		// onCreate.
		String photoPath = phoneImageLayout.getPhotoPath();
		if (!StringUtils.isEmpty(photoPath)) {
			outState.putString("photoPath", phoneImageLayout.getPhotoPath());
			outState.putStringArrayList("photoList",
					phoneImageLayout.getPhotoList());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Each resume starts with an empty auto-play queue, so messages queued while the room was
		// in the background are dropped.
		autoPlayQueue = new ArrayList<Chat>();
		// The login dialog is dismissed only when the user has logged in meanwhile.
		if (UserManager.getInstance().isLoggedIn() && liveRefresher != null) {
			liveRefresher.dismissDialog();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		paused = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the photo panel and consumes the key; otherwise it finishes the room.
		// Other keys return false so default handling continues.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (phoneImageLayout.getVisibility() == View.VISIBLE) {
				phoneImageLayout.setVisibility(View.GONE);
				return true;
			} else {
				finish();
			}
		}
		return false;
	}

	// 流量提示广播的接受者
	private void registerTrafficReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dorlavik.tingshuo.action.traffic_type");
		trafficReceiver = new TrafficReceiver();
		registerReceiver(trafficReceiver, filter);
	}

	/**
	 * 广播接收者
	 */
	private class TrafficReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On the traffic action this stops TTS and, if a recorder exists, restores the player,
			// removes the pending timeout message 1 and hides the recording view; for any intent
			// the list's play state is reset to stop.
			if (intent.getAction().equals("cn.dorlavik.tingshuo.action.traffic_type")) {
				voicePlayer.stopSpeaking();
				if (recordController != null) {
					recordController.restoreSystemPlayer();
					handler.removeMessages(1);
					recordingView.setVisibility(View.GONE);
				}
			}
			chatAdapter.setState(ChatListAdapter.PlayState.stop);
			chatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		moreLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		topicEditBar.setEditListener(this);
		titleView.setText(R.string.interactivity_chat_room_name);

		updateBellIcon();
		// The pull-to-refresh view wraps a plain ListView; adapter and selection calls go to that
		// inner list.
		chatListView = listView.getRefreshableView();
		// PULL_FROM_START means pulling down at the top of the list, handled by
		// RoomRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new RoomRefreshListener(this));
		chatAdapter = new ChatListAdapter(getApplicationContext());
		chatAdapter.setListener(this);
		chatListView.setAdapter(chatAdapter);
	}

	/**
	 * Bell icon mirrors the stored auto-play preference; onToggle calls it again after changing
	 * the preference.
	 */
	void updateBellIcon() {
		if (UserPreferences.getInstance(getApplicationContext())
				.isAutoOpenTopicInfo()) {
			bellImage.setImageResource(R.drawable.bell_on);
		} else {
			bellImage.setImageResource(R.drawable.bell_off);
		}
	}

	private void initVoicePlayer() {
		// The TTS player must exist before loadInitialData and the receiver run, since
		// TrafficReceiver and onChatClick call it.
		voicePlayer = new TtsPlayer(this);
		voicePlayer.setListener(new RoomPlaybackListener(this));
		voicePlayer.saveAndStopSystemPlayer();
	}

	/**
	 * 加载初始化的数据
	 */
	private void loadInitialData() {
		// Shows cached messages at once and starts a server fetch of newer ones; the heartbeat
		// timer starts only if a network is connected right now.
		refreshChatList(true);
		if (NetworkUtils.isNetworkConnected(getApplication())) {
			startRefreshTimer();
		}
	}

	/**
	 * 退出界面的操作
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the heartbeat and tells the server the user has left this host's room.
		stopRefreshTimer();
		ApiRequests.quitInteractive(hostId);
		handler.removeMessages(3);
		// A newer room may already have replaced the static instance, so it is cleared only while
		// it is still this one.
		if (instance == this) {
			instance = null;
		}
		// Any exception here is swallowed, and the cleanup steps after the failing one are
		// skipped.
		try {
			voicePlayer.stopSpeaking();
			voicePlayer.restoreSystemPlayer();
			unregisterReceiver(trafficReceiver);
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (audioPlayer != null) {
			// The voice player is paused only when restoreSystemPlayer reports true.
			boolean stop = audioPlayer.restoreSystemPlayer();
			if (stop) {
				audioPlayer.togglePause();
			}
		}
	}

	/**
	 * Pages messages 20 at a time. An empty adapter or first set to true fetches the latest page
	 * with empty cursor and type. "up" uses the first row's id and time as the cursor for older
	 * messages, "down" the row at chatList.size() - 1 for newer ones. A running task is cancelled
	 * first so only one result is applied.
	 */
	void loadMessages(boolean first, String type) {
		if (msgListTask != null && !msgListTask.isCancelled()) {
			msgListTask.cancel(true);
			msgListTask = null;
		}
		msgListTask = new MsgListTask(first);
		if (chatAdapter.getCount() == 0 || first) {
			msgListTask.execute(hostId, "", "", "20", "");
			return;
		} else if (!first && type.equals("up")) {
			msgListTask.execute(hostId, chatAdapter.getItem(0).getMsg_id(),
					chatAdapter.getItem(0).getCreate_time(), "20", type);
		} else if (!first && type.equals("down")) {
			msgListTask.execute(hostId, chatAdapter.getItem(chatList.size() - 1)
					.getMsg_id(), chatAdapter.getItem(chatList.size() - 1)
					.getCreate_time(), "20", type);
		}
	}

	/**
	 * Runs one page request; the string arguments are host id, cursor message id, cursor time,
	 * page size and direction type.
	 */
	class MsgListTask extends AsyncTask<String, Void, Integer> {
		private List<Chat> messages = new ArrayList<Chat>();
		private boolean first = false;
		String type;

		public MsgListTask(boolean first) {
			this.first = first;
		}

		@Override
		protected Integer doInBackground(String... args) {
			return loadMsgList(args);
		}

		/**
		 * Returns 0 with messages filled on response code 0, 1 for any other code, and 2 when the
		 * request throws.
		 */
		protected Integer loadMsgList(String... args) {
			try {

				String hostId = args[0];
				String lastId = args[1];
				String lastTime = args[2];
				String pageSize = args[3];
				type = args[4];
				ZHResponse<ArrayList<Chat>> response = downloader
						.getIntertiveMsgList(hostId, lastId, lastTime, type,
								pageSize);
				if (response.getCode() == 0) {
					messages = response.getData();
					return 0;
				}
			} catch (Exception e) {
				return 2;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			onMsgListResult(result);
		}

		/**
		 * Applies the page by type. Empty type replaces the list; a non-first "up" puts the older
		 * page in front, so chatList [c, d] plus page [a, b] becomes [a, b, c, d] and selection
		 * jumps to row 0; a non-first "down" appends and scrolls to the last row.
		 */
		protected void onMsgListResult(Integer result) {
			// Runs for every result so the pull indicator always stops.
			listView.onRefreshComplete();
			Logger2.error("zhaoming-----", "" + result);
			if (result == 0) {
				if (first) {
					if (type.isEmpty()) {
						chatAdapter.setItems(messages);
						chatList.addAll(messages);

					} else if (type.equals("up")) {
						chatAdapter.setItems(messages);
						chatList.addAll(messages);

					} else if (type.equals("down")) {

						chatAdapter.addItems(messages);
					}
				} else {
					if (type.isEmpty()) {
						chatAdapter.setItems(messages);
						chatList.addAll(messages);

					} else if (type.equals("up")) {
						messages.addAll(chatList);
						chatAdapter.setItems(messages);
						chatList.clear();
						chatList.addAll(messages);

					} else if (type.equals("down")) {

						chatList.addAll(messages);
						chatAdapter.setItems(chatList);
					}
				}
				// Writes the whole list back, so inserRoomChat receives rows already stored as
				// well as new ones.
				saveChatList(chatList);
				chatAdapter.notifyDataSetChanged();
				if (first) {
					chatListView.setSelection(chatAdapter.getCount() - 1);
				} else if (!first && type.equals("down")) {
					chatListView.setSelection(chatAdapter.getCount() - 1);
				} else if (!first && type.equals("up")) {
					chatListView.setSelection(0);
				}
			} else {
				if (!NetworkUtils.isNetworkConnected(InteractivityChatRoom.this)) {
					View toastView = getLayoutInflater().inflate(
							R.layout.toast, null);
					Toast toast = new Toast(getApplicationContext());
					toast.setView(toastView);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
							100);
					toast.show();
				}
			}
		}
	}

	/**
	 * Toggles audio. An empty url, or the url already playing, stops playback and clears the
	 * highlight. Any other url sets is_read to 0 on the message in memory and in its database row,
	 * found by create time, host and user, then plays it.
	 */
	@Override
	public void onChatLongPress(View view, String url, Chat chat) {
		if (TextUtils.isEmpty(url)
				|| (!TextUtils.isEmpty(playingUrl) && playingUrl.equals(url))) {
			chatAdapter.setState(ChatListAdapter.PlayState.stop);
			playingUrl = null;
			chatAdapter.setMediaUrl(playingUrl);
			chatAdapter.notifyDataSetChanged();
			audioPlayer.stop();
		} else {
			long create_time_ms = TimeUtils.toMillis(chat.getCreate_time());
			DBRoomChat dbRoomChats = DBRoomChatInstance
					.getInstance(getApplication()).selectRoomChat(
							create_time_ms, hostId,
							UserManager.getInstance().getUserId());
			if (dbRoomChats != null) {
				for (int i = 0; i < chatList.size(); i++) {
					if (chatList.get(i).getMsg_id().equals(chat.getMsg_id())) {
						chatList.get(i).setIs_read(0);
					}
				}
				dbRoomChats.setIs_read(0);
				DBRoomChatInstance.getInstance(getApplication()).updateInfo(
						UserManager.getInstance().getUserId(), hostId,
						create_time_ms, dbRoomChats);
			}

			playingUrl = url;
			chatAdapter.setMediaUrl(playingUrl);
			chatAdapter.setState(ChatListAdapter.PlayState.playing);
			chatAdapter.notifyDataSetChanged();
			audioPlayer.playUrl(playingUrl);
		}
	}

	/**
	 * Reads a message aloud with TTS; messages from other users are prefixed with the sender's
	 * nickname.
	 */
	@Override
	public void onChatClick(Chat chat) {
		// 播报
		if (chat.getUser_id().equals(UserManager.getInstance().getUserId())) {
			voicePlayer.speak(chat.getContent());
		} else {
			voicePlayer.speak(chat.getUser_nick_name() + chat.getContent());
		}
	}

	/**
	 * Opens the message's image in a full-screen activity.
	 */
	@Override
	public void onChatDelete(Chat chat) {
		startActivity(FullImageActivity.createIntent(this, chat.getImg_url()));
	}

	@Override
	public void onEditTouched() {
		handler.postDelayed(scrollRunnable, 100);
	}

	/**
	 * Toggles the photo panel, then posts scrollRunnable after 100 ms, as onEditTouched does.
	 */
	@Override
	public void onPhotoClick() {
		if (phoneImageLayout.getVisibility() == View.VISIBLE) {
			phoneImageLayout.setVisibility(View.GONE);
		} else {
			phoneImageLayout.setVisibility(View.VISIBLE);
		}
		handler.postDelayed(scrollRunnable, 100);
	}

	/**
	 * Opens the resend dialog for the chosen message.
	 */
	@Override
	public void onChatCopy(Chat chat) {
		showResendDialog(chat);
	}

	@Override
	public void onActivityClick(String content, String activityId,
			TsActivity tsActivity) {

		startActivity(TsActDetailActivity.createIntent(this, content, activityId, null));
	}

	/**
	 * Puts "@" plus the nickname into the edit bar as a draft.
	 */
	@Override
	public void onTextAction(String nick_name) {

		topicEditBar.showDraft("@" + nick_name);
	}

	/**
	 * On code 0 reads data.media from the upload response and sends it as a type "2" voice message
	 * with the given time. Otherwise it shows an upload failure toast and marks all pending
	 * placeholders failed. A JSON error only prints the trace, so the placeholder stays pending.
	 */
	@Override
	public void onMediaUploaded(Integer code, String response, String time) {
		Logger2.error("上传音频后的————code", code + "");
		if (code == 0) {
			try {
				JSONObject json = new JSONObject(response);
				String data = json.getJSONObject("data").optString("media");
				submitChat("2", "", data, time, "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplication(), "上传音频失败", Toast.LENGTH_SHORT).show();
			markFailedMessages();
		}
	}

	/**
	 * Sends the img_big url from data as a type "8" image message; a failed upload marks all
	 * pending placeholders failed.
	 */
	@Override
	public void onImageUploaded(Integer code, String response) {
		if (code == 0) {
			try {
				JSONObject json = new JSONObject(response);
				json = json.getJSONObject("data");
				String url = json.optString("img_big");
				String urlSmall = json.optString("img_small");
				submitChat("8", "", "", "", url);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			markFailedMessages();
			Toast.makeText(getApplication(), "上传图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Code 0 fetches the stored message by id so it can replace the placeholder; -11 reports a
	 * sensitive word, -12 that the user is blocked, and any other code a network failure, each
	 * marking pending placeholders failed.
	 */
	@Override
	public void onLiveMsgSent(Integer code, String msgId) {
		if (code == 0) {
			new OneMsgTask().execute(hostId, msgId);
		} else if (code == -11) {
			Toast.makeText(this, "输入包含敏感词", Toast.LENGTH_SHORT).show();
			markFailedMessages();
		} else if (code == -12) {
			Toast.makeText(this, "该用户被屏蔽", Toast.LENGTH_SHORT).show();
			markFailedMessages();
		} else {
			Toast.makeText(this, "上传失败，请检查网络", Toast.LENGTH_SHORT).show();
			markFailedMessages();
		}
	}

	/**
	 * Fetches a single message by host and id; result holds at most that one message, and
	 * onPushMessage sets hostReply before execute.
	 */
	private class OneMsgTask extends AsyncTask<String, Void, Integer> {
		List<Chat> result = new ArrayList<Chat>(1);
		boolean hostReply = false;

		@Override
		protected Integer doInBackground(String... args) {
			return loadOneMsg(args);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onOneMsgResult(result);
		}

		/**
		 * Uses the same result codes as MsgListTask: 0 success, 1 non-zero response code, 2
		 * exception.
		 */
		protected Integer loadOneMsg(String... args) {

			String hostId = args[0];
			String msgId = args[1];
			try {
				ZHResponse<Chat> response = downloader.getIntertiveOneMsg(
						hostId, msgId);
				if (response.getCode() == 0) {
					result.add(response.getData());
					return 0;
				}
			} catch (Exception e) {
				return 2;
			}
			return 1;
		}

		/**
		 * For the user's own message, walks failedChats and overwrites the row keyed by each
		 * placeholder's create time with the server copy; the first update that succeeds reloads
		 * the list from the database and removes that placeholder. Messages from others are
		 * appended and saved.
		 */
		protected void onOneMsgResult(Integer code) {

			if (code == 0) {
				// The reply popup always shows the oldest queued reply at index 0, not the one
				// just added.
				if (hostReply) {
					replyQueue.add(result.get(0));
					showReplyContent(replyQueue.get(0));
				}
				if (result.get(0).getUser_id()
						.equals(UserManager.getInstance().getUserId())) {
					for (int i = 0; i < failedChats.size(); i++) {
						long create_time_ms = TimeUtils.toMillis(failedChats
								.get(i).getCreate_time());
						DBRoomChat cmp = Chat.fromRoomChat(
								result.get(0), UserManager
										.getInstance().getUserId(), hostId);
						cmp.setMsg_id(result.get(0).getMsg_id());
						if (result.get(0).getImg_url() != null) {
							cmp.setImage_url(result.get(0).getImg_url());
							cmp.setImg_small_url((result.get(0)
									.getImg_small_url()));
						}
						boolean updateSQL = DBRoomChatInstance.getInstance(
								getApplication()).updateInfo(
								UserManager.getInstance().getUserId(),
								hostId, create_time_ms, cmp);
						Logger2.error("下载单条，更新数据库成功", updateSQL + "");
						if (updateSQL) {
							refreshChatList(false);
							failedChats.remove(i);
							break;
						}
					}
				} else {
					chatAdapter.addItems(result);
					saveChatList(result);
				}
				// 更新完成
				chatAdapter.notifyDataSetChanged();
				chatListView.setSelection(chatAdapter.getCount() - 1);
				// Auto play applies only to pushed messages from other users and only while the
				// preference is on; the flag is cleared in either case.
				if (autoPlayPending) {
					String selfUserId = UserManager.getInstance().getUserId();
					if (!result.get(0).getUser_id().equals(selfUserId)) {
						// 点击开关打开
						if (UserPreferences
								.getInstance(getApplicationContext())
								.isAutoOpenTopicInfo()) {
							autoPlayQueue.add(result.get(0));
							handler.sendEmptyMessage(2);
						}
					}
					autoPlayPending = false;
				}
			}
		}
	}

	/**
	 * Creates the recorder on first use and reuses it afterwards. Message 1 is posted after
	 * timeoutMs, 30 s, and is removed when voice mode changes or the traffic broadcast arrives.
	 */
	@Override
	public void onVoiceStart() {
		if (recordController == null) {
			recordController = new VoiceRecorder(this);
			recordController.setTag(new VoiceMessageListener(this));
		}
		recordController.saveAndStopSystemPlayer();
		recordingView.setVisibility(View.VISIBLE);
		recordingView.startAnimation();
		handler.sendEmptyMessageDelayed(1, timeoutMs);
	}

	/**
	 * Only type 1 (text) is handled: a local placeholder is added first, then the text is sent.
	 */
	@Override
	public void onSend(TopicEditBar topicEditBar,
			TopicEditBar.TopicEditMessage message, EditText editText) {
		if (message.type == 1) {
			String text = message.content;
			addLocalChat("1", message.content, "", "", "");
			submitChat("1", text, "", "", "");
		}
	}

	/**
	 * Shows the recording view child that matches the slide state.
	 */
	@Override
	public void onSlideChanged(int newState) {
		recordingView.setDisplayedChild(newState);
	}

	/**
	 * Hides the recording UI and cancels the pending timeout; with voice true the recording is
	 * saved after the player is restored.
	 */
	@Override
	public void onVoiceModeChanged(boolean voice) {
		recordingView.setVisibility(View.GONE);
		handler.removeMessages(1);

		if (voice) {
			recordController.restoreSystemPlayer();
			recordController.saveRecording();
		}
	}

	/**
	 * Shows the tip, clears the queue when switched off, posts message 4 after 2000 ms, then
	 * stores the choice and updates the bell icon. Turning it on also logs an analytics event.
	 */
	@Override
	public void onToggle(View button, boolean on) {
		tipLayout.setVisibility(View.VISIBLE);
		if (on == false) {
			autoPlayQueue.clear();
			tipText.setText("您已关闭自动播放");
			tipText2.setText("");
		} else {
			tipText.setText("开启后会自动播报");
			tipText2.setText("直播间/聊天室中的语音播放");
			MobclickAgent
					.onEvent(
							this,
							"click_interactive_chat_auto_open_play",
							AnalyticsEvents
									.buildStationActivityParams(null, null));
		}
		handler.sendEmptyMessageDelayed(4, 2000);

		UserPreferences settings = UserPreferences
				.getInstance(getApplicationContext());
		settings.setAutoOpenTopicInfo(on);
		settings.savePreferences();
		updateBellIcon();
	}

	/**
	 * The more area toggles the popup and its arrow icon; back finishes the room.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.studio_more:
			if (moreWindow != null && moreWindow.isShowing()) {
				dismissPopup(0);
				moreButton.setImageResource(R.drawable.studio_top_arrow_expand);
			} else {
				showMorePopup();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Rebuilds the popup every time, then restarts ProgramTask so only the newest program load
	 * fills it.
	 */
	final void showMorePopup() {
		inflateMorePopup();
		moreButton.setImageResource(R.drawable.studio_top_arrow_less);
		// 开始加载数据
		if (programTask != null && !programTask.isCancelled()) {
			programTask.cancel(true);
			programTask = null;
		}
		programTask = new ProgramTask();
		programTask.execute(hostId);
	}

	/**
	 * Index 0 is the more popup and 1 the reply popup; other values do nothing. Setting the field
	 * to null lets onClick and onPushMessage treat it as closed.
	 */
	void dismissPopup(int index) {
		switch (index) {
		case 0:
			if (moreWindow != null) {
				moreWindow.dismiss();
				moreWindow = null;
			}
			break;
		case 1:
			if (replyWindow != null) {
				replyWindow.dismiss();
				replyWindow = null;
			}
			break;
		}
	}

	/**
	 * Fills popup views from liveProgram, which ProgramTask sets to null when the request throws.
	 * Activities show only when both the list and the adapter exist; a null or empty topic name
	 * shows the default casual-chat text, and the online count changes only when it is not 0.
	 */
	private void bindLiveProgram() {
		if (liveProgram != null) {
			if (liveProgram.getActivity() != null) {
				if (activityAdapter != null) {
					activityLayout.setVisibility(View.VISIBLE);
					activityAdapter.setItems(liveProgram.getActivity());
					// 实例滚到顶部
					scrollView.smoothScrollTo(0, 0);
					activityAdapter.notifyDataSetChanged();
				} else {
					activityLayout.setVisibility(View.GONE);
				}
			} else {
				activityLayout.setVisibility(View.GONE);
			}

			if (liveProgram.getHost_nick_name() != null) {
				hostNameView.setText(liveProgram.getHost_nick_name());
			}
			if (liveProgram.getTopic_name() != null) {
				if (TextUtils.isEmpty(liveProgram.getTopic_name())) {
					topicNameView.setText("随便聊聊");
				} else {
					topicNameView.setText(liveProgram.getTopic_name());
				}

			} else {
				topicNameView.setText("随便聊聊");
			}
			// The default portrait is shown while loading, for an empty url and on failure; images
			// are cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_defaultportrait)
					.showImageForEmptyUri(R.drawable.icon_defaultportrait).showImageOnFail(R.drawable.icon_defaultportrait).cacheInMemory(true).cacheOnDisk(true).build();
			ImageLoader.getInstance().displayImage(liveProgram.getHost_logo(), hostImage,
					options);
			if (liveProgram.getOnline_total() != 0) {
				onlineCountView.setText(liveProgram.getOnline_total() + "人正在互动");
			}
		}
		// 空数据情况
		else {
			activityLayout.setVisibility(View.GONE);
			topicNameView.setText("随便聊聊");
		}
	}

	/**
	 * The view fields assigned here belong to the newest popup, so later bindLiveProgram and
	 * onToggle calls update that popup.
	 */
	private void inflateMorePopup() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.intertive_more, null);
		// listview
		ListView acListView = (ListView) contentView
				.findViewById(R.id.studio_activity_listview);
		// 头像框
		hostImage = (ImageView) contentView.findViewById(R.id.host_imgae);
		hostNameView = (TextView) contentView
				.findViewById(R.id.intertive_host_name);
		topicNameView = (TextView) contentView
				.findViewById(R.id.studio_now_topic_name);
		progressBar = (ProgressBar) contentView.findViewById(R.id.pb_loading);
		activityLayout = (LinearLayout) contentView
				.findViewById(R.id.studio_activity_layout);
		// 滚动条
		scrollView = (ScrollView) contentView.findViewById(R.id.scrollview_scr);
		tipLayout = (RelativeLayout) contentView.findViewById(R.id.tip_relative);
		tipText = (TextView) contentView.findViewById(R.id.tip_pop_text);
		tipText2 = (TextView) contentView.findViewById(R.id.tip_pop_text2);
		// 绑定活动
		activityAdapter = new ActivityAdapter(this);
		acListView.setAdapter(activityAdapter);
		activityAdapter.setListener(new ActivityChosenListener(this));

		autoPlaySwitch = (SwitchImage) contentView
				.findViewById(R.id.open_topic_image);
		autoPlaySwitch.setImageResIds(R.drawable.studio_down_box_auto_play_open,
				R.drawable.studio_down_box_auto_play_off);

		boolean isAutoPlay = UserPreferences.getInstance(
				getApplicationContext()).isAutoOpenTopicInfo();
		autoPlaySwitch.setChecked(isAutoPlay);
		autoPlaySwitch.setOnToggleListener(this);
		moreWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		moreWindow.setBackgroundDrawable(new BitmapDrawable());
		moreWindow.setOutsideTouchable(true);
		moreWindow.setFocusable(true);

		contentView.setOnClickListener(new PopupDismissClickListener(this));
		moreWindow.setOnDismissListener(new ArrowResetDismissListener(this));
		// Anchored below the title layout and shifted up 10 pixels.
		moreWindow.showAsDropDown(titleLayout, 0, -10);
	}

	/**
	 * Loads program details for this room, showing the progress bar while it runs and hiding it
	 * before binding.
	 */
	class ProgramTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			return loadProgram(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onProgramResult(result);
		}

		@Override
		protected void onPreExecute() {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Uses the activity's hostId field rather than params; a non-zero code keeps the previous
		 * liveProgram, while an exception sets it to null.
		 */
		protected Integer loadProgram(String... params) {
			try {
				ZHResponse<IntertiveLiveProgromData> response = downloader
						.getIntertiveProgram(hostId);
				if (response.getCode() == 0) {
					liveProgram = response.getData();
					return 0;
				}
			} catch (Exception e) {
				liveProgram = null;
				return 2;
			}
			return 1;
		}

		protected void onProgramResult(Integer result) {

			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			bindLiveProgram();
		}
	}

	/**
	 * Adds a favorite, or removes one when cancelder is true; notify decides whether the message
	 * id is recorded for the result step.
	 */
	class FavorTask extends AsyncTask<String, Void, Integer> {
		String msg_id;
		boolean notify = false;
		boolean cancelder = false;

		public FavorTask(boolean notify, boolean cancelder) {
			this.notify = notify;
			this.cancelder = cancelder;
		}

		@Override
		protected Integer doInBackground(String... params) {
			return doFavor(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onFavorResult(result);
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		/**
		 * params are house id, message id and create time. msg_id is recorded only when notify is
		 * false, and onFavorResult passes it to activityAdapter.updateCollectState.
		 */
		protected Integer doFavor(String... params) {
			try {
				String house_id = params[0];
				String chat_id = params[1];
				String create_time = params[2];
				ZHResponse<?> response;
				if (!cancelder) {
					response = downloader.addFavor(house_id, chat_id,
							create_time);
				} else {
					response = downloader.cancelFavor(house_id, chat_id,
							create_time);
				}
				if (response.getCode() == 0) {
					if (!notify) {
						msg_id = chat_id;
					}
					return 0;
				} else {
					return 1;
				}
			} catch (Exception e) {
				return 2;
			}
		}

		/**
		 * Hides the progress dialog, then updates the collect state on success; success shows a
		 * toast only for cancel, while failures toast in both modes.
		 */
		protected void onFavorResult(Integer result) {

			dismissProgressDialog();
			if (result == 0) {

				if (cancelder) {
					ToastManager.getInstance(InteractivityChatRoom.this)
							.showLayoutToast("取消收藏成功", false, false);
					activityAdapter.updateCollectState(msg_id, false);

				} else {
					activityAdapter.updateCollectState(msg_id, true);
				}

			} else {
				if (cancelder) {
					ToastManager.getInstance(InteractivityChatRoom.this)
							.showLayoutToast("取消收藏失败", false, false);

				} else {
					ToastManager.getInstance(InteractivityChatRoom.this)
							.showLayoutToast("收藏失败", false, false);
				}
			}
		}
	}

	/**
	 * Cancels a running favor task before starting the new one, so only the latest request updates
	 * the UI.
	 */
	void favorChat(boolean notify, boolean cancelder, String hostId,
			String msgId, String time) {
		if (favorTask != null && !favorTask.isCancelled()) {
			favorTask.cancel(true);
			favorTask = null;
		}
		favorTask = new FavorTask(notify, cancelder);
		favorTask.execute(hostId, msgId, time);
	}

	/**
	 * Push消息
	 * 
	 * @param content
	 */
	public void onPushMessage(String content) {
		try {
			JSONObject json = new JSONObject(content);
			String roomType = json.optString("room_type");
			String hostUserId = json.optString("host_user_id");
			Logger2.error("zhaoming--push__id", hostUserId + "");
			if (roomType.equals("2") && hostUserId.equals(hostId)) {
				String msgId = json.optString("msg_id");
				String onlineNumber = json.optString("online_total");
				String useId = json.optString("user_id");
				onlineCountView.setText(onlineNumber + "人正在互动");
				String replyUserId = json.optString("reply_user_id");
				if (!TextUtils.isEmpty(replyUserId)) {
					if (replyUserId.equals(UserManager.getInstance()
							.getUserId())) {
						isHostReply = true;
						if (replyWindow == null || !replyWindow.isShowing()) {
							showHostReplyPopup();
						}
					} else {
						isHostReply = false;
					}
				}
				if (!TextUtils.isEmpty(msgId)) {
					autoPlayPending = true;
					OneMsgTask task = new OneMsgTask();
					task.hostReply = isHostReply
							&& !TextUtils.isEmpty(replyUserId);
					task.execute(hostId, msgId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * EventBus calls this on the main thread for each InteractivityEvent; the payload goes through
	 * the push handler.
	 */
	public void onEventMainThread(InteractivityEvent event) {
		Logger2.error("Zhou", "InteractivityChatRoom InteractivityEvent");
		onPushMessage(event.getPayload());
	}

	/**
	 * Keeps the chosen message in pendingChat for the retry button, then shows the full-screen
	 * dialog centred on the title layout.
	 */
	void showResendDialog(Chat chat) {
		pendingChat = chat;
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.chat_resend_layout, null);
		cancelButton = (Button) contentView.findViewById(R.id.is_cancle);
		resendButton = (Button) contentView.findViewById(R.id.is_resend);
		cancelButton.setOnClickListener(new PopupCloseListener(this));
		resendButton.setOnClickListener(new RetryMessageListener(this));
		resendWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		resendWindow.setOutsideTouchable(true);
		resendWindow.setFocusable(true);
		resendWindow.showAtLocation(titleLayout, Gravity.CENTER, 0, 0);
		resendWindow.setBackgroundDrawable(new BitmapDrawable());
		resendWindow.update();
	}

	/**
	 * Type "2" sends a voice file and "8" an image; an image without a file name only shows a
	 * toast, and a null name passes a null file to sendVoice.
	 */
	void sendMediaFile(String type, String fileName, String recordingTime) {
		File file = fileName != null ? new File(fileName) : null;
		if (type.equals("2")) {
			sendVoice(recordingTime, file);
		} else if (type.equals("8")) {
			if (fileName != null) {

				addLocalChat("8", "", "", "", fileName);
				new ImageUploader(this).uploadImage(getApplication(), file);
			} else {
				Toast.makeText(getApplication(), "图片选取错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Parses the recording time as an integer, so non-numeric text throws NumberFormatException. A
	 * value below 1 sends nothing: the failure view shows and message 0 follows after 1000 ms.
	 */
	void sendVoice(String recordingTime, File file) {

		int tiem = Integer.parseInt(recordingTime);
		recordDuration = recordingTime;
		if (tiem >= 1) {

			addLocalChat("2", "", file.toString(), recordingTime, "");
			new MediaUploader(this).uploadMedia(getApplication(),
					recordingTime, file);
		} else {
			failureView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(0, 1000);
		}

	}

	/**
	 * Creates the reply popup and binds the text views that showReplyContent writes into, so it
	 * must run before showReplyContent.
	 */
	void showHostReplyPopup() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.host_reply_layout, null);
		replyTitle = (TextView) contentView.findViewById(R.id.reply_title);
		replyName = (TextView) contentView.findViewById(R.id.reply_name);
		replyContent = (TextView) contentView.findViewById(R.id.reply_content);
		Button confirm = (Button) contentView.findViewById(R.id.my_know_btn);

		replyWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		replyWindow.setOutsideTouchable(true);
		replyWindow.setFocusable(true);
		replyWindow.setBackgroundDrawable(new BitmapDrawable());
		replyWindow.showAtLocation(titleLayout, Gravity.CENTER, 0, 0);
		replyWindow.update();
		confirm.setOnClickListener(new NextMessageListener(this));
	}

	/**
	 * Sender type "2" is a host, "3" a guest and "4" a director; any other type keeps the previous
	 * title and name and replaces only the content.
	 */
	void showReplyContent(Chat chat) {
		if (chat.getSender_type().equals("2")) {
			replyTitle.setText(R.string.host_reply_text);
			replyName.setText("主持人:" + chat.getUser_nick_name());
		} else if (chat.getSender_type().equals("3")) {
			replyTitle.setText(R.string.guest_reply_text);
			replyName.setText("嘉宾:" + chat.getUser_nick_name());
		} else if (chat.getSender_type().equals("4")) {
			replyTitle.setText(R.string.directrd_reply_text);
			replyName.setText("导播:" + chat.getUser_nick_name());
		}
		replyContent.setText(chat.getContent());
	}

	/**
	 * Sends through LiveMsgTask with eight string arguments; the first is always "2", the third is
	 * the content type, and only the slot for that type's payload is filled.
	 */
	final void submitChat(String contentType, String content, String mediaUrl,
			String mediaDuration, String imageUrl) {

		if (contentType.equals("1")) // 文字
		{
			new LiveMsgTask(this).execute("2", hostId, "1", content, "", "", "",
					"");
		} else if (contentType.equals("2")) // 音频
		{
			new LiveMsgTask(this).execute("2", hostId, "2", "", mediaUrl,
					mediaDuration, "", "");
		} else if (contentType.equals("8")) // 图片
		{
			new LiveMsgTask(this).execute("2", hostId, "8", "", "", "", "",
					imageUrl);
		}
	}

	/**
	 * Reloads chatList from the database for this host and user. Rows of content type "5" get
	 * their activity from the activity table; index i matches because the list was cleared and
	 * filled in the same order. When refreshLatest is true, newer messages are then fetched as a
	 * "down" page.
	 */
	void refreshChatList(boolean refreshLatest) {
		// 先从数据库中找数据
		chatList.clear();
		dbChats = DBRoomChatInstance.getInstance(getApplication())
				.getDBRoomChat(hostId, UserManager.getInstance().getUserId());
		if (dbChats != null) {
			for (int i = 0; i < dbChats.size(); i++) {
				Chat chat = DBRoomChat.fromDBChat(dbChats.get(i));
				chatList.add(chat);
				// 活动消息从活动表中取出对应的活动信息
				if (dbChats.get(i).getContent_type().equals("5")) {
					List<DBRoomChatTsActivity> dbActivities = DBRoomChatTsActivityInstance
							.getInstance(getApplication()).getDBActivity(
									dbChats.get(i).getMsg_id(),
									dbChats.get(i).getActivity_id(), hostId);
					if (dbActivities != null && dbActivities.size() != 0) {
						TsActivity roomTsActivity = DBRoomChatTsActivity
								.fromDBTsActivity(dbActivities.get(0));
						chatList.get(i).setmActivity(roomTsActivity);
					}
				}
			}
			chatAdapter.setItems(chatList);
			chatAdapter.notifyDataSetChanged();
			chatListView.setSelection(chatAdapter.getCount() - 1);
		}
		// 从服务器刷新最新消息
		if (refreshLatest) {
			if (chatList != null) {
				loadMessages(false, "down");
			} else {
				loadMessages(true, "");
			}
		}
	}

	/**
	 * Marks every pending placeholder failed with is_failure -1 in its database row and empties
	 * failedChats. Decrementing i after remove keeps the index at 0: with two entries the first is
	 * handled at i=0, i becomes -1 then 0, and the second is handled.
	 */
	void markFailedMessages() {
		for (int i = 0; i < failedChats.size(); i++) {
			long create_time_ms = TimeUtils.toMillis(failedChats.get(i)
					.getCreate_time());
			DBRoomChat cmp = Chat.fromRoomChat(failedChats.get(i),
					UserManager.getInstance().getUserId(), hostId);
			cmp.setIs_failure(-1);
			DBRoomChatInstance.getInstance(getApplication()).updateInfo(
					UserManager.getInstance().getUserId(), hostId,
					create_time_ms, cmp);
			refreshChatList(false);
			failedChats.remove(i);
			i--;
		}
	}

	/**
	 * Stores a placeholder without a message id; its create time is the key later updates use.
	 */
	void saveUnsentChat(Chat chat) {
		DBRoomChat temcmp = Chat.fromRoomChat(chat, UserManager.getInstance()
				.getUserId(), hostId);
		// 加入在聊天消息
		DBRoomChatInstance.getInstance(getApplication()).inserNOmsg_idChat(
				temcmp);
	}

	/**
	 * Writes every message; type "5" messages also write their activity, keyed by message id and
	 * host.
	 */
	void saveChatList(List<Chat> listchats) {
		// 存入数据库
		DBRoomChat cmp = new DBRoomChat();
		for (int i = 0; i < listchats.size(); i++) {
			cmp = Chat.fromRoomChat(listchats.get(i), UserManager.getInstance()
					.getUserId(), hostId);
			DBRoomChatInstance.getInstance(getApplication()).inserRoomChat(cmp,
					hostId);
			// 活动消息同时保存活动信息
			if (listchats.get(i).getContent_type().equals("5")) {
				DBRoomChatTsActivity roomTsActivity = new DBRoomChatTsActivity();
				roomTsActivity = TsActivity.fromChatRoom(listchats.get(i)
						.getmActivity(), listchats.get(i).getMsg_id(), hostId);
				DBRoomChatTsActivityInstance.getInstance(getApplication())
						.inserActivity(roomTsActivity, hostId);
			}
		}
	}

	/**
	 * 将消息加到底部
	 */
	void addLocalChat(String contentType, String content, String mediaUrl,
			String mediaDuration, String imageUrl) {
		Chat chat = new Chat();
		chat.setUser_id(UserManager.getInstance().getUserId());
		chat.setContent_type(contentType);
		chat.setContent(content);
		chat.setMedia_url(mediaUrl);
		chat.setMedia_duration(mediaDuration);
		chat.setImg_url(imageUrl);
		chat.setImg_small_url(imageUrl);
		chat.setCreate_time(TimeUtils.now());
		chat.setMsg_id("");
		chat.setRoom_type("1");

		chatList.add(chat);
		chatAdapter.notifyDataSetChanged();
		chatListView.setSelection(chatList.size() - 1);
		saveUnsentChat(chat);
		failedChats.add(chat);
	}

	/**
	 * 启动定时器
	 */
	private void startRefreshTimer() {
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.scheduleAtFixedRate(new RoomHeartbeatTask(this), 0,
					5 * 60 * 1000);
		}
	}

	/**
	 * Does nothing when no timer runs; onDestroy calls it.
	 */
	private void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * Only RESULT_OK is handled. Request 1 reads the picture through handleResult without data and
	 * sends it only if a path came back; request 2 passes the returned Uri and sends the path as
	 * returned.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			String picPath = "";
			switch (requestCode) {
			case 1:
				picPath = phoneImageLayout.handleResult(requestCode, null);
				if (!TextUtils.isEmpty(picPath)) {
					sendMediaFile("8", picPath, "");
				}
				break;
			case 2:
				picPath = phoneImageLayout.handleResult(requestCode,
						data.getData());
				sendMediaFile("8", picPath, "");
				break;
			}
		}
	}

}
