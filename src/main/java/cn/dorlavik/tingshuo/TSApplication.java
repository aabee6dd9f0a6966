/*
 * A process-wide holder that builds the shared player, TTS player, preferences, HTTP caller, task
 * and notice managers and image fetcher in onCreate and exposes them as statics. It pauses music
 * while TTS speaks and resumes it when TTS finishes or is stopped, and isSwitchTtsPlayer records
 * that it made the pause. A static handler forwards route messages as broadcasts. exit and
 * onTerminate save the config, release both players and unregister the receiver.
 */
package cn.dorlavik.tingshuo;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.data.Constants;
import cn.dorlavik.tingshuo.data.NoticeManager;
import cn.dorlavik.tingshuo.data.NoticeManagerImpl;
import cn.dorlavik.tingshuo.data.StationActivityManager;
import cn.dorlavik.tingshuo.data.StationActivityManagerImpl;
import cn.dorlavik.tingshuo.data.StationMemberManager;
import cn.dorlavik.tingshuo.data.StationMemberManagerImpl;
import cn.dorlavik.tingshuo.data.StationTopicManager;
import cn.dorlavik.tingshuo.data.StationTopicManagerImpl;
import cn.dorlavik.tingshuo.data.TaskManager;
import cn.dorlavik.tingshuo.data.TaskManagerImpl;
import cn.dorlavik.tingshuo.db.OpenHelper;
import cn.dorlavik.tingshuo.http.HttpCaller;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonTrafficInfo;
import cn.dorlavik.tingshuo.player.ITingShuoPlayer;
import cn.dorlavik.tingshuo.player.TingShuoPlayer;
import cn.dorlavik.tingshuo.tts.SPTtsPlayer;
import cn.dorlavik.tingshuo.ui.player.SPMediaPlayer;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.CrashHandler;
import cn.dorlavik.tingshuo.util.PreferenceHelper;
import cn.dorlavik.tingshuo.util.ToolUtils;
import cn.dorlavik.tingshuo.util.image.ImageCache;
import cn.dorlavik.tingshuo.util.image.ImageFetcher;

import com.igexin.slavesdk.MessageManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rsk.TSGeoPoint;
import rsk.TSRouteStateKit;

public class TSApplication extends Application implements Thread.UncaughtExceptionHandler
{
	private static final String TAG = "TSApplication";
	
	public static List<JsonTrafficInfo> mPlayList;
	/**
	 * Assigned in onCreate; the static accessors, the handler's broadcasts and getApplication's
	 * cast all need onCreate to have run.
	 */
	public static Context mContext;
	public static HttpCaller httpcaller;
	public static PreferenceHelper helper; 
	public static SPMediaPlayer player;
	public static SPTtsPlayer ttsplayer;
	private Broadcast mBroadcast;
	/**
	 * True only between a pause made by startTTSSpeaking and the matching resume.
	 */
	public boolean isSwitchTtsPlayer = false;
	private ITingShuoPlayer mPlayer;

	public static TaskManager taskManager;
	public static NoticeManager noticeSvc;
	public static StationTopicManager topicSvc;
	public static StationMemberManager memberSvc;
	public static StationActivityManager activitySvc;
	private TSRouteStateKit mTSRouteStateKitRef = null;
	
	private static ImageFetcher mImageFetcher;
	private CrashHandler crashHandler;
	
	/**
	 * Built when the class loads, and each message is re-sent as a tbtmessage broadcast with its
	 * what as msgid; case 7 expects a TSGeoPoint and adds degree, latitude and lontitude extras,
	 * case 8 expects a String added as traffic, and any other code sends msgid alone.
	 */
	public static Handler tbthandler = new Handler(){
        public void handleMessage(Message msg) {
        	Intent intent;
            switch (msg.what) {
            case 7:
            	intent = new Intent();
            	intent.setAction("cn.dorlavik.tingshuo.action.tbtmessage");
            	intent.putExtra("msgid", msg.what);
            	TSGeoPoint p = (TSGeoPoint)msg.obj;
            	intent.putExtra("degree", p.getDegree());
            	intent.putExtra("latitude", p.getLat());
            	intent.putExtra("lontitude", p.getLon());
            	mContext.sendBroadcast(intent);
        		break;
            case 8:
            	intent = new Intent();
            	intent.setAction("cn.dorlavik.tingshuo.action.tbtmessage");
            	intent.putExtra("msgid", msg.what);

                intent.putExtra("traffic", (String)msg.obj);
                mContext.sendBroadcast(intent);
        		break;
            default:
            	intent = new Intent();
            	intent.setAction("cn.dorlavik.tingshuo.action.tbtmessage");
            	intent.putExtra("msgid", msg.what);
            	mContext.sendBroadcast(intent);
            	break;
            }
        };
    };
	
