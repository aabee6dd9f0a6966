/*
 * Runs the main road-traffic map screen. It shows an AMap view, feeds GPS fixes into a native TBT
 * routing engine, and reacts to the engine's callbacks (spoken text, car position, navigation
 * start and stop) by posting messages to uiHandler, which does the UI work. The order of setup
 * matters: onCreateView creates the MapView, onActivityCreated builds the map, the engine and the
 * helper panels, onResume registers the GPS and orientation listeners and handles one-shot
 * requests left in preferences, and onPause and onDestroy undo this. The first successful reverse
 * geocode calls requestCityData, whose incident result draws markers, builds a voice broadcast
 * queue and posts another refresh two minutes later.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.analytics.AnalyticsEvents;
import cn.dorlavik.tingshuo.android.mobile.player.TtsPlayer;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.model.map.MapAllIncidentData;
import cn.dorlavik.tingshuo.android.mobile.model.map.Noctice;
import cn.dorlavik.tingshuo.android.mobile.model.map.NoticeData;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;
import cn.dorlavik.tingshuo.android.mobile.model.map.UserSubCount;
import cn.dorlavik.tingshuo.android.mobile.model.map.location.StationIdInfo;
import cn.dorlavik.tingshuo.android.mobile.task.ApiRequests;
import cn.dorlavik.tingshuo.android.mobile.task.map.MapIncidentTask;
import cn.dorlavik.tingshuo.android.mobile.task.map.MapIncidentTask.IncidentListener;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.RadioNoticeTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.RadioNoticeTask.RadioNoticeListener;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.UserSubCountTask;
import cn.dorlavik.tingshuo.android.mobile.task.subscription.UserSubCountTask.UserSubCountListener;
import cn.dorlavik.tingshuo.android.mobile.navigation.MapSupport;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.panel.IncidentDetailDialog;
import cn.dorlavik.tingshuo.android.mobile.ui.road.panel.IncidentPanel;
import cn.dorlavik.tingshuo.android.mobile.ui.road.panel.RoadDestPanel;
import cn.dorlavik.tingshuo.android.mobile.ui.road.panel.RoadMarkerOverlay;
import cn.dorlavik.tingshuo.android.mobile.ui.road.panel.RoadSearchPanel;
import cn.dorlavik.tingshuo.android.mobile.ui.road.panel.StationIncidentPanel;
import cn.dorlavik.tingshuo.android.mobile.ui.road.panel.StationOverlay;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.IncidentShareDialog;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.UpIncidentActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.BaseFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.NetworkUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;
import cn.dorlavik.tingshuo.android.mobile.view.GuideOverlay;
import cn.dorlavik.tingshuo.android.mobile.view.SharePopup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfo;
import com.autonavi.tbt.TBT;
import com.autonavi.tbt.navi.FrameForTBT;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 地图主页面
 */
