/*
 * Runs the map screen. It builds the map, tracks the car's position from the SDK location listener
 * and from broadcast GPS messages, and redraws every overlay from fields. updateMapView clears the
 * map and re-adds the route polyline, the start and end markers, the traffic cluster markers and
 * the car marker, so any overlay change is made by updating those fields and then calling it. App
 * broadcasts are turned into Messages for `handler`, which shows routes, applies GPS fixes and
 * announces traffic. `mHandler` refreshes nearby complaint clusters, re-arming its 30-second delay
 * after each load. A mini player bar handles swipes and taps, and a voice recorder uploads spoken
 * traffic reports.
 */
package cn.dorlavik.tingshuo.ui.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorlavik.tingshuo.AppMainFragment;
import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.TSMainActivity;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.async.FavoritesCreateAsync;
import cn.dorlavik.tingshuo.async.FavoritesRemoveAsync;
import cn.dorlavik.tingshuo.async.SubmitDisconteAsync;
import cn.dorlavik.tingshuo.db.MyCollectionDao;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonTrafficInfo;
import cn.dorlavik.tingshuo.info.PlistRegionXmlResolve;
import cn.dorlavik.tingshuo.player.TingShuoPlayer;
import cn.dorlavik.tingshuo.ui.chat.ChatRoomsActivity;
import cn.dorlavik.tingshuo.ui.recommend.MusicDetailActivity;
import cn.dorlavik.tingshuo.ui.recommend.StationDetailActivity;
import cn.dorlavik.tingshuo.ui.setting.UserLogInActivity;
import cn.dorlavik.tingshuo.ui.usercenter.LeftFragment;
import cn.dorlavik.tingshuo.ui.usercenter.MyCollectionActivity;
import cn.dorlavik.tingshuo.ui.usercenter.MyOfflintDownloadActivity;
import cn.dorlavik.tingshuo.ui.usercenter.MyRouteCollectionActivity;
import cn.dorlavik.tingshuo.ui.widget.RecodingLodingView;
import cn.dorlavik.tingshuo.ui.widget.RecordingView;
import cn.dorlavik.tingshuo.ui.widget.RouteOverlay;
import cn.dorlavik.tingshuo.ui.widget.SwitchButton;
import cn.dorlavik.tingshuo.ui.widget.TrafficBroadcastDialog;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.LogUtil;
import cn.dorlavik.tingshuo.util.PreferenceHelper;
import cn.dorlavik.tingshuo.util.RecordingUtil;
import cn.dorlavik.tingshuo.util.ToastUtil;
import cn.dorlavik.tingshuo.util.ToolUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.route.Route;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rsk.TSGeoPoint;
import rsk.TSRSKConstant;
import rsk.TSRouteInfo;
import rsk.TSRouteStateKit;

/**
 * The fragment itself is the callback passed to the location manager, recorder, async favorite and
 * upload tasks, switch button, recording view and map, so those callbacks all arrive on this
 * instance.
 */
