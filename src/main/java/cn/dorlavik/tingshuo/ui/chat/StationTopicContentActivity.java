/*
 * Shows one station's topic chat: it loads recent comments, shows the current program, topic, host
 * and guest, and lets the user post text or recorded voice and play voice messages. onCreate wires
 * the views and intent extras, registers the push receiver and pull-to-refresh, then calls work(),
 * which registers the playback receiver and starts the loading tasks and a periodic re-subscribe
 * timer. mlistData is the adapter's list, kept oldest first: newer statuses are appended at the
 * end and older pages are prepended. A post runs CreateInfo, then UpTopicContenttAsync, then
 * GetTopicStatusAsync, then appendStatus. A voice post first goes through StationBbsCreateasync to
 * get a media url. onDestroy undoes what onCreate and work() registered.
 */
package cn.dorlavik.tingshuo.ui.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.api.StationStadioApi;
import cn.dorlavik.tingshuo.api.StationTopicApi;
import cn.dorlavik.tingshuo.async.StationBbsCreateasync;
import cn.dorlavik.tingshuo.async.TopicContentAsync;
import cn.dorlavik.tingshuo.db.StatusDao;
import cn.dorlavik.tingshuo.db.TopicDao;
import cn.dorlavik.tingshuo.db.UserDao;
import cn.dorlavik.tingshuo.info.JsonPushInfo;
import cn.dorlavik.tingshuo.info.JsonStationProgramInfo;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.info.JsonTopicInfo;
import cn.dorlavik.tingshuo.info.JsonUserInfo;
import cn.dorlavik.tingshuo.android.mobile.widget.MarqueeText;
import cn.dorlavik.tingshuo.ui.widget.OnVoiceBtnClickListener;
import cn.dorlavik.tingshuo.ui.widget.RecodingLodingView;
import cn.dorlavik.tingshuo.ui.widget.Recording_bbs_View;
import cn.dorlavik.tingshuo.ui.widget.RefreshableView;
import cn.dorlavik.tingshuo.ui.widget.SwitchButton;
import cn.dorlavik.tingshuo.ui.widget.SystemTimeData;
import cn.dorlavik.tingshuo.ui.widget.TopicEditBar;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.KeyboardUtil;
import cn.dorlavik.tingshuo.util.PreferenceHelper;
import cn.dorlavik.tingshuo.util.RecordingUtil;
import cn.dorlavik.tingshuo.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener interfaces are how the edit bar, the recorder, the media uploader and the list
 * adapter call back into this activity.
 */
