/*
 * Robolectric tests that start the app at the road map tab and check what it does with and without
 * a position. openRoadTab marks the guide as seen, makes the road screen the default, switches GPS
 * on and launches SplashActivity. It builds the home that SplashActivity starts into the static
 * home controller, then waits for the RoadMapFragment and a user id. The position helper feeds a
 * Location through the shadow LocationManager and waits for the map's notice text. spoken reads
 * the speech texts back from ShadowLog, and refreshMap moves the main looper past the refresh
 * period.
 */
package cn.dorlavik.tingshuo.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadMapFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

/**
 * The rules and branches the road jobs rest on: no position yet, the two-hour rule of the ahead
 * broadcast, searches that find nothing, the stand-in's refusals. From the road tab, as the jobs.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RoadRulesTest {

	/**
	 * Set by openRoadTab and used by open() and by the pause and resume steps, so openRoadTab must
	 * run first in each test; being static, it keeps the previous test's home until the next
	 * openRoadTab replaces it.
	 */
	private static ActivityController<MainTabActivity> home;

	@BeforeClass
	public static void server() {
		ApiServer.start();
	}

	/**
	 * Each test is a run of the app in a fresh process: the app's settings singleton, which would
	 * otherwise keep the last test's city and switches in memory, starts empty (and is left so).
	 */
	@Before
	@After
	public void freshSettings() throws Exception {
		// Reflection sets the static field named instance to null, so the next
		// UserPreferences.getInstance builds a new object; without this, a setting such as the
		// setTbtRoute(false) of one test would still hold in the next.
		Field instance = UserPreferences.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void withoutAPositionNothingIsPlannedAndAChosenRouteWaitsForTheFirstFix() throws Exception {
		RoadMapFragment road = openRoadTab();
		// Before any position arrives, the locate button and the route button both answer with the
		// same no-position toast, and the around button leaves push_rela GONE.
		click(road, R.id.locate_btn);
		assertEquals("没有获取到您的当前位置", ShadowToast.getTextOfLatestToast());
		click(road, R.id.tv_route);
		assertEquals("没有获取到您的当前位置", ShadowToast.getTextOfLatestToast());
		click(road, R.id.map_speak_around);
		assertEquals(View.GONE, road.getView().findViewById(R.id.push_rela).getVisibility());

		// a destination chosen elsewhere (as the search results store it) waits
		PreferenceHelper prefs = new PreferenceHelper(road.getActivity());
		// The four route_* keys are stored as the search results store them; the fragment reads
		// them when it resumes, and with no position it shows the route-failure toast and keeps
		// layout_top_dest hidden.
		prefs.putString("route_lat", "39.9145");
		prefs.putString("route_lon", "116.4113");
		prefs.putString("route_name", "王府井大街");
		prefs.putString("route_detail", "东城区王府井大街");
		// Pausing and resuming the home runs the fragment's resume again, which is what picks up
		// the stored route; the 300 ms idle lets the toast and layout changes run.
		home.pause().resume();
		AppRunner.idleFor(300);
		assertEquals("没有获取到您的当前位置,路径没有规划成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, road.getView().findViewById(R.id.layout_top_dest).getVisibility());
		// With a position known, the same stored route is planned on the next resume, so the
		// destination bar shows and tv_dest holds the stored route_name.
		fix(road, 39.9095, 116.3740);
		home.pause().resume();
		AppRunner.idleFor(300);
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.layout_top_dest).getVisibility());
		assertEquals("王府井大街", ((TextView) road.getView().findViewById(R.id.tv_dest)).getText().toString());
	}

	@Test
	public void aheadBroadcastSpeaksEachStationOnceInTwoHoursOnePerRefresh() throws Exception {
		// Set before the tab opens, on a settings object that freshSettings discards after this
		// test.
		UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setTbtRoute(false);
		RoadMapFragment road = openRoadTab();
		fix(road, 39.9095, 116.3740);
		click(road, R.id.map_traffic_boradcast_traffic);
		// The first broadcast speaks one text only: the expected list form has exactly one
		// element.
		assertEquals("[拥堵京藏高速进京方向回龙观至健翔桥拥堵。京藏高速拥堵京藏高速]", spoken().toString());
		// This refresh adds exactly one text, the second station's item, so the count goes from 1
		// to 2.
		refreshMap();
		assertEquals(2, spoken().size());
		assertEquals("事故东二环东直门桥附近发生事故。东直门桥事故东直门桥", spoken().get(1));
		// A third pass finds both stations already spoken within two hours, so nothing is added.
		refreshMap();
		assertEquals("both spoken within two hours: nothing more", 2, spoken().size());
	}

	@Test
	public void searchesThatFindNothingSaySoAndShowNoResults() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, 39.9095, 116.3740);
		// The search screen is started through open(), which pauses the home first; the results
		// screen below is started without another pause.
		click(road, R.id.tv_search);
		Activity search = open(AppRunner.nextStartedActivity(2000));
		((EditText) search.findViewById(R.id.et_location)).setText("火星");
		search.findViewById(R.id.tv_search).performClick();
		Activity results = AppRunner.start(AppRunner.nextStartedActivity(2000));
		AppRunner.idleFor(500);
		assertEquals("没有搜索到相关结果", ShadowToast.getTextOfLatestToast());
		// An empty search shows the no-results toast, and the list's adapter holds zero rows.
		assertEquals(0, ((ListView) results.findViewById(R.id.mListView)).getAdapter().getCount());

		// choosing a home: the tips stay hidden behind the history
		Activity setHome = AppRunner.start(new Intent(road.getActivity(), search.getClass()).putExtra("isSetHome", true));
		((EditText) setHome.findViewById(R.id.et_location)).setText("火星");
		// The set-home path uses the same search class started directly with isSetHome=true; the
		// toast is reset so the next assertion cannot pass on the first search's toast.
		ShadowToast.reset();
		setHome.findViewById(R.id.tv_search).performClick();
		AppRunner.idleFor(500);
		assertEquals("没有搜索到相关结果", ShadowToast.getTextOfLatestToast());
		// After the empty search the ViewFlipper still shows child 0.
		assertEquals(0, ((ViewFlipper) setHome.findViewById(R.id.mViewFlipper)).getDisplayedChild());
	}

	@Test
	public void aReportOrCommentWithASensitiveWordIsRefusedAndNothingIsAdded() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, 39.9095, 116.3740);
		// The report screen's ViewPager gets its adapter later, so the test waits up to 5 s before
		// typing.
		click(road, R.id.map_broke_news);
		final Activity report = open(AppRunner.nextStartedActivity(2000));
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return ((ViewPager) report.findViewById(R.id.viewpager)).getAdapter() != null;
			}
		}, 5000));
		((EditText) report.findViewById(R.id.up_edittext)).setText("这里有违禁词");
		// The send is refused for the sensitive word: the wait ends on the failure toast, and the
		// report screen must not be finishing.
		report.findViewById(R.id.send_btn).performClick();
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return "上报路况没有成功，请重试".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000));
		assertTrue("the report screen stays", !report.isFinishing());

		// The detail screen of incident 2 is started directly with the three extras it reads.
		final Activity detail = AppRunner.start(new Intent(road.getActivity(),
				cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentUserDetailActivity.class)
				.putExtra("id", "2").putExtra("source_type", "2").putExtra("type_name", "事故"));
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return ((TextView) detail.findViewById(R.id.incident_content)).getText().length() > 0;
			}
		}, 5000));
		final ListView comments = (ListView) detail.findViewById(R.id.incident_listview);
		// Row count before sending; the refused comment must leave it the same.
		int before = comments.getAdapter().getCount();
		((EditText) detail.findViewById(R.id.et_body)).setText("敏感词测试");
		detail.findViewById(R.id.btn_send).performClick();
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return "有敏感词".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000));
		assertEquals(before, comments.getAdapter().getCount());
		// the delete of another listener's report is not offered
		assertEquals(View.GONE, detail.findViewById(R.id.incident_del_image).getVisibility());
	}

	// ---- helpers ----

	/** A later run of the app with the road map as the default screen and GPS on: launcher to the road tab. */
	private static RoadMapFragment openRoadTab() throws Exception {
		// Marking the guide seen and making the road screen the default take the launch straight
		// to the road tab; GPS is enabled both in the secure setting and in the shadow
		// LocationManager.
		Context app = RuntimeEnvironment.getApplication();
		new PreferenceHelper(app).putBoolean("is_guided", true);
		AppPreferences.setDefaultInterface(app, AppPreferences.INTERFACE_TYPE_1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps");
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// SplashActivity is launched, and the intent it starts, awaited up to 15 s, is built with
		// buildActivity(...).setup() so the test holds the home's controller.
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		home = Robolectric.buildActivity(MainTabActivity.class, AppRunner.nextStartedActivity(15000)).setup();
		// A one-element array lets the anonymous Condition hand the found fragment back out.
		final RoadMapFragment[] road = new RoadMapFragment[1];
		assertTrue("the road tab", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				// The road fragment sits in the child fragment manager of whatever fragment fills
				// content_frame; content is null until the home has placed it.
				Fragment content = home.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
				road[0] = content == null ? null
						: (RoadMapFragment) content.getChildFragmentManager().findFragmentById(R.id.layout_page_container);
				// The wait also needs a non-empty user id from UserManager, so each test starts
				// with a known user.
				return road[0] != null && road[0].getView() != null
						&& UserManager.getInstance().getUserId() != null && UserManager.getInstance().getUserId().length() > 0;
			}
		}, 10000));
		return road[0];
	}

	/** A GPS fix; waits for the map to show the city's traffic. */
	private static void fix(final RoadMapFragment road, double lat, double lon) {
		// The Location carries the GPS provider and the current time, and is delivered through the
		// shadow LocationManager.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) road.getActivity().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		assertTrue("the city's traffic on the map", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				// The wait ends when the fragment holds currentLocation and map_notice_text is
				// non-empty, up to 10 s; then 300 ms more idle follows.
				return road.currentLocation != null && road.getView().findViewById(R.id.map_notice_text) != null
						&& ((TextView) road.getView().findViewById(R.id.map_notice_text)).getText().length() > 0;
			}
		}, 10000));
		AppRunner.idleFor(300);
	}

	/** Another screen of the app on top of the home. */
	private static Activity open(Intent intent) throws Exception {
		// The home is paused before the next screen starts, as it would be on leaving it.
		home.pause();
		return AppRunner.start(intent);
	}

	private static void click(Fragment page, int id) {
		page.getView().findViewById(id).performClick();
		// The 200 ms idle after each click lets posted work and toasts run before the assertions.
		AppRunner.idleFor(200);
	}

	/** The map's next periodic refresh (every two minutes). */
	private static void refreshMap() {
		// 121 s of main-looper time is one second past the two-minute period, so the next refresh
		// falls due; the 1500 ms idle then lets its speech logging run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		AppRunner.idleFor(1500);
	}

	/** The texts the speech engine was given, in order. */
	private static List<String> spoken() {
		List<String> texts = new ArrayList<String>();
		// Only messages of tag SPTtSPlayer starting with the play prefix count, with the prefix
		// cut off; for example "tts play text:abc" gives "abc".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SPTtSPlayer")) {
			if (item.msg.startsWith("tts play text:")) {
				texts.add(item.msg.substring("tts play text:".length()));
			}
		}
		return texts;
	}
}
