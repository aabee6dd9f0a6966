/*
 * Hosts the app's main screen. It reads a station, or a station id and type, plus a tab selector
 * from its intent, builds a MainContentFragment for that tab, and attaches a sliding side menu. A
 * new intent rebuilds the content the same way, and openStation later routes station pages into
 * the current content fragment. Creation starts background loading, the play service, speech login
 * and analytics timing; destruction resets the navigator, ends first-launch timing and stops the
 * play service. A static instance field exposes the live activity, and touches are passed to
 * registered listeners.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.car.CarUnreadInfo;
import cn.dorlavik.tingshuo.android.mobile.service.CacheManagerService;
import cn.dorlavik.tingshuo.android.mobile.service.PlayService;
import cn.dorlavik.tingshuo.android.mobile.task.TrafficAnimateUpdater;
import cn.dorlavik.tingshuo.android.mobile.ui.radio.RadioNavigator;
import cn.dorlavik.tingshuo.android.mobile.ui.upgrade.AsyncLoadTask;
import cn.dorlavik.tingshuo.util.Logger2;

import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechUser;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboFragmentActivity;

public class MainTabActivity extends RoboFragmentActivity {
	public static final String CLASS_NAME = "cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity";
	public SlidingMenu slidingMenu;
	/**
	 * Station from the latest intent; when present, its id and type take priority over the
	 * separate id extras in initContent.
	 */
	Station station;
	/**
	 * Fragment currently in the content frame; it is removed and replaced on every initContent
	 * call.
	 */
	private MainContentFragment contentFragment = null;
	/**
	 * Time of the previous back press outside the menu, in milliseconds. It starts at 0, so the
	 * first press always shows the exit toast.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Social service queried in onActivityResult for the SSO handler matching a request code.
	 */
	public UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * Listeners called for each touch event the activity itself receives, in the order they were
	 * added.
	 */
	private List<TouchListener> touchListeners = new ArrayList<TouchListener>(10);
	/**
	 * Tab selector from the isRoad extra, defaulting to 0; values 0 to 3 choose the radio, road,
	 * self or car club tab in initContent.
	 */
	public int roadType;

	private SpeechListener speechListener = new LoginSpeechListener(this);
	/**
	 * Builds an intent carrying a serialized station and the tab selector. No id extras are set,
	 * so initContent takes the id and type from the station, or uses its defaults if the station
	 * is null.
	 */
	public static Intent createIntent(Context context, Station station, int isRoad) {
		Intent intent = new Intent(context, MainTabActivity.class);
		intent.putExtra("station", station);
		intent.putExtra("isRoad", isRoad);
		return intent;
	}

	/**
	 * Builds an intent with a station id and type but no station. initContent then uses these
	 * values, falling back to "0" and "station" for any that are null.
	 */
	public static Intent createIntentWithIds(Context context, String stationId, String stationType, int isRoad) {
		Intent intent = new Intent(context, MainTabActivity.class);
		intent.putExtra("stationId", stationId);
		intent.putExtra("stationType", stationType);
		intent.putExtra("isRoad", isRoad);
		return intent;
	}

	/**
	 * Set in onCreate to the most recently created instance and cleared when that instance is destroyed.
	 */
	public static MainTabActivity instance;

	/**
	 * Returns null before any instance is created and after the registered one is destroyed.
	 */
	public static MainTabActivity getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio_main);
		instance = this;
		// getSerializableExtra gives null when the intent has no station, which makes initContent
		// use the id extras instead.
		station = (Station) getIntent().getSerializableExtra("station");
		roadType = getIntent().getIntExtra("isRoad", 0);
		initContent(getIntent().getStringExtra("stationId"), getIntent().getStringExtra("stationType"));
		new AsyncLoadTask(this).execute();
		TrafficAnimateUpdater task = new TrafficAnimateUpdater(this, null);
		task.execute();
		// On first launch, a timed analytics event starts here. onDestroy ends it and clears the
		// first-launch flag.
		if (AppPreferences.isAppFirstLaunch(MainTabActivity.this)) {
			MobclickAgent.onEventBegin(MainTabActivity.this, "fist_open_app_time");
		}
		Intent intent = new Intent(this, PlayService.class);
		startService(intent);
		SpeechUser.getUser().login(this, null, null, "appid=YOUR_APP_ID", speechListener);
		
		// The user manager is initialized only when it reports a user id that is non-null and
		// empty; a null or non-empty id skips init.
		if ((UserManager.getInstance().getUserId() !=null) && (UserManager.getInstance().getUserId().isEmpty())) {
			UserManager.getInstance().init(getApplicationContext());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent, so the station, tab and
		// ids below come from it rather than from the launch intent.
		setIntent(intent);
		station = (Station) getIntent().getSerializableExtra("station");
		roadType = getIntent().getIntExtra("isRoad", 0);
		initContent(getIntent().getStringExtra("stationId"), getIntent().getStringExtra("stationType"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing started here is ended in onPause under the same simple class name.
		MobclickAgent.onPageStart(MainTabActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		Logger2.debug("mainTabActivity-----11111111", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger2.debug("mainTabActivity-----11111111", "onPause");
		MobclickAgent.onPageEnd(MainTabActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the instance that is registered clears the field, so a newer activity created
		// before this one is destroyed stays registered.
		if (instance == this) {
			instance = null;
		}
		RadioNavigator.reset();
		MobclickAgent.onEvent(this, "function_manual_exit_app", AnalyticsEvents.buildStationActivityParams(null, null));
		if (AppPreferences.isAppFirstLaunch(this)) {
			AppPreferences.setAppFirstLaunch(this, false);
			MobclickAgent.onEventEnd(this, "fist_open_app_time");
		}
		// Stops the play service that onCreate started.
		Intent intent = new Intent(this, PlayService.class);
		stopService(intent);
		Logger2.debug("mainTabActivity-----11111111", "onDestroy");
	}

	/**
	 * Resolves the station id and type, rebuilds the content fragment for roadType, and builds the
	 * sliding menu on the first call only. Example: with no station, an id extra "12" and a null
	 * type extra give id "12" and type "station".
	 */
	private void initContent(String stationId1, String stationType1) 
	{
		String stationId = "0";
		String stationType = "station";
		if (station != null) {
			stationId = station.getStation_id();
			stationType = station.getStation_type();
		} else {
			if (stationId1 != null)
				stationId = stationId1;
			if (stationType1 != null)
				stationType = stationType1;
		}
		// The old fragment is removed in its own transaction before the new one replaces the
		// frame's content.
		if (contentFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(contentFragment).commit();
		}
		// The resolved id is also stored in the application's static defaultText, as openStation
		// does.
		TingshuoApplication.defaultText = stationId;
		Logger2.debug("lipengyun--MainTabActivity--isroad--", roadType+"");
		// Values 0 to 3 select the tab constant passed to newInstance together with the station
		// and the resolved id and type.
		switch (roadType)
		{
		case 0:
			contentFragment = (MainContentFragment) MainContentFragment.newInstance(station, stationId, stationType, MainContentFragment.TAB_RADIO);
			break;
		case 1:
			contentFragment = (MainContentFragment) MainContentFragment.newInstance(station, stationId, stationType, MainContentFragment.TAB_ROAD);
			break;
		case 2:
			contentFragment = (MainContentFragment) MainContentFragment.newInstance(station, stationId, stationType, MainContentFragment.TAB_SELF);
			break;
		case 3:
			contentFragment = (MainContentFragment) MainContentFragment.newInstance(station, stationId, stationType, MainContentFragment.TAB_CAR_CLUB);
			break;
		}
		
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commit();
		

		// The SlidingMenu is built and attached only once and reused on later calls.
		if (slidingMenu == null) {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(0);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, 1);
		slidingMenu.setMenu(R.layout.menu_frame);
		}
		// The navigator is told to show its menu on every call, not only when the sliding menu is
		// first built.
		RadioNavigator.getInstance(this).showMenu();
	}

	/**
	 * Slides back to the content view; does nothing before the menu exists.
	 */
	public void closeSlidingMenu() {
		if (slidingMenu != null) {
			slidingMenu.showContent();
		}
	}

	/**
	 * Exit confirmation runs when there is no sliding menu or when isMenuShowing() returns
	 * false. Otherwise showContent() is called instead.
	 */
	@Override
	public void onBackPressed() {
		if (slidingMenu != null) {
			if (slidingMenu.isMenuShowing())
				slidingMenu.showContent();
			else
				confirmExit();
		} else
			confirmExit();
	}

	private void confirmExit() {
		// A second press within 2000 ms exits. For example, presses at 10000 and 11500 are 1500
		// apart, so the second starts CacheManagerService and finishes. A gap over 2000 shows the
		// toast again and restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(this, "再按一次退出听说", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			Intent intent = new Intent(MainTabActivity.this, CacheManagerService.class);
			startService(intent);
			finish();

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the SSO handler registered for this request code, if any, so its
		// authorization callback receives it.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Puts the station and id in a bundle and asks the content fragment to open the radio page, or
	 * the fm page when fromLocation is true. The menu is closed even when there is no content
	 * fragment.
	 */
	public void openStation(Station station, String stationId, boolean fromLocation) {

		Bundle bundle = new Bundle();
		bundle.putSerializable("station", station);
		// putSerializable accepts the id because String is serializable; it is stored under
		// "station_id".
		bundle.putSerializable("station_id", stationId);
		TingshuoApplication.defaultText = stationId;
		if (contentFragment != null) {
			if (!fromLocation)
				contentFragment.openPage("radio_fragment", bundle);
			else
				contentFragment.openPage("fm_fragment", bundle);
		}
		closeSlidingMenu();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger2.debug("Liang", "MainTabActivity onTouch!!!!");
		// Each registered listener sees the event and their return values are ignored; the base
		// class decides the result.
		for (TouchListener listener : touchListeners) {
			listener.handleTouch(event);
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Adding the same listener twice makes it run twice per event; remove drops only its first
	 * occurrence.
	 */
	public void addTouchListener(TouchListener listener) {
		touchListeners.add(listener);
	}

	public void removeTouchListener(TouchListener listener) {
		touchListeners.remove(listener);
	}

	/**
	 * Callback for touches that reach the activity; onTouchEvent does not use its boolean return.
	 */
	public interface TouchListener {
		public boolean handleTouch(MotionEvent event);
	}

	/**
	 * Forwards car unread info to the content fragment's red icon; it is dropped before any
	 * content fragment exists.
	 */
	public void updateCarUnread(CarUnreadInfo info) {
		if (contentFragment != null) {
			contentFragment.updateCarRedIcon(info);
		}
	}

}
