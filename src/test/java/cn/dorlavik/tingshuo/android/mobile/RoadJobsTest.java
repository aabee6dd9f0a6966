/*
 * Drives the app's road features end to end under Robolectric. Each test launches the app from its
 * splash screen, reaches the road tab of MainTabActivity, and sends a location through the
 * shadowed LocationManager. It then clicks, types and swipes through the screens. It asserts on
 * views, toasts, dialogs, map objects read by reflection and the speech engine's log lines. The
 * static home controller is shared by the helpers: openRoadTab sets it, openOverMap pauses it
 * while another screen is on top, and backToMap resumes it. Most steps follow one order: act, wait
 * with until for an AppRunner condition, then assert.
 */
package cn.dorlavik.tingshuo.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBLocationCollect;
import cn.dorlavik.tingshuo.android.mobile.db.DBLocationSearch;
import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.android.mobile.model.map.Comment;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;
import cn.dorlavik.tingshuo.android.mobile.ui.road.HotCityActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationCollectActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationSearchActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.PositionFailueActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadMapFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadStatusResultActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.SelectAllCityActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentMessageActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentStationDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentUserDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.IncidentShareDialog;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.UpIncidentActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.incident.UserIncidentAuditActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.LoginActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.view.SideBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The road jobs, each from the app's start (the launcher, with the road map as the
 * default screen) through the road classes, against the API stand-in. Positions come from
 * Android's LocationManager: fixes near the stand-in's places.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RoadJobsTest {

	/** Near 西单 in Beijing, where the stand-in has reports 1 and 2 and station traffic 101, 102. */
	static final double LAT = 39.9095, LON = 116.3740;

	/** The home screen of the running test: paused while another screen is on top. */
	private static ActivityController<MainTabActivity> home;

	@BeforeClass
	public static void server() {
		// Runs once, before the first test of the class.
		ApiServer.start();
	}

	/**
	 * Each test is a run of the app in a fresh process: the app's settings singleton, which would
	 * otherwise keep the last test's city and switches in memory, starts empty (and is left so).
	 */
	@Before
	@After
	public void freshSettings() throws Exception {
		// Field.set ignores its first argument (the target object) for a static field, and the
		// second null is the new value. Because this method carries both @Before and @After, the
		// field is cleared on both sides of every test.
		Field instance = UserPreferences.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Zoom is checked as exact floats. The location leaves zoom 14, map_add raises it to 15, two
	 * map_minus clicks bring it to 13, and locate_btn restores 14. The traffic layer starts on,
	 * and one click of traffic_enabled_btn turns it off while marking the button selected.
	 */
	@Test
	public void mapFollowsTheFixFindsTheCityZoomsAndTogglesTheTrafficLayer() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		UserPreferences prefs = UserPreferences.getInstance(road.getActivity());
		// City name, city code and area code are joined with spaces so that one assertEquals
		// checks all three and its failure message shows them together.
		assertEquals("北京市 010 110102", prefs.getCityName() + " " + prefs.getCityCode() + " " + prefs.getAreaCode());
		LatLng centre = road.aMap.getCameraPosition().target;
		// The camera target is compared as strings built from the doubles, so it must equal the
		// sent location exactly, not just nearly.
		assertEquals(LAT + "," + LON, centre.latitude + "," + centre.longitude);
		assertEquals(14f, road.aMap.getCameraPosition().zoom, 0f);
		assertTrue("my position marker", positions(road).contains(LAT + "," + LON));
		click(road, R.id.map_add);
		assertEquals(15f, road.aMap.getCameraPosition().zoom, 0f);
		click(road, R.id.map_minus);
		click(road, R.id.map_minus);
		assertEquals(13f, road.aMap.getCameraPosition().zoom, 0f);
		click(road, R.id.locate_btn);
		assertEquals(14f, road.aMap.getCameraPosition().zoom, 0f);
		// trafficEnabled is private to the map object and is read with field, which searches the
		// object's class and its superclasses.
		assertTrue((Boolean) field(road.aMap, "trafficEnabled"));
		click(road, R.id.traffic_enabled_btn);
		assertFalse((Boolean) field(road.aMap, "trafficEnabled"));
		assertTrue(road.getView().findViewById(R.id.traffic_enabled_btn).isSelected());
	}

	/**
	 * Only the current city's items may reach the map: a report from another city must be absent,
	 * and exactly one station traffic item is shown.
	 */
	@Test
	public void mapShowsTheCitysReportsStationTrafficAndNotice() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		List<String> reports = new ArrayList<String>();
		List<String> stations = new ArrayList<String>();
		// Markers are sorted by the object they carry, RoadInfo for user reports and
		// StationTraffic for station items; markers carrying anything else are ignored.
		for (Marker m : markers(road)) {
			if (m.getObject() instanceof RoadInfo) {
				reports.add(((RoadInfo) m.getObject()).getText());
			} else if (m.getObject() instanceof StationTraffic) {
				stations.add(((StationTraffic) m.getObject()).getText());
			}
		}
		assertTrue(reports.toString(), reports.contains("长安街西单路口两车剐蹭，占用一条车道。"));
		assertFalse("another city's report", reports.contains("延安高架内环施工，请绕行。"));
		assertEquals("[东二环东直门桥附近发生事故。]", stations.toString());
		// station traffic 101 is a line of three points: two segments
		assertEquals(2, ((List<?>) field(road.aMap, "polylines")).size());
		assertEquals("通知:今日尾号限行 3 和 8。", text(road.getView(), R.id.map_notice_text));
	}

	/**
	 * The dialog opened by tap shows a web page whose URL carries the user id, report id 2,
	 * traffic type 2 and the coordinates. Only the prefix is checked because a distance value
	 * follows it.
	 */
	@Test
	public void tappedReportShowsItsDetailTakesAVoteSpeaksAndLeadsToItsComments() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		tap(road, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView page = (WebView) dialog.findViewById(R.id.webview);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("http://html5.radio.example/"
				+ "traffic/getdetail/user_id/" + UserManager.getInstance().getUserId() + "/traffic_id/2/traffic_type/2/longitude/"
				+ LON + "/latitude/" + LAT + "/distance/"));
		assertEquals("路况侠", text(dialog.getWindow().getDecorView(), R.id.tv_upload));
		// The support count is read before the vote so that the expected value after the click is
		// that count plus one.
		int support = Integer.parseInt(text(dialog.getWindow().getDecorView(), R.id.incident_good_number));
		AppRunner.tap(dialog.findViewById(R.id.good_layout));
		toast("操作成功'顶'项+1");
		assertEquals(String.valueOf(support + 1), text(dialog.getWindow().getDecorView(), R.id.incident_good_number));
		// the page's "play" link
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"applocal:" + URLEncoder.encode("{\"actionType\":\"playtext\"}", "UTF-8"));
		// spoken returns every text logged so far, in order, so its last entry is the one the play
		// link produced.
		assertEquals("有用户吐嘈长安街西单路口两车剐蹭，占用一条车道。", spoken().get(spoken().size() - 1));
		// clickFor returns the intent of the started activity without running it, so only its
		// target class and extras are checked here.
		Intent next = clickFor(dialog.findViewById(R.id.comment_layout));
		assertEquals(IncidentUserDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2 事故", next.getStringExtra("id") + " " + next.getStringExtra("type_name"));
		// the stand-in kept the vote: the next map query carries it
		refreshMap();
		// The marker objects are read again after the refresh, so this RoadInfo is the one the
		// next query delivered. Attitude 1 goes with the support vote; the oppose test later
		// expects 2.
		RoadInfo again = (RoadInfo) reportMarker(road, 2).getObject();
		assertEquals((support + 1) + " 1", again.getSupport() + " " + again.getAttitude());
	}

	@Test
	public void aheadBroadcastSpeaksTheStationTrafficAndAroundShowsItsPanel() throws Exception {
		// Written before the road tab opens, because freshSettings has just cleared the
		// preferences singleton.
		UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setTbtRoute(false);
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		// Nothing may be spoken before the broadcast button is pressed, so every later entry in
		// spoken comes from the button.
		assertTrue(spoken().isEmpty());
		click(road, R.id.map_traffic_boradcast_traffic);
		assertEquals("前方路况播报开启", text(road.getView(), R.id.text_prompt));
		// The whole list is compared, so the broadcast must have produced exactly this one text
		// and nothing else.
		assertEquals("[拥堵京藏高速进京方向回龙观至健翔桥拥堵。京藏高速拥堵京藏高速]", spoken().toString());
		click(road, R.id.map_road_service);
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.map_close_show_view).getVisibility());
		click(road, R.id.map_speak_around);
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.push_rela).getVisibility());
		assertEquals(View.GONE, road.getView().findViewById(R.id.map_close_show_view).getVisibility());
		click(road, R.id.map_traffic_boradcast_traffic);
		assertEquals("前方路况播报关闭", text(road.getView(), R.id.text_prompt));
		road.onTtsPlay("周边道路畅通"); // the engine's text comes as the user leaves the app
		// The home is paused, stopped and destroyed right after the engine's call, and only then
		// does the looper run. The assertion therefore shows that the text is still spoken after
		// the screen has gone.
		home.pause().stop().destroy();
		AppRunner.idleFor(100);
		assertTrue(spoken().contains("周边道路畅通"));
	}

	@Test
	public void roadSearchKeepsItsHistoryShowsResultsSharesAndVoiceSearchSaysItIsUnavailable() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		// openOverMap pauses the home before starting the search screen, as when a screen is
		// placed over the map.
		Activity search = openOverMap(clickFor(road.getView().findViewById(R.id.tv_search)));
		((EditText) search.findViewById(R.id.et_location)).setText("西单");
		assertEquals("搜索", text(search, R.id.tv_search));
		Activity results = AppRunner.start(clickFor(search.findViewById(R.id.tv_search)));
		assertEquals(RoadStatusResultActivity.class, results.getClass());
		// row builds the first row's view from the adapter once the adapter has it; the name in it
		// carries a 1-based number before it.
		View row = row(results, R.id.mListView, 0);
		assertEquals("1、西单大悦城", text(row, R.id.road_status_name));
		assertEquals("正在播报", text(row, R.id.tv_broad_around));
		row.findViewById(R.id.road_status_share).performClick();
		assertTrue("the share panel", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// the search is kept: the next search screen lists it first
		ListView history = (ListView) AppRunner.start(new Intent(search, LocationSearchActivity.class)).findViewById(R.id.mHistoryListView);
		assertEquals("西单", ((DBLocationSearch) history.getAdapter().getItem(0)).getLocationName());
		// voice search: the speech service answers that it is not there
		results.finish();
		search.finish();
		backToMap();
		click(road, R.id.road_search_record);
		// Only the leading part of the toast's text is fixed, so startsWith is used, with the full
		// text as the failure message.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("语音识别不可用"));
	}

	/**
	 * Follows one destination from a search result to the route panel, then into the saved places
	 * list, back to the map, and finally to its deletion by a swipe.
	 */
	@Test
	public void routeToASearchResultShowsItsPanelAndTheFavouriteIsListedRoutedToAndDeleted() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		assertEquals(View.GONE, road.getView().findViewById(R.id.layout_top_dest).getVisibility());
		Activity search = openOverMap(clickFor(road.getView().findViewById(R.id.tv_search)));
		((EditText) search.findViewById(R.id.et_location)).setText("王府井");
		Activity results = AppRunner.start(clickFor(search.findViewById(R.id.tv_search)));
		row(results, R.id.mListView, 0).findViewById(R.id.tv_route).performClick();
		// Choosing the route on a result must close both the result screen and the search screen
		// that led to it.
		assertTrue(results.isFinishing() && search.isFinishing());
		backToMap();
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.layout_top_dest).getVisibility());
		assertEquals("王府井大街", text(road.getView(), R.id.tv_dest));
		// the route from here: the line and its ends on the map, its length and time on the panel
		assertFalse("正在获取线路", ((Dialog) field(road, "progressDialog")).isShowing());
		// lines turns each polyline into its points joined by spaces, so this string is a
		// two-point line from the current position to the destination.
		assertTrue(lines(road).contains(LAT + "," + LON + " 39.9145,116.4113"));
		assertTrue(positions(road).containsAll(Arrays.asList(LAT + "," + LON, "39.9145,116.4113")));
		String info = text(road.getView(), R.id.tv_dest_info);
		// Example: if the straight-line distance rounded to 3300 metres, km would give "3.30", and
		// a text like "3.30公里 12.34分钟" would match. The minutes must start with a nonzero digit
		// and have two decimals.
		assertTrue(info, info.matches(km(Math.round(metres(LAT, LON, 39.9145, 116.4113))) + "公里 [1-9][0-9]*\\.[0-9]{2}分钟"));
		click(road, R.id.iv_favor);
		// iv_favor saves the destination, and its selected state shows that it is saved.
		assertTrue(road.getView().findViewById(R.id.iv_favor).isSelected());
		click(road, R.id.iv_dest_close);
		assertEquals(View.GONE, road.getView().findViewById(R.id.layout_top_dest).getVisibility());
		// the favourite is listed under "my routes" and routed to from there
		Activity mine = openSavedPlaces(road);
		ListView saved = (ListView) mine.findViewById(R.id.mListView);
		int at = savedRow(saved, "王府井大街");
		// savedRow counts child views, and that index is passed as the item position, which agrees
		// while the list shows its items from item 0.
		saved.performItemClick(saved.getChildAt(at), at, 0);
		assertTrue(mine.isFinishing());
		backToMap();
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.layout_top_dest).getVisibility());
		// a swipe over it reveals its delete button
		mine = openSavedPlaces(road);
		saved = (ListView) mine.findViewById(R.id.mListView);
		int count = saved.getAdapter().getCount();
		at = savedRow(saved, "王府井大街");
		// The swipe runs five pixels below the row's top edge, so the gesture falls inside that
		// row.
		swipe(saved, saved.getChildAt(at).getTop() + 5);
		saved.getChildAt(at).findViewById(R.id.btn_del).performClick();
		// A delete must both shrink the adapter by one and remove the collect at these coordinates
		// from the database.
		assertEquals(count - 1, saved.getAdapter().getCount());
		assertNull(DBInstance.getInstance(mine).getCollect(39.9145, 116.4113));
	}

	/**
	 * Sets home from a tips search, checks the route popup's distance to it, then clears it on the
	 * saved places screen with a swipe and a tap.
	 */
	@Test
	public void homeIsChosenFromASearchRoutedToListedAndCleared() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		click(road, R.id.tv_route);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// An empty home label means no home is set when the test begins.
		assertEquals("", text(popup, R.id.tv_home));
		Activity search = openOverMap(clickFor(popup.findViewById(R.id.layout_home)));
		((EditText) search.findViewById(R.id.et_location)).setText("大悦城");
		AppRunner.tap(search.findViewById(R.id.tv_search));
		// row is called only to wait until the tips list has its first row; the view it returns is
		// not used.
		row(search, R.id.mTipsListView, 0);
		// With one tip left, the place from another city has been filtered out of the suggestions.
		assertEquals("another city's place is left out", 1, ((ListView) search.findViewById(R.id.mTipsListView)).getCount());
		((ListView) search.findViewById(R.id.mTipsListView)).performItemClick(null, 0, 0);
		// Clicking a tip passes no view, and the places screen's intent is taken from the next
		// started activity.
		Activity places = AppRunner.start(AppRunner.nextStartedActivity(2000));
		View row = row(places, R.id.mListView, 0);
		// Name and action label are joined so that one assertion checks both texts of the row.
		assertEquals("1、西单大悦城 设为家地点", text(row, R.id.tv_name) + " " + text(row, R.id.tv_go));
		((ListView) places.findViewById(R.id.mListView)).performItemClick(row, 0, 0);
		assertTrue(places.isFinishing() && search.isFinishing());
		backToMap();
		assertEquals("西单大悦城", text(road.getView(), R.id.tv_dest));
		click(road, R.id.tv_route);
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		String toHome = text(popup, R.id.tv_home);
		// Here metres is passed to km without rounding, and the whole minutes follow on a second
		// line of the same text.
		assertTrue(toHome, toHome.matches(km(metres(LAT, LON, 39.910533, 116.37324)) + "公里\n[0-9]+分钟"));
		Activity mine = openOverMap(clickFor(popup.findViewById(R.id.layout_collect)));
		assertEquals(LocationCollectActivity.class, mine.getClass());
		assertEquals("西单大悦城 点击设置", text(mine, R.id.tv_home) + " " + text(mine, R.id.tv_school));
		// The swipe across the home label comes before the tap on btn_home. After the tap, the
		// label falls back to its unset text and the database holds no home.
		swipe(mine.findViewById(R.id.tv_home), 10);
		AppRunner.tap(mine.findViewById(R.id.btn_home));
		assertEquals("点击设置", text(mine, R.id.tv_home));
		assertNull(DBInstance.getInstance(mine).getHomeCollect());
	}

	@Test
	public void routePopupShowsTheDistanceAndTimeToASavedWorkplace() throws Exception {
		// A collect of type 1 is written straight into the app database before the app opens, and
		// the route popup shows its distance in tv_school.
		DBLocationCollect work = new DBLocationCollect();
		work.setType(1);
		work.setLocationName("国贸");
		work.setLatitude(39.9088);
		work.setLongtitude(116.4610);
		DBInstance db = DBInstance.getInstance(RuntimeEnvironment.getApplication());
		db.addLocationCollect(work);
		// The try makes the row's removal, keyed by work.getId(), run even when an assertion
		// fails.
		try {
			RoadMapFragment road = openRoadTab(true);
			fix(road, LAT, LON);
			click(road, R.id.tv_route);
			String toWork = text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_school);
			// Unlike the home case, the minutes here must start with a nonzero digit.
			assertTrue(toWork, toWork.matches(km(metres(LAT, LON, 39.9088, 116.4610)) + "公里\n[1-9][0-9]*分钟"));
		} finally {
			// the app's database outlives a test
			db.removeCollect(work.getId());
		}
	}

	/**
	 * Files a full report through the report screen: a type from the grid, text, a photo and a
	 * voice clip, then send. It finds the report on the map and deletes it as its author from its
	 * detail screen.
	 */
	@Test
	public void reportWithTextPhotoAndVoiceIsSharedShownOnTheMapAndDeletedByItsAuthor() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		final Activity report = openReport(road);
		((GridView) report.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
		// Grid item 1 gives the type whose title is checked here, and the address is filled in
		// from the current position.
		assertEquals("事故", text(report, R.id.station_title));
		assertEquals("北京市西城区西单北大街131号", text(report, R.id.up_location));
		((EditText) report.findViewById(R.id.up_edittext)).setText("西单北大街有车抛锚");
		report.findViewById(R.id.camera_iamge).performClick();
		// takePhoto is handed the button of the camera dialog, so the capture request is started
		// by the report activity.
		takePhoto(report, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera_btn));
		report.findViewById(R.id.speak_iamge).performClick();
		// The report screen's recorder field is passed in so that the clip is written where that
		// recorder points.
		recordTwoSeconds(field(report, "recorder"));
		report.findViewById(R.id.sure_btn).performClick();
		assertEquals("1''", text(report, R.id.speak_time));
		report.findViewById(R.id.send_btn).performClick();
		finished(report);
		assertEquals("上报路况成功", ShadowToast.getTextOfLatestToast());
		backToMap();
		// After the report closes, the latest dialog must be the share dialog; it is dismissed
		// before the map is read.
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof IncidentShareDialog && share.isShowing());
		share.dismiss();
		// onMap gives null if the report never reached the map, and the next line would then fail
		// with a NullPointerException.
		RoadInfo added = onMap(road, "西单北大街有车抛锚");
		assertEquals(2, added.getType());
		// The stored latitude is a string, so it is parsed and compared within 1e-6 degrees.
		assertEquals(LAT, Double.parseDouble(added.getLatitude()), 1e-6);
		assertTrue(added.getPicture().startsWith("http") && added.getAudio().startsWith("http"));
		// its author deletes it from its detail
		tap(road, added.getId());
		// The report's detail is opened through the comment entry of the dialog that tap showed.
		final Activity detail = openOverMap(clickFor(ShadowDialog.getLatestDialog().findViewById(R.id.comment_layout)));
		shows(detail, R.id.incident_content);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.incident_del_image).getVisibility());
		AppRunner.tap(detail.findViewById(R.id.incident_del_image));
		// The button with id is_to_longin in the confirmation dialog confirms the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.is_to_longin).performClick();
		finished(detail);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		backToMap();
		// Once back on the map, no marker may carry this text.
		assertNull(onMap(road, "西单北大街有车抛锚"));
	}

	@Test
	public void reportDetailTakesTextVoiceAndPhotoCommentsThatTheNextReadingShows() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		tap(road, 1);
		// The detail intent is kept so that the same report can be opened a second time at the
		// end.
		Intent detailIntent = clickFor(ShadowDialog.getLatestDialog().findViewById(R.id.comment_layout));
		Activity detail = AppRunner.start(detailIntent);
		shows(detail, R.id.incident_content);
		assertEquals("三环国贸桥往东车多缓行。 东三环国贸桥 老司机", text(detail, R.id.incident_content) + " "
				+ text(detail, R.id.incident_location) + " " + text(detail, R.id.user_name));
		((EditText) detail.findViewById(R.id.et_body)).setText("刚过去，还是很堵");
		detail.findViewById(R.id.btn_send).performClick();
		// newestComment waits until the list's first item has type 2, the text type in its own
		// doc.
		assertEquals("刚过去，还是很堵", newestComment(detail, "2").getText());
		// voice: hold the talk button, the microphone writes the clip, then "send"
		detail.findViewById(R.id.chatting_btn).performClick();
		// A DOWN touch on the talk button starts the recording, and the recordingController's path
		// then receives the clip.
		detail.findViewById(R.id.voice_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		recordTwoSeconds(field(detail, "recordingController"));
		detail.findViewById(R.id.sure_btn).performClick();
		assertTrue(newestComment(detail, "1").getAudio().startsWith("http"));
		detail.findViewById(R.id.phone_image).performClick();
		takePhoto(detail, detail.findViewById(R.id.make_photo));
		assertTrue(newestComment(detail, "3").getPicture().startsWith("http"));
		// the next reading of the report shows all three, newest first
		Activity again = AppRunner.start(detailIntent);
		row(again, R.id.incident_listview, 2);
		ListView list = (ListView) again.findViewById(R.id.incident_listview);
		// Two types and one text are joined so that one assertion checks the order of the three
		// comments.
		assertEquals("3 1 刚过去，还是很堵", ((Comment) list.getItemAtPosition(0)).getType() + " "
				+ ((Comment) list.getItemAtPosition(1)).getType() + " " + ((Comment) list.getItemAtPosition(2)).getText());
		// a station's traffic takes comments the same way
		tap(road, 102);
		// Id 102 is found through reportMarker's branch for station ids above 100, and its comment
		// entry opens IncidentStationDetailActivity.
		Activity station = AppRunner.start(clickFor(ShadowDialog.getLatestDialog().findViewById(R.id.comment_layout)));
		assertEquals(IncidentStationDetailActivity.class, station.getClass());
		shows(station, R.id.incident_content);
		assertEquals("此事件由本地电台提供 东二环东直门桥附近发生事故。", text(station, R.id.user_name) + " " + text(station, R.id.incident_content));
		((EditText) station.findViewById(R.id.et_body)).setText("东直门桥已经疏通");
		station.findViewById(R.id.btn_send).performClick();
		assertEquals("东直门桥已经疏通", newestComment(station, "2").getText());
	}

	@Test
	public void incidentListsShowTheCitysReportsByTypeAndMyOwnWithTheirCounts() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		// reportText posts a report of the first type and returns it as the map shows it, so its
		// id can be matched in the list.
		RoadInfo mine = reportText(road, "复兴门桥下车多");
		FragmentActivity list = (FragmentActivity) openOverMap(clickFor(road.getView().findViewById(R.id.map_event)));
		assertEquals(IncidentActivity.class, list.getClass());
		// row waits for a second row, and that row's view is kept so its counts can be compared
		// with its item.
		View last = row(list, R.id.listview, 1);
		assertEquals("拥堵", text(list, R.id.station_title));
		// The report just posted must be first in the list.
		assertEquals(mine.getId(), ((RoadInfo) rows(list).getItemAtPosition(0)).getId());
		assertTrue(texts(rows(list)).contains("三环国贸桥往东车多缓行。"));
		assertFalse(texts(rows(list)).contains("长安街西单路口两车剐蹭，占用一条车道。"));
		RoadInfo second = (RoadInfo) rows(list).getItemAtPosition(1);
		assertEquals(second.getSupport() + " " + second.getComment(),
				text(last, R.id.incident_good_number) + " " + text(last, R.id.incident_comment_number));
		// Item 1 of page 0's type grid switches the list to accidents.
		typeGrid(list, 0).performItemClick(null, 1, 1);
		row(list, R.id.listview, 0);
		assertEquals("事故", text(list, R.id.station_title));
		assertEquals("[长安街西单路口两车剐蹭，占用一条车道。]", texts(rows(list)).toString());
		ViewPager pages = (ViewPager) list.findViewById(R.id.viewpager);
		// The pager jumps without scrolling, and the idle gives the second page's fragment a view
		// before typeGrid reads it.
		pages.setCurrentItem(1, false);
		AppRunner.idleFor(300);
		typeGrid(list, 1).performItemClick(null, 0, 0);
		final ListView rows = rows(list);
		// The list is reread on each check until it holds only this user's report.
		until("my reports", new AppRunner.Condition() {
			public boolean holds() {
				return texts(rows).toString().equals("[复兴门桥下车多]");
			}
		});
		assertEquals("我的上报", text(list, R.id.station_title));

		// the screen turned: its type pages come back with their types
		final ActivityController<IncidentActivity> turned = Robolectric.buildActivity(IncidentActivity.class, list.getIntent()).setup();
		AppRunner.Condition typePages = new AppRunner.Condition() {
			public boolean holds() {
				return ((ViewPager) turned.get().findViewById(R.id.viewpager)).getAdapter() != null;
			}
		};
		until("the type pages", typePages);
		turned.recreate();
		until("the type pages after the turn", typePages);
		typeGrid(turned.get(), 0).performItemClick(null, 1, 1);
		row(turned.get(), R.id.listview, 0);
		assertEquals("事故", text(turned.get(), R.id.station_title));
	}

	@Test
	public void commentsOnMyReportShowAsMessagesThatLeadToTheReport() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		RoadInfo mine = reportText(road, "木樨地桥东向西慢行");
		// The comment is posted straight to the server as user 9002, outside the app, and
		// refreshMap then triggers the map's next query.
		otherUserComments(mine, "我也堵在这里");
		refreshMap();
		assertEquals("1", text(road.getView(), R.id.user_audit_number));
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.user_audit_number).getVisibility());
		Activity list = openOverMap(clickFor(road.getView().findViewById(R.id.map_event)));
		assertEquals("1条新消息", text(list, R.id.user_un_read_text));
		Activity messages = AppRunner.start(clickFor(list.findViewById(R.id.user_un_read_layout)));
		assertEquals(IncidentMessageActivity.class, messages.getClass());
		View row = row(messages, R.id.listview, 0);
		assertEquals("我也堵在这里 路况侠", text(row, R.id.comment_text) + " " + text(row, R.id.user_name));
		// performItemClick counts header rows in its position, while row counted from the adapter,
		// so the header count is added.
		rows(messages).performItemClick(row, rows(messages).getHeaderViewsCount(), 0);
		Intent next = AppRunner.nextStartedActivity(2000);
		assertEquals(IncidentUserDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(mine.getId()), next.getStringExtra("id"));
	}

	@Test
	public void messengerPassesAWaitingReportWhichOthersThenSeeAndFailsAnother() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		// Two reports are posted, and user 9002 must not see the first one before it is passed.
		RoadInfo first = reportText(road, "西直门桥积水");
		RoadInfo second = reportText(road, "阜成门外有人摆摊");
		assertFalse(othersSee(first));
		try {
			// The self tab is opened by its radio button; the audit entry stays hidden before
			// login.
			home.get().findViewById(R.id.rb_self).performClick();
			AppRunner.idleFor(500);
			assertEquals(View.GONE, home.get().findViewById(R.id.layout_audit).getVisibility());
			Activity login = openOverMap(clickFor(home.get().findViewById(R.id.user_header)));
			assertEquals(LoginActivity.class, login.getClass());
			((EditText) login.findViewById(R.id.user_phonenumber)).setText("13800000001");
			((EditText) login.findViewById(R.id.user_password)).setText("123456");
			login.findViewById(R.id.btn_login).performClick();
			finished(login);
			backToMap();
			// the messenger's entry on the self tab
			Activity audit = openOverMap(clickFor(home.get().findViewById(R.id.layout_audit)));
			assertEquals(UserIncidentAuditActivity.class, audit.getClass());
			// An empty toast accepts any toast. This call skips until the first report is shown
			// and returns the month's count before any verdict.
			int done = audited(audit, "", first);
			audit.findViewById(R.id.incident_pass).performClick();
			// Passing raises the month's count by one, and the screen must then be brought to the
			// second report.
			assertEquals(done + 1, audited(audit, "通过,成功", second));
			assertTrue("a passed report is shown to others", othersSee(first));
			audit.findViewById(R.id.incident_no_pass).performClick();
			// A null report means no skipping, so whatever the screen shows next is left as it is.
			audited(audit, "不通过,成功", null);
			assertFalse(othersSee(second));
		} finally {
			// The logout runs in finally, so it happens even when an assertion above fails.
			UserManager.getInstance().logout();
		}
	}

	@Test
	public void withoutGpsTheCityIsChosenFromAllCitiesByLetterOrNameWithPartnerCitiesMarked() throws Exception {
		// With GPS off the splash still leads to the road tab, and the next started screen is
		// PositionFailueActivity.
		openRoadTab(false);
		Intent next = AppRunner.nextStartedActivity(2000);
		assertEquals(PositionFailueActivity.class.getName(), next.getComponent().getClassName());
		Activity all = AppRunner.start(clickFor(openOverMap(next).findViewById(R.id.gps_select_city_btn)));
		assertEquals(SelectAllCityActivity.class, all.getClass());
		final ListView cities = (ListView) all.findViewById(R.id.city_list);
		until("the cities, partners marked", new AppRunner.Condition() {
			public boolean holds() {
				// Waits for 11 cities with exactly 3 partner marks; partners builds every row on
				// each check to read its mark.
				return cities.getCount() == 11 && partners(cities).size() == 3;
			}
		});
		assertEquals("[北京, 广州, 上海]", partners(cities).toString());
		SideBar letters = (SideBar) all.findViewById(R.id.sidrbar);
		// s is a y coordinate 18.5 letter heights down from the sidebar's top, where one letter
		// height is the sidebar's height divided by the number of letters.
		float s = 18.5f / SideBar.LETTERS.length * letters.getHeight();
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, s, 0));
		assertEquals("上海", ((City) cities.getItemAtPosition(cities.getSelectedItemPosition())).getName());
		((EditText) all.findViewById(R.id.edit_text)).setText("广");
		// Typing into the filter box narrows the list to one city.
		assertEquals(1, cities.getCount());
		// The row is built from the adapter rather than taken from the screen, and its select
		// button is clicked.
		View row = cities.getAdapter().getView(0, null, cities);
		assertEquals("广州", text(row, R.id.title));
		row.findViewById(R.id.select_btn).performClick();
		// The chosen city must reach both AppPreferences' default city and UserPreferences' city
		// name.
		assertEquals("广州 广州", AppPreferences.getDefaultCity(all) + " " + UserPreferences.getInstance(all).getCityName());
	}

	@Test
	public void firstRunLocatesTheCityAndAHotCityTappedBecomesTheDefault() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Unlike openRoadTab, nothing here marks the guide as done, and the screen after the
		// splash is the guide.
		AppPreferences.setDefaultInterface(app, AppPreferences.INTERFACE_TYPE_1);
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		Activity guide = AppRunner.start(AppRunner.nextStartedActivity(15000));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The pager jumps to its last page before the start button is clicked.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppRunner.idleFor(200);
		Activity hot = AppRunner.start(clickFor(guide.findViewById(R.id.iv_start)));
		assertEquals(HotCityActivity.class, hot.getClass());
		final GridView grid = (GridView) hot.findViewById(R.id.grid_city);
		until("hot cities", new AppRunner.Condition() {
			public boolean holds() {
				return grid.getCount() > 0;
			}
		});
		// the phone's position, near 春熙路 in Chengdu
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The network provider is enabled and given a location; the hot-city screen then shows the
		// city name for it.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(manager).simulateLocation(location(LocationManager.NETWORK_PROVIDER, 30.6571, 104.0806));
		AppRunner.idleFor(300);
		assertEquals("成都市", text(hot, R.id.city_name_text));
		UserPreferences prefs = UserPreferences.getInstance(app);
		assertEquals("30.6571,104.0806", prefs.getLatitude() + "," + prefs.getLongitude());
		int shanghai = 0;
		// Finds the grid index of the city by comparing each item's name.
		while (!"上海".equals(((City) grid.getItemAtPosition(shanghai)).getName())) {
			shanghai++;
		}
		grid.performItemClick(null, shanghai, shanghai);
		Intent next = AppRunner.nextStartedActivity(2000);
		// The tapped hot city leads to the main screen with isRoad 1, and it becomes both the
		// default city and the preference city.
		assertEquals(MainTabActivity.class.getName() + " 1", next.getComponent().getClassName() + " " + next.getIntExtra("isRoad", -1));
		assertEquals("上海 上海", AppPreferences.getDefaultCity(app) + " " + prefs.getCityName());
	}

	@Test
	public void guideStoresItsFixAndTheHotCityScreenLocatesAgainWhenItComesBackToTheFront() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		Activity guide = AppRunner.start(AppRunner.nextStartedActivity(15000));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppRunner.idleFor(200);
		ActivityController<HotCityActivity> hot = Robolectric.buildActivity(HotCityActivity.class,
				clickFor(guide.findViewById(R.id.iv_start))).setup();
		// another screen comes on top and closes again
		hot.pause().stop().restart().start().resume();
		// The location is sent only after the screen has come back to the front, so the city text
		// shows that it locates again after its restart.
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(manager).simulateLocation(location(LocationManager.NETWORK_PROVIDER, 30.6571, 104.0806));
		AppRunner.idleFor(300);
		assertEquals("成都市", text(hot.get(), R.id.city_name_text));
		// the guide's first fix is stored as latitude, longitude
		UserPreferences prefs = UserPreferences.getInstance(app);
		// Latitude and longitude are joined with a comma and compared as one string, so both must
		// match exactly.
		assertEquals("30.6571,104.0806", prefs.getLatitude() + "," + prefs.getLongitude());
	}

	@Test
	public void mapShowsTheCitysTipAndAReportTakesAnOpposeVote() throws Exception {
		RoadMapFragment road = openRoadTab(true);
		fix(road, LAT, LON);
		// The tip panel is visible and shows the same notice that the map's notice text carries,
		// without its prefix.
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.event_ads_rela).getVisibility());
		assertEquals("今日尾号限行 3 和 8。", text(road.getView(), R.id.map_event_ads));
		tap(road, 2);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Same pattern as the support vote: the oppose count is read first, the bad_layout click
		// must add one, and after the refresh the marker's RoadInfo carries that count and
		// attitude 2.
		int oppose = Integer.parseInt(text(dialog, R.id.incident_bad_number));
		AppRunner.tap(dialog.findViewById(R.id.bad_layout));
		toast("操作成功'踩'项+1");
		assertEquals(String.valueOf(oppose + 1), text(dialog, R.id.incident_bad_number));
		refreshMap();
		RoadInfo again = (RoadInfo) reportMarker(road, 2).getObject();
		assertEquals((oppose + 1) + " 2", again.getOppose() + " " + again.getAttitude());
	}

	// ---- helpers ----

	/** A later run of the app with the road map as the default screen, GPS on or off: launcher to the road tab. */
	private static RoadMapFragment openRoadTab(boolean gps) throws Exception {
		// Writes the stored state of a user who has run the app before, then launches from the
		// splash. The home controller is built from the intent the splash starts and kept in the
		// static home field for openOverMap and backToMap.
		Context app = RuntimeEnvironment.getApplication();
		new PreferenceHelper(app).putBoolean("is_guided", true);
		// today's traffic animation is fetched already, as the app records it: at no hour does its
		// full-screen dialog cover the dialogs that the jobs check
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so in the first month of the year the middle part of
		// this value is 0.
		new PreferenceHelper(app).putString("traffic_anima_last_update_day",
				today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.DATE));
		AppPreferences.setDefaultInterface(app, AppPreferences.INTERFACE_TYPE_1);
		// Both the secure setting and the shadowed provider are set, so any way the app checks, it
		// gets the same answer about GPS.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, gps ? "gps" : "");
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		Intent next = AppRunner.nextStartedActivity(15000);
		// -1 is the default for the isRoad extra, so a missing extra fails this check.
		assertEquals(MainTabActivity.class.getName() + " 1", next.getComponent().getClassName() + " " + next.getIntExtra("isRoad", -1));
		home = Robolectric.buildActivity(MainTabActivity.class, next).setup();
		// A one-element array lets the anonymous condition hand the fragment it found back to this
		// method.
		final RoadMapFragment[] road = new RoadMapFragment[1];
		// The map fragment sits in the child fragment manager of whatever fragment holds
		// content_frame. It counts as ready only when it has a view and UserManager has a
		// non-empty user id.
		until("the road tab", new AppRunner.Condition() {
			public boolean holds() {
				Fragment content = home.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
				road[0] = content == null ? null
						: (RoadMapFragment) content.getChildFragmentManager().findFragmentById(R.id.layout_page_container);
				String user = UserManager.getInstance().getUserId();
				return road[0] != null && road[0].getView() != null && user != null && user.length() > 0;
			}
		});
		return road[0];
	}

	private static Location location(String provider, double lat, double lon) {
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		// setTime stamps the location with the current wall-clock time in milliseconds.
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	/** A GPS fix; waits for the map to show the city's traffic. */
	private static void fix(final RoadMapFragment road, double lat, double lon) {
		// The location is sent to the GPS provider of the shadowed LocationManager.
		shadowOf((LocationManager) road.getActivity().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location(LocationManager.GPS_PROVIDER, lat, lon));
		until("the city's traffic on the map", new AppRunner.Condition() {
			public boolean holds() {
				// Waits until the fragment has stored a location and the notice text is non-empty,
				// so the city's data has come back; then idles 300 more.
				return road.currentLocation != null && text(road.getView(), R.id.map_notice_text).length() > 0;
			}
		});
		AppRunner.idleFor(300);
	}

	/** The map's next periodic refresh (every two minutes). */
	private static void refreshMap() {
		// Advancing the main looper 121 seconds, one second past the two-minute period, makes the
		// refresh due, and the extra idle lets its answers be handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		AppRunner.idleFor(1500);
	}

	/** Another screen of the app comes on top of the home: the start of the intent's activity. */
	private static Activity openOverMap(Intent intent) throws Exception {
		// Pausing first puts the home in the state it has under another screen, and backToMap
		// resumes it.
		home.pause();
		return AppRunner.start(intent);
	}

	/** Back on the home, once the screen on top has closed. */
	private static void backToMap() {
		// The idle after resume lets the work queued on the main looper run before the caller
		// reads the map.
		home.resume();
		AppRunner.idleFor(1500);
	}

	private static void until(String what, AppRunner.Condition condition) {
		// Passes the condition and a limit of 10000 to AppRunner.idleUntil, and fails with the
		// given message when the condition has not held.
		assertTrue(what, AppRunner.idleUntil(condition, 10000));
	}

	private static void finished(final Activity activity) {
		until(activity.getClass().getSimpleName() + " closes", new AppRunner.Condition() {
			public boolean holds() {
				// isFinishing turns true as soon as the activity calls finish, before it is
				// destroyed.
				return activity.isFinishing();
			}
		});
	}

	private static void toast(final String text) {
		until("toast " + text, new AppRunner.Condition() {
			public boolean holds() {
				// Only the latest toast is compared, so an older toast with this text does not end
				// the wait.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void shows(final Activity activity, final int id) {
		until("a text in " + activity.getClass().getSimpleName(), new AppRunner.Condition() {
			public boolean holds() {
				// Waits until the view with this id in the activity's window shows a non-empty
				// text.
				return text(activity, id).length() > 0;
			}
		});
	}

	private static void click(Fragment page, int id) {
		// Taps the view in the fragment's layout, then idles 200 so that work posted by the click
		// handler runs.
		AppRunner.tap(page.getView().findViewById(id));
		AppRunner.idleFor(200);
	}

	/** The intent of the screen a click starts. */
	private static Intent clickFor(View view) {
		AppRunner.tap(view);
		// The click's started activity is not run; only its intent is returned, for
		// AppRunner.start or for checks.
		return AppRunner.nextStartedActivity(2000);
	}

	private static String text(Activity activity, int id) {
		// Searches the whole window's decor view, so views outside the content view are found too.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		// A view that is not a TextView fails with a ClassCastException, and a missing id with a
		// NullPointerException.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list (or pull-to-refresh list) with this id. */
	private static ListView list(Activity activity, int id) {
		View view = activity.findViewById(id);
		// A PullToRefreshListView wraps the real ListView, and its refreshable view is the one
		// that holds the adapter and rows.
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	private static ListView rows(Activity activity) {
		// Reads the list with id listview from the activity, unwrapped by list when it is a
		// pull-to-refresh list.
		return list(activity, R.id.listview);
	}

	/** The view of a list's row, once the list has it. */
	private static View row(Activity activity, int id, final int position) {
		final ListView list = list(activity, id);
		until("row " + position, new AppRunner.Condition() {
			public boolean holds() {
				// The adapter may arrive later than the list, so both its presence and its count
				// are part of the wait.
				return list.getAdapter() != null && list.getAdapter().getCount() > position;
			}
		});
		// getView with a null convertView makes a new row view, separate from any row on the
		// screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts of the reports a list shows. */
	private static List<String> texts(ListView rows) {
		List<String> list = new ArrayList<String>();
		// Header and footer rows are skipped. Any other item is taken as a RoadInfo or else a
		// StationTraffic, so an item of another type throws ClassCastException.
		for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
			Object item = rows.getItemAtPosition(i);
			list.add(item instanceof RoadInfo ? ((RoadInfo) item).getText() : ((StationTraffic) item).getText());
		}
		return list;
	}

	/** The texts the speech engine was given, in order. */
	private static List<String> spoken() {
		List<String> texts = new ArrayList<String>();
		// Example: a log message "tts play text:abc" under this tag adds "abc"; messages without
		// the prefix are ignored.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SPTtSPlayer")) {
			if (item.msg.startsWith("tts play text:")) {
				texts.add(item.msg.substring("tts play text:".length()));
			}
		}
		return texts;
	}

	@SuppressWarnings("unchecked")
	private static List<Marker> markers(RoadMapFragment road) throws Exception {
		// The map's private marker list is copied, so later changes to the map do not touch the
		// list a caller iterates.
		return new ArrayList<Marker>((List<Marker>) field(road.aMap, "markers"));
	}

	/** "lat,lon" of each marker on the map. */
	private static List<String> positions(RoadMapFragment road) throws Exception {
		List<String> list = new ArrayList<String>();
		for (Marker m : markers(road)) {
			// Each marker's position is read from its options field, not from the marker itself.
			LatLng p = ((MarkerOptions) field(m, "options")).getPosition();
			list.add(p.latitude + "," + p.longitude);
		}
		return list;
	}

	/** "lat,lon lat,lon ..." of each line on the map. */
	private static List<String> lines(RoadMapFragment road) throws Exception {
		List<String> list = new ArrayList<String>();
		for (Object line : (List<?>) field(road.aMap, "polylines")) {
			String points = "";
			// The points of a polyline's options are each appended after a space, then trimmed.
			// Example: two points give "39.9095,116.374 39.9145,116.4113".
			for (Object p : (List<?>) field(field(line, "options"), "points")) {
				points += " " + ((LatLng) p).latitude + "," + ((LatLng) p).longitude;
			}
			list.add(points.trim());
		}
		return list;
	}

	/** The straight-line distance in metres between two points. */
	private static float metres(double lat1, double lon1, double lat2, double lon2) {
		// Uses the same map library's distance routine that the expected texts are built from.
		return AMapUtils.calculateLineDistance(new LatLng(lat1, lon1), new LatLng(lat2, lon2));
	}

	/** Metres as the app shows kilometres. */
	private static String km(float metres) {
		// Divides by 1000 and formats with at least one integer digit and two decimals, rounding
		// half-even. Example: 3456 metres gives 3.456, shown as "3.46"; 0 gives "0.00".
		return new DecimalFormat("##0.00").format(metres / 1000f);
	}

	/** The map's marker of the report (or, with a station's id from 101 on, the station traffic) with this id. */
	private static Marker reportMarker(RoadMapFragment road, int id) throws Exception {
		// Returns the first marker, in the map's order, whose object matches.
		for (Marker m : markers(road)) {
			Object item = m.getObject();
			if (item instanceof RoadInfo && ((RoadInfo) item).getId() == id
					|| item instanceof StationTraffic && ((StationTraffic) item).getId() == id && id > 100) {
				return m;
			}
		}
		// No matching marker fails the test with the id in the message.
		throw new AssertionError("no marker of " + id);
	}

	/** The report with this text as the map shows it; null when it is not on the map. */
	private static RoadInfo onMap(RoadMapFragment road, String text) throws Exception {
		for (Marker m : markers(road)) {
			// Only RoadInfo markers are compared, by exact text.
			if (m.getObject() instanceof RoadInfo && text.equals(((RoadInfo) m.getObject()).getText())) {
				return (RoadInfo) m.getObject();
			}
		}
		return null;
	}

	/** A tap on the marker of the report with this id, as the map reports it. */
	private static void tap(RoadMapFragment road, int id) throws Exception {
		((AMap.OnMarkerClickListener) field(road.aMap, "onMarkerClickListener")).onMarkerClick(reportMarker(road, id));
		// The app's own marker listener has been fetched from the map by reflection and called
		// directly with the marker; the looper then runs so that the dialog it opens is showing.
		AppRunner.idleFor(300);
	}

	/** The report screen, opened from the map, once it has its types. */
	private static Activity openReport(RoadMapFragment road) throws Exception {
		// The broke-news button starts the report screen, which opens over the paused home.
		final Activity report = openOverMap(clickFor(road.getView().findViewById(R.id.map_broke_news)));
		assertEquals(UpIncidentActivity.class, report.getClass());
		until("the report types", new AppRunner.Condition() {
			public boolean holds() {
				// The grid is looked up by id on each check, and the screen counts as ready once
				// the grid exists.
				return report.findViewById(R.id.gridView) != null;
			}
		});
		return report;
	}

	/** A text report of the first type through the report screen; answers it as the map shows it next. */
	private static RoadInfo reportText(RoadMapFragment road, String text) throws Exception {
		// Uses the report type selected when the screen opens, with only text filled in.
		Activity report = openReport(road);
		((EditText) report.findViewById(R.id.up_edittext)).setText(text);
		report.findViewById(R.id.send_btn).performClick();
		finished(report);
		backToMap();
		// The share dialog shown after sending is dismissed before the map is read.
		ShadowDialog.getLatestDialog().dismiss();
		// Gives null if the map does not show the text after backToMap.
		return onMap(road, text);
	}

	/** Another listener (user 9002 of the stand-in) comments on the report from their own phone. */
	private static void otherUserComments(RoadInfo report, String text) throws Exception {
		// The text is URL-encoded as UTF-8, and the body of the answer must contain "code":0.
		assertTrue(get("http://api.radio.example/v2/traffic/addComment?user_id=9002&type=2&data_id=" + report.getId()
				+ "&data_type=" + report.getType() + "&text=" + URLEncoder.encode(text, "UTF-8")).contains("\"code\":0"));
	}

	/** Whether another listener (user 9002) finds the report among the city's reports. */
	private static boolean othersSee(RoadInfo report) throws Exception {
		// Searches the raw response body for the report's text as a quoted JSON value, among up to
		// 100 reports of area 110102.
		return get("http://api.radio.example/v2/traffic/getUsersub?user_id=9002&area_code=110102&page_size=100")
				.contains("\"text\":\"" + report.getText() + "\"");
	}

	private static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// The "\\A" delimiter, the start of input, makes the whole body a single token; the
			// stream is closed in finally.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/**
	 * Waits for the audit screen's answer (with the verdict's toast), skipping ("换一换") until the
	 * report shown is the one wanted (any when null); answers the month's audit count.
	 */
	private static int audited(final Activity audit, final String toast, RoadInfo wanted) {
		// With an empty toast, only the count prefix is needed for the wait to end.
		until("the audit answer " + toast, new AppRunner.Condition() {
			public boolean holds() {
				return text(audit, R.id.count_number).startsWith("本月审核:")
						&& (toast.length() == 0 || toast.equals(ShadowToast.getTextOfLatestToast()));
			}
		});
		AppRunner.idleFor(300);
		// At most 20 skips. Each skip clears the toasts first, so the wait below only sees the new
		// skip toast.
		for (int i = 0; wanted != null && i < 20 && !text(audit, R.id.incident_content).equals(wanted.getText()); i++) {
			ShadowToast.reset();
			audit.findViewById(R.id.incdient_change).performClick();
			toast("换一换,成功");
		}
		if (wanted != null) {
			// A wanted report that is still not shown after the skips fails here.
			assertEquals(wanted.getText(), text(audit, R.id.incident_content));
		}
		ShadowToast.reset();
		// Example: a count text of "本月审核:7" gives 7.
		return Integer.parseInt(text(audit, R.id.count_number).substring("本月审核:".length()));
	}

	/** The newest comment of the detail, once it is of this type (1 voice, 2 text, 3 picture). */
	private static Comment newestComment(final Activity detail, final String type) {
		final ListView list = list(detail, R.id.incident_listview);
		until("a comment of type " + type, new AppRunner.Condition() {
			public boolean holds() {
				// Item 0 is taken as the newest, the order in which the detail lists its comments.
				return list.getCount() > 0 && type.equals(((Comment) list.getItemAtPosition(0)).getType());
			}
		});
		return (Comment) list.getItemAtPosition(0);
	}

	/** "My routes" (the saved places), opened from the route panel of the map. */
	private static Activity openSavedPlaces(RoadMapFragment road) throws Exception {
		// The route button opens the popup, and its collect entry starts the saved places screen
		// over the paused home.
		click(road, R.id.tv_route);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		return openOverMap(clickFor(popup.findViewById(R.id.layout_collect)));
	}

	/** The row of the saved place with this name (shown as "n、name"). */
	private static int savedRow(ListView saved, String name) {
		for (int i = 0; i < saved.getChildCount(); i++) {
			// Compares each visible child's name with its 1-based number; for example, child 0
			// must read "1、王府井大街".
			if (text(saved.getChildAt(i), R.id.tv_name).equals((i + 1) + "、" + name)) {
				return i;
			}
		}
		throw new AssertionError("no saved place " + name);
	}

	/** A finger drawn 100 px sideways across the view at the height y. */
	private static void swipe(View view, int y) {
		// Two events only: DOWN at x 10 and UP at x 110 fifty milliseconds later, with no MOVE
		// events between.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 110, y, 0));
	}

	/** The type grid on a page of the incident list's type pager. */
	private static GridView typeGrid(FragmentActivity list, int page) {
		ViewPager pages = (ViewPager) list.findViewById(R.id.viewpager);
		// instantiateItem returns the page's fragment, whose view must already exist when its grid
		// is read.
		return (GridView) ((Fragment) pages.getAdapter().instantiateItem(pages, page)).getView().findViewById(R.id.gridView);
	}

	/** The cities of the list marked as partners (collaborating cities). */
	private static List<String> partners(ListView cities) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < cities.getCount(); i++) {
			// Each row is built afresh from the adapter, and a visible select view marks a partner
			// city.
			if (cities.getAdapter().getView(i, null, cities).findViewById(R.id.select).getVisibility() == View.VISIBLE) {
				names.add(((City) cities.getItemAtPosition(i)).getName());
			}
		}
		return names;
	}

	/** The microphone writes a clip where the recorder asked for it, for two seconds. */
	private static void recordTwoSeconds(Object recorder) throws Exception {
		// The path comes from the given recorder's outputPath field, so the file is written where
		// the app will read it.
		FileOutputStream clip = new FileOutputStream((String) field(recorder, "outputPath"));
		clip.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 });
		clip.close();
		// Idles for 2200, a little more than the two seconds the helper's doc gives for the
		// recording.
		AppRunner.idleFor(2200);
	}

	/** A tap on the app's camera button; the camera writes a picture where the app asked and returns. */
	private static void takePhoto(Activity activity, View button) throws Exception {
		// The provider answers the MediaStore calls made during capture, so it is registered
		// before the button is clicked.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		button.performClick();
		// The capture request is the next activity started for a result, and its EXTRA_OUTPUT
		// names where the picture goes.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream photo = new FileOutputStream(target.getPath());
		// A 64 by 48 bitmap, compressed as JPEG at quality 90, is written to that path.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		photo.close();
		// RESULT_OK comes back with an empty intent, so the app must take the picture from the
		// path it gave.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
		AppRunner.idleFor(300);
	}

	/** The device's media store, as far as the camera intent needs it: a scanned file keeps its own address. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Answers any call with a file Uri for arg under EXTRA_STREAM, so a scanned path comes
			// back as its own address.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * onCreate returns true so that the provider counts as loaded; the remaining methods
		 * return null or 0 and change nothing.
		 */
		@Override
		public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }

		@Override
		public String getType(Uri uri) { return null; }

		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }

		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** A field of an object, looked up on its class and superclasses. */
	private static Object field(Object o, String name) throws Exception {
		// Walks from the object's class up to Object. The first class that declares the name wins,
		// so a subclass field hides a superclass field of the same name.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// on to the superclass
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}
}