	private class Broadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(SPTtsPlayer.ACTION_TTS_PLAYER_FINISHED)) {
				// Resumes music only if startTTSSpeaking paused it, then clears the flag so a
				// later finish broadcast does not resume it again.
				if(isSwitchTtsPlayer){
		            playContinue();
		            isSwitchTtsPlayer = false;
				}
		    }

		}
	}
	private class RegistPushAsync extends AsyncTask<Void, Void, Void>{
		/**
		 * Sends a single GET to the push online endpoint; failures are only printed and nothing is
		 * returned.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			QHttpClient http = new QHttpClient();
			StringBuffer sb = new StringBuffer();
			String url = sb.append("http://api.radio-host.example/v3/push/online?user_id=")
					.append(AppConfig.user_id)
					.append("&device_token=")
					.append(AppConfig.user_id)
					.append("&device_type=2").toString();
			try {
				http.httpGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate...");
		mContext = getApplicationContext();
		// Wrapped so that each single call is synchronized; iterating the list still needs a lock
		// on it.
		mPlayList = Collections.synchronizedList(new ArrayList<JsonTrafficInfo>());
		OpenHelper.Instance(mContext);
		AppConfig.getInstance(mContext);
		helper = new PreferenceHelper(mContext);
		httpcaller = new HttpCaller();
		player = new SPMediaPlayer(mContext);
		ttsplayer = SPTtsPlayer.getInstance(mContext);
		taskManager = new TaskManagerImpl(mContext);
		noticeSvc = new NoticeManagerImpl(mContext);
		// These three services start as null and are built on first use by their getters.
		activitySvc = null;
		memberSvc = null;
		topicSvc = null;
		
		crashHandler = new CrashHandler();
		crashHandler.init(mContext);
		
        MessageManager.getInstance().initialize(getApplicationContext());

		//初始化ImageCache 参数
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, "thumbs");
		cacheParams.setMemCacheSizePercent(mContext, 0.25f); // Set memory cache to 25% of app memory
		cacheParams.compressFormat = Bitmap.CompressFormat.PNG;
		cacheParams.compressQuality = 100;
		mImageFetcher = new ImageFetcher(mContext, 128); // The ImageFetcher takes care of loading images into our ImageView children asynchronously
		mImageFetcher.setLoadingImage(R.drawable.icon_defaultcover);
		mImageFetcher.addImageCache(cacheParams);
		
		mBroadcast = new Broadcast();
		registerReceiver(mBroadcast, new IntentFilter(SPTtsPlayer.ACTION_TTS_PLAYER_FINISHED));
		
		// The user id fetch is queued only when the network is up, and it is not retried here.
		if(ToolUtils.isNetworkAvailable(mContext)) {
			getTaskManager().submitTask(Constants.COMMAND_GET_USERID);
		}
		// The two resource moves are submitted after a 10 second sleep on a separate thread,
		// whatever the network state.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(10*1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				getTaskManager().submitTask(Constants.COMMAND_MOVE_TTS_RES);
				getTaskManager().submitTask(Constants.COMMAND_MOVE_ADCODE_DB);
			}
		}).start();
		Log.d(TAG, "onCreate!!!");
	}
	
	@Override
	public void onTerminate()
	{
		// The config is saved before the players are destroyed and the statics are set to null;
		// code that uses these statics afterwards sees null.
		saveUserData();
		super.onTerminate();
		player.destroy();
		ttsplayer.destroy();
		ttsplayer = null;
		taskManager = null;
		activitySvc = null;
		memberSvc = null;
		topicSvc = null;
		noticeSvc = null;
		unregisterReceiver(mBroadcast);
		HttpCaller.shutdownHttpClient();
		httpcaller = null;
	}
	
	@Override
    public void onLowMemory() {
		Log.w(TAG, "low memory, so shutdown http client...");
        // Only the HTTP client is shut down; the static httpcaller field keeps its reference.
        HttpCaller.shutdownHttpClient();
    }
	
	public void playPause(){
		player.playPause();
	}
	
	public void playContinue(){
		player.playContinue();
	}
	
	public void playNetworkMusic(String digital_url){
		player.playNetworkMusic(digital_url);
	}
	
	public void playLocalMusic(String localPath){
		player.playLocalMusic(localPath);
	}
	
	public ITingShuoPlayer getPlay(){
		return player.getPlayer();
	}
	
	public void savePlaySnapshot(){
		player.savePlaySnapshot();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			saveUserData();
			mPlayer.stop();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	//图片异步加载
	public static void asyncLoadImage(String data, ImageView imageView) {
		// The fetcher is null until onCreate runs, and until then this call does nothing.
		if(mImageFetcher != null) {
			mImageFetcher.loadImage(data, imageView);
		}
	}
	//清除图片缓存
	public static void clearImageFetcherCache() {
		if(mImageFetcher != null) {
			mImageFetcher.clearCache();
		}
	}
	
	public void startTTSSpeaking(String filesPath){
		// An empty or null path does nothing; music that is playing gets paused and flagged for
		// resume, while music that is not playing is left alone and is not resumed later.
		if(!TextUtils.isEmpty(filesPath)){
			if(player.getPlayStatus() == TingShuoPlayer.PlayStatus.playing.ordinal()){
				player.playPause();
				isSwitchTtsPlayer = true;
			}
			// Any current speech is stopped before the new text plays.
			ttsplayer.stop();
			ttsplayer.playText(filesPath);
		}
	}
	
	public void stopTTSSpeaking(){
		ttsplayer.stop();
		// Resumes only if this class made the pause and the player is still paused; the flag is
		// cleared either way.
		if(isSwitchTtsPlayer){
			if(player.getPlayStatus() == TingShuoPlayer.PlayStatus.paused.ordinal()){
				player.playContinue();
			}
			isSwitchTtsPlayer = false;
		}
	}
	
	public static TaskManager getTaskManager(){
		return taskManager;
	}
	
	public static NoticeManager getNoticeManager() {
		return noticeSvc;
	}
	
	/**
	 * Created on the first call with the application context; onTerminate sets it to null, so a
	 * later call builds a new one.
	 */
	public static StationActivityManager getActivitySvc()
	{
		if (activitySvc == null)
		{
			activitySvc = new StationActivityManagerImpl(mContext);
		}
		return activitySvc;
	}
	
	public static StationMemberManager getMemberSvc()
	{
		if (memberSvc == null)
		{
			memberSvc = new StationMemberManagerImpl(mContext);
		}
		return memberSvc;
	}
	
	public static StationTopicManager getTopicSvc()
	{
		if (topicSvc == null)
		{
			topicSvc = new StationTopicManagerImpl(mContext);
		}
		return topicSvc;
	}
	
	private void saveUserData(){
		AppConfig appConfig = AppConfig.getInstance(mContext);
		appConfig.saveAppConfig();
	}

	public TSRouteStateKit getTSRouteStateKitRef() {
		return mTSRouteStateKitRef;
	}

	public void setTSRouteStateKitRef(TSRouteStateKit mTSRouteStateKitRef) {
		this.mTSRouteStateKitRef = mTSRouteStateKitRef;
	}
	
	/**
	 * 退出应用
	 */
	public void exit() {
		// 保存播放数据
		Log.d(TAG, "app real exit!!!");
		// Saves the play snapshot, stops and destroys both players, unregisters the receiver and
		// tells the analytics agent, then kills this process, so no code after killProcess runs.
		player.savePlaySnapshot();
		// 释放播放资源
		player.getPlayStatus();
		player.playStop();
		// 释放资源
		player.destroy();
		ttsplayer.destroy();
		ttsplayer = null;
		
		taskManager = null;
		unregisterReceiver(mBroadcast);
		// 结束程序
		MobclickAgent.onKillProcess(mContext);
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}
		
	public static TSApplication getApplication() {
		// mContext holds getApplicationContext, which for this process is this Application object;
		// before onCreate it is null.
		return (TSApplication)mContext;
	}
}
