package cn.dorlavik.tingshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.android.mobile.AppRunner;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.db.MyOffDownLoadDao;
import cn.dorlavik.tingshuo.info.JsonCatalogInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.ui.recommend.ListActivity;
import cn.dorlavik.tingshuo.ui.recommend.MusicDetailActivity;
import cn.dorlavik.tingshuo.ui.recommend.RadioLibraryActivity;
import cn.dorlavik.tingshuo.ui.recommend.StationDetailActivity;
import cn.dorlavik.tingshuo.ui.setting.UserLogInActivity;
import cn.dorlavik.tingshuo.ui.setting.SettingActivity;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.PreferenceHelper;
import cn.dorlavik.tingshuo.util.SysUtil;

/**
 * The older generation's jobs (issue 12), each from its start: the launcher's MainActivity, then
 * TSMainActivity and the screens a user opens from there, against the API stand-in. The player
 * service is bound for real (Robolectric's MediaPlayer stands for the device's); the stream
 * decoder, the TTS engine, the map and the route-state kit are stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = OldJobsTest.FreshProcess.class)
public class OldJobsTest {

	@BeforeClass
	public static void server() {
		System.setProperty("robolectric.bindRealServices", "true");
		ApiServer.start();
	}

	/**
	 * The app as a fresh process starts it: the static singletons an earlier test left (databases,
	 * config, TTS, player) are dropped before the Application is created again.
	 */
	public static class FreshProcess extends TingshuoApplication {
		@Override
		public void onCreate() {
			String[][] singletons = { { "db.OpenHelper", "instance" }, { "db.ADCodeDBHelper", "helper" },
					{ "db.StatusDao", "instance" }, { "db.StatusPoiDao", "instance" }, { "db.ProgramDao", "instance" },
					{ "db.TopicDao", "instance" }, { "db.MyTopicDao", "instance" }, { "db.TrafficChatDao", "instance" },
					{ "db.UserDao", "instance" }, { "db.ActivityDao", "instance" }, { "db.MyOffDownLoadDao", "instance" },
					{ "util.AppConfig", "instance" }, { "util.NoticePlayStatusChanged", "instance" },
					{ "tts.SPTtsPlayer", "instance" }, { "player.SPMediaPlayer", "instance" } };
			try {
				for (String[] s : singletons) {
					Field f = Class.forName("cn.dorlavik.tingshuo." + s[0]).getDeclaredField(s[1]);
					f.setAccessible(true);
					f.set(null, null);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			org.robolectric.shadows.ShadowLog.stream = System.out;
			AppConfig.user_id = "";
			AppConfig.user_name = "";
			AppConfig.user_phone = "";
			AppConfig.adcode = "";
			AppConfig.latitude = "";
			AppConfig.longitude = "";
			AppConfig.isPlayNeedResume = false;
			AppPlayerConfig.id = null;
			AppPlayerConfig.playList.clear();
			AppPlayerConfig.index = -1;
			super.onCreate();
		}
	}

	/** Job 1: the guide on a first run, then the main screen, which offers the newer version. */
	@Test
	public void firstRunShowsTheGuideThenTheMainScreenOffersTheUpdate() throws Exception {
		Intent next = launch();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		Activity help = AppRunner.start(next);
		ViewPager pager = (ViewPager) help.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppRunner.idleFor(200);
		help.findViewById(R.id.iv_start).performClick();
		next = AppRunner.nextStartedActivity(5000);
		assertEquals(TSMainActivity.class.getName(), next.getComponent().getClassName());

		mainScreen(next);
		assertTrue("the update check found serial 2", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}, 10000));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent view = AppRunner.nextStartedActivity(2000);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.app-download.example/app.apk", view.getDataString());

		assertEquals("a later run goes straight to the main screen", TSMainActivity.class.getName(),
				launch().getComponent().getClassName());
	}

	/** Job 2: the map's mini player shows what plays; the left menu with its pages and settings. */
	@Test
	public void mainScreenPlaysTheFirstStationAndOpensTheLeftMenu() throws Exception {
		final TSMainActivity main = mainScreen();
		untilText(main, R.id.main_layout_music_text, "路况早知道");
		assertEquals("早间路况第1期", text(main, R.id.main_layout_music_name));
		assertTrue(TSApplication.player.getCurrentUrl().startsWith("http://media.radio.example/audio/m1.mp3"));

		GridView grid = leftMenu(main);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertEquals("电台库", ((JsonCatalogInfo) grid.getAdapter().getItem(9)).getChild_name());

		ViewPager pages = (ViewPager) main.findViewById(R.id.personal_center_viewPager);
		main.findViewById(R.id.recommended_radio_text).performClick();
		AppRunner.idleFor(200);
		assertEquals(1, pages.getCurrentItem());
		GridView personal = (GridView) main.findViewById(R.id.personal_gridview);
		assertEquals(9, personal.getAdapter().getCount());

		main.findViewById(R.id.setting_btn).performClick();
		assertEquals(SettingActivity.class.getName(), AppRunner.nextStartedActivity(2000).getComponent().getClassName());
	}


	/** Job 3: the radio library by catalog, a catalog's list, and follow and play from it. */
	@Test
	public void radioLibraryLeadsToACatalogListToFollowAndPlay() throws Exception {
		GridView grid = leftMenu(mainScreen());
		grid.performItemClick(null, 9, 9);
		FragmentActivity library = (FragmentActivity) AppRunner.start(
				next(RadioLibraryActivity.class));
		final ViewPager tabs = (ViewPager) library.findViewById(R.id.pager);
		until("a tab per top catalog", new AppRunner.Condition() {
			public boolean holds() {
				return tabs.getAdapter().getCount() == 4;
			}
		});
		tabs.setCurrentItem(1);
		AppRunner.idleFor(200);
		Fragment music = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(1);
		final ListView today = (ListView) music.getView().findViewById(R.id.today_recommended_layout_listview);
		until("the music catalog: two sub-catalogs and three stations", new AppRunner.Condition() {
			public boolean holds() {
				return today.getAdapter().getCount() == 5;
			}
		});
		today.performItemClick(null, 0, 0);
		Intent intent = next(ListActivity.class);
		assertEquals("21", intent.getStringExtra("id"));
		Activity list = AppRunner.start(intent);
		assertEquals("流行", text(list, R.id.title_text));
		final ListView rows = (ListView) list.findViewById(R.id.list_view);
		until("the stations of the catalog", new AppRunner.Condition() {
			public boolean holds() {
				return rows.getAdapter().getCount() == 2;
			}
		});
		final JsonCatalogInfo pop = (JsonCatalogInfo) rows.getAdapter().getItem(1);
		assertEquals("流行音乐精选", pop.getChild_name());
		assertFalse(pop.isFollowing());

		rows.getAdapter().getView(1, null, rows).findViewById(R.id.follow_btn).performClick();
		Intent detail = next(MusicDetailActivity.class);
		assertEquals("2002", detail.getStringExtra("id"));
		until("followed at the stand-in", new AppRunner.Condition() {
			public boolean holds() {
				return pop.isFollowing();
			}
		});

		rows.getAdapter().getView(1, null, rows).findViewById(R.id.list_logo_img).performClick();
		until("the station's first media plays", new AppRunner.Condition() {
			public boolean holds() {
				return "2002".equals(AppPlayerConfig.id);
			}
		});
		assertEquals("http://media.radio.example/audio/m4.mp3", AppPlayerConfig.getPlayerUrl());
		assertTrue(TSApplication.player.getCurrentUrl().startsWith("http://media.radio.example/audio/m4.mp3"));
	}


	/**
	 * Job 4: the music detail of what plays (play an item, download one, like one after logging
	 * in), then the station detail of an FM station with its programme now on.
	 */
	@Test
	public void detailScreensPlayLikeDownloadAndShowTheProgrammeNowOn() throws Exception {
		final TSMainActivity main = mainScreen();
		untilText(main, R.id.main_layout_music_text, "路况早知道");
		tap(main, R.id.main_layout_music_image);
		Intent intent = next(MusicDetailActivity.class);
		assertEquals("2001", intent.getStringExtra("id"));
		Activity music = AppRunner.start(intent);
		final ListView media = (ListView) music.findViewById(R.id.stationdetail_layout_listview);
		until("the station's media", new AppRunner.Condition() {
			public boolean holds() {
				return media.getAdapter().getCount() == 3;
			}
		});
		assertEquals("路况早知道", text(music, R.id.title_text));
		assertTrue("what plays is marked", ((JsonStationTimelineItemInfo) media.getAdapter().getItem(0)).isCurrentPlay);

		media.getAdapter().getView(1, null, media).findViewById(R.id.play_btn).performClick();
		assertEquals("m2", AppPlayerConfig.getPlayerId());
		assertTrue(TSApplication.player.getCurrentUrl().startsWith("http://media.radio.example/audio/m2.mp3"));

		media.getAdapter().getView(0, null, media).findViewById(R.id.download_btn).performClick();
		Intent download = startedService("cn.dorlavik.tingshuo.service.CatalogFistCategory");
		assertEquals("http://media.radio.example/audio/m1.mp3", download.getStringExtra("url"));
		assertEquals(1, MyOffDownLoadDao.getInstance().fetchAllMyOffDowns().size());

		final JsonStationTimelineItemInfo third = (JsonStationTimelineItemInfo) media.getAdapter().getItem(2);
		media.getAdapter().getView(2, null, media).findViewById(R.id.is_follow_btn).performClick();
		logIn(next(UserLogInActivity.class));
		final boolean liked = third.getIsFollow();
		media.getAdapter().getView(2, null, media).findViewById(R.id.is_follow_btn).performClick();
		until("the like is kept by the stand-in", new AppRunner.Condition() {
			public boolean holds() {
				return third.getIsFollow() != liked;
			}
		});

		main.getSlidingMenu().showContent();
		GridView grid = leftMenu(main);
		grid.performItemClick(null, 0, 0);
		until("the FM station's timeline is what plays", new AppRunner.Condition() {
			public boolean holds() {
				return "1001".equals(AppPlayerConfig.id) && AppPlayerConfig.type == AppPlayerConfig.Radio;
			}
		});
		main.getSlidingMenu().showContent();
		tap(main, R.id.main_layout_music_image);
		intent = next(StationDetailActivity.class);
		assertEquals("http://media.radio.example/live/1001.mp3", intent.getStringExtra("playurl"));
		Activity station = AppRunner.start(intent);
		final ListView programmes = (ListView) station.findViewById(R.id.stationdetail_layout_listview);
		until("the programme timeline", new AppRunner.Condition() {
			public boolean holds() {
				return programmes.getAdapter().getCount() == 4;
			}
		});
		int hour = new java.util.Date().getHours();
		int now = hour < 7 ? 0 : hour < 12 ? 1 : hour < 17 ? 2 : 3;
		View row = programmes.getAdapter().getView(now, null, programmes);
		assertEquals("现在", ((TextView) row.findViewById(R.id.stationdetail_time)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.stationdetail_play).getVisibility());

		final Button follow = (Button) station.findViewById(R.id.stationdetail_button_follow);
		final String before = follow.getText().toString();
		follow.performClick();
		until("followed or unfollowed at the stand-in", new AppRunner.Condition() {
			public boolean holds() {
				return follow.isEnabled() && !before.equals(follow.getText().toString());
			}
		});
	}

	// ---- helpers ----

	/** Starts the launcher's MainActivity and answers the activity it goes on to. */
	private static Intent launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), "cn.dorlavik.tingshuo.android.mobile.MainActivity");
		AppRunner.start(launcher);
		Intent next = AppRunner.nextStartedActivity(15000);
		assertNotNull("MainActivity started nothing", next);
		return next;
	}

	/** A later run: MainActivity opens the main screen. */
	private static TSMainActivity mainScreen() throws Exception {
		new PreferenceHelper(RuntimeEnvironment.getApplication()).setString(
				SysUtil.getAppVersionName(RuntimeEnvironment.getApplication()), PreferenceHelper.PreferenceType.home_guide);
		Intent next = launch();
		assertEquals(TSMainActivity.class.getName(), next.getComponent().getClassName());
		return mainScreen(next);
	}

	/**
	 * Shows the main screen. Its first frame lays out the left menu before the stand-in answers,
	 * as on a device (the stand-in SlidingMenu leaves a closed menu GONE, where the real one lays
	 * it out hidden, and the player's first broadcast redraws the menu's grid).
	 */
	private static TSMainActivity mainScreen(Intent intent) throws Exception {
		TSMainActivity main;
		synchronized (Class.forName("apistub.Store")) {
			main = (TSMainActivity) AppRunner.start(intent);
			main.showMenu();
			AppRunner.idleFor(100);
			main.getSlidingMenu().showContent();
		}
		until("a user id from the stand-in", new AppRunner.Condition() {
			public boolean holds() {
				return AppConfig.user_id.length() > 0;
			}
		});
		return main;
	}


	/** Opens the left menu from the map's button; its recommended grid loads. */
	private static GridView leftMenu(TSMainActivity main) {
		main.findViewById(R.id.show_left_menu_btn).performClick();
		final GridView grid = (GridView) main.findViewById(R.id.recommedradio_defult_griview);
		until("the recommended stations and the library", new AppRunner.Condition() {
			public boolean holds() {
				return grid.getAdapter().getCount() == 10;
			}
		});
		return grid;
	}

	/** The activity the app starts next, which must be of the given class. */
	private static Intent next(Class<?> type) {
		Intent next = AppRunner.nextStartedActivity(5000);
		assertNotNull(type.getSimpleName() + " was not started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}


	/** Logs in on the log-in screen the app opened, with a listener's phone and password. */
	private static void logIn(Intent intent) throws Exception {
		Activity login = AppRunner.start(intent);
		((TextView) login.findViewById(R.id.user_log_in_textName)).setText("13800000002");
		((TextView) login.findViewById(R.id.user_log_in_textPassword)).setText("123456");
		login.findViewById(R.id.user_log_in_sure).performClick();
		until("logged in", new AppRunner.Condition() {
			public boolean holds() {
				return AppConfig.getInstance(RuntimeEnvironment.getApplication()).isLogined();
			}
		});
		assertEquals("9002", AppConfig.user_id);
	}

	/** A tap on the map's mini player, on the given view (the touch layer over it takes taps). */
	private static void tap(Activity activity, int id) {
		View target = activity.findViewById(id);
		View control = activity.findViewById(R.id.view_display_control);
		float x = target.getLeft() + target.getWidth() / 2f;
		float y = target.getTop() + target.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		control.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		control.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void untilText(final Activity activity, final int id, final String text) {
		until(text, new AppRunner.Condition() {
			public boolean holds() {
				return text.equals(text(activity, id));
			}
		});
	}


	/** The last service intent the app started with this action. */
	private static Intent startedService(String action) {
		Intent found = null;
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null; i = shadowOf(
				RuntimeEnvironment.getApplication()).getNextStartedService()) {
			if (action.equals(i.getAction())) {
				found = i;
			}
		}
		assertNotNull("no service started for " + action, found);
		return found;
	}

	private static void until(String what, AppRunner.Condition condition) {
		assertTrue(what, AppRunner.idleUntil(condition, 10000));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
