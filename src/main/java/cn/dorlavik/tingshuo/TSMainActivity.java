/*
 * Runs the main screen: it sets up a sliding-menu layout around the main content fragment and a
 * right-side list, starts and stops shake detection with the screen's visibility, and registers
 * three broadcast receivers. Player-state and setting broadcasts are forwarded to the main
 * fragment and the left menu. HTTP responses drive the version-update check that onCreate submits
 * when the network is up, which may end in an update dialog. A persistent notification is posted
 * in onCreate, and its buttons broadcast back to NotificationReceiver. The notification is removed
 * and the receivers unregistered in onDestroy, and the notification is also removed on a manual
 * exit.
 */
package cn.dorlavik.tingshuo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.async.LogCreate;
import cn.dorlavik.tingshuo.data.Constants;
import cn.dorlavik.tingshuo.ui.setting.UserLogInActivity;
import cn.dorlavik.tingshuo.ui.usercenter.LeftFragment;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.ShakeListener;
import cn.dorlavik.tingshuo.util.SysUtil;
import cn.dorlavik.tingshuo.util.ToolUtils;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面,左侧为个人中心,内容是分频道,播放列表
 * 
 */
public class TSMainActivity extends BaseActivity implements
		ShakeListener.OnShakeListener,SlidingFragmentActivity.OnKeyUpSlidingFragmentActivityListener {

	/**
	 * Created in onCreate before any receiver is registered; the key handler and all three
	 * receivers call into it.
	 */
	private AppMainFragment mainF;
	private Broadcast mBroadcast;

	private BroadcastReceiver respReceiver;
	
	private Notification notification;
	private BroadcastReceiver notificationReceiver;

	private ShakeListener mShakeListener;
	private final static String TAG = "TSMainActivity";
    private boolean gpsEnabled = false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()...");
		
		// LEFT_RIGHT enables both side menus, while TOUCHMODE_NONE stops swipes over the content
		// from opening them.
		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// Key-up events are routed to OnKeyUpSlidingFragmentActivity below, which gives mainF the
		// first chance to handle them.
		setOnKeyUpSlidingFragmentActivityListener(this);
		getSupportFragmentManager();

		setContentView(R.layout.content_frame);
		mainF = new AppMainFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, mainF).commit();
		 
		// set the Right View
		getSlidingMenu().setSecondaryMenu(R.layout.menu_right_frame);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_right_frame, new SampleListFragment())
				.commit();
		
        // Only created here; sensing runs between onResume and onPause.
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(this);
        
        IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dorlavik.tingshuo.player.playstatechanged");
		filter.addAction(AppConfig.NOTIFICE_AUTOPLAY_ROUTETRAFFICCDISCONTENT);
		filter.addAction(AppConfig.NOTIFICE_AUTORECIVE_ROUTETRAFFICCDISCONTENT);
		filter.addAction(AppConfig.NOTIFICE_BACKGROUDPLAY_ROUTETRAFFICCINFO);
		filter.addAction(AppConfig.NOTIFICE_LOGIN_SUCCEED);
		filter.addAction(AppConfig.NOTIFICE_OPEN_ROUTETRAFFICCINFO);
		filter.addAction(AppConfig.NOTIFICE_MUSIC_IS_FOLLOW);
		filter.addAction(AppConfig.NOTIFICE_OPEN_ROUTETRAFFICCINFO_MAP);
		filter.addAction(AppConfig.NOTIFICE_OPEN_ROUTETRAFFICCINFO_PLAYER);
		// Broadcast.onReceive dispatches on the intent action.
		mBroadcast = new Broadcast();
		registerReceiver(mBroadcast, filter);
		
		respReceiver = new HttpResponseReceiver();
		IntentFilter f1 = new IntentFilter();
		f1.addAction("cn.dorlavik.tingshuo.http.response");
		// Only senders holding HTTP_RESPONSE_PERMISSION can deliver to this receiver; the null
		// scheduler runs onReceive on the main thread, so it may show the update dialog directly.
		registerReceiver(respReceiver, f1, Constants.HTTP_RESPONSE_PERMISSION, null);

		IntentFilter f2 = new IntentFilter();
		f2.addAction("cn.dorlavik.tingshuo.android.mobile.player");
		notificationReceiver = new NotificationReceiver();
		// Receives the broadcasts sent by the play/pause and next buttons of the notification
		// built in addNotification.
		registerReceiver(notificationReceiver, f2);
		
		// The update result arrives later as an HTTP response broadcast carrying
		// COMMAND_UPDATEVERSION, handled by HttpResponseReceiver.
		if(ToolUtils.isNetworkAvailable(TSApplication.mContext)){
			Log.d(TAG, "check update...");
			// 1100: 检查版本更新
			TSApplication.getTaskManager().submitTask(Constants.COMMAND_UPDATEVERSION);
		}
		
		Log.d(TAG, "debug model");
		MobclickAgent.updateOnlineConfig(this); 
		
		addNotification(this);

		Log.d(TAG, "onCreate()!!!");
	}
	
	// 摇一摇事件
	@Override
	public void onShake() {
		// Acts only when the setting is on. A "playtimes" entry is logged with the outgoing
		// track's position before stopping, then the next URL starts and a "play" entry is logged
		// with the position read right after starting.
		if(AppConfig.isShakeToSwitchSongs){
			new LogCreate(AppPlayerConfig.source, AppPlayerConfig.id, AppPlayerConfig.getPlayerId(), TSApplication.player.getCurrentPosition(), "playtimes").execute();
			
			TSApplication.player.playStop();
			TSApplication.player.playNetworkMusic(AppPlayerConfig.getNextPlayerUrl());
            new LogCreate(AppPlayerConfig.source, AppPlayerConfig.id, AppPlayerConfig.getPlayerId(), TSApplication.player.getCurrentPosition(), "play").execute();
			MobclickAgent.onEvent(this, "function_media_shake_music");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mShakeListener.start();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mShakeListener.stop();
		MobclickAgent.onPause(this);
	}
    
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Each receiver is unregistered only if still set, then cleared.
		cancelNotification(this);
		
		if (mBroadcast != null) {
			unregisterReceiver(mBroadcast);
			mBroadcast = null;
		}
		if (respReceiver != null) {
			unregisterReceiver(respReceiver);
			respReceiver = null;
		}
		if (notificationReceiver != null) {
			unregisterReceiver(notificationReceiver);
			notificationReceiver = null;
		}
		
		// Playback is continued through the application after this screen is destroyed when
		// isPlayNeedResume is set.
		if(AppConfig.isPlayNeedResume){
			TSApplication.getApplication().playContinue();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("Juny", "Mian onActivityResult:" + requestCode + " :" + resultCode);
		// Only the login request is inspected; a non-OK login result returns early, so
		// super.onActivityResult is not called for it.
		if (UserLogInActivity.REQUEST_CODE_USER_LOGIN == requestCode) {
			if (Activity.RESULT_OK != resultCode) {
				return;
			}

			refreshUIForAuthOK();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void refreshUIForAuthOK() {
		
	}
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * always shows the hint.
	 */
	private long mExitTime = 0;
	@Override
	public boolean OnKeyUpSlidingFragmentActivity(int keyCode, KeyEvent event) {
		boolean result = true;
		// If the main fragment consumes the key, it is reported as handled here too.
		if (mainF.OnKeyUpSlidingFragmentActivity(keyCode, event)) {
			return result;
		}

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Double-press to exit: a press at 10000 ms shows the hint and stores 10000; a second
			// press at 11500 gives 1500, not over 2000, so the app exits; at 12500 it gives 2500,
			// so the hint shows again and the time resets.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次可退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				realExitApp();
			}
			break;

		default:
			// Keys other than back report false so the caller can handle them.
			result = false;
			break;
		}

		return result;
	}
	
	public LeftFragment getLeftFragment(){
		return mLeftFrag;
	}

	/**
	 * For a play-state change it passes the play_state extra (-1 when absent) to the main fragment
	 * and refreshes the left menu's adapter. The three traffic-info actions read the same
	 * auto-open setting but each update a different button.
	 */
	private class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("cn.dorlavik.tingshuo.player.playstatechanged")) {
				int state = intent.getIntExtra("play_state", -1);
				mainF.setUIData(state);
				mLeftFrag.radioAdapterNotifyDataSetChanged();
			}
			else if (action.equals(AppConfig.NOTIFICE_OPEN_ROUTETRAFFICCINFO)) {
				boolean isOpen = AppConfig.getInstance(TSMainActivity.this).isAutoOpenRouteTrafficcInfo();
				mainF.setIsTrafficeAudioPlayBtn(isOpen);
			}
			else if (action.equals(AppConfig.NOTIFICE_OPEN_ROUTETRAFFICCINFO_MAP)) {
				boolean isOpen = AppConfig.getInstance(TSMainActivity.this).isAutoOpenRouteTrafficcInfo();
				mainF.setIsTrafficeAudioPlayBtn1(isOpen);
			}
			else if (action.equals(AppConfig.NOTIFICE_OPEN_ROUTETRAFFICCINFO_PLAYER)) {
				boolean isOpen = AppConfig.getInstance(TSMainActivity.this).isAutoOpenRouteTrafficcInfo();
				mainF.setIsTrafficeAudioPlayBtn2(isOpen);
			}else if(action.equals(AppConfig.NOTIFICE_MUSIC_IS_FOLLOW)){
				boolean isFollow = AppConfig.getInstance(TSMainActivity.this).isFollow();
				mainF.setIsFollow(isFollow);
			}
		}
	}
	
	
	/**
	 * Compares the installed version code with the server's serial_no. If the code lookup throws,
	 * cur_version stays 0, so any positive serial_no prompts. Example: installed 12 and serial_no
	 * 13 shows the dialog; 12 shows nothing. Malformed JSON or missing fields raise JSONException,
	 * which is printed and ignored.
	 */
	public void onUpdateVersion(int command, Bundle extra){
		int cur_version = 0;
		try {
			cur_version = SysUtil.getAppVersionCode(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String resp = extra.getString("response");
		Log.d(TAG,"http response:"+resp);
		if(!TextUtils.isEmpty(resp)){
			JSONObject jresp;
			try {
				jresp = new JSONObject(resp);
				// result_code must equal the string "ok"; any other value, or one that is not a
				// string, skips the update.
				if(jresp.has("result_code") && jresp.get("result_code").equals("ok")){
					JSONObject jdata = jresp.getJSONObject("data");
					int version = jdata.getInt("serial_no");
					String info = jdata.getString("update_info");
					final String url = jdata.getString("down_url");
					Log.d(TAG,"curver:"+cur_version+",nextver:"+version);
					if(version > cur_version){						
						showUpdateVersionDialog(TSMainActivity.this,version,info,url);	
					}					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Static, so any context can show it. The message formats the version and update text into a
	 * string resource. The positive button opens down_url with a VIEW intent, and the negative one
	 * only dismisses.
	 */
	public static void showUpdateVersionDialog(final Context context,int version,String updateInfo,final String url){
		String msg = String.format(context.getResources().getString(R.string.update_version_msg),version,updateInfo);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.update_version);
		builder.setPositiveButton(context.getResources().getString(R.string.do_update_version),
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int which) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
			}
		});

		builder.setNegativeButton(context.getResources().getString(R.string.update_version_next_time),
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int which) {
				dialog.dismiss();
			}
		});
		builder.setMessage(msg);
		builder.create().show();
	}
	
	/**
	 * Reads the command from the extras, where getInt yields 0 if it is absent; only
	 * COMMAND_UPDATEVERSION is acted on.
	 */
	public class HttpResponseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extra = intent.getExtras();
			int command = extra.getInt("command");

			switch(command){
			case Constants.COMMAND_UPDATEVERSION:
				onUpdateVersion(command,extra);
				break;
			default:
				//do nothing
			}
		}
	}

	/**
	 * The keycode values match the extras put on the notification's button intents: "play" toggles
	 * playback and "play_next" skips through the main fragment.
	 */
	private class NotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String keycode = intent.getStringExtra("keycode");
			if ("play".equals(keycode)) {
				mainF.playOrStop();
			} else if ("play_next".equals(keycode)) {
				mainF.nextMusic();
			}
		}
	}

	/**
	 * Removes the notification, finishes this screen and records the exit event, then asks the
	 * application to release its resources.
	 */
	public void realExitApp() {
		cancelNotification(this);
		finish();
		MobclickAgent.onEvent(this, "function_manual_exit_app");

		// 释放资源，退出时调用
		TSApplication app = (TSApplication) getApplicationContext();
		app.exit();
	}
	
	// 添加一个Notification
	public void addNotification(Context context) {
		String title = context.getResources().getString(R.string.app_name);
		notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
		// Ongoing plus no-clear keeps the notification from being swiped away or removed by
		// clear-all, so it stays until cancelNotification.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;

                Intent intent = new Intent();
                intent.setClass(context, TSMainActivity.class);
                // CLEAR_TOP brings an existing instance of this screen forward when the
                // notification is tapped, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                
		PendingIntent pt = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pt;
		/** 自定义布局,根据不同版本对应进行不同布局 */
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
			notification.contentView = new RemoteViews(getPackageName(),
					R.layout.notification_high_version);
			
			Intent intent11 = new Intent("cn.dorlavik.tingshuo.android.mobile.player");
			intent11.putExtra("keycode", "play");
			// Request codes 0 and 1 keep the two PendingIntents distinct. Intents that differ only
			// in extras count as equal, so with one shared code FLAG_UPDATE_CURRENT would
			// overwrite the first intent's keycode.
			PendingIntent pt1 = PendingIntent.getBroadcast(this, 0, intent11,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentView
					.setOnClickPendingIntent(R.id.notification_btn_play_pause,
							pt1);

			Intent intent21 = new Intent("cn.dorlavik.tingshuo.android.mobile.player");
			intent21.putExtra("keycode", "play_next");
			PendingIntent pt2 = PendingIntent.getBroadcast(this, 1, intent21,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentView
					.setOnClickPendingIntent(R.id.notification_btn_next, pt2);

			notification.contentView.setTextViewText(R.id.textView1,
					getString(R.string.app_name));

			notification.contentView.setTextViewText(R.id.textView2, "");
		} else {
			notification.contentView = new RemoteViews(getPackageName(),
					R.layout.notification_low_version);
			notification.contentView.setTextViewText(R.id.textView1,
					getString(R.string.app_name));
			notification.contentView.setTextViewText(R.id.textView2, "");
		}

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The app_name resource id doubles as the notification id, which cancelNotification
		// reuses.
		nm.notify(R.string.app_name, notification);
	}
	
	
	public void cancelNotification(Context context){	
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(R.string.app_name);
		// cancelAll also removes any other notifications this app has posted, not just the one
		// with the app_name id.
		nm.cancelAll();
	}
    
}
