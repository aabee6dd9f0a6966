/*
 * Holds the current playlist, index and station as instance state and drives the shared
 * SPMediaPlayer from intents sent with startService. onStartCommand reads play_action and the
 * other extras, then replaces or extends the playlist, plays an item, or resumes the last URL.
 * playCurrent picks play or changeUrl by whether the URL contains a colon and records a play
 * event; playNext advances the index or stops at the end. onCreate registers a player status
 * listener and an accelerometer listener, and onDestroy unregisters both and pauses the player.
 */
package cn.dorlavik.tingshuo.android.mobile.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.model2.EmptyModel;
import cn.dorlavik.tingshuo.android.mobile.model.eventlogs.EventLogsInfo;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放服务，处理来自界面的播放命令。
 */
public class PlayService extends Service {

	/**
	 * A fixed id makes each showNotification call replace the previous notification instead of
	 * adding another.
	 */
	private static final int NOTIFICATION_ID = 667667;
	// used to interact with mediaplayer
	private BroadcastReceiver playerReceiver;
	private NotificationManager notificationManager = null;
	private SensorManager sensorManager = null;

	Vibrator vibrator = null;

	/**
	 * Stays "" until a SET_PLAYLIST or PLAY_NEW_LIST action supplies a station id.
	 */
	String stationId = "";
	String stationType = "station";

	private void showNotification(TrackInfo song) {
		String songName = song.getName();
		// show a notification
		Notification notification = new Notification(R.drawable.icon,
				songName, System.currentTimeMillis());
		notification.setLatestEventInfo(this, "Jamendo Player", songName,
				PendingIntent.getActivity(this, 0, new Intent(this,
						MainTabActivity.class), 0));
		// The ongoing flag keeps the notification from being cleared by the user.
		notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(NOTIFICATION_ID, notification);
		
	}

	/**
	 * Starting empty makes resumePlayback do nothing until a track has been played.
	 */
	String currentUrl = "";
	String currentTitle = "";
	int currentIndex = 0;
	/* 播放列表 */
	List<TrackInfo> playList = new ArrayList<TrackInfo>();
	
	/* 播放统计 */
	EventLogReporter playbackLogger = EventLogReporter.getInstance(TingshuoApplication.getInstance());
	/**
	 * Set from the session log's add_time and subtracted from System.currentTimeMillis when the
	 * session is closed.
	 */
	long playStartTime;
	/**
	 * The open play session lives on the application object, so currentEventLog and currentTrack
	 * persist across service instances.
	 */
	TingshuoApplication app = TingshuoApplication.getInstance();

	@Override
	public void onCreate() {
		super.onCreate();
		
		Logger2.error("zhaoliu", "PlayService onCreate");
		// playerCallback and shakeListener are field initializers, so they already exist here; the
		// returned receiver is kept for unregistering in onDestroy.
		playerReceiver = SPMediaPlayer.getInstance(TingshuoApplication.appContext).registerStatusListener("playservice", playerCallback);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

	}


	/* 播放器状态监听 */
	SPMediaPlayer.PlayStateListener playerCallback = new PlayerListener(this);
	
	/* 传感器监听者类 */
	SensorEventListener shakeListener = new ShakeListener(this);
	
	/*
	 * 根据 play_action 更新播放列表或控制播放
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
  
		/* 播放任务类型 */
		int action;
		/* 播放列表 */
		List<TrackInfo> playList = null;
		/* 播放列表下标 */
		int currentIndex;
		// These locals shadow the fields of the same names, so the assignments below need this.
		String stationId;
		String stationType;
		
		// A restarted service can be handed a null intent; it goes straight to super and no state
		// changes.
		if (intent == null) 
		{
			return super.onStartCommand(intent, flags, startId);
		}

		if (intent.getSerializableExtra("play_entry_list") != null) 
		{
			playList = (List<TrackInfo>) intent.getSerializableExtra("play_entry_list");
		}