public class MapFragment<OverlayItem> extends Fragment implements View.OnClickListener,
		AMapLocationListener, RecordingUtil.OnRecordingListener, RecordingView.OnRecordingViewClickListener, SubmitDisconteAsync.OnSubmitDisconteListener, TrafficDiscontentUtil.OnTrafficDiscontentListener, FavoritesCreateAsync.OnFavoritesCreateAsyncListener, FavoritesRemoveAsync.OnFavoritesRemoveAsyncListener, SwitchButton.OnSwitchButtonClickListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
	private static final String TAG = "MapFragment";
	private LocationManagerProxy mlocationManager;
	/**
	 * Set to true when locateMyLocation can center on a known marker, and to false when it has to
	 * restart location updates instead.
	 */
	private boolean HAS_OPERATE_MAP = false;
	/**
	 * Delay in milliseconds before the next complaint-cluster poll, used both at startup and after
	 * each cluster load.
	 */
	private static final int TIME_INTTERVAL_BETWEEN = 30000;
	/**
	 * When true, each position fix moves the camera onto the car at zoom 18. The next finished
	 * camera change clears it without showing the center panel, so later camera moves show the
	 * panel.
	 */
	private boolean bIsCarInMapCenter;

	Activity activity;
	Button btnRequestRoute;

	Button btnSearchTmc;
	ImageView ivMapCenter;

	RelativeLayout llMapCenterPanel;

	/**
	 * Latest car position, null until the first fix; the route button refuses to run while it is
	 * null.
	 */
	LatLng carLocation;

	/**
	 * Target of the last finished camera move; it is the search center for surrounding traffic and
	 * the destination of the route button.
	 */
	LatLng mapCenterLocation;

	/**
	 * Built by displayRouteInMap and set to null by deleteRoute; updateMapView draws the start and
	 * end markers only while this is non-null.
	 */
	PolylineOptions route;

	LatLng routeStart;

	LatLng routeEnd;

	SPRouteStateView routeStateView;

	Gallery trafficScrollView;

	/**
	 * Static, so every instance of the fragment shares one route-state kit; init replaces it with
	 * the kit's singleton each time it runs.
	 */
	static TSRouteStateKit tbt = null;
	static RSKCallback tbtEventCallback = null;
	ImageView mRedPoiImage;
	MyCollectionDao mMyCollectionDao;

	/**
	 * Screen width in pixels, -1 until setupWidgets runs; a quarter of it is the swipe distance
	 * threshold.
	 */
	private int mScreemWidth = -1;

	/**
	 * X positions of the last down and up touches on the player bar, reset to 0 after each gesture
	 * is handled.
	 */
	int touchStartPoint = 0;
	int touchEndPoint = 0;

	private TextView mStationName;
	private TextView mMusicName;

	private ImageView mPlayerBtn;

	private AppMainFragment mFragment;

	private ImageView mMusicImage;

	private ImageView mImageChat;

	private PreferenceHelper prefhelper;

	/**
	 * Whether the map's live traffic layer is shown; loaded from and saved to preferences.
	 */
	private boolean isTraffic_enabled = false;

	private ImageView locate_btn;

	private boolean isRecorUtilSee;

	private SwitchButton mVoiceBtn;

	private ImageView traffic_enabled_btn;

	private LinearLayout mAudioInfoView;

	private RecordingUtil mRecordingUtil;

	private RecordingView mRecordingView;

	private List<Route> mRouteResult;

	private RouteOverlay mRouteOverlay;

	private AMap mAMap;

	Bitmap mTrafficClusterBitmap;

	private RecodingLodingView mLodingView;

	private ProgressDialog mProgDialog;

	int year;
	int month;
	int day;

	private FrameLayout route_layout;

	private TextView updata_time;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout params are not applied against
		// the container.
		View view = inflater.inflate(R.layout.main_layout, null);
		return view;
	}

	/**
	 * Creates the adapter once and reuses it; each call replaces its text and sets it on the
	 * gallery again, which scrolls the gallery back to its first item.
	 */
	public void displayTrafficInfoView(String infoString) {

		if (this.trafficInfoAdapter == null) {
			this.trafficInfoAdapter = new SPTrafficInfoAdapter().setParent(getActivity());
		}
		this.trafficInfoAdapter.setTrafficInfo(infoString);
		this.trafficScrollView.setAdapter(this.trafficInfoAdapter);
		this.trafficInfoAdapter.notifyDataSetChanged();
	}

	/**
	 * Depends on tbt already holding a current route, since its route info is passed straight to
	 * the state view.
	 */
	public void displayRouteStateView() {
		this.route_layout.setVisibility(View.VISIBLE);
		this.routeStateView.setRouteInfo(tbt.getCurrentRouteInfo());
		this.routeStateView.invalidate();
	}

	public void displayMapView() {
		mainActivity.getLeftFragment().updatePersonFragment();
	}

	TSMainActivity mainActivity;

	private class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The player asks to show a place: a marker goes at the target, and if a position is
			// known a traffic-aware route is requested from it to the target.
			if (action.equals("cn.dorlavik.tingshuo.action.player_go_poi")) {// 播放器跳详情
				double latitude = intent.getDoubleExtra("latitude", 0d);
				double longitude = intent.getDoubleExtra("longitude", 0d);
				String title = intent.getStringExtra("title");
				String snippet = intent.getStringExtra("snippet");
				LatLng lat = new LatLng(latitude, longitude);
				MarkerOptions opt = new MarkerOptions().position(lat).snippet(snippet).icon(BitmapDescriptorFactory.defaultMarker());
				if (mAMap != null) {
					mAMap.addMarker(opt);
				}
				// These coordinates are strings written by the location callbacks; they stay empty
				// until the first fix, and Double.valueOf parses them back.
				if (!TextUtils.isEmpty(AppConfig.latitude) && !TextUtils.isEmpty(AppConfig.longitude)) {

					ArrayList<TSGeoPoint> _points = new ArrayList<TSGeoPoint>();
					TSGeoPoint _startPoint = new TSGeoPoint();
					_startPoint.setLon(Double.valueOf(AppConfig.longitude));
					_startPoint.setLat(Double.valueOf(AppConfig.latitude));
					TSGeoPoint _endPoint = new TSGeoPoint();
					_endPoint.setLon(longitude);
					_endPoint.setLat(latitude);
					// Only the destination goes in the list; the start point is passed separately
					// to requestTmcRoute.
					_points.add(_endPoint);
					tbt.requestTmcRoute(_startPoint, _points);
					Date now = new Date();
					int hour = now.getHours();
					int minute = now.getMinutes();
					// Shows when the request was made, zero-padded; at 9:05 the label reads
					// 更新时间:09:05.
					updata_time.setText(String.format("更新时间:%02d:%02d", hour, minute));
				}
			} else if (action.equals("cn.dorlavik.tingshuo.action.red_dissmiss")) {
				mRedPoiImage.setVisibility(View.GONE);
			} else if (action.equals("cn.dorlavik.tingshuo.action.tbtmessage")) {
				// Re-wraps the broadcast as a Message with the same id so `handler` does the work
				// on the main thread. Ids other than 7 and 8 are forwarded with no payload.
				int msgid = intent.getIntExtra("msgid", -1);
				Message msg = new Message();
				msg.what = msgid;
				switch (msgid) {
				case 7:
					int degree = intent.getIntExtra("degree", 0);
					double latitude = intent.getDoubleExtra("latitude", 0d);
					// The longitude extra is read under the key "lontitude", so a sender must use
					// that exact spelling or the value defaults to 0.
					double lontitude = intent.getDoubleExtra("lontitude", 0d);
					TSGeoPoint point = new TSGeoPoint();
					point.setDegree(degree);
					point.setLat(latitude);
					point.setLon(lontitude);
					msg.obj = point;
					break;
				case 8:
					String traffictext = intent.getStringExtra("traffic");
					msg.obj = traffictext;
					break;
				}
				handler.sendMessage(msg);

			} else if (action.equals("cn.dorlavik.tingshuo.action.tbtcloseroute")) {
				// The route-closed broadcast does the same as the route_close button: it hides the
				// panel and drops the route.
				route_layout.setVisibility(View.GONE);
				deleteRoute();
			} else if (action.equals("cn.dorlavik.tingshuo.action.traffic_type")) {
				// A traffic-type broadcast only hides the recording choice view.
				mRecordingView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Applies a GPS point from the route-state kit the same way onLocationChanged(Location)
	 * applies an SDK fix: shared coordinates, car marker, optional recentering, then a full
	 * redraw.
	 */
	public void updateGps(TSGeoPoint point) {
		AppConfig.latitude = String.valueOf(point.getLat());
		AppConfig.longitude = String.valueOf(point.getLon());

		LatLng lat = new LatLng(point.getLat(), point.getLon());
		carLocation = new LatLng(point.getLat(), point.getLon());
		if (mLocation == null) {
			// The car marker options are created once with the arrow icon and then only moved, so
			// every redraw re-adds the same options object.
			mLocation = new MarkerOptions();
			mLocation.position(lat).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_nav_arrw));

		} else {
			mLocation.position(lat);
		}
		if (mAMap != null) {
			loadTrafficDiscontentMarker();

			if (bIsCarInMapCenter) {
				// Zoom 18 is used both for following the car and for relocating to it.
				CameraUpdate ca = CameraUpdateFactory.newLatLngZoom(carLocation, 18);
				mAMap.moveCamera(ca);
			}
			updateMapView();
		}
	}

	/**
	 * Callers check that mAMap is non-null first. Everything is cleared, then drawn in this order:
	 * route line, start and end markers, traffic clusters, car marker. An overlay added by other
	 * code is lost on the next call.
	 */
	public void updateMapView() {
		mAMap.clear();

		if (route != null) {
			mAMap.addPolyline(route);

			MarkerOptions _start = new MarkerOptions();
			_start.position(routeStart).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_route_start));
			MarkerOptions _end = new MarkerOptions();
			_end.position(routeEnd).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_route_end));

			mAMap.addMarker(_start);
			mAMap.addMarker(_end);

			// 不知道起点终点的先后顺序：西南角取两点较小的纬度和经度，东北角取较大的。
			try {
				// The second argument is padding in pixels around the bounds. Any exception from
				// building the bounds or moving the camera is caught, so the rest of the redraw
				// still happens.
				LatLngBounds latbounds = new LatLngBounds(
						new LatLng(Math.min(routeStart.latitude, routeEnd.latitude), Math.min(routeStart.longitude, routeEnd.longitude)),
						new LatLng(Math.max(routeStart.latitude, routeEnd.latitude), Math.max(routeStart.longitude, routeEnd.longitude)));
				CameraUpdate ca = CameraUpdateFactory.newLatLngBounds(latbounds, 18);
				mAMap.moveCamera(ca);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (mTrafficInfoMaps != null) {
			// Each entry's key gives the cluster position as coordinate strings, and its value
			// lists the events in that cluster. The marker shows the event count and carries the
			// list for getInfoContents.
			Iterator<Map.Entry<JsonTrafficInfo, List<JsonTrafficInfo>>> iter = mTrafficInfoMaps.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<JsonTrafficInfo, List<JsonTrafficInfo>> entry = iter.next();

				JsonTrafficInfo traffic = entry.getKey();
				List<JsonTrafficInfo> infos = entry.getValue();
				Log.d(TAG, "traffic count:" + infos.size());
				double latA = Double.parseDouble(traffic.getLatitude());
				double lonA = Double.parseDouble(traffic.getLongitude());
				LatLng latlng = new LatLng(latA, lonA);
				String text = Integer.toString(infos.size());
				MarkerOptions markeropt = new MarkerOptions();
				Bitmap bitmap = getImage(mTrafficClusterBitmap, text);
				markeropt.position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
				markeropt.title(text);

				Marker marker = mAMap.addMarker(markeropt);

				// The event list is stored on the marker so that getInfoContents can read it back
				// when the marker is tapped.
				marker.setObject(infos);
			}
		}
		if (mLocation != null) {

			mAMap.addMarker(mLocation);
		}
	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size with the base image drawn in it and the text
	 * on top. The text starts 10 px left of the horizontal center, with its baseline at the
	 * vertical center. On a 60×60 base, "3" starts at x=20 on baseline y=30. The base bitmap is
	 * left unchanged.
	 */
	public static Bitmap getImage(final Bitmap baseBitmap, final String text) {
		int x = baseBitmap.getWidth();
		int y = baseBitmap.getHeight();
		// 创建一个和原始图片一样大小位图
		Bitmap newbit = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);

		// 创建帆布，绘制工具
		Canvas canvas = new Canvas(newbit);
		// 创建画笔
		Paint paint = new Paint();
		// 帆布上画原始的图片
		canvas.drawBitmap(baseBitmap, 0, 0, paint);
		// 帆布上画上文字
		paint.setColor(Color.parseColor("#dedbde"));
		// Text size is 25 raw pixels, independent of screen density.
		paint.setTextSize(25);
		canvas.drawText(text, newbit.getWidth() / 2 - 10, newbit.getHeight() / 2, paint);

		// 保存
		canvas.save(Canvas.ALL_SAVE_FLAG);
		// Restore pops the state saved just above, so the pair leaves the canvas as it was.
		canvas.restore();

		return newbit;
	}

	/**
	 * Clears the route in the kit and locally; with route null, updateMapView skips the polyline
	 * and the endpoint markers.
	 */
	void deleteRoute() {
		tbt.deleteRoute();
		route = null;
		routeStart = null;
		routeEnd = null;
		updateMapView();
	}

	/**
	 * 判断触屏点是否在某个View上
	 */
	private boolean isContainTouchEvent(View v, final Point touchPoint) {
		Rect outRect = new Rect();
		v.getHitRect(outRect);
		if (outRect.contains(touchPoint.x, touchPoint.y)) {
			return true;
		}

		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters here: setupWidgets needs getView, which exists after onCreateView. init's
		// camera listener uses views bound by setupWidgets. The SDK cache dir is set before the
		// maps SDK is initialized.
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "onActivityCreated...");
		setupWidgets();
		MapsInitializer.sdcardDir = getSdCacheDir(getActivity());
		try {
			MapsInitializer.initialize(getActivity());
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		init();

		mTrafficDiscontents = new ArrayList<MarkerOptions>();
		mDiscontentUtil = new TrafficDiscontentUtil(getActivity(), this);
		// The first fetch passes radius "100" and the saved time and id cursors; later polls from
		// mHandler pass AppConfig.radius and empty cursors.
		mDiscontentUtil.executeAsycn(AppConfig.user_id, AppConfig.longitude, AppConfig.latitude, "100", AppConfig.new_time_cursor, AppConfig.new_id_cursor);
		
		// Starts the polling cycle; onLoadTrafficClusters re-arms it after each load.
		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_DISCONTENT, TIME_INTTERVAL_BETWEEN);

		// Decoded once and used as the background of every cluster marker; onDestroy recycles it.
		mTrafficClusterBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ico_map_traffic_event_cluster);
	
		new StationTimeStamp().execute();
		Log.d(TAG, "onActivityCreated!!!");
	}

	/**
	 * Fetches a server timestamp in the background into AppConfig.interface_data; any network or
	 * JSON error is printed and leaves the old value.
	 */
	private class StationTimeStamp extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			final QHttpClient client = new QHttpClient();
			final String url = new StringBuffer().append("http://api.radiomap.example/v3/station/timestamp").toString();
			try {
				final String result = client.httpGet(url);

				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (!json.isNull("timestamp")) {
						AppConfig.interface_data = json.getString("timestamp");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Only emptiness is tested: the red dot shows if either timestamp is empty, and is
			// hidden when both are set, whatever their values.
			if (TextUtils.isEmpty(AppConfig.interface_data) || TextUtils.isEmpty(AppConfig.now_data)) {
				mRedPoiImage.setVisibility(View.VISIBLE);
				AppConfig.isRed = true;
			} else {
				mRedPoiImage.setVisibility(View.GONE);
				AppConfig.isRed = false;
			}
		}

	}

	private TrafficDiscontentUtil mDiscontentUtil;
	private List<MarkerOptions> mTrafficDiscontents;

	private MarkerOptions mLocation;

	SPTrafficInfoAdapter trafficInfoAdapter = null;

	private Broadcast mBroadcast;

	/**
	 * Handles the ids forwarded by the tbtmessage broadcast. 0 means a route is ready: show the
	 * state panel, draw the route, start navigation. 4 refreshes route traffic. 7 carries a GPS
	 * point. 8 carries broadcast traffic text.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				displayRouteStateView();
				displayRouteInMap();
				tbt.startNavi();
				break;
			case 4:
				tbt.updateRouteTmcInfo();
				routeStateView.invalidate();
				break;
			case 7:
				updateGps((TSGeoPoint) msg.obj);
				break;
			case 8:
				displayTrafficInfoView((String) msg.obj);
				String info = (String) msg.obj;
				// Each traffic text also opens its own announcement dialog, so two messages in a
				// row show two dialogs.
				TrafficBroadcastDialog dialog = new TrafficBroadcastDialog(getActivity());
				dialog.setTitle("路况播报");
				dialog.setInfo(info);
				dialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Flattens the kit's route segments into one polyline. Start is the first point of the first
	 * segment and end is the last point of the last one. For [[A,B],[C,D]] the line runs A-B-C-D,
	 * with start A and end D. A route of a single point sets only routeStart, because the first
	 * branch wins.
	 */
	public void displayRouteInMap() {
		TSRouteInfo _currentRoute = tbt.getCurrentRouteInfo();
		if (_currentRoute != null) {
			if (route != null) {
				route = null;
			}
			route = new PolylineOptions();

			ArrayList<ArrayList<TSGeoPoint>> _array = _currentRoute.getGeoPoints();
			for (int i = 0; i < _array.size(); i++) {
				ArrayList<TSGeoPoint> _segment = _array.get(i);
				for (int j = 0; j < _segment.size(); j++) {
					TSGeoPoint _point = _segment.get(j);
					route.add(new LatLng(_point.getLat(), _point.getLon()));
					if (i == 0 && j == 0) {
						routeStart = new LatLng(_point.getLat(), _point.getLon());
					} else if (i == (_array.size() - 1) && j == (_segment.size() - 1)) {
						routeEnd = new LatLng(_point.getLat(), _point.getLon());
					}
				}
			}
			// The route is drawn 6 px wide in solid blue.
			route.width(6).color(Color.BLUE);
			updateMapView();
		}
	}

	/**
	 * Reads the traffic-layer preference, binds views and listeners, and registers the receiver on
	 * the host activity; onDestroy must unregister it.
	 */
	public void setupWidgets() {
		prefhelper = new PreferenceHelper(getActivity());
		isTraffic_enabled = prefhelper.getBoolean(PreferenceHelper.PreferenceType.traffic_enalbed);

		View view = getView();
		activity = getActivity();
		mainActivity = (TSMainActivity) activity;
		
		view.findViewById(R.id.show_left_menu_btn).setOnClickListener(this);
		view.findViewById(R.id.show_right_menu_btn).setOnClickListener(this);
		locate_btn = (ImageView) view.findViewById(R.id.locate_btn);
		locate_btn.setOnClickListener(this);

		traffic_enabled_btn = (ImageView) view.findViewById(R.id.traffic_enabled_btn);
		traffic_enabled_btn.setOnClickListener(this);

		mLodingView = (RecodingLodingView) view.findViewById(R.id.recording_loding);

		if (isTraffic_enabled) {
			traffic_enabled_btn.setImageResource(R.drawable.button_traffic);
		} else {
			traffic_enabled_btn.setImageResource(R.drawable.ico_btn_show_tmc_off);
		}

		view.findViewById(R.id.main_layout_station).setOnClickListener(this);
		view.findViewById(R.id.route_home).setOnClickListener(this);
		view.findViewById(R.id.route_close).setOnClickListener(this);
		view.findViewById(R.id.route_favorite).setOnClickListener(this);
		view.findViewById(R.id.route_refresh).setOnClickListener(this);

		updata_time = (TextView) view.findViewById(R.id.updata_time);

		mVoiceBtn = (SwitchButton) view.findViewById(R.id.switch_but);
		mVoiceBtn.setOpen(AppConfig.getInstance(activity).isAutoOpenRouteTrafficcInfo());
		mVoiceBtn.setImageResource(R.drawable.ico_btn_tts_on, R.drawable.ico_btn_tts_off);
		mVoiceBtn.setOnSwitchButtonClickListener(this);

		mImageChat = (ImageView) view.findViewById(R.id.chat);

		mRedPoiImage = (ImageView) view.findViewById(R.id.imageView1);
		mRecordingView = (RecordingView) view.findViewById(R.id.recording_view);
		mRecordingView.setOnRecordingViewClickListener(this);
		
		mMusicImage = (ImageView) view.findViewById(R.id.main_layout_music_image);
		mStationName = (TextView) view.findViewById(R.id.main_layout_music_text);
		mMusicName = (TextView) view.findViewById(R.id.main_layout_music_name);
		mPlayerBtn = (ImageView) view.findViewById(R.id.main_layout_play);

		route_layout = (FrameLayout) view.findViewById(R.id.route_see);

		mAudioInfoView = (LinearLayout) view.findViewById(R.id.layout3);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreemWidth = dm.widthPixels;

		mMyCollectionDao = new MyCollectionDao();

		final View displayControl = view.findViewById(R.id.view_display_control);
		// Down records x and returns true so the up event is delivered. On up, moving more than a
		// quarter screen width right calls Right and moving that far left calls Left. With width
		// 1080, down at 100 and up at 400 gives 400−270=130>100, so it is a right swipe. Anything
		// shorter is a tap.
		displayControl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					touchStartPoint = (int) event.getX();
					return true;
				case MotionEvent.ACTION_UP:
					touchEndPoint = (int) event.getX();
					if (touchEndPoint - mScreemWidth / 4 > touchStartPoint) {
						Right();
						touchStartPoint = 0;
						touchEndPoint = 0;
					} else if (touchStartPoint - mScreemWidth / 4 > touchEndPoint) {// 左滑
						Left();
						touchStartPoint = 0;
						touchEndPoint = 0;
					} else {
						// Each hit rect is tested in turn with no else, so a tap inside
						// overlapping areas triggers every matching action.
						Rect outRect = new Rect();
						mPlayerBtn.getHitRect(outRect);
						if (outRect.contains((int) event.getX(), (int) event.getY())) {
							playImageView();
						}

						mMusicImage.getHitRect(outRect);
						if (outRect.contains((int) event.getX(), (int) event.getY())) {
							logoImageView();
							MobclickAgent.onEvent(getActivity(), "Map_music_detail");
						}

						mImageChat.getHitRect(outRect);
						if (outRect.contains((int) event.getX(), (int) event.getY())) {
							chartImageView();
							MobclickAgent.onEvent(getActivity(), "view_page_chat");
						}

						mAudioInfoView.getHitRect(outRect);
						if (outRect.contains((int) event.getX(), (int) event.getY())) {
							musicPlayer();
							MobclickAgent.onEvent(getActivity(), "view_page_music_model");
						}
						touchStartPoint = 0;
						touchEndPoint = 0;
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		EditText search = (EditText) view.findViewById(R.id.search);
		search.setOnClickListener(this);
		// TYPE_NULL keeps the soft keyboard from opening; tapping the field opens the search
		// activity instead.
		search.setInputType(InputType.TYPE_NULL);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.dorlavik.tingshuo.action.player_go_poi");
		filter.addAction("cn.dorlavik.tingshuo.action.red_dissmiss");
		filter.addAction("cn.dorlavik.tingshuo.action.tbtmessage");
		filter.addAction("cn.dorlavik.tingshuo.action.tbtcloseroute");
		filter.addAction("cn.dorlavik.tingshuo.action.traffic_type");
		mBroadcast = new Broadcast();
		getActivity().registerReceiver(mBroadcast, filter);

		ivMapCenter = (ImageView) view.findViewById(R.id.iv_map_center);
		llMapCenterPanel = (RelativeLayout) view.findViewById(R.id.ll_map_center_panel);
		btnSearchTmc = (Button) view.findViewById(R.id.btn_map_search_tmc);
		btnRequestRoute = (Button) view.findViewById(R.id.btn_map_request_route);

		// mapCenterLocation is set only after a camera move finishes, so before the first move
		// this shows the location error toast.
		btnSearchTmc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mapCenterLocation == null) {
					Toast.makeText(getActivity(), "定位失败，请检查网络。", Toast.LENGTH_LONG).show();
				} else {
					TSGeoPoint _center = new TSGeoPoint();
					_center.setLon(mapCenterLocation.longitude);
					_center.setLat(mapCenterLocation.latitude);
					tbt.searchAroundTmc(_center);
					MobclickAgent.onEvent(getActivity(), "function_map_traffic_play");
				}
			}
		});

		// Requests a route from the car to the current map center and stamps the request time in
		// the label.
		btnRequestRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (carLocation == null) {
					Toast.makeText(getActivity(), "定位失败，请检查网络。", Toast.LENGTH_LONG).show();
				} else {
					ArrayList<TSGeoPoint> _points = new ArrayList<TSGeoPoint>();
					TSGeoPoint _startPoint = new TSGeoPoint();
					_startPoint.setLon(carLocation.longitude);
					_startPoint.setLat(carLocation.latitude);
					TSGeoPoint _endPoint = new TSGeoPoint();
					_endPoint.setLon(mapCenterLocation.longitude);
					_endPoint.setLat(mapCenterLocation.latitude);
					_points.add(_endPoint);

					tbt.requestTmcRoute(_startPoint, _points);
					Date now = new Date();
					int hour = now.getHours();
					int minute = now.getMinutes();
					String text = String.format("更新时间:%02d:%02d", hour, minute);
					updata_time.setText(text);
					MobclickAgent.onEvent(getActivity(), "function_map_route");

				}

			}
		});

		routeStateView = (SPRouteStateView) view.findViewById(R.id.ssv_map_route_state);
		trafficScrollView = (Gallery) view.findViewById(R.id.gly_traffic_info);
		if (!ToolUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "网络不可用，请检查网络。", Toast.LENGTH_LONG).show();
		}

	}



	public void setAppMainFragment(AppMainFragment fra) {
		mFragment = fra;
	}

	/**
	 * Message ids for mHandler; they are distinct from the small ids handled by `handler`.
	 */
	private static final int MSG_ROUTE_SUCCESS = 2002;
	private static final int MSG_ROUTE_ERROR = 2004;
	private static final int MSG_UPDATE_DISCONTENT = 2005;
	/**
	 * Route success keeps only the first calculated route and builds an overlay from it. A poll
	 * re-fetches complaints at the current position. A route error shows the SDK's message. Both
	 * route outcomes close the progress dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MSG_ROUTE_SUCCESS) {
				mProgDialog.dismiss();
				if (mRouteResult == null || mRouteResult.size() <= 0) {
					return;
				}
				Route result = mRouteResult.get(0);
				if (result != null) {
                    mRouteOverlay = new RouteOverlay(getActivity(), mAMap, result);
                    showLocation();
                }

			} else if (msg.what == MSG_UPDATE_DISCONTENT) {
				mDiscontentUtil.executeAsycn(AppConfig.user_id, AppConfig.longitude, AppConfig.latitude, "" + AppConfig.radius, "", "");
			} else if (msg.what == MSG_ROUTE_ERROR) {
				mProgDialog.dismiss();
				ToastUtil.show(getActivity(), (String) msg.obj);
			}

		};

	};

	/**
	 * Message 1 is the 30-second recording timeout from chartImageView. It ends the recording as
	 * traffic type "2", shows the upload spinner, and resumes playback if recording paused it.
	 */
	private Handler mHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mRecordingUtil.stop();
				mRecordingUtil.setTag("2");
				mRecordingUtil.returnData();
				mRecordingView.setVisibility(View.GONE);
				mLodingView.setVisibility(View.VISIBLE);
				if (AppConfig.isPlayNeedResume) {
					((TSApplication) getActivity().getApplication()).playContinue();
				}
				Toast.makeText(getActivity(), "录音时间过长", Toast.LENGTH_SHORT).show();
				break;

			}

		};
	};

	/**
	 * Returns a path ending in "/" inside two nested directories on external storage, creating
	 * them if needed, or null when storage is not mounted.
	 */
	private String getSdCacheDir(Context context) {
		String sdCacheDir = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			File cachDir = new File(sdcardDir, "companyname");
			if (!cachDir.exists())
				cachDir.mkdir();
			File minimapDir = new File(cachDir, "objectname");
			if (!minimapDir.exists())
				minimapDir.mkdir();

			sdCacheDir = minimapDir.toString() + "/";
		}
		return sdCacheDir;
	}

	/**
	 * Only the first call builds the map, its settings and its listeners; every call recreates the
	 * kit callback and refetches the kit singleton.
	 */
	private void init() {

		if (mAMap == null) {
			// The map comes from a SupportMapFragment in this screen's layout, looked up by its
			// id.
			mAMap = ((SupportMapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			HAS_OPERATE_MAP = false;
			mAMap.setOnMarkerClickListener(this);
			mAMap.setInfoWindowAdapter(this);
			
			UiSettings settings = mAMap.getUiSettings();
			settings.setZoomControlsEnabled(false);
			settings.setScaleControlsEnabled(true);

			mlocationManager = LocationManagerProxy.getInstance(getActivity());
			// Updates are requested at most every 5000 ms or 10 m of movement.
			mlocationManager.requestLocationUpdates("lbs", 5000, 10, this);
			mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition position) {
				}

				@Override
				public void onCameraChangeFinish(CameraPosition position) {
					if (!bIsCarInMapCenter) {
						ivMapCenter.setVisibility(View.VISIBLE);
						llMapCenterPanel.setVisibility(View.VISIBLE);
					} else {
						bIsCarInMapCenter = false;
					}
					// Kept even while the car is centered, so traffic search and route requests
					// always use the last visible center.
					mapCenterLocation = new LatLng(position.target.latitude, position.target.longitude);
				}
			});
			mAMap.setTrafficEnabled(isTraffic_enabled);
		}

		tbtEventCallback = new RSKCallback(getActivity(), TSApplication.tbthandler);
		int ret = TSRouteStateKit.createInstance(tbtEventCallback, "/sdcard/tsRouteStateKitDemo/", "YOUR_RSK_USER", "0", "YOUR_RSK_KEY");
		// A failed kit creation is only logged; getInstance is still called below.
		if (ret == TSRSKConstant.TSRSK_FAILED) {
			Log.d(TAG, "TBT create instance failed!!!");
		}

		tbt = TSRouteStateKit.getInstance();
		TSApplication app = (TSApplication) getActivity().getApplication();
		app.setTSRouteStateKitRef(tbt);

		// Set last so the first position fix after setup recenters the camera on the car.
		bIsCarInMapCenter = true;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until setupWidgets has stored the host activity, and unless that
		// activity is a TSMainActivity.
		if (activity == null || activity instanceof TSMainActivity == false) {
			return;
		}

		Intent aIntent;
		switch (v.getId()) {
		case R.id.search:
			aIntent = new Intent();
			aIntent.setClass(mainActivity, SearchPoiActivity.class);
			startActivity(aIntent);
			MobclickAgent.onEvent(getActivity(), "view_page_search_point");
			break;
		case R.id.locate_btn:
			gotoMapCenter();
			MobclickAgent.onEvent(getActivity(), "function_map_relocation");
			break;

		case R.id.traffic_enabled_btn:
			if (mAMap != null) {
				isTraffic_enabled = !isTraffic_enabled;
				mAMap.setTrafficEnabled(isTraffic_enabled);
				String state;
				if (isTraffic_enabled) {
					state = "ON";
				} else {
					state = "OFF";
				}

				if (isTraffic_enabled) {
					traffic_enabled_btn.setImageResource(R.drawable.button_traffic);
				} else {
					traffic_enabled_btn.setImageResource(R.drawable.ico_btn_show_tmc_off);
				}
				prefhelper.setBoolean(isTraffic_enabled, PreferenceHelper.PreferenceType.traffic_enalbed);
				MobclickAgent.onEvent(getActivity(), "function_switch_road_condition", state);
			}
			break;
		case R.id.show_left_menu_btn:
			LeftFragment.getLeftFragment().displayLefFragment();
			mainActivity.showMenu();
			MobclickAgent.onEvent(getActivity(), "view_page_radio_library");
			break;
		case R.id.show_right_menu_btn:
			Intent intent = new Intent();
			intent.setClass(mainActivity, MyRouteCollectionActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(getActivity(), "view_page_map_collect");
			break;
		case R.id.route_home:
			mainActivity.showMenu();
			break;
		// Passes the route's first and last points as Double.toHexString strings, so 1.0 becomes
		// "0x1.0p0", plus the length as a decimal string. Double.valueOf can read such hex strings
		// back. A route with no segments opens nothing.
		case R.id.route_favorite:
			Intent intentCollect = new Intent();
			TSRouteInfo tsRouteInfo = tbt.getCurrentRouteInfo();
			ArrayList<ArrayList<TSGeoPoint>> listPoint = tsRouteInfo.getGeoPoints();
			int i = 0;
			if (listPoint == null) {
				i = 0;
			} else {
				i = listPoint.size();
			}
			if (i != 0) {
				Bundle extras = new Bundle();
				TSGeoPoint pointLoc = listPoint.get(0).get(0);
				String lon = Double.toHexString(pointLoc.getLon());
				String lat = Double.toHexString(pointLoc.getLat());
				extras.putString(CollectRouteInfoActivity.LOCATION_STARTX, lon);
				extras.putString(CollectRouteInfoActivity.LOCATION_STARTY, lat);

				ArrayList<TSGeoPoint> endlist = listPoint.get(i - 1);
				TSGeoPoint pointLoc1 = endlist.get(endlist.size() - 1);
				lon = Double.toHexString(pointLoc1.getLon());
				lat = Double.toHexString(pointLoc1.getLat());
				extras.putString(CollectRouteInfoActivity.LOCATION_ENDX, lon);
				extras.putString(CollectRouteInfoActivity.LOCATION_ENDY, lat);

				int routeLength = tsRouteInfo.getRouteLength();
				extras.putString(CollectRouteInfoActivity.LOCATION_ROUTELENGTH, Integer.toString(routeLength));
				intentCollect.putExtras(extras);
				intentCollect.setClass(mainActivity, CollectRouteInfoActivity.class);
				startActivity(intentCollect);
				MobclickAgent.onEvent(getActivity(), "view_page_map_collect");

			}
			break;
		case R.id.route_refresh:
			tbt.updateRouteTmcInfo();
			routeStateView.invalidate();
			break;
		case R.id.route_close:
			route_layout.setVisibility(View.GONE);
			this.deleteRoute();
			break;
		}
	}
	
	/**
	 * playType 1 opens a detail screen chosen by content type, 2 opens offline downloads and 3
	 * opens the collection; any other value does nothing.
	 */
	private void logoImageView() {
		if (AppPlayerConfig.playType == 1) {
			if (AppPlayerConfig.type == AppPlayerConfig.Station) {
				Intent aintent = new Intent(mainActivity, MusicDetailActivity.class);
				aintent.putExtra("id", AppPlayerConfig.id);
				aintent.putExtra("is_follow", AppPlayerConfig.rootIsFollow);
				aintent.putExtra("title_name", AppPlayerConfig.name);
				aintent.putExtra("source_status", AppPlayerConfig.source);
				startActivity(aintent);
			} else if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
				Intent aintent = new Intent(mainActivity, StationDetailActivity.class);

				aintent.putExtra("id", AppPlayerConfig.id);
				aintent.putExtra("is_follow", AppPlayerConfig.rootIsFollow);
				aintent.putExtra("stationname", AppPlayerConfig.name);
				aintent.putExtra("playurl", AppPlayerConfig.radioUrl);
				aintent.putExtra("source_status", AppPlayerConfig.source);
				startActivity(new Intent(aintent));
			}
		} else if (AppPlayerConfig.playType == 2) {
			Intent intent = new Intent(mainActivity, MyOfflintDownloadActivity.class);
			startActivity(intent);
		} else if (AppPlayerConfig.playType == 3) {
			Intent intent = new Intent(mainActivity, MyCollectionActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Toggles playback, then asks the left menu to refresh its personal section.
	 */
	private void playImageView() {
		play(mPlayerBtn);
		displayMapView();
	}

	private void musicPlayer() {
		mFragment.showPlayFragment();
	}

	/**
	 * If playing, it pauses and shows the play icon. Otherwise it shows the pause icon and passes
	 * the current player URL to playNetworkMusic.
	 */
	private void play(ImageView v) {
		final Activity hostActivity = getActivity();
		if (hostActivity != null) {
			if (TSApplication.player.isPlaying()) {

				v.setImageResource(R.drawable.play_btn_bg);

				TSApplication.player.playPause();

			} else {
				v.setImageResource(R.drawable.pause_btn_bg);
				String url = AppPlayerConfig.getPlayerUrl();
				TSApplication.player.playNetworkMusic(url);

			}
		}
	}

	/**
	 * With a known car marker, it centers on it at zoom 18; otherwise it restarts location
	 * updates, removing first so only one registration remains.
	 */
	private void locateMyLocation() {
		if (mLocation != null) {
			HAS_OPERATE_MAP = true;
			CameraUpdate ca = CameraUpdateFactory.newLatLngZoom(mLocation.getPosition(), 18);
			mAMap.moveCamera(ca);
		} else {
			HAS_OPERATE_MAP = false;
			if (mlocationManager == null) {
				mlocationManager = LocationManagerProxy.getInstance(getActivity());
			}
			mlocationManager.removeUpdates(this);
			mlocationManager.requestLocationUpdates("lbs", 5000, 10, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing before requesting keeps a single registration when the fragment resumes more
		// than once.
		if (mlocationManager != null) {
			mlocationManager.removeUpdates(this);
			mlocationManager.requestLocationUpdates("lbs", 5000, 10, this);
		}
	}

	@Override
	public void onPause() {
		if (mlocationManager != null) {
			mlocationManager.removeUpdates(this);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Pending timeout and poll messages are removed so neither handler runs on this fragment
		// after it is destroyed.
		mHander.removeMessages(1);
		mHandler.removeMessages(MSG_UPDATE_DISCONTENT);
		// The cluster bitmap is recycled here, so updateMapView must not draw clusters after this
		// point.
		if (mTrafficClusterBitmap != null) {
			mTrafficClusterBitmap.recycle();
		}
		if (mlocationManager != null) {
			mlocationManager.removeUpdates(this);
			mlocationManager.destory();
		}
		mlocationManager = null;
		
		if (mBroadcast != null) {
			getActivity().unregisterReceiver(mBroadcast);
			mBroadcast = null;
		}
		// Resumes playback if recording or the chat screen had paused it.
		if(AppConfig.isPlayNeedResume){
			TSApplication.getApplication().playContinue();
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Shared coordinates are stored as strings, which other code parses back, for example the
		// player_go_poi handler.
		AppConfig.latitude = String.valueOf(location.getLatitude());
		AppConfig.longitude = String.valueOf(location.getLongitude());
		LatLng lat = new LatLng(location.getLatitude(), location.getLongitude());
		carLocation = new LatLng(location.getLatitude(), location.getLongitude());
		if (mLocation == null) {
			mLocation = new MarkerOptions();
			mLocation.position(lat).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_nav_arrw));
		}
		// Removing the pending poll before sending keeps one poll queued: a fix triggers an
		// immediate refresh, and the following load re-arms the 30-second delay.
		mHandler.removeMessages(MSG_UPDATE_DISCONTENT);
		mHandler.sendEmptyMessage(MSG_UPDATE_DISCONTENT);
		loadTrafficDiscontentMarker();
		mLocation.position(carLocation);

		if (mAMap != null) {
			if (bIsCarInMapCenter) {
				CameraUpdate ca = CameraUpdateFactory.newLatLngZoom(carLocation, 18);
				mAMap.moveCamera(ca);
			}
			updateMapView();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		LogUtil.i(TAG, "onProviderDisabled(String provider)");
	}

	@Override
	public void onProviderEnabled(String provider) {
		LogUtil.i(TAG, "onProviderEnabled(String provider)");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		LogUtil.i(TAG, "onStatusChanged(String provider, int status, Bundle extras)");
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Every SDK fix is also fed to the route-state kit as longitude, latitude, speed and
		// bearing.
		tbt.setGpsInfo(aLocation.getLongitude(), aLocation.getLatitude(), aLocation.getSpeed(), aLocation.getBearing());

		String city = aLocation.getCity();
		Log.d(TAG, "onLocationChanged, city:" + city);

		// Maps the city name to an area code by parsing a bundled region list into two lists, read
		// as parallel by index. If a name repeats, the last match wins.
		if (!TextUtils.isEmpty(city)) {
			InputStream inputStream = getResources().openRawResource(R.raw.adcode);
			PlistRegionXmlResolve mparser = new PlistRegionXmlResolve();
			try {
				mparser.doParse(inputStream);// 开始解析
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			List<String> cityname = mparser.getCityData();
			List<String> adcode = mparser.getAdcodeData();
			for (int i = 0; i < cityname.size(); i++) {
				if (city.equals(cityname.get(i))) {
					// Only emptiness of the code list is checked; get(i) relies on it being at
					// least as long as the city list.
					if (!adcode.isEmpty()) {
						AppConfig.adcode = adcode.get(i);
					}
				}
			}
		}
	}

	/**
	 * Cluster center to events map, null until the first cluster load; updateMapView skips
	 * clusters while it is null.
	 */
	Map<JsonTrafficInfo, List<JsonTrafficInfo>> mTrafficInfoMaps;

	/**
	 * Shows a cancelable progress dialog and computes the route off the main thread, with route
	 * mode 10. Success is posted only while the dialog is still showing and the result is
	 * non-empty. An empty result with no exception posts nothing, so the dialog stays until the
	 * user cancels it.
	 */
	private void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
		mProgDialog = ProgressDialog.show(getActivity(), null, "正在获取线路", true, true);
		final Route.FromAndTo fromAndTo = new Route.FromAndTo(startPoint, endPoint);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mRouteResult = Route.calculateRoute(getActivity(), fromAndTo, 10);
					if (mProgDialog.isShowing()) {
						if (mRouteResult != null && mRouteResult.size() > 0) {
							mHandler.sendMessage(Message.obtain(mHandler, MSG_ROUTE_SUCCESS));
						}
					}
				} catch (AMapException e) {
					Message msg = new Message();
					msg.what = MSG_ROUTE_ERROR;
					msg.obj = e.getErrorMessage();
					mHandler.sendMessage(msg);
				}
			}
		});
		t.start();
	}



	/**
	 * Redraws all overlays if the map exists.
	 */
	private void showLocation() {
		if (mAMap != null) {
			updateMapView();

		}
	}

	/**
	 * The cover comes from AppPlayerConfig.binner, not from the binner argument. With no banner, a
	 * default image is chosen by content type. Each branch clears any animation first, so only the
	 * loading state spins; states outside these lists leave the button unchanged.
	 */
	public void setUIData(String name, String title, String binner, int playerState, int type) {

		TSApplication applicationContext = (TSApplication) getActivity().getApplicationContext();

		mStationName.setText(name);
		mMusicName.setText(title);
		Log.d(TAG, "setUIData(), playtype:" + AppPlayerConfig.playType + ",title:" + mStationName.getText().toString() + ",name:" + mMusicName.getText().toString() + " type:" + AppPlayerConfig.playType);

		if (!TextUtils.isEmpty(AppPlayerConfig.binner)) {
			TSApplication.asyncLoadImage(AppPlayerConfig.binner, mMusicImage);
		} else {
			if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
				mMusicImage.setImageResource(R.drawable.default_radio_banner);
			} else if (AppPlayerConfig.type == AppPlayerConfig.Station) {
				mMusicImage.setImageResource(R.drawable.icon_defaultcover);
			}
		}

		if ((playerState == TingShuoPlayer.PlayStatus.paused.ordinal()) || (playerState == TingShuoPlayer.PlayStatus.stoping.ordinal()) || (playerState == TingShuoPlayer.PlayStatus.stopped.ordinal())
				|| (playerState == TingShuoPlayer.PlayStatus.play_error.ordinal()) || (playerState == TingShuoPlayer.PlayStatus.prepare_error.ordinal()) || (playerState == TingShuoPlayer.PlayStatus.idle.ordinal())) {
			mPlayerBtn.clearAnimation();
			mPlayerBtn.setImageResource(R.drawable.play_btn_bg);
		} else if (playerState == TingShuoPlayer.PlayStatus.playing.ordinal()) {
			mPlayerBtn.clearAnimation();
			mPlayerBtn.setImageResource(R.drawable.pause_btn_bg);
		} else if ((playerState == TingShuoPlayer.PlayStatus.buffering.ordinal()) || (playerState == TingShuoPlayer.PlayStatus.preparing.ordinal())) {
			mPlayerBtn.clearAnimation();
			mPlayerBtn.setImageResource(R.drawable.loading_map_tool);
			mPlayerBtn.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.loading));
		}

	}

	/**
	 * Records whether audio was playing so it can be resumed later, then opens the chat rooms.
	 */
	private void Left() {
		AppConfig.isPlayNeedResume = TSApplication.player.isPlaying();
		Intent intent = new Intent();
		intent.setClass(mainActivity, ChatRoomsActivity.class);
		startActivity(intent);
		MobclickAgent.onEvent(getActivity(), "view_page_chat");
		displayMapView();
	}

	/**
	 * Logged-in users toggle a favorite for the current playlist item based on its follow flag;
	 * radio stations cannot be favorited. Logged-out users get the login screen, started from the
	 * activity so the result goes to the activity.
	 */
	private void Right() {
		if (AppConfig.getInstance(mainActivity).isLogined()) {
			if (AppPlayerConfig.type == AppPlayerConfig.Radio) {
				Toast.makeText(mainActivity, "抱歉,FM电台无法收藏...", Toast.LENGTH_SHORT).show();
			} else {
				boolean isfollow = AppPlayerConfig.playList.get(AppPlayerConfig.index).getIsFollow();
				if (!isfollow) {
					FavoritesCreateAsync f = new FavoritesCreateAsync(AppConfig.user_id, AppPlayerConfig.id, AppPlayerConfig.getPlayerId(), null, this, AppPlayerConfig.source);
					f.execute();
				} else {
					FavoritesRemoveAsync f = new FavoritesRemoveAsync(AppConfig.user_id, AppPlayerConfig.id, AppPlayerConfig.getPlayerId(),  null, this, AppPlayerConfig.source);
					f.execute();
				}
				MobclickAgent.onEvent(getActivity(), "function_media_gesture_collect");
				displayMapView();
			}
		} else {
			Intent intent = new Intent();
			Activity activity = getActivity();
			intent.setClass(getActivity(), UserLogInActivity.class);
			activity.startActivityForResult(intent, UserLogInActivity.REQUEST_CODE_USER_LOGIN);
		}
	}

	/**
	 * A failed removal is ignored silently. On success, the global follow flag is saved and the
	 * current playlist item is updated to match.
	 */
	@Override
	public void onFavoritesRemoveAsync(Object tag, String stationId, String mediaId, boolean isSuccess) {
		if (!isSuccess) {
			return;
		}
		AppConfig appConfig = AppConfig.getInstance(mainActivity);
		appConfig.setFollow(false);
		appConfig.saveAppConfig();
		AppPlayerConfig.playList.get(AppPlayerConfig.index).setIsFollow(false);
		Toast.makeText(mainActivity, "取消收藏成功", Toast.LENGTH_SHORT).show();

	}

	/**
	 * Mirror of the removal callback: on success, the follow flag is set and saved, and the
	 * current item is marked followed.
	 */
	@Override
	public void onFavoritesCreateAsync(Object tag, String stationId, String mediaId, boolean isSuccess) {
		if (!isSuccess) {
			return;
		}
		AppConfig appConfig = AppConfig.getInstance(mainActivity);
		appConfig.setFollow(true);
		appConfig.saveAppConfig();

		AppPlayerConfig.playList.get(AppPlayerConfig.index).setIsFollow(true);

		Toast.makeText(mainActivity, "添加收藏成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRecordingComplete(String filePath, long time) {

		// The tag holds the traffic type chosen in the recording view, or "2" when the timeout
		// ended the recording.
		String trafficType = (String) mRecordingUtil.getTag();
		String description = "";
		String contentType = "media";
		String mediaDuration = time + "";
		// A duration of 0 counts as too short; 1 or more starts the upload and keeps the spinner
		// visible until onSubmitDisconteComplete.
		if (Integer.parseInt(mediaDuration) >= 1) {
			mLodingView.setVisibility(View.VISIBLE);
			SubmitDisconteAsync submit = new SubmitDisconteAsync(filePath, "" + AppConfig.longitude, "" + AppConfig.latitude, description, mediaDuration, contentType, trafficType, this);
			submit.execute();
		} else {
			mLodingView.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "录音时间过短", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onRecordingError(Exception e) {
		Toast.makeText(getActivity(), "录音出现错误", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hides the center marker and panel and moves to the car at the current zoom. Setting the flag
	 * lets the next finished camera change pass without showing the panel, and later fixes
	 * recenter again.
	 */
	void gotoMapCenter() {
		ivMapCenter.setVisibility(View.GONE);
		llMapCenterPanel.setVisibility(View.INVISIBLE);

		if (mAMap != null && carLocation != null) {
			CameraUpdate ca = CameraUpdateFactory.newLatLngZoom(carLocation, mAMap.getCameraPosition().zoom);
			mAMap.moveCamera(ca);
		}
		bIsCarInMapCenter = true;
	}

	/**
	 * Parses a yyyy-MM-dd date in the default time zone and returns its epoch milliseconds as a
	 * string; "1970-01-02" gives "86400000" under UTC. Returns "" if parsing fails.
	 */
	public String unixTime(String local) {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		String unix = "";
		try {
			unix = "" + format1.parse(local).getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return unix;
	}

	/**
	 * Stores the clusters, redraws, and schedules the next poll; polling continues only as long as
	 * each fetch calls back here.
	 */
	@Override
	public void onLoadTrafficClusters(Map<JsonTrafficInfo, List<JsonTrafficInfo>> trafficMaps) {
		Log.d(TAG, "marker count:" + trafficMaps.size());
		mTrafficInfoMaps = trafficMaps;
		updateMapView();
		mHandler.sendEmptyMessageDelayed(MSG_UPDATE_DISCONTENT, TIME_INTTERVAL_BETWEEN);
	}

	// 添加附近的吐槽
	private void loadTrafficDiscontentMarker() {
		if (mAMap == null) {
			return;
		}
		
		mAMap.clear();
		for (int i = 0; i < mTrafficDiscontents.size(); i++) {
			mAMap.addMarker(mTrafficDiscontents.get(i));
		}
		if (mLocation != null)
			mAMap.addMarker(mLocation);
	}

	@Override
	public void OnSwitchButtonClick(View v, boolean isOpen) {
		AppConfig appConfig = AppConfig.getInstance(getActivity());
		appConfig.setAutoOpenRouteTrafficcInfo_map(!isOpen);
		appConfig.saveAppConfig();
		String s = isOpen ? "ON" : "OFF";
		MobclickAgent.onEvent(getActivity(), "function_switch_voice_broadcast", s);
	}

	public void setIsTrafficeAudioPlayBtn(boolean isOpen) {
		mVoiceBtn.setOpen(isOpen);
	}

	/**
	 * Toggles the info window; returning true consumes the click, so the map's default marker
	 * handling does not run.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.d(TAG, "[onMarkerClick] click...");
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return true;
	}

	/**
	 * The marker's object is the event list set in updateMapView. getInfoWindow returns null, so
	 * the map supplies the window frame and this view fills it.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		Log.d(TAG, "[getInfoContents] click...");
		@SuppressWarnings("unchecked")
		List<JsonTrafficInfo> traffics = (List<JsonTrafficInfo>) marker.getObject();
		SPTrafficMarkerView view = new SPTrafficMarkerView(getActivity(), traffics);
		view.setTag(marker);
		return view;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * Creates the recorder on first use, starts recording and shows the traffic-type choices over
	 * a cleared map view. It pauses playback, remembering whether it was playing, and schedules
	 * the 30-second timeout.
	 */
	private void chartImageView() {
		if (mRecordingUtil == null) {
			mRecordingUtil = RecordingUtil.newRecordingUtil(this);
		}
		isRecorUtilSee = true;
		mRecordingUtil.start();
		mRecordingView.setVisibility(View.VISIBLE);
		ivMapCenter.setVisibility(View.GONE);
		llMapCenterPanel.setVisibility(View.GONE);
		trafficScrollView.setVisibility(View.GONE);
		
		AppConfig.isPlayNeedResume = TSApplication.player.isPlaying();
		if(AppConfig.isPlayNeedResume){
			((TSApplication) getActivity().getApplication()).playPause();
		}
		mHander.sendEmptyMessageDelayed(1, 30000);
	}

	/**
	 * Tag "4" stops recording and discards it. Any other tag becomes the traffic type and the
	 * recording is handed back for upload. Either way the timeout is cancelled and paused playback
	 * resumes.
	 */
	@Override
	public void OnRecordingViewAccidentClick(View v, Object obj) {
		if (obj.equals("4")) {
			mRecordingUtil.stop();
			mRecordingView.setVisibility(View.GONE);
		} else {
			mRecordingUtil.stop();
			mRecordingUtil.setTag(obj);
			mRecordingUtil.returnData();
			mRecordingView.setVisibility(View.GONE);

		}
		mHander.removeMessages(1);
		if(AppConfig.isPlayNeedResume){
			((TSApplication) getActivity().getApplication()).playContinue();
		}

	}

	/**
	 * Hides the spinner and restores the map-center controls as chartImageView left them: hidden
	 * while following the car, otherwise shown with the traffic gallery.
	 */
	@Override
	public void onSubmitDisconteComplete(boolean success, int code) {
		mLodingView.setVisibility(View.GONE);
		if (bIsCarInMapCenter) {
			ivMapCenter.setVisibility(View.GONE);
			llMapCenterPanel.setVisibility(View.INVISIBLE);
		} else {
			ivMapCenter.setVisibility(View.VISIBLE);
			llMapCenterPanel.setVisibility(View.VISIBLE);
			trafficScrollView.setVisibility(View.VISIBLE);
		}

		if (success) {
			Toast.makeText(getActivity(), "吐嘈上传成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), "吐嘈上传失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

}