public class RoadMapFragment extends BaseFragment  implements SensorEventListener,
				OnClickListener, RadioNoticeListener,UserSubCountListener,
				IncidentListener,NaviListener,AMapLocationListener ,
				InfoWindowAdapter, OnMapLoadedListener,OnMarkerClickListener,
				OnGeocodeSearchListener{

	/**
	 * 高德地图
	 */
	private MapView naviMapView;
	/**
	 * Null until initMap fills it from the MapView. onClick refuses every button while it is null,
	 * and most camera helpers check it before use.
	 */
	public AMap aMap;     												// 地图位置，地图控制、设置
	/**
	 * Removed and re-created on every updateLocationMarker call, so at most one location marker is
	 * on the map at a time. It is rotated by GPS bearing there, or by the compass in
	 * onSensorChanged.
	 */
	private Marker locationMarker;
	LocationManager locationManager;
	/** 监测位置信息 */
	private LocationListener gpsListener;
	/**
	 * Set only in updateCarLocation from the engine's car position, so it stays null until TBT
	 * reports one. Route planning, the surround broadcast and the detail dialogs all read it.
	 */
	public AMapLocation currentLocation;    							// 位置信息
	private GeocodeSearch geocodeSearch; 								// 根据经纬度获取地址
	/**
	 * Has the same value, 1000, as MSG_REFRESH_DATA, so a handler that switches on Message.what
	 * cannot tell the two apart.
	 */
	private static final int MSG_REFRESH_ALL = 1000;
	/**
	 * The zoom that moveCameraTo always applies, so each jump to a point resets any zoom the user
	 * chose.
	 */
	private int defaultZoomLevel = 14;
	/**
	 * Flipped by the traffic layer button and passed straight to aMap.setTrafficEnabled; it starts
	 * as shown.
	 */
	private boolean trafficEnabled = true;  							// 路况图层是否显示
	
	/**
	 * 2 × 60 × 60 × 1000 = 7,200,000 ms. buildBroadcastList uses it as the minimum gap before the
	 * same station is spoken again.
	 */
	public static final long TWO_HOURS_MS = 2 * 60 * 60 * 1000;			// 两个小时的毫秒数
	/**
	 * The MSG_ codes below are the what values of messages that engine callbacks and timers post
	 * to uiHandler, so that view changes run on the handler's thread.
	 */
	public static final int MSG_NAVI_STARTED = 1003;
	public static final int MSG_NAVI_ROUTE_READY = 1004;				
	public static final int MSG_TRAFFIC_PANEL_ON = 1005;
	public static final int MSG_TRAFFIC_PANEL_OFF = 1006;
	public static final int MSG_CAR_LOCATION_CHANGED = 1007;
	public static final int MSG_NAVI_UPDATE = 1008;
	public static final int MSG_REFRESH_DATA = 1000;
	public static final int MSG_TRAFFIC_ANIMATION = 1009;
	public static final int MSG_BROADCAST_TEXT = 1002;
	public static final int MSG_SPEAK_TEXT = 1012;
	private static final int BROADCAST_DELAY_MS = 2000;
	/**
	 * State flags shared between the click handlers, the engine callbacks and the dialogs.
	 */
	public boolean isRouteShowing = false;      						// 路线是否显示
	public boolean infoDialogShown = false;     						// 消息框是否显示
	public boolean isPushShowing = false; 								// 点击周边播报菜单，显示的重要消息
	public boolean isNavigating = false;								// 是否导航
	/**
	 * 120,000 ms, two minutes; the delay before onIncidentLoaded posts the next MSG_REFRESH_ALL.
	 */
	private static final int REFRESH_INTERVAL_MS = 120000; 
	/**
	 * Posted BROADCAST_DELAY_MS after promptText is shown, so the broadcast on/off tip is visible
	 * for about two seconds.
	 */
	private static final int MSG_HIDE_BROADCAST_TIP = 5210;
	/**
	 * Posted only when a notice result holds more than one notice. onPause removes it so scrolling
	 * stops while the screen is hidden.
	 */
	private static final int MSG_NOTICE_SCROLL = 2;
	/**
	 * Passes engine events back to this fragment through its NaviListener methods (onTtsPlay,
	 * onLocationUpdate, onNaviStarted and others).
	 */
	FrameForTBT tbtFrame; 												// TBT的回调
	/**
	 * Static, and replaced with a new instance by every initTbt call. onDestroy stops and destroys
	 * it. Most callers use it without a null check, so initTbt must have run first.
	 */
	public static TBT tbtEngine = null;
	/**
	 * Speaks both engine text and queued station broadcasts. Created in initHelpers, where the
	 * system player is saved and stopped; onDestroy restores it.
	 */
	public TtsPlayer voiceBroadcaster; 									// 提醒播放器
	private MarkerOptions markerOptions;								// 手机当前标注点标记的实例对象

	/**
	 * Wraps shared preferences. onResume reads one-shot requests and animation times through it.
	 */
	PreferenceHelper prefs;
	SharePopup mapOverlayView; 											// 地图上的分享覆盖物
	IncidentPanel reportHelper; 										// 我要爆料
	RoadSearchPanel roadLocationController; 							// 道路显示覆盖物
	
	RoadDestPanel routeSearchHelper; 									// 寻找路线
	/**
	 * unreadCount and auditCount come from onNoticeLoaded, totalUserCount from onSubCountLoaded,
	 * and typeId from the notice type id. unreadCount and auditCount go into the launched
	 * activities' intents and are then reset to 0.
	 */
	int unreadCount, totalUserCount, auditCount, typeId;
	CompassHelper mapTrafficLayer;
	/**
	 * Holds the negated compass azimuth from the latest orientation event.
	 */
	private float lastSensorAzimuth = 0; 								// 最新的传感器数据
	RoadMarkerOverlay roadMarkerOverlay; 								// 路线数据的覆盖物
	IncidentDetailDialog infoDialog; 									// 信息消息框
	private SensorManager sensorManager; 								// 传感器管理
	// 友盟分享
	public UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	// 硬编码
	Double[] presetLongitudes = { 116.330836, 116.330838, 116.330846, 116.330835, 116.330831, 116.33082, 116.330839, 116.330825 };
	Double[] presetLatitudes = { 40.122112, 40.122114, 40.122118, 40.12211, 40.122109, 40.122105, 40.122106, 40.122117 };

	Float[] presetCoordinates = { 30.0f, 30.0004f, 40.12212f, 40.12211f, 40.12211f, 40.122105f, 40.122105f, 40.122116f };

	GuideOverlay trafficPopupView; 										// 有关路的提醒界面
	/**
	 * The next three lists are replaced by each successful onIncidentLoaded. They stay null until
	 * the first result, and buildBroadcastList returns early while stationTrafficList or
	 * reportList is null.
	 */
	List<StationTraffic> stationTrafficList; 							// 采集路段中的信息
	List<StationIdInfo> reportList; 									// 站点集合
	/**
	 * Maps a station id to the wall-clock time in ms at which it was last spoken.
	 * buildBroadcastList uses it to skip stations spoken within TWO_HOURS_MS.
	 */
	HashMap<Integer, Long> lastBroadcastTimes = new HashMap<Integer, Long>(); // 上一次的播放时间
	List<RoadInfo> subscribedRoads; 									// 添加关注中的路线集合
	/**
	 * Replaced by the notice result when it holds more than one notice; the scroll message reads
	 * it from here.
	 */
	List<Noctice> noticeList = new ArrayList<Noctice>(); 				// 通知序列
	/**
	 * Written by the engine callback onLocationUpdate and read later when uiHandler processes
	 * MSG_CAR_LOCATION_CHANGED, which carries no payload of its own.
	 */
	CarLocation lastCarLocation;
	int counter = 0;

	@Override
	public void onAttach(Activity activity) {
		// When the host is the tab activity, swipes over the content no longer open its sliding
		// menu, so drags reach the map.
		super.onAttach(activity);
		if (activity instanceof MainTabActivity) {
			SlidingMenu slidingMenu = ((MainTabActivity) activity).slidingMenu;
			if(slidingMenu != null)
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// naviMapView.onCreate must get the saved state before the map is used, and initMap later
		// reads it through naviMapView.getMap().
		View view = inflater.inflate(R.layout.roadmap_layout, container, false);// MapView的实例化
		naviMapView = (MapView) view.findViewById(R.id.map);
		// MapView must receive the fragment's lifecycle calls (onCreate, onResume, onPause) to
		// work. The matching calls are in onResume(), onPause() and onDestroy().
		naviMapView.onCreate(savedInstanceState);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order of steps matters. initMap must set aMap before initHelpers hands it to
		// RouteOverlay, and initTbt must create tbtEngine before the same call. bindClickListeners
		// needs the injected views to be set already.
		super.onActivityCreated(savedInstanceState);
		initGpsListener();
		bindClickListeners();
		initMap();
		initTbt();
		initHelpers();
		prefs = new PreferenceHelper(getActivity());
		// Uses popupListener, a field initialized when the fragment is constructed, so it is not
		// null here.
		trafficPopupView = new GuideOverlay(getActivity(), popupListener);
		// Used only in onResume and onPause, which register and unregister the orientation
		// listener.
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
	}

	/*
	 *  GPS位置监听
	 */
	void initGpsListener() {
		// Created here but registered with LocationManager only in onResume, and removed in
		// onPause and onDestroy.
		gpsListener = new GpsLocationListener(this);
	}

	/**
	 * TBT 初始化
	 */
	private void initTbt() {
		// A new engine is built on every call. FrameForTBT links its callbacks to this fragment.
		tbtEngine = new TBT();
		tbtFrame = new FrameForTBT(this, tbtEngine); 			
		// Without a logged-in user id, a fixed literal id is passed to the engine so init still
		// gets a non-empty value.
		String userId ;
		if (TextUtils.isEmpty(UserManager.getInstance().getUserId()))
		{
			userId = "123456567";
		}else
		{
			userId = UserManager.getInstance().getUserId() ;
		}
	    // A return value of 0 means init failed. In that case TMC, camera, traffic panel and
	    // traffic radio are never opened.
	    int status = tbtEngine.init(tbtFrame, Environment.getExternalStorageDirectory().getPath()+"/tsRouteStateKit","YOUR_TBT_APP_KEY", "0", userId);
		tbtEngine.setParam("userid", "YOUR_TBT_USER_ID");
		tbtEngine.setParam("userpwd", "YOUR_TBT_PASSWORD");
		
		// 初始化失败
		if (status == 0) {
			Logger2.error("Kai", "TBT初始化失败");
			return;
		}
		tbtEngine.openTMC();
		tbtEngine.openCamera();
		tbtEngine.openTrafficPanel();
		tbtEngine.openTrafficRadio();
		Logger2.error("Kai", "TBT初始化成功");
		StringBuilder sb = new StringBuilder(
				"mTbT.getVersion()=" + tbtEngine.getVersion());
		Logger2.error("Kai", sb.toString());
	}

	/**
	 * 初始化帮助
	 */
	private void initHelpers() {
		// Each panel below receives this fragment and works on its fields and views; RouteOverlay
		// also gets the map and the engine.
		prefs = new PreferenceHelper(getActivity());
		mapOverlayView = new SharePopup(getActivity(), mapParent);// 分享
		mapOverlayView.shareDefault(shareService);
		
		routeSearchHelper = new RoadDestPanel(this);// 路线搜索
		reportHelper = new IncidentPanel(this);// 我要爆料
		roadMarkerOverlay = new RoadMarkerOverlay(this);// 路线数据的覆盖物
		stationListHelper = new StationOverlay(this);// 站点信息的覆盖物
		eventHelper = new StationIncidentPanel(this);// 事件列表实现
		naviHelper = new RouteOverlay(getActivity(), aMap, tbtEngine);

		// saveAndStopSystemPlayer here is paired with restoreSystemPlayer in onDestroy.
		voiceBroadcaster = new TtsPlayer(getActivity());
		voiceBroadcaster.saveAndStopSystemPlayer();
		voiceBroadcaster.setListener(new GuidePlayerCallback(this));
	}

	/**
	 * 当前页面响应时
	 */
	@Override
	public void onResume() {
		super.onResume();
		naviMapView.onResume();
		// On the first visit isFirstLocation is still true, and the first load comes from
		// onRegeocodeSearched. On later visits the refresh is posted at once.
		if (!isFirstLocation) {
			uiHandler.sendEmptyMessage(MSG_REFRESH_ALL);
		}
		roadLocationController.onResume();

		// umeng statics begin
		MobclickAgent.onEventBegin(getActivity(), "road_open_time");
		HashMap<String, String> data = AnalyticsEvents.buildStationActivityParams(null, null);
		MobclickAgent.onEvent(getActivity(), "road_page_view_users", data);
		// umeng statics end
		String strRoadInfo = prefs.getString("road_infO", "");
		String stationStateInfo = prefs.getString("station_traffic", "");
		String upIncident = prefs.getString("up_incident", "");
		// The defaults of "0" make the route branch below skip when no route is pending. A
		// non-numeric stored value would make parseDouble throw.
		double route_lat = Double.parseDouble(prefs.getString("route_lat", "0"));
		double route_lon = Double.parseDouble(prefs.getString("route_lon", "0"));
		String route_name = prefs.getString("route_name", "");
		String route_detail = prefs.getString("route_detail", "");
		Gson gson = new Gson();
		if (!TextUtils.isEmpty(strRoadInfo)) {
			RoadInfo roadInfo = gson.fromJson(strRoadInfo, RoadInfo.class);
			prefs.putString("road_infO", "");
			showIncidentDetail(roadInfo);
		} else if (!TextUtils.isEmpty(stationStateInfo)) {
			StationTraffic stationTraffic = gson.fromJson(stationStateInfo, StationTraffic.class);
			prefs.putString("station_traffic", "");
			showStationDetail(stationTraffic);
		} else if (!TextUtils.isEmpty(upIncident)) {
			RoadInfo roadInfo = gson.fromJson(upIncident, RoadInfo.class);
			prefs.putString("up_incident", "");
			new IncidentShareDialog(getActivity(), roadInfo).show();
		} else if (route_lat > 0 && route_lon > 0) {
			if (currentLocation != null) {
				requestRoute(route_name, route_detail, new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()), new LatLonPoint(route_lat, route_lon));
				prefs.putString("route_lat", "0");
				prefs.putString("route_lon", "0");
			} else {
				Toast.makeText(getActivity(), "没有获取到您的当前位置,路径没有规划成功", Toast.LENGTH_SHORT).show();
			}
		}
		if (roadLocationController != null && currentLocation != null) {
			roadLocationController.updateLocation(currentLocation);
		}
		// Refreshes totalUserCount through onSubCountLoaded. updateAuditBadge then shows the
		// auditCount already held.
		new UserSubCountTask(this).execute();
		updateAuditBadge();
		// 状态控制
		if (isTrafficBroadcastOn()) {
			tbtEngine.openTrafficPanel();
			tbtEngine.openTrafficRadio();
			promptText.setVisibility(View.VISIBLE);
			promptText.setText("前方路况播报开启");
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_BROADCAST_TIP, BROADCAST_DELAY_MS);
		} else {
			// 关闭TBT
			tbtEngine.closeTrafficPanel();
			promptText.setVisibility(View.VISIBLE);
			promptText.setText("前方路况播报关闭");
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_BROADCAST_TIP, BROADCAST_DELAY_MS);
		}
		// 注册到位置管理器中
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		updateGpsInfo(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000L, 10F, gpsListener);
		// 注册方向传感器
		sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);

		// animation of the traffic boradcst
		boolean isShow = prefs.getBoolean("traffic_anima_is_show", false);
		if (!isShow) {
			long startTime = prefs.getLong("traffic_anima_start_time", 0L) * 1000;
			long endTime = prefs.getLong("traffic_anima_end_time", 0L) * 1000;

			long currentTime = System.currentTimeMillis();
			if (currentTime < startTime) {// 时间所限定的开始前

				uiHandler.sendEmptyMessageDelayed(MSG_TRAFFIC_ANIMATION, startTime - currentTime);
			} else if (currentTime < endTime) {// 在时间所限定的段中
				uiHandler.sendEmptyMessageDelayed(MSG_TRAFFIC_ANIMATION, 0);
			}
		}
		// When the menu is open the road service button is invisible, so its badge is hidden too.
		if (roadServiceButton.getVisibility() != View.VISIBLE) {
			Logger2.error("", "按钮不可见---");
			roadServiceAuditText.setVisibility(View.GONE);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		// Removes the repeating refresh, notice scroll and animation messages, and clears the
		// broadcast queue so nothing is spoken while the screen is away. Without removeUpdates,
		// GPS would keep running in the background.
		super.onPause(); 
		naviMapView.onPause();
		roadLocationController.onPause();
		uiHandler.removeMessages(MSG_REFRESH_ALL);
		uiHandler.removeMessages(MSG_NOTICE_SCROLL);
		uiHandler.removeMessages(MSG_TRAFFIC_ANIMATION);
		sensorManager.unregisterListener(this);
		clearBroadcastQueue();
		
		MobclickAgent.onEventEnd(getActivity(), "road_open_time");
		locationManager.removeUpdates(gpsListener);
	}

	@Override
	public void onDestroy() {
		// Any exception in the try block skips the remaining teardown steps without a report.
		super.onDestroy();
		naviMapView.onDestroy();
		if (mapTrafficLayer != null) {
			mapTrafficLayer.enableCompass(false);
		}
		try {
			clearBroadcastQueue();
			if (voiceBroadcaster != null) {
				voiceBroadcaster.stopSpeaking();
				voiceBroadcaster.restoreSystemPlayer();
			}
			tbtEngine.closeTrafficPanel();
			tbtEngine.closeTrafficRadio();
			if (tbtEngine != null) {
				tbtEngine.stopNavi();
				tbtEngine.destroy();
			}
			locationManager.removeUpdates(gpsListener);
		} catch (Exception e) {

		}
	}

	void bindClickListeners() {
		// 定位
		locateButton.setOnClickListener(this);
		// 路况播报
		trafficBroadcastButton.setOnClickListener(this);
		// 通知栏
		noticeCloseButton.setOnClickListener(this);
		// 放大
		zoomInButton.setOnClickListener(this);
		// 缩小
		zoomOutButton.setOnClickListener(this);
		// 路况图层
		trafficToggleButton.setOnClickListener(this);
		// 事件
		eventButton.setOnClickListener(this);
		// 我要爆料
		brokeNewsButton.setOnClickListener(this);
		// 关闭展开的菜单
		bigCloseButton.setOnClickListener(this);
		// 展开菜单按钮
		roadServiceButton.setOnClickListener(this);
		// 周边播报
		speakAroundButton.setOnClickListener(this);
		// 关闭重要消息
		pushCloseImage.setOnClickListener(this);
		// The icon is set from the saved preference, which isTrafficBroadcastOn reads.
		if (isTrafficBroadcastOn()) {
			trafficBroadcastButton.setImageResource(R.drawable.map_traffic_boradcast_traffic_open);
		} else {
			trafficBroadcastButton.setImageResource(R.drawable.map_traffic_boradcast_traffic_close);
		}
	}
	/**
	 * 初始化地图
	 */
	private void initMap() {
		// The map is configured only once per fragment instance. The GPS check and the geocoder
		// setup below run on every call.
		if (aMap == null) {

			aMap = naviMapView.getMap();    								// 地图实例化，获取实例
			aMap.setOnMarkerClickListener(this);        					// Marker的点击事件
			aMap.setOnMapLoadedListener(this);
			aMap.setInfoWindowAdapter(this); 								// 信息窗口
			aMap.setOnMyLocationChangeListener(new MyLocationChangeListener(this)); // 我的位置变化
			aMap.setOnCameraChangeListener(new CameraChangeListener(this)); // 地图视角变化
			aMap.setTrafficEnabled(trafficEnabled); 						// 路况图层
			aMap.setMyLocationEnabled(true);    							// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位
			aMap.getUiSettings().setMyLocationButtonEnabled(false);  		// 设置默认定位按钮是否显示
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setLogoPosition(1); 						// 设置logo的位置
		}
		// When GPS is off, a location-failure screen opens on top; the setup below still runs.
		boolean isAutoNav = NetworkUtils.isGpsEnabled(getActivity()); 	// GPS是否打开
		if (isAutoNav == false) {
			Intent intent = new Intent(getActivity(), PositionFailueActivity.class);
			startActivity(intent);
		}
		geocodeSearch = new GeocodeSearch(getActivity()); 				// 地理编码接口
		geocodeSearch.setOnGeocodeSearchListener(this); 				// 设置逆地理编码的监听
		// onResume and onPause use roadLocationController without a null check, so it must be
		// created here, before the first resume.
		roadLocationController = new RoadSearchPanel(this);
	}

	/**
	 * 位置管理接口方法
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}
	/**
	 * 位置管理接口方法
	 */
	@Override
	public void onProviderEnabled(String provider) {
	}
	/**
	 * 位置管理接口方法
	 */
	@Override
	public void onLocationChanged(Location location) {
	}
	/**
	 * 位置管理接口方法
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	
	}
	/**
	 * 更新GPS，保存导航信息中的经纬度
	 */
	@Override
	public void onNaviInfoUpdate(DGNaviInfo naviinfo) {
		Logger2.error("Kai", "==updateGps:");
		// Saves the engine's coordinates as strings. requestCityData later reads them back and
		// sends them with the incident request.
		UserPreferences pl = UserPreferences.getInstance(getActivity());
		
		pl.setLongitude(naviinfo.m_Longitude+"");
		pl.setLatitude(naviinfo.m_Latitude+"");
		pl.savePreferences();
		if (aMap == null) {
		}
		
	}

	/**
	 * 播报的文本内容
	 */
	@Override
	public void onTtsPlay(String ttsString) {
		// Called by the engine. The text is passed to uiHandler as MSG_SPEAK_TEXT instead of being
		// spoken here, and obtainMessage reuses pooled Message objects.
		Message msg = uiHandler.obtainMessage();
		msg.what = MSG_SPEAK_TEXT;
		msg.obj = ttsString;
		uiHandler.sendMessage(msg);
	}
	/**
	 * TBT 播报的文本，路况播报开启时转发
	 */
	@Override
	public void onRouteError(String errorTTS) {
		// The text is forwarded as MSG_BROADCAST_TEXT only while the traffic broadcast preference
		// is on; otherwise it is dropped.
		if (isTrafficBroadcastOn()) {
			Message msg = uiHandler.obtainMessage();
			msg.what = MSG_BROADCAST_TEXT;
			msg.obj = errorTTS;
			uiHandler.sendMessage(msg);
		}
	}
	/**
	 * 更新车的位置设置
	 */
	@Override
	public void onLocationUpdate(CarLocation carlocation) {
		Log.e("Kai", "==onCarLocationChange from Frame");
		// The position is stored in a field because MSG_CAR_LOCATION_CHANGED carries no obj; the
		// handler reads lastCarLocation.
		lastCarLocation = carlocation;
		
		Message msg = uiHandler.obtainMessage();
		msg.what = MSG_CAR_LOCATION_CHANGED;
		uiHandler.sendMessage(msg);
	}

	public void checkActivityAttached() {
		if (getActivity() == null) {
		}
	}

	void gotoMyLocation() {

		// Reads only currentLocation, which comes from the engine's car position, not from the
		// map's own location dot.
		if (currentLocation == null) {
			Toast.makeText(getActivity(), "没有获取到您的当前位置", Toast.LENGTH_SHORT).show();
		} else {
			Logger2.error("Kai", "gotoMapCenter:"+ currentLocation.getLatitude() + ","+ currentLocation.getLongitude());
			if (aMap != null && currentLocation != null) {
				moveCameraTo(currentLocation.getLatitude(),currentLocation.getLongitude());
			}
			// Resetting the flag makes the next updateLocationMarker center the camera again, and
			// lets updateGpsInfo store the next fix in lastLocation.
			isCenteredOnLocation = false;
			
		}
	}

	/**
	 * False means the next marker update moves the camera and sets the flag to true. While it is
	 * true, updateGpsInfo stops overwriting lastLocation.
	 */
	boolean isCenteredOnLocation = false;

	@Override
	public void onClick(View v) {

		// The network check guards every button, including zoom and panel-closing buttons, which
		// do not need the network themselves.
		if(!NetworkUtils.isNetworkConnected(getActivity()))
		{
			Toast.makeText(getActivity(), "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
			return;
		}else if(aMap==null){
			Toast.makeText(getActivity(), "正在定位中...", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.map_event:
			// The literal 1000 and the empty string are passed through as they stand. unreadCount
			// is reset after the activity starts, so a second tap sends 0.
			intent = IncidentActivity.createIntent(getActivity(), totalUserCount,
					unreadCount, 1000, "");
			getActivity().startActivity(intent);
			unreadCount=0;
			break;
		// Toggles the surround broadcast, then closes the expanded menu the same way the close
		// button does.
		case R.id.map_speak_around:
			EventLogReporter.getInstance(getActivity()).reportEvent(EventLogReporter.EVENT_RIM);
			HashMap<String, String> data = AnalyticsEvents.buildStationActivityParams(null, null);
			MobclickAgent.onEvent(getActivity(), "road_surround_broadcast_btn_click", data);
			playSurroundTraffic();
			roadServiceButton.setVisibility(View.VISIBLE);
			bigCloseButton.setVisibility(View.INVISIBLE);
			closeShowLayout.setVisibility(View.GONE);
			break;
		case R.id.map_big_close:
			roadServiceButton.setVisibility(View.VISIBLE);
			bigCloseButton.setVisibility(View.INVISIBLE);
			closeShowLayout.setVisibility(View.GONE);
			updateUnreadBadge();
			break;
		// The button is selected while the layer is off, so it shows the opposite of
		// trafficEnabled.
		case R.id.traffic_enabled_btn:
			// 是否显示路况图层
			if (aMap != null) {
				trafficEnabled = !trafficEnabled;
				aMap.setTrafficEnabled(trafficEnabled);
				HashMap<String, String> trafficData = AnalyticsEvents.buildStationActivityParams(null, null);
				if(trafficEnabled){
					trafficData.put("state", "open");
					trafficToggleButton.setSelected(false);
				}else{
					trafficData.put("state", "close");
					trafficToggleButton.setSelected(true);
				}
				MobclickAgent.onEvent(getActivity(), "road_coil_open_number",trafficData);
			}
			break;
		// When turning on, updateTrafficButton must save the preference before buildBroadcastList
		// runs, because buildBroadcastList checks isTrafficBroadcastOn and returns with an empty
		// queue if it is still off.
		case R.id.map_traffic_boradcast_traffic:
			if (!isTrafficBroadcastOn()) {
				tbtEngine.openTrafficPanel();
				tbtEngine.openTrafficRadio(); //广播路况，提示
				updateTrafficButton(true);
				buildBroadcastList(); // 播放路况
			} else {
				tbtEngine.closeTrafficPanel();
				updateTrafficButton(false);
				clearBroadcastQueue();
			}
			break;
		// Opens the expanded menu. bringToFront keeps it above the map's other overlays.
		case R.id.map_road_service:
			roadServiceAuditText.setVisibility(View.GONE);
			bigCloseButton.setVisibility(View.VISIBLE);
			roadServiceButton.setVisibility(View.INVISIBLE);
			closeShowLayout.setVisibility(View.VISIBLE);
			closeShowLayout.bringToFront();
			break;
		// The camera jumps to the engine-reported position, and the map's location mode is set to
		// 2, the same value onNaviStarted sets.
		case R.id.locate_btn:
			gotoMyLocation();
			aMap.setMyLocationType(2);
			break;
		case R.id.map_broke_news:
			HashMap<String, String> dataBroke = AnalyticsEvents.buildStationActivityParams(null, null);
			dataBroke.put("city_name", UserPreferences.getInstance(getActivity()).getCityName());
			// Intent values are taken before auditCount is reset, so the upload screen receives
			// the count shown on the badge.
			MobclickAgent.onEvent(getActivity(), "road_up_incident_btn_click", dataBroke);
			Intent intentRoad = UpIncidentActivity.createIntent(getActivity(), auditCount,
					typeId);
			getActivity().startActivity(intentRoad);
			auditCount=0;
			break;
		case R.id.map_notice_close_imag:
			// The saved flag makes onNoticeLoaded skip the notice bar on later loads, not only
			// now.
			UserPreferences.getInstance(getActivity()).setMapNotice(false);
			UserPreferences.getInstance(getActivity()).savePreferences();
			noticeLayout.setVisibility(View.INVISIBLE);
			break;
		case R.id.map_minus:
			// moveCamera has no aMap null check, which the aMap check at the top of onClick
			// covers.
			moveCamera(CameraUpdateFactory.zoomOut());
			break;
		case R.id.map_add:
			moveCamera(CameraUpdateFactory.zoomIn());
			break;
		case R.id.push_close_image:
			// Closing the surround panel also stops any speech in progress, so the spoken and
			// shown states stay matched.
			pushLayout.setVisibility(View.GONE);
			isPushShowing = false;
			voiceBroadcaster.stopSpeaking();
			break;
		default:
			break;
		}
	}

	public void updateTrafficButton(boolean isOpen) {
		// Changes only the icon, the two-second tip, the analytics event and the saved preference.
		// Opening or closing the engine's panel is left to the callers.
		HashMap<String, String> data = AnalyticsEvents.buildStationActivityParams(null, null);
		if (isOpen) {
			trafficBroadcastButton.setImageResource(R.drawable.map_traffic_boradcast_traffic_open);
			promptText.setVisibility(View.VISIBLE);
			promptText.setText("前方路况播报开启");
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_BROADCAST_TIP, BROADCAST_DELAY_MS);
			data.put("state", "open");
		} else {
			trafficBroadcastButton.setImageResource(R.drawable.map_traffic_boradcast_traffic_close);
			promptText.setVisibility(View.VISIBLE);
			promptText.setText("前方路况播报关闭");
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_BROADCAST_TIP, BROADCAST_DELAY_MS);
			data.put("state", "close");
		}
		MobclickAgent.onEvent(getActivity(), "road_front_broadcast_btn_click", data);
		UserPreferences.getInstance(getActivity()).setTbtRoute(isOpen);
		UserPreferences.getInstance(getActivity()).savePreferences();
	}

	/**
	 * 周边广播按钮
	 */
	public void playSurroundTraffic() {
		// Does nothing until both the engine and an engine-reported location exist. Otherwise each
		// call flips between asking the engine for nearby traffic and stopping speech.
		if (currentLocation != null && tbtEngine != null) {
			if (!isPushShowing) {
				setPushVisible(true);
				// Longitude is passed before latitude, then 5000 as the third argument.
				tbtEngine.playTrafficAroundManual(
						currentLocation.getLongitude(),
						currentLocation.getLatitude(), 5000);
			} else {
				voiceBroadcaster.stopSpeaking();
				setPushVisible(false);
			}
		}
	}

	/**
	 *  设置可见
	 * @param isShow
	 */
	public void setPushVisible(boolean isShow) {
		// Keeps isPushShowing and the panel's visibility set together, since playSurroundTraffic
		// toggles on the flag.
		isPushShowing = isShow;
		if (isPushShowing) {
			pushLayout.setVisibility(View.VISIBLE);
		} else {
			pushLayout.setVisibility(View.GONE);
		}
	}

	/**
	 *  从当前位置规划到指定终点的路线
	 * @param name
	 * @param address
	 * @param lat
	 * @param lng
	 */
	public void planRoute(String name, String address, double lat, double lng) {
		// Plans from the engine-reported position. Without it only a toast is shown and nothing is
		// requested.
		if (currentLocation != null) {
			HashMap<String, String> data = AnalyticsEvents.buildStationActivityParams(null, null);
			MobclickAgent.onEvent(getActivity(),"roadline_planning_number", data);
			requestRoute(name, address,
					new LatLonPoint(currentLocation.getLatitude(),
							currentLocation.getLongitude()), new LatLonPoint(
							lat, lng));
		} else {
			Toast.makeText(getActivity(), "没有获取到您的当前位置,路径没有规划成功", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void moveCamera(CameraUpdate update) {
		aMap.moveCamera(update);
	}
	
	@Override
	public void onMapLoaded() {
		// The compass helper is created only after the map has loaded, and onDestroy disables it
		// if it exists.
		mapTrafficLayer = new CompassHelper(getActivity(), aMap);
		mapTrafficLayer.enableCompass(true);
	}


	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Logger2.error("zhouming---000---", "zhouming--onLocationChanged--888888");
	}

	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		Logger2.error("zhouming--地图", "onRegeocodeSearched---"+rCode+"\n"+result);
		// Cleared before the result is checked, so searchAddress can send the next query even
		// after a failed lookup.
		isGeocoding = false;
		if (rCode == 0) {
				String city = result.getRegeocodeAddress().getCity();
				String province = result.getRegeocodeAddress().getProvince();
				String cityCode = result.getRegeocodeAddress().getCityCode();
				String location = result.getRegeocodeAddress().getFormatAddress();
				String areaCode = result.getRegeocodeAddress().getAdCode();
				// When the result has no city, the province name is used as the city.
				if (TextUtils.isEmpty(city)) {
					city = province;
				}
				UserPreferences pl = UserPreferences.getInstance(getActivity());
				pl.setCityName(city);
				Logger2.error("zhouming--地图", "\n city_name  "+city+"\n province_name "+province+"\n city_code "+cityCode+"\n  location "+location+" \n adcode"+areaCode);
				pl.setProvinceName(province);
				pl.setCityCode(cityCode);
				pl.setAreaCode(areaCode);
				pl.setLocation(location);
				pl.savePreferences();
				if (!TextUtils.isEmpty(city)) {
					AppPreferences.setDefaultCity(getActivity(), city);
				}
				// The address fields above are saved even offline. Without a network the city data
				// request is skipped.
				if (!NetworkUtils.isNetworkConnected(getActivity())) {
					return;
				} 
				// If either code is missing, the data load is skipped. With no city and no saved
				// default city the location-failure screen opens; with a default city that name is
				// saved instead. A toast follows in both cases.
				if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(areaCode)) {
					if (TextUtils.isEmpty(city)) {
						if (TextUtils.isEmpty(AppPreferences
								.getDefaultCity(getActivity()))) {
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									PositionFailueActivity.class);
							startActivity(intent);
						} else {
							UserPreferences prefs = UserPreferences
									.getInstance(getActivity());
							prefs.setCityName(AppPreferences
									.getDefaultCity(getActivity()));
							prefs.savePreferences();
						}
					}
					Toast.makeText(getActivity(), "定位没有成功", Toast.LENGTH_LONG)
							.show();
				} else {
					
					// Only the first complete result starts the data load. Later loads come from
					// MSG_REFRESH_ALL, which onIncidentLoaded posts again.
					if (isFirstLocation) {
						isFirstLocation = false;
						requestCityData();
					}
				}
		}
	}

	boolean isGeocoding = false;

	public void searchAddress(LatLonPoint latLonPoint) {
		// Allows one query in flight; results arrive in onRegeocodeSearched. If geocodeSearch is
		// null the flag stays false and later calls try again.
		if (!isGeocoding) {
			// Searches within 200.0 around the point, with "autonavi" as the coordinate type.
			RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint,
					200.0f, "autonavi");
			if (geocodeSearch != null) {
				geocodeSearch.getFromLocationAsyn(regeocodeQuery);
				isGeocoding = true;
			}
		}
	}

	/**
	 * 根据TBT的车辆位置更新当前位置、标注点以及地址信息
	 * @param location
	 */
		void updateCarLocation(CarLocation location) {
			// Expects lastLocation to already hold a fix from updateGpsInfo, since its setters are
			// called on it directly.
			if (location != null) {
				Double lat = location.m_Longitude;
				Double lng = location.m_Latitude;
				if (aMap != null) {
					
					Logger2.error("Kai", "==setCarLocation:位置发生变化222222222222222222");
					lastLocation.setLatitude(lat);
					lastLocation.setLongitude(lng);
					// currentLocation is built from lastLocation, then its latitude and longitude
					// are set again from the car location fields.
					currentLocation = new AMapLocation(lastLocation);
					updateLocationMarker(location.m_Latitude, location.m_Longitude);
					currentLocation.setLatitude(location.m_Latitude);
					currentLocation.setLongitude(location.m_Longitude);
					if (roadLocationController != null) {
						roadLocationController.updateLocation(currentLocation);
					}
					// A reverse geocode is tried on every car update, and isGeocoding lets only
					// one run at a time.
					if (currentLocation != null) {
						searchAddress(new LatLonPoint(currentLocation
								.getLatitude(), currentLocation.getLongitude()));
					}

					// The engine's coordinates are saved as strings, the same way onNaviInfoUpdate
					// saves them, for requestCityData.
					UserPreferences pl = UserPreferences
							.getInstance(getActivity());
					pl.setLongitude(location.m_Longitude + "");
					pl.setLatitude(location.m_Latitude + "");
					pl.savePreferences();
				}
			} else {

				// With no car location, the failure screen opens only when no default city has
				// been saved.
				if (TextUtils.isEmpty(AppPreferences
						.getDefaultCity(getActivity()))) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PositionFailueActivity.class);
					startActivity(intent);
				}
			}
		}
	
	/**
	 * 更新位置标注点
	 * @param lat
	 * @param lng
	 */
	void updateLocationMarker(double lat, double lng) {
		if (aMap != null) {
			if (locationMarker != null) {
				// The old marker is removed first so repeated updates do not leave a trail of
				// markers.
				locationMarker.remove();// 更改位置是先删除
			}
			LatLng point = new LatLng(lat, lng);
			markerOptions = new MarkerOptions();
			// Anchor (0.5, 0.5) centers the icon on the point, so rotating it turns it in place.
			markerOptions.position(point).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
			locationMarker = aMap.addMarker(markerOptions);
			// GPS bearing rotates the marker only when it is above 0. With bearing 0,
			// onSensorChanged rotates it from the compass.
			if (lastBearing > 0) {
				locationMarker.setRotateAngle(lastBearing);
			}
			// The camera is centered once after start or after gotoMyLocation, and on every update
			// while navigating.
			if (!isCenteredOnLocation) {
				isCenteredOnLocation = true;
				moveCameraTo(lat, lng);
			}
			if (isNavigating) {
				moveCameraTo(lat, lng);
				Logger2.error("Kai", "cameraMove");
			}
		}
	}

	
	void updateGpsInfo(Location location) {
		// Null fixes, such as a missing last-known location, are ignored.
		if(location!=null){
		Logger2.error(
				"Kai",
				"==setTbtGpsInfo---1111111111111:"
						+ MapSupport.formatTime(location.getTime()));
		lastBearing = location.getBearing();
		// lastLocation takes new fixes only until the camera has been centered.
		if(!isCenteredOnLocation){
			lastLocation = location;
		}
		// A fix with the same timestamp as the last one is not sent to the engine twice.
		if (lastGpsTime != location.getTime()) {
			// The engine gets the current wall-clock time, not the fix time. Calendar months start
			// at 0, so March is 2 and is sent as 3.
			Calendar cal = Calendar.getInstance();
			tbtEngine.setGPSInfo(1, location.getLongitude(),
					location.getLatitude(), location.getSpeed(), 0,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal
							.get(Calendar.DAY_OF_MONTH), cal
							.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
					cal.get(Calendar.SECOND));
			lastGpsTime = location.getTime();
		}
		}
	}
	
	Location lastLocation;
	long lastGpsTime = 0;
	float lastBearing = 0;

	/**
	 * 是否在导航
	 */  
	@Override
	public boolean isNaviRunning() {
		// The engine calls this to learn whether the fragment is navigating; isNavigating is set
		// in onNaviStarted and cleared in stopNavigation.
		return isNavigating;
	}

	@Override
	public void onNaviStopped() {
		// Engine callback; the UI change is left to uiHandler.
		Message msg = uiHandler.obtainMessage();
		msg.what = MSG_NAVI_UPDATE;
		uiHandler.sendMessage(msg);
	}
	
	/**
	 * 地图上Marker被点击后执行接口
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		{
			// The object attached to a marker decides the action: incidents and station traffic
			// open the detail dialog, and any other marker toggles its info window. Every branch
			// returns false.
			if (marker.getObject() instanceof RoadInfo) {
				showIncidentDetail((RoadInfo) marker.getObject());
			} else if (marker.getObject() instanceof StationTraffic) {
				showStationDetail((StationTraffic) marker.getObject());
			} else {
				
					if(marker.isInfoWindowShown()){
						marker.hideInfoWindow();
					}else{
						marker.showInfoWindow();
					}
				}
			return false;
	} 
}

	      /**
	       * 将地图移动到指定位置
	       * @param lat
	       * @param lng
	       */
	      final void moveCameraTo(double lat,double lng) {
			// Zooms to defaultZoomLevel (14) as it moves, so calls from dialogs and location
			// updates override the user's zoom.
			if (aMap != null) {
				CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), defaultZoomLevel);
				aMap.moveCamera(cu);
			}
	}
	   
	      /*
	       * 判断当前对话框是否已经显示，如果显示了，则关闭
	       */
	      private void dismissInfoDialog() {
			// Keeps at most one detail dialog open; the show methods call this before creating a
			// new one.
			if (infoDialog != null && infoDialog.isShowing()) {
				infoDialog.dismiss();
			}
	}
	  
	      /**
	       * 显示用户事件的消息框
	       * @param ri
	       */
	      private void showIncidentDetail(RoadInfo ri) {
			// The fourth argument 1 marks a user incident, while showStationDetail passes 2.
			dismissInfoDialog();
			infoDialog = null;
			infoDialog = new IncidentDetailDialog(getActivity(),
					currentLocation, ri, 1,
					this);
			infoDialog.show();
			infoDialogShown = true;
			//umeng statics begin
			HashMap<String, String> dataIncident = AnalyticsEvents.buildStationActivityParams(null, null);
			dataIncident.put("type", "user_incident");
			dataIncident.put("incident_id", ri.getId()+"");
			MobclickAgent.onEvent(getActivity(), "road_open_event_map_number", dataIncident);
			//umeng statics end
			try {
				// The coordinates are strings. A parse failure is ignored, so the dialog stays
				// open but the camera does not move.
				moveCameraTo(
						Double.parseDouble(ri.getLatitude()),
						Double.parseDouble(ri.getLongitude()));
			} catch (Exception e) {
			}
		}
		/**
		 * 显示电台路况的消息框
		 * @param station
		 */
		private void showStationDetail(StationTraffic station) {
			// station.getStation() must not be null, because its station id goes into the
			// analytics data.
			dismissInfoDialog();
			infoDialog = null;
			infoDialog = new IncidentDetailDialog(getActivity(),
					currentLocation, station,
					2, this);
			infoDialog.show();
			infoDialogShown = true;
			//umeng statics begin
			HashMap<String, String> dataStation = AnalyticsEvents.buildStationActivityParams(station.getStation().getStation_id(), null);
			dataStation.put("type", "station_incident");
			dataStation.put("incident_id", station.getId()+"");
			MobclickAgent.onEvent(getActivity(), "road_open_event_map_number", dataStation);
			//umeng statics end
			try {
				moveCameraTo(
						Double.parseDouble(station.getLatitude()),
						Double.parseDouble(station.getLongitude()));
			} catch (Exception e) {
			}
		}

		@Override
		public View getInfoContents(Marker arg0) {
			// Returning null from both InfoWindowAdapter methods leaves info window drawing to the
			// map's default.
			return null;
		}
		
		/**
		 * 返回空，使用默认的信息窗口
		 */
		@Override
		public View getInfoWindow(Marker arg0) {
			return null;
		}

		ProgressDialog progressDialog;
		/** 计算路线*/
		public void requestRoute(String name,String address ,LatLonPoint startPoint, LatLonPoint destPoint) {
			// Cancelable, and dismissed in onNaviStarted. If the engine never reports a start, it
			// stays until the user cancels it.
			progressDialog = ProgressDialog.show(getActivity(), null, "正在获取线路", true, true);
			// 开始规划路径存起来
			if (routeSearchHelper != null) {
				routeSearchHelper.setDestination(name, address,destPoint);
			}
			if (naviHelper != null) {
				naviHelper.setRoute(startPoint, destPoint);
			}
			// Both arrays are ordered longitude first, then latitude, as setCarLocation and
			// requestRoute take them.
			double[] fromPoint = { startPoint.getLongitude(),startPoint.getLatitude() };
			double[] toPoint = { destPoint.getLongitude(),destPoint.getLatitude()};
			Logger2.error("Kai","requestRouteWithStart");
			// The start point is set as the engine's car location first, because requestRoute
			// receives only the destination.
			tbtEngine.setCarLocation(1, fromPoint[0],fromPoint[1]);
			int status = tbtEngine.requestRoute(5, 0, 1, toPoint, 0, null);
			Logger2.error("Kai", "startpoint:"+fromPoint[1]+"-"+fromPoint[0]);
			Logger2.error("Kai", "endpoint:"+toPoint[1]+"-"+toPoint[0]);
			// The result is only logged. On failure the progress dialog stays open until the user
			// cancels it.
			if (status == 1) {
				Logger2.error("Kai", "requestRouteWithStart success");
			} else {
				Logger2.error("Kai", "requestRouteWithStart failed");
			}
			//统计
			int type = 4;
			//路线规划
			ApiRequests.insertDou("", type);
		}

		@Override
		public void onCameraUpdate(String cameraMessage, int labelId) {
			Logger2.error("Kai", "Navi:" + cameraMessage);
		}
		
		@Override
		public void onNaviStarted() {
			// Closes the dialog opened by requestRoute, redraws the route and marks navigation
			// active. The messages after it let uiHandler update the views.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (naviHelper != null) {
				naviHelper.redraw();
				isNavigating = true;
				aMap.setMyLocationType(2);
			}
			uiHandler.sendEmptyMessage(MSG_NAVI_STARTED);
			uiHandler.sendEmptyMessage(MSG_NAVI_ROUTE_READY);
		}
		  /**
		   * 路线显示
		   * @param visible
		   */
		@Override
		public void setRouteVisible(boolean visible) {
			// Only posts the matching message; uiHandler does the view change.
			if(visible){
				uiHandler.sendEmptyMessage(MSG_TRAFFIC_PANEL_ON);
			}else{
				uiHandler.sendEmptyMessage(MSG_TRAFFIC_PANEL_OFF);
			}
			
		}
		/** * 停止导航*/
		public void stopNavigation() {
			// Undoes onNaviStarted: clears the route, sets the location mode back to 1 and stops
			// the engine and speech.
			if (naviHelper != null) {
				naviHelper.clearOverlays();
				isNavigating = false;
				aMap.setMyLocationType(1);
			}
			if (tbtEngine != null) {
				tbtEngine.stopNavi();
			}
			if (voiceBroadcaster != null) {
				voiceBroadcaster.stopSpeaking();
			}
			// Also saves the traffic broadcast preference as off, then centers the camera on the
			// current position.
			updateTrafficButton(false);
			gotoMyLocation();
		}
		
	 /*******************************主界面的内容******************************************/
		@InjectView(R.id.map_parent)
		RelativeLayout mapParent;
		@InjectView(R.id.map_notice_relat_lay)
		RelativeLayout noticeLayout;
		@InjectView(R.id.map_notice_text)
		TextView noticeText;
		@InjectView(R.id.map_notice_close_imag)
		LinearLayout noticeCloseButton;// close the map notice
		@InjectView(R.id.layout_top_dest)
		View topDestLayout;
		@InjectView(R.id.locate_btn)
		ImageView locateButton;
		@InjectView(R.id.map_traffic_boradcast_traffic)
		ImageView trafficBroadcastButton;
		@InjectView(R.id.map_add)
		ImageView zoomInButton;
		@InjectView(R.id.map_minus)
		ImageView zoomOutButton;
		@InjectView(R.id.traffic_enabled_btn)
		ImageView trafficToggleButton;
		@InjectView(R.id.map_event)
		ImageView eventButton;
		@InjectView(R.id.user_audit_number)
		TextView auditNumberText;
		@InjectView(R.id.user_incident_tishi)
		ImageView incidentTipImage;

		@InjectView(R.id.map_broke_news)
		ImageView brokeNewsButton;
		@InjectView(R.id.map_broke_news_number)
		TextView brokeNewsCountText;

		@InjectView(R.id.event_ads_rela)
		RelativeLayout eventAdsLayout;
		@InjectView(R.id.map_event_ads)
		TextView eventAdsText;

		@InjectView(R.id.text_prompt)
		TextView promptText;

		@InjectView(R.id.map_big_close)
		ImageView bigCloseButton;
		@InjectView(R.id.map_close_show_view)
		RelativeLayout closeShowLayout;
		@InjectView(R.id.map_road_service)
		ImageView roadServiceButton;
		@InjectView(R.id.user_audit_number_road_service)
		TextView roadServiceAuditText;
		@InjectView(R.id.user_incident_tishi_road_service)
		ImageView roadServiceTipImage;
		@InjectView(R.id.map_speak_around)
		ImageView speakAroundButton;
		@InjectView(R.id.push_rela)
		RelativeLayout pushLayout;
		@InjectView(R.id.push_close_image)
		LinearLayout pushCloseImage;

		void requestCityData() {
			// Works only from values saved earlier: the city and area codes from
			// onRegeocodeSearched, and the coordinates from the location callbacks.
			UserPreferences pl = UserPreferences.getInstance(getActivity());
			String cityCode = pl.getCityCode();
			String areaCode = pl.getAreaCode();
			String longitude = pl.getLongitude();
			String latitude = pl.getLatitude();
			// Tells the incident request whether the traffic broadcast is on, as "1" or "0".
			String open = isTrafficBroadcastOn()?"1":"0";
			new MapIncidentTask(this).execute(cityCode,areaCode,longitude,latitude,open);
			new RadioNoticeTask(this).execute(cityCode,UserPreferences.getInstance(getActivity()).getExitIncident());
		}

		/**
		 * Created when the fragment is constructed. RoadMessageHandler receives the fragment and
		 * handles every MSG_ code posted here.
		 */
		Handler uiHandler = new RoadMessageHandler(this);

		GuideOverlay.DismissListener popupListener = new GuideStepCallback(this);

		static {
			// Loads the native tbt library when the class is loaded, before initTbt builds any TBT
			// instance.
			System.loadLibrary("tbt");
		}

		/**
		 * Cleared by the first complete reverse geocode. onResume uses it to choose between an
		 * immediate refresh and waiting for that first load.
		 */
		boolean isFirstLocation = true;

		RouteOverlay naviHelper;   		// 路线路程实现
		StationOverlay stationListHelper; 	// 站点路线实现
		
		StationIncidentPanel eventHelper; 	//站点线路描述

		/**
		 * 处理通知数据：通知栏、未读消息、爆料审核数以及提示
		 */
	@Override
		public void onNoticeLoaded(Integer resultCode, NoticeData notice) {
			// Results with a non-zero code change nothing; a null notice with code 0 hides the
			// notice bar and the tips bar.
			if (resultCode == 0) {
				if (notice == null) {
					noticeLayout.setVisibility(View.INVISIBLE);
					eventAdsLayout.setVisibility(View.INVISIBLE);
				} else {
					// The notice bar is shown only while the user has not closed it. It starts
					// with the first notice, and scrolling starts only when there is more than
					// one.
					if (UserPreferences.getInstance(getActivity())
							.isMapNotice() && notice.getNotice() != null
							&& !notice.getNotice().isEmpty() && notice.getNotice().size() != 0) {
						noticeLayout.setVisibility(View.VISIBLE);
						noticeText.setText("通知:"+ notice.getNotice().get(0).getContent());
						if (notice.getNotice().size() > 1) {
							uiHandler.removeMessages(MSG_NOTICE_SCROLL);
							noticeList = notice.getNotice();
							uiHandler.sendEmptyMessageDelayed(MSG_NOTICE_SCROLL, BROADCAST_DELAY_MS);
						}
					}
					if (notice.getMessage() != null) {
						// Message type 1 shows the unread count as a number, and type 2 shows a
						// dot. With no message, every badge is hidden.
						unreadCount = notice.getMessage().getUnread();
						if (notice.getMessage().getType() == 1) {
							updateUnreadBadge();
						} else if (notice.getMessage().getType() == 2) {
							updateIncidentBadge();
						}
					} else {
						roadServiceTipImage.setVisibility(View.INVISIBLE);
						incidentTipImage.setVisibility(View.INVISIBLE);
						auditNumberText.setVisibility(View.INVISIBLE);
						roadServiceAuditText.setVisibility(View.INVISIBLE);
					}
					auditCount = notice.getAudit(); 
					updateAuditBadge();
					if (!TextUtils.isEmpty(notice.getTips())) {
						eventAdsLayout.setVisibility(View.VISIBLE);
						eventAdsText.setText(notice.getTips());
					} else {
						eventAdsLayout.setVisibility(View.INVISIBLE);
					}
					// typeId is saved so the next tap on the incident upload button can pass it
					// on.
					typeId = notice.getType_id();
				}

			}

		}
		@Override
		public void onSubCountLoaded(Integer resultCode, UserSubCount subCount) {
			// A failed or empty result keeps the previous totalUserCount.
			if (resultCode == 0 && subCount != null)
				totalUserCount = subCount.getAll();
		}
		int pendingStatus = 0;

		/**
		 * 目前的路况状态
		 * @param resultCode
		 * @param mapIncDate
		 */
		@Override
		public void onIncidentLoaded(Integer resultCode, MapAllIncidentData mapIncDate) {
			// getStation and getUsersub must not return null, because isEmpty is called on them.
			// Station markers and the broadcast queue are rebuilt only when stations are present.
			if (resultCode == 0 && mapIncDate != null) {
				stationTrafficList = mapIncDate.getStation();		//站点
				reportList = mapIncDate.getReport();	 			//报告
				subscribedRoads = mapIncDate.getUsersub(); 			//添加关注的路线
				if (!stationTrafficList.isEmpty()) {                //状态不为空
					if (stationListHelper != null) {
						stationListHelper.clearOverlays();
						stationListHelper.setStations(stationTrafficList);
						stationListHelper.drawStations();
					}
					//路况播报队列
					buildBroadcastList();
				}
				if (!subscribedRoads.isEmpty()) { 					// 关注路线不为空
					if (roadMarkerOverlay != null) {
						roadMarkerOverlay.clearMarkers();
						roadMarkerOverlay.setRoadInfos(subscribedRoads);
						roadMarkerOverlay.addMarkers();// 添加　关注线路
					}
				}
			}

			// Posted whatever the result, so a failed load is tried again two minutes later. This
			// keeps the refresh cycle going.
			uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_ALL,
					REFRESH_INTERVAL_MS);// 2分钟后重新刷新
		}
		/** 清空播报序列*/
		void clearBroadcastQueue() {
			// Clears only the queue; the times in lastBroadcastTimes are kept, so the two-hour gap
			// still applies.
			broadcastQueue.clear();
		}

		/**
		 * 播报信息序列
		 */
		List<StationTraffic> broadcastQueue = new ArrayList<StationTraffic>();

		/*** 设置广播队列*/
		
		void buildBroadcastList() {
			// The queue is rebuilt from scratch each time and stays empty while the broadcast
			// preference is off or either list is empty.
			broadcastQueue.clear();
			if (isTrafficBroadcastOn()) {
				if (stationTrafficList == null || reportList == null) {
					return;
				}
				Logger2.error("zhouming", isTrafficBroadcastOn()+"    "+"mStationList.size()"+"  "+stationTrafficList.size()+"       mreportlist.size          "+reportList.size());
				if (stationTrafficList.size() == 0 || reportList.size() == 0) {
					return;
				}
				// A station is queued when its id appears in reportList. The queue follows
				// reportList order. Example: report ids 7 and 9, station 7 spoken 30 minutes ago
				// and station 9 never spoken gives a queue of [9].
				for (StationIdInfo stationIdInfo : reportList) {
					for (StationTraffic station : stationTrafficList) {
						if (station.getId() == stationIdInfo.getId()) {
							// A station is queued when no broadcast time has been recorded for it,
							// or when its recorded time is more than TWO_HOURS_MS old.
							if (!lastBroadcastTimes.containsKey(stationIdInfo.getId())) {
								broadcastQueue.add(station);
							} else if (lastBroadcastTimes.keySet().contains(stationIdInfo.getId())) {
								long spanTimes = System.currentTimeMillis()- lastBroadcastTimes.get(stationIdInfo.getId());
								// The gap must be more than 7,200,000 ms; exactly two hours is
								// still skipped.
								if (spanTimes > TWO_HOURS_MS) {
									Logger2.error("zhouming   时间对比后的       ", "" + spanTimes);
									broadcastQueue.add(station);
								} else {
									Logger2.error("zhouming   时间对比后的       ","小于2个小时");
								}
							}
						}

					}
				}
				// Starts speaking the head of the new queue right away.
				speakNextBroadcast(1);
			}
		}

		
		void speakNextBroadcast(int delaySeconds) {

			// An empty queue does nothing. Otherwise only the head is spoken, and it stays in the
			// queue.
			if (broadcastQueue.size() == 0)
				return;
			StationTraffic station = broadcastQueue.get(0);
			String prefix = station.getType_name();
			// The spoken text joins type name, text, brief and location with no separators.
			String formatBroadcastTxt = prefix + station.getText()
					+ station.getBrief() + station.getLocation();
			voiceBroadcaster.speak(formatBroadcastTxt);
			long currentTime = System.currentTimeMillis();
			// Recording the time here stops buildBroadcastList from queuing this station again for
			// the next two hours.
			lastBroadcastTimes.put(station.getId(), currentTime);
			return;

		}

		void updateAuditBadge() {
			// A count of 0 hides the upload badge instead of showing "0".
			if (auditCount == 0) {
				brokeNewsCountText.setVisibility(View.INVISIBLE);
			} else {
				brokeNewsCountText.setVisibility(View.VISIBLE);
				brokeNewsCountText.setText(auditCount + "");
			}
		}

		void updateUnreadBadge() {
			if (unreadCount != 0) {
				auditNumberText.setVisibility(View.VISIBLE);
				incidentTipImage.setVisibility(View.INVISIBLE);
				auditNumberText.setText(unreadCount + "");
				// The menu button badge is updated only while that button is visible, which means
				// the menu is closed.
				if (roadServiceButton.getVisibility() == View.VISIBLE) {
					roadServiceAuditText.setVisibility(View.VISIBLE);
					roadServiceAuditText.setText(unreadCount + "");
					roadServiceTipImage.setVisibility(View.GONE);
				}

			} else {
				// Assigns 0 to a value that is already 0; the badges are hidden.
				unreadCount = 0;
				incidentTipImage.setVisibility(View.INVISIBLE);
				auditNumberText.setVisibility(View.INVISIBLE);
				roadServiceAuditText.setVisibility(View.INVISIBLE);
				roadServiceTipImage.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * Shows a dot instead of a number, then resets unreadCount in both branches. After a type
		 * 2 message the incident screen receives 0.
		 */
		void updateIncidentBadge() {
			if (unreadCount != 0) {
				auditNumberText.setVisibility(View.INVISIBLE);
				roadServiceAuditText.setVisibility(View.INVISIBLE);
				incidentTipImage.setVisibility(View.VISIBLE);
				roadServiceTipImage.setVisibility(View.VISIBLE);
			} else {
				auditNumberText.setVisibility(View.INVISIBLE);
				roadServiceAuditText.setVisibility(View.INVISIBLE);
				incidentTipImage.setVisibility(View.INVISIBLE);
				roadServiceTipImage.setVisibility(View.INVISIBLE);
			}
			unreadCount = 0;
		}

		/**
		 * 前方路况播报是否开启
		 */
		public boolean isTrafficBroadcastOn() {
			// The saved preference is the only source of the broadcast on/off state.
			// updateTrafficButton writes it, and every check reads it again.
			return UserPreferences.getInstance(getActivity()).isTbtRoute();
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
		
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				float deg = event.values[0];
				// The compass rotates the marker only while the GPS bearing is 0. Changes of 5
				// degrees or less are ignored to avoid jitter. Example: last 100, new 103 is
				// skipped; new 106 rotates to -106.
				if (locationMarker != null
						&& lastBearing == 0) {
					if (Math.abs(deg - lastSensorDegree) > 5) {
						locationMarker.setRotateAngle(-deg);
						lastSensorDegree = deg;
					}
				}
				// Stored on every orientation event, even when the marker is not rotated.
				lastSensorAzimuth = -deg;
			}

		}

		/**
		 * Starts at 0 and holds the last azimuth that actually rotated the marker, for the
		 * 5-degree threshold.
		 */
		float lastSensorDegree;
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	}