		currentIndex = intent.getIntExtra("play_position", 0);
		stationId = intent.getStringExtra(PlayService.PLAY_STATION_ID);
		stationType = intent.getStringExtra(PlayService.PLAY_STATION_TYPE);
		// With no play_action extra, the intent is treated as a request to play the item at
		// play_position.
		action = intent.getIntExtra("play_action", ACTION_PLAY_ITEM);
		Logger2.error("zhaoliu", "PlayService onStartCommand action:" + action);
		switch (action) 
		{
		
		case ACTION_SET_PLAYLIST:
			
			this.stationId = stationId;
			this.stationType = stationType;
			this.playList = playList;
			
			// SET_PLAYLIST only swaps the list and station; nothing plays until a later PLAY_ITEM.
			PlaybackState.getInstance().setStation(this.stationId, this.stationType);
			
			break;
			
		case ACTION_ADD_TO_PLAYLIST:
			
			// 如果播放列表的id 和 type相同 添加进播放列表
			if (this.stationId.equals(stationId) && this.stationType.equals(stationType)) 
			{
				// Adds only when both the id and the type match the current list, so pages for
				// another station are ignored.
				this.playList.addAll(playList);
			}
			
			break;
			
		case ACTION_PLAY_ITEM:
			
			this.currentIndex = currentIndex;
			
			// Out-of-range or null entries play nothing, and insertDou is not called for them.
			if (this.currentIndex < this.playList.size() && this.playList.get(this.currentIndex) != null) 
			{
				// 开始播放
				ApiRequests.insertDou(this.stationId, 1);
				
				playCurrent();
			}
			
			break;
			
		case ACTION_RESUME:
			
			resumePlayback();
			break;
			
		// Does SET_PLAYLIST and PLAY_ITEM in one step; here insertDou runs before any bounds
		// check, and only playCurrent checks the index.
		case ACTION_PLAY_NEW_LIST:
			
			this.stationId = stationId;
			this.stationType = stationType;
			this.playList = playList;

			PlaybackState.getInstance().setStation(this.stationId, this.stationType);
			
			this.currentIndex = currentIndex;
			
			ApiRequests.insertDou(this.stationId, 1);
			
			playCurrent();
			
			break;
			
		default:
			break;
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	/**
	 * 服务停止
	 */

	@Override
	public void onDestroy() 
	{
		// All three teardown calls share one try, so a failure in one skips the ones after it.
		super.onDestroy();
		Logger2.error("zhaoliu", "PlayService onDestory");
		try 
		{
			sensorManager.unregisterListener(shakeListener);
			SPMediaPlayer.getInstance(TingshuoApplication.appContext).unregisterStatusListener(playerReceiver);
			SPMediaPlayer.getInstance(TingshuoApplication.appContext).pause();
		} 
		catch (Exception ex) 
		{
			// who cares
		}
	}

	/**
	 * 播放当前索引的歌曲
	 */
	private void playCurrent() 
	{
		/* 播放服务索引无效,直接返回 */
		if ( (currentIndex < playList.size()) && (playList.get(currentIndex) != null)) 
		{
			// The index check above stops playback for an out-of-range index or a null entry.
			SPMediaPlayer player = SPMediaPlayer.getInstance(
					TingshuoApplication.appContext);
			final TrackInfo track = playList.get(currentIndex);
			currentUrl = track.getUrl();
			currentTitle = track.getName();
			// The playback state is updated before the URL is checked, so it holds the title even
			// when the URL is null.
			PlaybackState.getInstance().setTrack(currentUrl, currentTitle);
			
			Logger2.error("wangwu--8888888", "播放，播放");
			
			/* 播放歌曲URL无效,直接返回 */
			if (currentUrl == null) 
			{
				return;
			} 
			else if (!currentUrl.contains(":")) 
			{
				Logger2.error("wangwu--", "----------------播放9999999999");
				// A URL without a colon goes to changeUrl, and the event flag 3 makes logPlayEvent
				// save nothing but start a new session.
				player.changeUrl(currentUrl);
				
				logPlayEvent(track, 3);
			}
			else 
			{
				/* 通过 player 服务 播放歌曲 */
				player.play(currentUrl);
				
				// Only durations 1 and 2 log an event; other values leave the previous session
				// open.
				if (track.getDuration() == 1) {
					Logger2.error("wangwu--", "fm电台播放");
					logPlayEvent(track, 1);
				}else if(track.getDuration() == 2){
				logPlayEvent(track, 2);	
				Logger2.error("wangwu--", "网络电台播放");
				}
			}
		}
	}

	/**
	 * 记录播放
	 * */
	public void logPlayEvent(TrackInfo trackInfo,int flag) 
	{
		
		// The first call only opens a session; later calls close the previous track's session and
		// open a new one.
		if (app.currentEventLog == null) {
			app.currentTrack = trackInfo;
			app.currentEventLog = new EventLogsInfo();
			Logger2.error("wangwu--2222222222", " nulll===========");
			app.currentEventLog = playbackLogger.buildEventLog(EventLogReporter.EVENT_PLAY_SESSION, null);
			playStartTime = app.currentEventLog.getAdd_time();
                } else {

			
			// This is System.currentTimeMillis() minus playStartTime, in whole seconds. For example, a
			// difference of 125000 gives "125".
			String playPeroid = Long.toString((System.currentTimeMillis() - playStartTime) / 1000L);

			// The saved values come from app.currentTrack, the previous track, before it is
			// replaced below.
			List<String> values = new ArrayList<String>();
			switch (flag) {
			case 1:
				// fm广播电台的事件记录
				Logger2.error("wangwu--fm电台", "fm电台的播放");
				// Flag 1 saves the track path and elapsed seconds under EVENT_STATION_TIME as
				// event type 1.
				values.add(app.currentTrack.getPath());
				values.add(playPeroid);
				String fmParams = playbackLogger.buildListParams(EventLogReporter.EVENT_STATION_TIME, values);
				playbackLogger.saveEvent(1, fmParams);
				break;

			case 2:

				// 网络电台的事件记录
				Logger2.error("wangwu--网络电台", "");
				// Flag 2 saves cover, path and elapsed seconds, in that order.
				values.add(app.currentTrack.getCover());
				values.add(app.currentTrack.getPath());
				values.add(playPeroid);
				String radioParams = playbackLogger.buildListParams(2, values);
				playbackLogger.saveEvent(EventLogReporter.EVENT_PLAY_SESSION, radioParams);

				break;

			}
			// Cleared for every flag, including 3, which saved nothing above.
			app.currentEventLog = null;
			// A null trackInfo leaves no session open after the previous one is closed.
			if (trackInfo != null
					&& app.currentEventLog == null) {
				app.currentTrack = trackInfo;
				app.currentEventLog = new EventLogsInfo();
				Logger2.error("wangwu--2222222222", " nulll===========");
				app.currentEventLog = playbackLogger.buildEventLog(EventLogReporter.EVENT_PLAY_SESSION, null);
				playStartTime = app.currentEventLog.getAdd_time();
			}

		}

	}

	/**
	 * 停止播放
	 */

	public static void stopPlayback() {
		try
		{
			
			// Static, so it can pause the shared player without a service instance; EmptyModel is
			// posted so listeners can react to the stop.
			SPMediaPlayer.getInstance(TingshuoApplication.appContext).pause();
			EventBus.getDefault().post(new EmptyModel());
			// 播放时长统计结束
			MobclickAgent.onEventEnd(TingshuoApplication.appContext, "fm_radio_play_time");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新播放当前的URL
	 */

	private void resumePlayback() {
		// Does nothing before any track has played.
		if (!TextUtils.isEmpty(currentUrl)) {
			SPMediaPlayer player = SPMediaPlayer
					.getInstance(TingshuoApplication.appContext);
			// Uses the same colon rule as playCurrent to pick play or changeUrl.
			if (currentUrl.contains(":")) {
				player.play(currentUrl);
			} else {
				player.changeUrl(currentUrl);
			}
		}
	}

	/**
	 * Start playing the next track, or stop at the end of the playlist
	 */
	final void playNext() {

		if ( (playList != null) && (playList.size() != 0)) 
		{
			// At the last item the index wraps to 0 and playback stops; for example, with size 3
			// and index 2, 3 >= 3 leads to the stop, while index 1 moves to 2 and plays.
			if ((currentIndex + 1) >= playList.size()) 
			{
				currentIndex = 0;
				
				stopPlayback();
			} 
			else
			{
				currentIndex += 1;
				
				playCurrent();
			}
		}

	}

	// service action name
	public static final String STATION_DOWNLOAD = "station_download";
	public static final String STATION_COLLECT = "station_collect";

	/**
	 * Extra keys for the intents read in onStartCommand; PLAY_ENTRY_LIST and PLAY_POSITION match
	 * the literals used there.
	 */
	public static final String PLAY_ENTRY_LIST = "play_entry_list";
	public static final String PLAY_POSITION = "play_position";
	public static final String PLAY_ACTION = "play_action";
	public static final String PLAY_STATION_ID = "play_station_id";
	public static final String PLAY_STATION_TYPE = "play_station_type";
	
	/**
	 * 播放action的几个状态
	 * */
	public static final int ACTION_SET_PLAYLIST = 0;
	/**
	 * The values are not consecutive: 2 is unused, and any unknown action falls through to the
	 * default branch and does nothing.
	 */
	public static final int ACTION_PLAY_ITEM = 1;
	public static final int ACTION_RESUME = 3;
	public static final int ACTION_ADD_TO_PLAYLIST = 4;
	public static final int ACTION_PLAY_NEW_LIST = 5;

}