public class StationTopicContentActivity extends FragmentActivity implements View.OnClickListener,
		TopicEditBar.OnTopicEditBarListener, RecordingUtil.OnRecordingListener,
		StationBbsCreateasync.OnSubmitDisconteListener,
		OnVoiceBtnClickListener {

	/**
	 * Intent extra keys; onCreate reads the station id, topic id and title name through them.
	 */
	public static final String KEY_TOPIC_NAME = "topic_name";
	public static final String KEY_STATION_ID = "station_id";
	public static final String KEY_PROGRAM = "program";
	public static final String KEY_TOPIC_ID = "topic_id";
	public static final String KEY_NAME = "name";

	private RefreshableView refreshableView;// 下拉更新
	private ListView mListView;
	private TopicStatusListAdatper mAdapter;
	/**
	 * This is the same instance handed to the adapter, so code that changes its contents must call
	 * notifyDataSetChanged rather than replace the reference.
	 */
	private List<JsonStatusInfo> mlistData;
	private TopicEditBar mChatEditBar;
	private Recording_bbs_View mRecordingView;
	private RecordingUtil mRecordingUtil;
	private Broadcast mBroadcast;
	/**
	 * Url of the voice message now playing, or null when none; OnVoiceBtnClick toggles it and the
	 * stop broadcast clears it.
	 */
	private String mAudioPlayUrl;
	private TextView mTopic;
	/**
	 * Taken from the intent; it is the key for every comment fetch, post, subscribe and
	 * unsubscribe call.
	 */
	String station_id;
	/**
	 * Starts from the intent and is replaced by LoadTopicContentAsync with the current program's
	 * topic; every new post carries it.
	 */
	String topic_id;
	private TextView mProgram;
	int currentPos = 0;
	private SwitchButton mVoiceBtn;
	private ProgressDialog dilog;
	MarqueeText mStationname;
	private RecodingLodingView mLodingView;
	private TopicContentAsync mLoadNetWorkAsync;
	private RelativeLayout mHostGuestView;
	private ImageView mhostGuest;//主持嘉宾按钮
	private boolean mIsHostGuest;//主持嘉宾按钮是否展开
	private ImageView mHostImage;//主持人
	private TextView mHostName;
	private ImageView mGuestImage;//嘉宾
	private TextView mGuestName;
	private TopicDao mTopicDao = TopicDao.getInstance();
	/**
	 * Fields of the post in progress. They are filled when a voice post starts and read again in
	 * onSubmitDisconteComplete after the upload returns, so a second submit before then overwrites
	 * them.
	 */
	String mediaDuration, description, contentType;
	
	//推送
	private GexinPushReceiver mGexinReceiver;
	StatusDao mStatusDao;
	/**
	 * Non-null only while the periodic subscribe task is scheduled; start and stop test it so a
	 * second start does not add another timer.
	 */
	private Timer syncTimer;
	
	SystemTimeData time = new SystemTimeData();
	// 当前时间
	String data = null;
	
	/**
	 * 设置录音最大时间
	 */
	private static final int TIME_INTTERVAL_BETWEEN = 30 * 1000;// 录音时间
	/**
	 * 5 * 60 * 1000 = 300000 ms between re-subscribe runs; the recording cap above is 30 * 1000 =
	 * 30000 ms.
	 */
	private static final int TIME = 5 * 60 *1000;// 刷新时间
	/**
	 * Message 1 is posted when the voice button is pressed and removed on release. If it fires
	 * first, the recording has hit the cap and is stopped here.
	 */
	private Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			Activity activity = StationTopicContentActivity.this;
			switch (msg.what) {
			case 1:
				// Offline, only the network toast is shown; the recording and its overlay are left
				// as they are.
				if (!ToolUtils.isNetworkAvailable(activity)) {
					Toast.makeText(activity, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
				} else {
					mRecordingView.setVisibility(View.GONE);
					mRecordingUtil.stop();
					mRecordingUtil.returnData();
					Toast.makeText(StationTopicContentActivity.this,
							"录音时间过长", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	
	/**
	 * Order matters: the adapter and list exist before work() starts the async tasks whose results
	 * write into them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stationbbscontent_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);

		mlistData = new ArrayList<JsonStatusInfo>();
		mChatEditBar = (TopicEditBar) findViewById(R.id.feed_back_layout);
		mChatEditBar.setOnTopicEditBarListener(this);
		findViewById(R.id.recording_view);
		mRecordingView = (Recording_bbs_View) findViewById(R.id.recording_view);
		mLodingView = (RecodingLodingView) findViewById(R.id.recording_loding);
		mListView = (ListView) findViewById(R.id.listview);
		mTopic = (TextView) findViewById(R.id.topic);
		mProgram = (TextView) findViewById(R.id.program);
		//intent获取
		Intent intent = getIntent();
		station_id = intent.getStringExtra(KEY_STATION_ID);
		topic_id = intent.getStringExtra(KEY_TOPIC_ID);
		//数据库操作
		mStatusDao = StatusDao.getInstance();
		
		mAdapter = new TopicStatusListAdatper(this, mlistData,this);
		mListView.setAdapter(mAdapter);
		// The list is still empty here; LoadTopicListAsync scrolls again once rows arrive.
		mListView.setSelection(mlistData.size() - 1);
		String text_name = intent.getStringExtra(KEY_NAME);
		mStationname = (MarqueeText) findViewById(R.id.title_text);
		mStationname.setText(text_name);
		
//		最下面主持嘉宾
		mHostGuestView = (RelativeLayout) findViewById(R.id.host_guest_layout);
		mhostGuest = (ImageView) findViewById(R.id.user_host_guest);
		mhostGuest.setOnClickListener(this);
		mHostImage = (ImageView) findViewById(R.id.host_img);
		mHostName = (TextView) findViewById(R.id.host_text);
		mGuestImage = (ImageView) findViewById(R.id.guest_img);
		mGuestName = (TextView) findViewById(R.id.guest_text);
		

//		推送
		IntentFilter filter = new IntentFilter();
		// Broadcasts with this action are passed to GexinPushReceiver, which forwards status
		// pushes to onPayload.
		filter.addAction("com.igexin.sdk.action.GETUI_APP_ID");
		mGexinReceiver = new GexinPushReceiver();
		registerReceiver(mGexinReceiver, filter);
		
		refreshableView = (cn.dorlavik.tingshuo.ui.widget.RefreshableView) findViewById(R.id.refreshable_view);
        refreshableView.finishRefreshing();
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Runs on the refresh thread; the list and its adapter change on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						upOldData();
					}
				});
				try {
					// The indicator stays up for a fixed 3000 ms, whether or not older rows have
					// arrived by then.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreshableView.finishRefreshing();
			}
		},0);

		work();
	}

	/**
	 * Hides the recording overlay; the traffic_type broadcast calls it.
	 */
	public void isRecordingView() {
		mRecordingView.setVisibility(View.GONE);
	}

	/**
	 * Splits a comma-separated id list, e.g. "7,9" gives ["7","9"]. An empty string gives one
	 * empty element, which matches no user id.
	 */
	public String[] splitString(String str) {
		String[] arr = str.split(",");
		return arr;
	}
	
	/**
	 * Loads the page before the oldest row shown. It uses that row's id and create_time as the
	 * cursor and first asks TSApplication.topicSvc for up to 20 statuses. Only when that returns
	 * nothing does it fall back to LoadTopicHistoryListAsync with the same cursor.
	 */
	private void upOldData(){
		// 列表为空时没有可作为游标的最早一条
		if (mlistData.isEmpty()) {
			return;
		}
		List<JsonStatusInfo> ordData = new ArrayList<JsonStatusInfo>();
		String id_cursor = mlistData.get(0).id;
		String last_time = mlistData.get(0).create_time;
		ordData = TSApplication.topicSvc.getTopicStatusList(station_id, last_time,20, 0);
		if(ordData.size() == 0){
			new LoadTopicHistoryListAsync().execute(id_cursor,last_time);
		}else{
			ArrayList<JsonStatusInfo> newListData = new ArrayList<JsonStatusInfo>();
			int count = ordData.size();
			// The fetched rows are reversed, then placed in front: ordData [c,b,a] with mlistData
			// [d,e] becomes [a,b,c,d,e].
			for (int i = count - 1; i >= 0; i--) {
				newListData.add(ordData.get(i));
			}
			newListData.addAll(mlistData);
			// Clearing and refilling keeps the instance the adapter holds.
			mlistData.clear();
			mlistData.addAll(newListData);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The playback receiver is registered even when offline, which matches the unconditional
	 * unregister in onDestroy. The dialog, the loading tasks and the timer start only when the
	 * network is available.
	 */
	private void work() {
		registerReceiver();
		TSApplication.helper.setString(data, PreferenceHelper.PreferenceType.topic_content_list_time);
		if (!ToolUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
		} else {
			// Only LoadTopicListAsync.onPostExecute dismisses this dialog.
			initDialog();
			// 加载话题评论列表
			new LoadTopicListAsync().execute();
			// 加载当前节目和话题
			new LoadTopicContentAsync().execute();
			//订阅话题
			new SubscribeTopicAsync().execute(station_id);
			startSyncTimerTask();
		}
	}

	
	private void initDialog() {
		dilog = new ProgressDialog(this);
		dilog.setMessage("正在加载中，请稍候...");
		dilog.show();
	}

	/**
	 * Releases what onCreate and work() set up: the two receivers and the timer. It also
	 * unsubscribes from the station, stops any recording, stops the voice playback service and
	 * resumes the main player if recording paused it.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver();
		stopSyncTimerTask();
		if(mGexinReceiver != null){
			unregisterReceiver(mGexinReceiver);
			mGexinReceiver = null;
		}
		new UnsubscribeTopicAsync().execute(station_id);
		if (mRecordingUtil != null) {
			mRecordingUtil.stop();
		}
		TSApplication mTSApplication = (TSApplication) this.getApplication();
		mTSApplication.getApplicationContext().startService(
				new Intent("com.tingshuo.audioMessagePlayService.action_stop").setPackage(getPackageName()));

		// Set in onTopicEditVoiceDownClick from whether the main player was playing when recording
		// began.
		if(AppConfig.isPlayNeedResume){
			TSApplication.getApplication().playContinue();
		}
		super.onDestroy();
	}

	/**
	 * 主持嘉宾
	 */
	private void host_guest() {
		mHostName.setText("主持人");
		mGuestName.setText("嘉宾");
		mHostImage.setImageResource(R.drawable.icon_defaultportrait);
		mGuestImage.setImageResource(R.drawable.icon_defaultportrait);
	}

	/**
	 * 从本地数据库按ID查找话题
	 * 
	 * @param topic_Id
	 * @return
	 */
	private JsonTopicInfo getTopic(String topic_Id) {
		List<JsonTopicInfo> mTopic = new ArrayList<JsonTopicInfo>();
		TopicDao mTopicDao = TopicDao.getInstance();
		mTopic = mTopicDao.fetchAllTopic();
		for (int i = 0; i < mTopic.size(); i++) {
			JsonTopicInfo _topic = new JsonTopicInfo();
			_topic = mTopic.get(i);
			if (!TextUtils.isEmpty(topic_Id)) {
				if (topic_Id.equals(_topic.id)) {
					_topic = mTopic.get(i);
					return _topic;
				}
			}
		}
		return null;
	}
	
	/**
	 * Type 1 is a text post and goes straight to CreateInfo with an empty media url. Any other
	 * type is a voice post: body is the file path, time is the duration, and it goes to
	 * upMediaFile. In both cases the keyboard is hidden afterwards.
	 */
	@Override
	public void onTopicEditSubmit(TopicEditBar view,
			TopicEditBar.TopicEditSubmitBase content, EditText et) {
		if (content.type != 1) {// 录音
			description = "";
			contentType = "media";
			mediaDuration = content.time + ""; // 录音时间
			int dura = Integer.parseInt(mediaDuration);
			upMediaFile(dura, content.body);
		} else {// 文字
			description = content.body;
			contentType = "text";
			mediaDuration = "";
			CreateInfo("", AppConfig.user_id, station_id, topic_id,
						AppConfig.longitude, AppConfig.latitude,
						description, "", mediaDuration, contentType, "", "", "",
						"");
		}
		KeyboardUtil.hideKeyboard(StationTopicContentActivity.this, et);
	}

	/**
	 * Creates the recorder on first use and starts recording. It pauses the main player and
	 * remembers whether it was playing, then arms the 30000 ms cap message.
	 */
	@Override
	public void onTopicEditVoiceDownClick() {//语音按下实现
		if (mRecordingUtil == null)
			mRecordingUtil = RecordingUtil.newRecordingUtil(this);

		mRecordingUtil.start();
		mRecordingView.setVisibility(View.VISIBLE);
		AppConfig.isPlayNeedResume = TSApplication.player.isPlaying();
		if(AppConfig.isPlayNeedResume){
			TSApplication mTSAppliaction = (TSApplication) getApplication();
			mTSAppliaction.playPause();
		}
		mHander.sendEmptyMessageDelayed(1, TIME_INTTERVAL_BETWEEN);
	}

	/**
	 * Removing message 1 first stops the cap from cutting off a later recording. The main player
	 * resumes only if voice-down paused it.
	 */
	@Override
	public void onTopicEditVoiceUpClick() {
		mHander.removeMessages(1);
		mRecordingView.setVisibility(View.GONE);
		mRecordingUtil.stop();
		mRecordingUtil.returnData();
		if(AppConfig.isPlayNeedResume){
			TSApplication mTSAppliaction = (TSApplication) getApplication();
			mTSAppliaction.playContinue();
		}
	}

	/**
	 * Same field setup as the voice branch of onTopicEditSubmit, then the file goes through the
	 * duration check and upload.
	 */
	@Override
	public void onRecordingComplete(String filePath, long time) {
		description = "";
		contentType = "media";
		mediaDuration = time + ""; // 录音时间
		int dura = Integer.parseInt(mediaDuration);
		upMediaFile(dura, filePath);
	}

	/**
	 * A duration below 1 is rejected with the too-short toast: 0 gives the toast, 3 starts the
	 * upload. The loading view stays visible until onSubmitDisconteComplete or onRecordingError
	 * hides it.
	 */
	public void upMediaFile(int duration, String filePath) {
				if(duration >= 1){
						StationBbsCreateasync async = new StationBbsCreateasync(filePath, this);
						async.execute();
						mLodingView.setVisibility(View.VISIBLE);
				}else{
					Toast.makeText(this, "录音时间过短", Toast.LENGTH_SHORT).show();
				}
	}

	@Override
	public void onRecordingError(Exception e) {
		mLodingView.setVisibility(View.GONE);
		mRecordingView.setVisibility(View.GONE);
		Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
	}

	/**
	 * An empty result means the upload failed. A non-empty one becomes the media url of the
	 * status, built from the fields saved when the post started.
	 */
	@Override
	public void onSubmitDisconteComplete(String success) {
		mLodingView.setVisibility(View.GONE);
		if(TextUtils.isEmpty(success)){
			Toast.makeText(StationTopicContentActivity.this, "上传失败，请检查网络",
					Toast.LENGTH_SHORT).show();
		}else{
			CreateInfo("", AppConfig.user_id, station_id, topic_id,
					AppConfig.longitude, AppConfig.latitude,
					description, success, mediaDuration, contentType, "",
					"", "", "");
		}
	}

	// 创建data
	private void CreateInfo(String id, String _usr_id, String _station_id,
			String _topic_id, String _lo, String _la, String _content,
			String _media_url, String _duration, String _type,
			String _nickname, String _create_time, String _modify_time,
			String _issent) {
		// AppConfig.longitude and latitude must be numeric strings; parseDouble throws on an empty
		// or null value.
		double lo = Double.parseDouble(_lo);
		double la = Double.parseDouble(_la);
		JsonStatusInfo info = new JsonStatusInfo();
		info.userid = _usr_id;
		info.stationid = _station_id;
		info.topicid = _topic_id;
		info.longitude = lo;
		info.latitude = la;
		info.content = _content;
		info.media_url = _media_url;
		info.media_duration = _duration;
		info.content_type = _type;
		info.nick_name = _nickname;
		// 传datan
		new UpTopicContenttAsync().execute(info);
	}
	
	/**
	 * The host/guest button toggles the panel, with mIsHostGuest tracking whether it is open.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.user_host_guest://主持嘉宾
			if(mIsHostGuest){
				mIsHostGuest = false;
				mHostGuestView.setVisibility(View.GONE);
			}else{
				mIsHostGuest = true;
				mHostGuestView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * A non-empty url that differs from the current one starts playing it; tapping the same url
	 * again, or an empty url, stops playback. For example, while A plays, tapping B plays B and
	 * tapping B again stops it.
	 */
	@Override
	public void OnVoiceBtnClick(View v, String url) {
		if (!TextUtils.isEmpty(url) && 
				(TextUtils.isEmpty(mAudioPlayUrl) || !mAudioPlayUrl.equals(url))) {//新的语音则播放
			mAudioPlayUrl = url;
			mAdapter.setAudioPlayUrl(mAudioPlayUrl);
			sendStartPlayService();
		} else {//同一条则停止
			sendStopPlayService();
			mAdapter.setAudioPlayStatu(TopicStatusListAdatper.AudioPlayStatu.stop);
			mAudioPlayUrl = null;
			mAdapter.setAudioPlayUrl(mAudioPlayUrl);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * setPackage limits the intent to this app's own playback service; the url tells the service
	 * what to play.
	 */
	private void sendStartPlayService() {
		Intent intent = new Intent(
				"com.tingshuo.audioMessagePlayService.action_play");
		intent.putExtra("url", mAudioPlayUrl);
		intent.setPackage(getPackageName());
		startService(intent);
	}
	
	private void sendStopPlayService() {
		Intent intent = new Intent(
				"com.tingshuo.audioMessagePlayService.action_stop");
		intent.putExtra("url", mAudioPlayUrl);
		intent.setPackage(getPackageName());
		startService(intent);
	}
	
	/**
	 * Pairs with registerReceiver() below; mBroadcast must have been registered by work() before
	 * this runs.
	 */
	private void unregisterReceiver() {
		unregisterReceiver(mBroadcast);
	}
	
	/**
	 * Three playback-status actions from the voice service plus traffic_type; Broadcast handles
	 * each one.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tingshuo.audioMessagePlayService.action_status_play");
		filter.addAction("com.tingshuo.audioMessagePlayService.action_status_stop");
		filter.addAction("com.tingshuo.audioMessagePlayService.action_status_loding");
		filter.addAction("cn.dorlavik.tingshuo.action.traffic_type");
		mBroadcast = new Broadcast();
		registerReceiver(mBroadcast, filter);
	}

	/**
	 * 推送消息处理
	 * 
	 * @param data
	 */
	private void onPayload(String data) {
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jobj = new JSONObject(data);
				JsonPushInfo pushinfo = new JsonPushInfo(jobj);
				if(pushinfo.isTopicStatus()){
					// The database check keeps a status that is already stored, such as one
					// fetched after the user's own post, from being appended a second time.
					if(!mStatusDao.isRowExist(pushinfo.status_id)){
						new GetTopicStatusAsync().execute(pushinfo.status_id);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 追加数据
	 * 
	 * @param _info
	 */
	public void appendStatus(JsonStatusInfo _info) {
		mlistData.add(_info);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mlistData.size() - 1);
	}
	
	// 加载话题评论列表
	private class LoadTopicListAsync extends
			AsyncTask<Void, Void, List<JsonStatusInfo>> {
		List<JsonStatusInfo> _data = new ArrayList<JsonStatusInfo>();

		@Override
		protected List<JsonStatusInfo> doInBackground(Void... params) {
			StationStadioApi mStationTopicApi = new StationStadioApi();
			_data.addAll(mStationTopicApi.getStationTopicComments(
					AppConfig.user_id, station_id, "", "", "1", "20"));
			for (int i = 0; i < _data.size(); i++) {
				JsonStatusInfo info = _data.get(i);
				mStatusDao.insertStatus(info);
			}
			return _data;
		}

		@Override
		protected void onPostExecute(List<JsonStatusInfo> result) {
			// A cancelled task leaves the list unchanged and the dialog open.
			if (!isCancelled()) {
				mlistData.clear();
				mlistData.addAll(result);
				mListView.setSelection(mlistData.size() - 1);
				mAdapter.setData(mlistData);
				mAdapter.notifyDataSetChanged();
				dilog.dismiss();
			}
		}
	}
	
	// 加载历史记录数据
	private class LoadTopicHistoryListAsync extends
			AsyncTask<String, Void, JsonStatusInfo> {
		List<JsonStatusInfo> _data = new ArrayList<JsonStatusInfo>();

		@Override
		protected JsonStatusInfo doInBackground(String... params) {
			String id_cursor = params[0];
			String last_time = params[1];
			StationStadioApi mStationTopicApi = new StationStadioApi();
			_data.addAll(mStationTopicApi.getStationTopicComments(
					AppConfig.user_id, station_id, id_cursor, last_time, "0", "20"));
			for (int i = 0; i < _data.size(); i++) {
				JsonStatusInfo info = _data.get(i);
				mStatusDao.insertStatus(info);
			}
			return null;
		}

		@Override
		protected void onPostExecute(JsonStatusInfo result) {
			if (!isCancelled()) {
				ArrayList<JsonStatusInfo> newListData = new ArrayList<JsonStatusInfo>();
				int count = _data.size();
				// Reversed before being prepended, the same ordering as in upOldData.
				for (int i = count - 1; i >= 0; i--) {
					newListData.add(_data.get(i));
				}
				newListData.addAll(mlistData);
				mlistData.clear();
				mlistData.addAll(newListData);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	// 加载当前节目、话题及主持人信息
	private class LoadTopicContentAsync extends
			AsyncTask<Void, Void, JsonStationProgramInfo> {
		JsonStationProgramInfo _data = new JsonStationProgramInfo();

		@Override
		protected JsonStationProgramInfo doInBackground(Void... params) {
			StationStadioApi mStationTopicApi = new StationStadioApi();
			_data = mStationTopicApi.getStationAndTopic(AppConfig.user_id,
					station_id);
			return _data;
		}

		@Override
		protected void onPostExecute(JsonStationProgramInfo result) {
			if (!isCancelled()) {
				// 程序名称显示
				if (result == null) {
					Toast.makeText(StationTopicContentActivity.this, "网络不稳定", Toast.LENGTH_SHORT)
							.show();
				} else {
					
					// These old ids are what getTopic() compares with the new ones before it
					// reloads.
					AppPlayerConfig.old_program_id = result.id;
					AppPlayerConfig.old_topic_id = result.topic_id;
					
				topic_id = result.topic_id;
				String program_time = result.start_time;
				// start_time is cut to its first five characters, e.g. "08:30:00" becomes "08:30";
				// an empty time stays empty.
				if(program_time.length() != 0){
					program_time = program_time.substring(0, 5);
				}else{
					program_time = "";
				}
					mProgram.setText(program_time + " " + result.name);
					JsonTopicInfo topic4 = new JsonTopicInfo();
				
					topic4 = getTopic(result.topic_id);
					if (topic4 != null) {
						// 主持人嘉宾
						String topic_text = topic4.title;
						if (!TextUtils.isEmpty(topic_text)) {
							mTopic.setText("话题：" + topic_text);
						} else {
							mTopic.setText("随便聊聊");
						}
						// A topic found with an empty id still gets the default host/guest labels.
						if (!result.topic_id.equals("")) {
							hostGuestInfo(topic4, result);
						} else {
							host_guest();
						}
					} else {
						mTopic.setText("随便聊聊");
						host_guest();
					}
				}
			}
		}

	}

	// 初始化主持人信息
	private void hostGuestInfo(JsonTopicInfo info, JsonStationProgramInfo program) {
		List<JsonUserInfo> userInfo = new ArrayList<JsonUserInfo>();
		UserDao mUserDao = UserDao.getInstance();
		userInfo = mUserDao.fetchAllUser();
		JsonUserInfo hostInfo = new JsonUserInfo();
		JsonUserInfo guestInfo = new JsonUserInfo();
		String[] host_id = splitString(info.hosts_id);
		String[] guest_id = splitString(info.guests_id);
		for (int i = 0; i < userInfo.size(); i++) {
			mHostImage.setImageResource(R.drawable.icon_defaultportrait);
			if (!TextUtils.isEmpty(program.host)) {
				mHostName.setText(program.host);
			} else {
				mHostName.setText("暂无");
			}
			for (int k = 0; k < guest_id.length; k++) {
				if (userInfo.get(i).id.equals(guest_id[k])) {
					guestInfo = userInfo.get(i);
				}
			}
			if (guestInfo.logo.equals("")) {
				mGuestImage.setImageResource(R.drawable.icon_defaultportrait);
			} else {
				TSApplication.asyncLoadImage(guestInfo.logo, mGuestImage);// 加载嘉宾图片
			}
			if (!guestInfo.nick_name.equals("")) {
				mGuestName.setText(guestInfo.nick_name);
			} else {
				
				mGuestName.setText("暂无");
			}
		}
	}

	/**
	 * Sends the status. Code "-11" shows the prohibited-words toast. Code "0" stores the new id
	 * and create time and fetches the full status back; any other code does nothing.
	 */
	private class UpTopicContenttAsync extends
			AsyncTask<JsonStatusInfo, Void, Map<String, String>> {
		JsonStatusInfo jstatus;

		@Override
		protected Map<String, String> doInBackground(JsonStatusInfo... params) {
			jstatus = params[0];
			StationTopicApi mStationTopicApi = new StationTopicApi();
			Map<String, String> retmap = mStationTopicApi.sendStationTopic(
					AppConfig.user_id, jstatus);
			return retmap;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (!isCancelled()) {
				if (result.get("code").equals("-11")) {
					Toast.makeText(StationTopicContentActivity.this, "包含违禁词",
							Toast.LENGTH_SHORT).show();
				} else if (result.get("code").equals("0")) {
					jstatus.id = result.get("status_id");
					jstatus.create_time = result.get("create_time");
					// Fetching the status back sends the user's own post through the same
					// insert-then-append path as pushed statuses.
					new GetTopicStatusAsync().execute(jstatus.id);
				}
			}
		}
	}

	/**
	 * 通过status_id取status
	 */
	private class GetTopicStatusAsync extends
			AsyncTask<String, Void, JsonStatusInfo> {

		@Override
		protected JsonStatusInfo doInBackground(String... params) {
			String status_id = params[0];

			StationTopicApi api = new StationTopicApi();
			JsonStatusInfo jstatus = api.getStatus(status_id);
			return jstatus;
		}

		@Override
		protected void onPostExecute(JsonStatusInfo status) {
			if (status != null) {
				long ret = mStatusDao.insertStatus(status);
				if (ret != -1) {
					appendStatus(status);
				}
			}
		}

	}

	/**
	 * 订阅话题
	 */
	private class SubscribeTopicAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String station_id = params[0];
			StationStadioApi api = new StationStadioApi();
			int ret = api.subscribeStationStudio(AppConfig.user_id, station_id);
			// && binds tighter than ||, so this reads (ret == 0 && new program id set) || new
			// topic id set. A non-empty new topic id triggers getTopic() even when subscribing
			// fails.
			if(ret == 0 && !TextUtils.isEmpty(AppPlayerConfig.new_program_Id)
					|| !TextUtils.isEmpty(AppPlayerConfig.new_topic_id)){
				//若有新节目或话题则重新加载
				getTopic();
			}
			return null;
		}

	}

	/**
	 * 取消话题订阅
	 */
	private class UnsubscribeTopicAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String station_id = params[0];
			StationStadioApi api = new StationStadioApi();
			api.unsubscribeStationStudio(AppConfig.user_id, station_id);
			return null;
		}

	}

	// 监听自定义广播
	private class Broadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals("com.tingshuo.audioMessagePlayService.action_status_play")) {
				mAdapter.setAudioPlayUrl(mAudioPlayUrl);
				mAdapter.setAudioPlayStatu(TopicStatusListAdatper.AudioPlayStatu.playing);
			} else if (action
					.equals("com.tingshuo.audioMessagePlayService.action_status_stop")) {
				// Clearing the url means the next tap on the same message plays it again instead
				// of stopping it.
				mAudioPlayUrl = null;
				mAdapter.setAudioPlayUrl(mAudioPlayUrl);
				mAdapter.setAudioPlayStatu(TopicStatusListAdatper.AudioPlayStatu.stop);
			} else if (action
					.equals("com.tingshuo.audioMessagePlayService.action_status_loding")) {
				mAdapter.setAudioPlayStatu(TopicStatusListAdatper.AudioPlayStatu.loding);

			}else if(action.equals("cn.dorlavik.tingshuo.action.traffic_type")){
				isRecordingView();//收到广播
			}
			mAdapter.notifyDataSetChanged();

		}

	}

	
	// 自定义广播接收器，用于处理个推消息
	private class GexinPushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传（payload）数据
				byte[] payload = bundle.getByteArray("payload");
				if (payload != null) {
					String data = new String(payload);
					onPayload(data);
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Reloads the program and topic when either old/new id pair differs; TextUtils.equals treats
	 * two nulls as equal. For example, old "p1" and new "p2" trigger a reload.
	 */
	private void getTopic(){//获取最新的program和话题  并且是否需要更新内容
		if(!TextUtils.equals(AppPlayerConfig.old_program_id, AppPlayerConfig.new_program_Id) 
				|| !TextUtils.equals(AppPlayerConfig.old_topic_id, AppPlayerConfig.new_topic_id)){
					new LoadTopicContentAsync().execute();//加载获取
				}
	}
	
	/**
	 * Fixed-rate schedule with no initial delay, so the first subscribe runs at once, alongside
	 * the one work() starts directly.
	 */
	private void startSyncTimerTask() {
		if(syncTimer == null){
			syncTimer = new Timer();
			syncTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					new SubscribeTopicAsync().execute(station_id);
					
				}
			}, 0, TIME);
		}
	}
	
	/**
	 * Cancelling and clearing the field lets a later start create a new timer.
	 */
	private void stopSyncTimerTask() {
		if(syncTimer != null){
			syncTimer.cancel();
			syncTimer = null;
		}
	}
}
