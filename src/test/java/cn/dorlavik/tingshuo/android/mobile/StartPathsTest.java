/*
 * Robolectric tests that walk the two launcher activities through their screens. Each step
 * launches or starts an intent, asserts which activity the app starts next, and then starts that
 * intent itself. The first test follows SplashActivity's first run through the guide, hot cities
 * and all cities to the home, then launches again. The second launch goes straight to
 * MainTabActivity because the first run's preferences still hold within the test. The second test
 * does the same for MainActivity's help and TSMainActivity. The third checks that back on
 * MainActivity starts exactly one next screen.
 */
package cn.dorlavik.tingshuo.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.HelpActivity;
import cn.dorlavik.tingshuo.TSMainActivity;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.ui.road.HotCityActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.SelectAllCityActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.welcome.GuideActivity;

/** Both launchers, on a first run and on a later one, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartPathsTest {

	@BeforeClass
	public static void server() {
		ApiServer.start();
	}

	@Test
	public void splashLeadsThroughTheGuideAndCityChoiceToTheHomeThenStraightHome() throws Exception {
		Intent next = launch("SplashActivity");
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// The guide intent must carry a serialized Station under "station".
		Station first = (Station) next.getSerializableExtra("station");
		assertNotNull("the first station of the default city", first);

		GuideActivity guide = (GuideActivity) AppRunner.start(next);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Jumping to the last page without animation makes iv_start the one to click; the 200 ms
		// idle lets the page settle first.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppRunner.idleFor(200);
		guide.findViewById(R.id.iv_start).performClick();
		next = AppRunner.nextStartedActivity(5000);
		assertEquals(HotCityActivity.class.getName(), next.getComponent().getClassName());

		final HotCityActivity hot = (HotCityActivity) AppRunner.start(next);
		final GridView grid = (GridView) hot.findViewById(R.id.grid_city);
		// Waits up to 10 s for the hot-city grid to fill from ApiServer.
		assertTrue("hot cities from the stand-in", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		}, 10000));
		hot.findViewById(R.id.all_city).performClick();
		next = AppRunner.nextStartedActivity(5000);
		assertEquals(SelectAllCityActivity.class.getName(), next.getComponent().getClassName());

		SelectAllCityActivity all = (SelectAllCityActivity) AppRunner.start(next);
		final ListView cities = (ListView) all.findViewById(R.id.city_list);
		assertTrue("cities from city.json", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				// More than one row is needed because row 1 is selected below.
				return cities.getAdapter() != null && cities.getAdapter().getCount() > 1;
			}
		}, 10000));
		// Row 1's view is built from the adapter and its select_btn clicked; back then leaves the
		// city list and starts the home.
		cities.getAdapter().getView(1, null, cities).findViewById(R.id.select_btn).performClick();
		all.findViewById(R.id.btn_back).performClick();
		next = AppRunner.nextStartedActivity(5000);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

		// a later run goes straight to the home, which shows the station
		next = launch("SplashActivity");
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		Activity home = AppRunner.start(next);
		AppRunner.idleFor(1000);
		assertNotNull(home.findViewById(R.id.content_frame));
	}

	@Test
	public void mainActivityOpensTheHelpOnceThenTheOldMainScreen() throws Exception {
		Intent next = launch("MainActivity");
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		Activity help = AppRunner.start(next);
		ViewPager pager = (ViewPager) help.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppRunner.idleFor(200);
		help.findViewById(R.id.iv_start).performClick();
		next = AppRunner.nextStartedActivity(5000);
		assertEquals(TSMainActivity.class.getName(), next.getComponent().getClassName());

		// The help was seen, so the second MainActivity launch goes straight to TSMainActivity.
		next = launch("MainActivity");
		assertEquals(TSMainActivity.class.getName(), next.getComponent().getClassName());
		AppRunner.start(next);
		AppRunner.idleFor(500);
	}

	@Test
	public void backOnTheSecondLauncherOpensTheNextScreenOnce() throws Exception {
		// Back is pressed on MainActivity right after it starts: one next screen must start within
		// 1 s, and none in the following 3 s.
		AppRunner.start(StartApp.launcherIntent("MainActivity")).onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(AppRunner.nextStartedActivity(1000));
		assertNull("the next screen opened twice", AppRunner.nextStartedActivity(3000));
	}

	/**
	 * Launches the named launcher and returns the first activity it starts, waiting up to 15 s;
	 * fails with the launcher's name when nothing starts.
	 */
	private static Intent launch(String launcher) throws Exception {
		AppRunner.start(StartApp.launcherIntent(launcher));
		Intent next = AppRunner.nextStartedActivity(15000);
		assertNotNull(launcher + " started nothing", next);
		return next;
	}
}
