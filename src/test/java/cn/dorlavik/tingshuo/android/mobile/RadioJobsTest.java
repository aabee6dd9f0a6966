/*
 * Runs the app's radio features end to end under Robolectric, each test starting from the splash
 * screen and reaching the home's radio tab, then driving its screens through taps, list clicks and
 * started activities and checking both what they show and what the API server started by ApiServer
 * has stored. Before each test every static field listed in freshProcess is emptied by reflection
 * and the player service is bound, so a test starts without the app objects an earlier one left
 * there. All waiting goes through waitFor, which on every poll of AppRunner.idleUntil first runs
 * any queued PlayService start, then tests its condition, failing after ten seconds. The private
 * helpers build on one another: home opens the station page, openMenu and open move through the
 * sliding menu, and rows, itemClick and texts read and tap lists through their adapters.
 */
package cn.dorlavik.tingshuo.android.mobile;

import static cn.dorlavik.tingshuo.android.mobile.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadColumns;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.android.mobile.service.PlayService;
import cn.dorlavik.tingshuo.android.mobile.service.PlaybackState;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.AllActActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.ApplyActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.chatrome.InteractivityChatRoom;
import cn.dorlavik.tingshuo.android.mobile.ui.member.MemberBenefitsActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.radio.FMDescActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.radio.RadioNavigator;
import cn.dorlavik.tingshuo.android.mobile.ui.radio.RadioProgramActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.studio.StudioMainActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.WebViewActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.LoginActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastManager;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;
import cn.dorlavik.tingshuo.player.TingShuoPlayerService;

/**
 * The radio jobs of the newer generation, each from the app's start (the splash, the
 * home's radio tab and its sliding radio menu) through the app's own classes against the API
 * stand-in; then the error codes and empty answers they rest on. The device's parts are
 * Robolectric's: its media player (told the length of each file it is given), media recorder,
 * camera and network. The listener who logs in is 13900000301 of the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioJobsTest {

	/**
	 * The user id that logIn must end up with for the phone and password it types; waitForChat
	 * matches the server's messages against it, and the sign-up test passes it in its activity
	 * query.
	 */
	private static final String USER = "9301";

	/**
	 * Built on the first PlayService start a test sees and reused for every later start in that
	 * test; JUnit makes a new test object for each test, so each test begins with none.
	 */
	private PlayService playService;

	@BeforeClass
	public static void server() {
		// Started once for the whole class; resendAfterFailure stops it and starts it again in a
		// finally block, so the tests after it still reach a running server.
		ApiServer.start();
	}

	/**
	 * A fresh app process: none of the app's singletons an earlier test left (player, its binding,
	 * navigator, downloads, preferences, databases, user), and the player service bound as the
	 * system binds it.
	 */
	@Before
	public void freshProcess() throws Exception {
		// Each pair is a class name and the name of its static field holding the single instance;
		// the field is set to null so no object from an earlier test remains in it. A renamed
		// class or field makes Class.forName or getDeclaredField throw, failing every test here.
		String[][] singletons = {{"cn.dorlavik.tingshuo.player.SPMediaPlayer", "instance"},
				{"cn.dorlavik.alc.Player", "player"}, {"cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager", "instance"},
				{"cn.dorlavik.tingshuo.android.mobile.service.PlaybackState", "instance"},
				{"cn.dorlavik.tingshuo.android.mobile.utils.ToastManager", "instance"},
				{"cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences", "instance"},
				{"cn.dorlavik.tingshuo.android.mobile.db.DBInstance", "INSTANCE"},
				{"cn.dorlavik.tingshuo.android.mobile.db.DBChantInstance", "INSTANCE"},
				{"cn.dorlavik.tingshuo.android.mobile.db.DBTsActivityInstance", "INSTANCE"},
				{"cn.dorlavik.tingshuo.android.mobile.db.DBRoomChatInstance", "INSTANCE"},
				{"cn.dorlavik.tingshuo.android.mobile.db.DBRoomChatTsActivityInstance", "INSTANCE"}};
		for (String[] s : singletons) {
			setStatic(Class.forName(s[0]), s[1], null);
		}
		// UserManager is not set to null but replaced by a newly constructed object, built through
		// its private no-argument constructor made accessible here.
		Constructor<UserManager> guest = UserManager.class.getDeclaredConstructor();
		guest.setAccessible(true);
		setStatic(UserManager.class, "instance", guest.newInstance());
		RadioNavigator.reset();
		// The service is created under Robolectric and its binder from onBind(null) is registered
		// for its component name, so when the app binds TingShuoPlayerService it receives this
		// binder.
		TingShuoPlayerService player = Robolectric.buildService(TingShuoPlayerService.class).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), TingShuoPlayerService.class), player.onBind(null));
	}

	/** The replies to what a test's last steps asked for arrive while its screens are still there. */
	/**
	 * The stand-in's schedule changes programme at 00:00, 07:00, 12:00 and 17:00: a test that would
	 * run across such a change waits for it first, so the programme on air stays the same throughout.
	 */
	@Before
	public void noProgrammeChangeDuringTheTest() throws InterruptedException {
		// Looks two minutes ahead of now to see whether a programme change falls inside that
		// window.
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 2);
		int hour = soon.get(Calendar.HOUR_OF_DAY);
		// Worked: at 06:58:30 two minutes on is 07:00:30, minute 0 is below 2 and the hour is 7,
		// so the test sleeps until 07:00:01 and onAir gives the same programme throughout. At
		// 07:00:30 two minutes on is 07:02:30, minute 2, so the test runs at once.
		if (soon.get(Calendar.MINUTE) < 2 && (hour == 0 || hour == 7 || hour == 12 || hour == 17)) {
			// Only minute and second are set, so the wake time keeps the milliseconds of now plus
			// two minutes; Math.max keeps the sleep from going negative if that moment has already
			// passed.
			soon.set(Calendar.MINUTE, 0);
			soon.set(Calendar.SECOND, 1);
			Thread.sleep(Math.max(0, soon.getTimeInMillis() - System.currentTimeMillis()));
		}
	}

	@After
	public void settle() {
		// Half a second of looper steps and real time lets replies still on their way arrive while
		// this test's activities exist, before the next test empties the singletons.
		AppRunner.idleFor(500);
	}

	// ---- the jobs ----

	@Test
	public void radioMenuShowsBannersStationsCatalogsAndLocalBlockAndLeadsBackToWhatIsPlaying() throws Exception {
		MainTabActivity home = home();
		View menu = openMenu(home);
		// The menu's banner pager must hold seven pages; banners only waits for more than one, so
		// this count is read after that wait.
		assertEquals(7, banners(menu).getAdapter().getCount());
		List<String> texts = AppRunner.texts(menu);
		// Each label must be among the shown, trimmed texts of the menu; AppRunner.texts skips
		// views that are not shown, so a label on a hidden block fails here.
		for (String shown : new String[] {"热门推荐", "精品点播", "本地交通台", "音乐", "本地FM"}) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}

		// played here, then another station opened: the menu leads back to what is playing
		home.slidingMenu.showContent();
		View page = page(home);
		tap(page.findViewById(R.id.radioplayview));
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return "1001".equals(PlaybackState.getInstance().getStationId());
			}
		}, "station 1001 playing");
		// While the station playing is the one on the page, the menu's playing block must stay
		// hidden; this is checked before another station is opened.
		assertEquals(View.GONE, openMenu(home).findViewById(R.id.layout_playing_show).getVisibility());
		open(home, "古典时光");
		// With 古典时光 shown and 1001 still playing, the block must now be visible, and tapping it
		// must bring the playing station's page back and close the menu.
		View playing = openMenu(home).findViewById(R.id.layout_playing_show);
		assertEquals(View.VISIBLE, playing.getVisibility());
		tap(playing);
		waitForText(page, "北京交通广播");
		assertFalse(home.slidingMenu.isMenuShowing());
	}

	@Test
	public void bannerOfEachTypeOpensItsTarget() throws Exception {
		MainTabActivity home = home();
		ViewPager banners = banners(openMenu(home));
		// The positions follow the banner list the server returns: 2 must start a web page, 6 only
		// shows a toast, 1, 4 and 5 start the detail, studio and chat screens with the ids
		// checked, and 3 and 0 switch the station on the page.
		tap(banner(banners, 2));
		// next() takes whatever activity the tap started, without a class of its own to check, so
		// its class name is compared here.
		assertEquals(WebViewActivity.class.getName(), next().getComponent().getClassName());
		tap(banner(banners, 6));
		assertEquals("暂时不支持", ShadowToast.getTextOfLatestToast());
		tap(banner(banners, 1));
		assertEquals("1", next(TsActDetailActivity.class).getStringExtra("activity_id"));
		tap(banner(banners, 4));
		assertEquals("1001", next(StudioMainActivity.class).getStringExtra("station_id"));
		tap(banner(banners, 5));
		assertEquals("501", next(InteractivityChatRoom.class).getStringExtra("host_id"));
		// a net station, then an FM station
		tap(banner(banners, 3));
		waitForStation(home, "路况早知道");
		// A net station's page has the programme list and an FM station's the studio button;
		// waitForStation already waited for the page, so these lines only check its kind.
		assertNotNull(page(home).findViewById(R.id.lv_program_list));
		// openMenu opens the menu again after the station switch; the pager found at the start is
		// reused, as it stays in the menu's view tree.
		openMenu(home);
		tap(banner(banners, 0));
		waitForStation(home, "北京交通广播");
		assertNotNull(page(home).findViewById(R.id.btn_goin));
	}

	@Test
	public void catalogsListStationsAndLocalTrafficStationsOpen() throws Exception {
		MainTabActivity home = home();
		View menu = openMenu(home);
		// The catalog grid fills from the server, so waitForRow waits for the 音乐 cell before
		// itemClick looks for it; itemClick fails with all rows listed when no row shows the text.
		final AdapterView<?> grid = (AdapterView<?>) menu.findViewById(R.id.grid_station_catalog);
		waitForRow(grid, "音乐");
		itemClick(grid, "音乐");
		AdapterView<?> catalogs = (AdapterView<?>) menu.findViewById(R.id.listView);
		waitForRow(catalogs, "流行");
		// rows builds each row through the adapter, so this is the adapter's order and holds
		// whether or not the rows are scrolled into view.
		assertEquals("[[流行], [古典]]", rows(catalogs).toString());
		itemClick(catalogs, "流行");
		AdapterView<?> stations = (AdapterView<?>) menu.findViewById(R.id.station_listView);
		waitForRow(stations, "流行音乐精选");
		assertTrue(stations.isShown());
		assertEquals(2, stations.getAdapter().getCount());
		itemClick(stations, "北京音乐广播");
		waitForText(page(home), "北京音乐广播");
		assertFalse(home.slidingMenu.isMenuShowing());

		// back to the catalogs, back to the menu; the local FM catalog lists the city's FM stations
		menu = openMenu(home);
		tap(menu.findViewById(R.id.btn_back));
		tap(menu.findViewById(R.id.btn_back));
		waitForText(menu, "热门推荐");
		// grid is the grid view found at the start of the test, still part of the menu after the
		// two back taps.
		itemClick(grid, "本地FM");
		catalogs = (AdapterView<?>) menu.findViewById(R.id.listView);
		waitForRow(catalogs, "北京城市广播");
		String local = rows(catalogs).toString();
		// The local list must hold both Beijing FM stations and nothing with 上海 in it, so it is
		// checked to be limited to the listener's city rather than all FM stations.
		assertTrue(local, local.contains("北京交通广播") && local.contains("北京音乐广播") && !local.contains("上海"));

		// the local traffic block lists the city's traffic stations
		tap(menu.findViewById(R.id.btn_back));
		tap(tile(menu, "本地交通台"));
		stations = (AdapterView<?>) menu.findViewById(R.id.station_listView);
		// The pattern cuts from ", 当前节目:" or ", 标签:" up to the row's closing bracket, so
		// "[[北京交通广播, 当前节目:X], [北京城市广播, 标签:Y]]" becomes "[[北京交通广播], [北京城市广播]]" and only names and
		// order are compared.
		assertEquals("[[北京交通广播], [北京城市广播]]", rows(stations).toString().replaceAll(", (当前节目|标签):[^\\]]*", ""));
		itemClick(stations, "北京城市广播");
		waitForText(page(home), "北京城市广播");
	}

	@Test
	public void searchShowsHotStationsThenResultsForTheKeyword() throws Exception {
		MainTabActivity home = home();
		View menu = openMenu(home);
		// The search icon first shows the hot-station grid; its six cells and its first cell are
		// checked before any keyword is typed.
		tap(menu.findViewById(R.id.search_image));
		final AdapterView<?> hot = (AdapterView<?>) menu.findViewById(R.id.gridView);
		waitForRow(hot, "北京交通广播");
		assertTrue(hot.isShown());
		assertEquals(6, hot.getAdapter().getCount());
		assertEquals("[北京交通广播]", rows(hot).get(0).toString());

		EditText word = (EditText) menu.findViewById(R.id.et_search_word);
		// No key or button is pressed after the text is set; the results are awaited after the
		// text change alone.
		word.setText("音乐");
		ListView results = refreshable(menu, R.id.listView);
		waitForRow(results, "流行音乐精选");
		assertTrue(results.isShown());
		String found = rows(results).toString();
		// The programme expected beside 北京音乐广播 comes from onAir for station 1002, so it follows
		// the hour at which the test runs.
		assertTrue(found, found.contains("北京音乐广播, 当前节目:" + onAir(1002)[0]));
		assertTrue(found, found.contains("古典时光, 标签:音乐,古典") && !found.contains("北京交通广播"));

		// an empty keyword brings the hot stations back
		word.setText("");
		// After the keyword is cleared only 100 ms pass before the hot grid must be shown again,
		// so that switch must not wait on the server.
		AppRunner.idleFor(100);
		assertTrue(hot.isShown());
		word.setText("古典");
		waitForRow(results, "古典时光");
		itemClick(results, "古典时光");
		waitForText(page(home), "古典时光");
	}

	/**
	 * The stand-in's stream decoder (stubs/native/alc.c) plays any stream as silence, so the
	 * player service reaches "playing" and stops again as on a device.
	 */
	@Test
	public void fmStationPlaysItsReminderFirstAndStops() throws Exception {
		// Filled from the play-state broadcasts; a broadcast without the play_state extra adds -1.
		final List<Integer> states = new ArrayList<Integer>();
		// Registered before the home starts so that no state change of this test is missed.
		app().registerReceiver(new android.content.BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				states.add(intent.getIntExtra("play_state", -1));
			}
		}, new android.content.IntentFilter(cn.dorlavik.tingshuo.player.TingShuoPlayerBinder.ACTION_PLAYSTATE_CHANGED));
		MainTabActivity home = home();
		View page = page(home);
		List<String> texts = AppRunner.texts(page);
		// Element 0 of onAir is the programme on air, which the FM page must show beside its
		// favourite button.
		assertTrue(texts.toString(), texts.contains(onAir(1001)[0]) && texts.contains("收藏"));
		View play = page.findViewById(R.id.radioplayview);
		tap(play);
		// Checked right after the click, with no idling in between, so the loading indicator must
		// show before any reply arrives.
		assertEquals(View.VISIBLE, play.findViewById(R.id.pb_loading).getVisibility());
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				// The player's current URL stays empty until the player service has been asked to
				// play something.
				return SPMediaPlayer.getInstance(app()).getCurrentUrl().length() > 0;
			}
		}, "the player service asked");
		// The playback state names the station, its type and the track the page asked for, here
		// the station's reminder sound.
		assertEquals("1001", PlaybackState.getInstance().getStationId());
		assertEquals("radio", PlaybackState.getInstance().getStationType());
		assertEquals("北京交通广播提示音", PlaybackState.getInstance().getTrackType());
		// with the network type the code appends to its own media host
		assertTrue(SPMediaPlayer.getInstance(app()).getCurrentUrl().startsWith(
				"http://media.radio.example/audio/reminder-1001.mp3?network="));
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return "playing".equals(SPMediaPlayer.stateName(SPMediaPlayer.getInstance(app()).getState()));
			}
		}, "playing");
		// Stopped on the player itself rather than through a view, so the stop reaches the page
		// only through the player's own reports.
		SPMediaPlayer.getInstance(app()).stop();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return !"playing".equals(SPMediaPlayer.stateName(SPMediaPlayer.getInstance(app()).getState()));
			}
		}, "the stop");
		// the first station's stop reaches the player's listeners
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				// Compared by ordinal, since the receiver stores the int extra and not the enum.
				return states.contains(cn.dorlavik.tingshuo.player.TingShuoPlayerBinder.PlayerState.stopped.ordinal());
			}
		}, "stopped reported");
	}

	@Test
	public void fmScheduleByDayAndStationIntroWithHosts() throws Exception {
		MainTabActivity home = home();
		// The FM page's more menu starts the schedule screen; AppRunner.start then creates that
		// activity from the intent the app asked for.
		more(page(home), R.id.tv_program);
		Activity schedule = AppRunner.start(next(RadioProgramActivity.class));
		AdapterView<?> today = (AdapterView<?>) schedule.findViewById(R.id.lv_today_program_list);
		waitForRow(today, "晚高峰直播");
		assertTrue(today.isShown());
		// Four programmes a day, matching the four slots that onAir divides the day into at hours
		// 0, 7, 12 and 17.
		assertEquals(4, today.getAdapter().getCount());
		// Element 1 of onAir is the topic on air, which today's list shows behind the prefix 话题：.
		assertTrue(rows(today).toString(), rows(today).toString().contains("话题：" + onAir(1001)[1]));
		((RadioButton) schedule.findViewById(R.id.rb_tomorrow)).setChecked(true);
		AdapterView<?> tomorrow = (AdapterView<?>) schedule.findViewById(R.id.lv_tomorrow_program_list);
		// Checked straight after the radio button, without waiting, so tomorrow's list must
		// already be filled when the screen loads.
		assertTrue(tomorrow.isShown());
		assertEquals(4, tomorrow.getAdapter().getCount());
		// The first row of tomorrow is the night slot, its time range, topic, programme and host
		// in that order.
		assertTrue(rows(tomorrow).get(0).toString(),
				rows(tomorrow).get(0).toString().startsWith("[00:00~07:00, 话题：夜间出行安全, 夜间路况, 大伟"));

		more(page(home), R.id.tv_desc);
		Activity desc = AppRunner.start(next(FMDescActivity.class));
		// The station description comes from the server, so the decor view is polled until it
		// appears.
		waitForText(desc.getWindow().getDecorView(), "FM103.9 北京的交通台，全天播报路况。");
		AdapterView<?> hosts = (AdapterView<?>) desc.findViewById(R.id.lv_host_list);
		waitForRow(hosts, "小路");
		assertEquals(2, hosts.getAdapter().getCount());
		assertTrue(rows(hosts).toString(), rows(hosts).toString().contains("大伟"));
	}

	@Test
	public void favouritesOfAStationAndAProgrammeAreKeptPerUser() throws Exception {
		MainTabActivity home = home();
		// Favourites need a logged-in listener, so login runs first and returns to the radio tab.
		login(home);
		View page = page(home);
		tap(page.findViewById(R.id.btn_favor));
		waitForToast("收藏成功");
		// The button's own label changes to 已收藏 after the toast, waited for separately as it may
		// follow the toast.
		waitForText(page, "已收藏");
		// kept by the stand-in for this user: the station opened again shows it
		open(home, "古典时光");
		// Opening another station and coming back reloads the page, so 已收藏 here must come from the
		// server and not from the earlier tap.
		open(home, "北京交通广播");
		waitForText(page, "已收藏");
		tap(page.findViewById(R.id.btn_favor));
		waitForToast("取消收藏成功");
		// After the removal toast the label is back to 收藏 at once, without waiting.
		assertEquals("收藏", ((TextView) page.findViewById(R.id.btn_favor)).getText().toString());

		// a programme of a net station
		open(home, "古典时光");
		ListView programs = programs(page);
		// shownRow scrolls to the row and takes the view on screen, as a user's tap needs a shown
		// view with a size.
		tap(shownRow(programs, 0).findViewById(R.id.iv_program_favor));
		waitForToast("收藏成功");
		// rowView builds a fresh row from the adapter, so the picture checked is what the
		// adapter's data gives, not the view that was tapped.
		assertEquals(R.drawable.btn_favor_yellow, imageOf(rowView(programs, 0).findViewById(R.id.iv_program_favor)));
		open(home, "北京交通广播");
		// Both stations are opened again so the programme list is reloaded before its favourite
		// picture is checked.
		open(home, "古典时光");
		programs = programs(page);
		assertEquals(R.drawable.btn_favor_yellow, imageOf(rowView(programs, 0).findViewById(R.id.iv_program_favor)));
		tap(shownRow(programs, 0).findViewById(R.id.iv_program_favor));
		waitForToast("取消收藏成功");
		assertEquals(R.drawable.btn_favor_normal_white_list, imageOf(rowView(programs, 0).findViewById(R.id.iv_program_favor)));
	}

	@Test
	public void programmeThenAllProgrammesAreCachedFromTheStandIn() throws Exception {
		MainTabActivity home = home();
		View page = open(home, "古典时光");
		ListView programs = programs(page);
		// one programme: on mobile data the app asks first
		tap(shownRow(programs, 0).findViewById(R.id.iv_program_download));
		// The confirm button of the latest popup is clicked directly, without tap's checks, right
		// after the download icon's tap.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_success).performClick();
		assertEquals("开始缓存", ShadowToast.getTextOfLatestToast());
		final DownloadManager downloads = DownloadManager.getInstance(app());
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				// The download map is keyed by the programme's media URL; the task must exist and
				// be complete before the file is examined.
				DownloadTask task = downloads.getTaskMap().get("http://media.radio.example/audio/m7.mp3");
				return task != null && DownloadColumns.STATUS_COMPLETE.equals(task.getStatus());
			}
		}, "m7 cached");
		// get(0) is the only task at this point, the one for m7.
		File m7 = new File(downloads.getTasks().get(0).getSavePath());
		// Cached files are saved under a directory named after the logged-in user's id.
		assertTrue(m7.getPath(), m7.getPath().endsWith("/" + UserManager.getInstance().getUserId() + "/m7.mp3"));
		// More than 32 KiB must have been written, so a file left empty or cut short fails here.
		assertTrue(m7.length() > 32 * 1024);
		assertEquals(R.drawable.btn_radio_cache_over, imageOf(rowView(programs, 0).findViewById(R.id.iv_program_download)));

		cacheAll(page);
		// Caching all adds only the second programme, so m7 is not queued twice and two tasks
		// remain.
		assertEquals(2, downloads.getTasks().size());
		assertEquals(R.drawable.btn_radio_cache_over, imageOf(rowView(programs, 1).findViewById(R.id.iv_program_download)));
	}

	@Test
	public void cachedProgrammePlaysPausesSeeksAndGoesOnToTheNext() throws Exception {
		MainTabActivity home = home();
		View page = playCachedProgramme(home);
		View play = page.findViewById(R.id.radioplayview);
		assertEquals("G弦上的咏叹调", PlaybackState.getInstance().getTrackType());
		assertTrue(SPMediaPlayer.getInstance(app()).getCurrentUrl().endsWith("/m7.mp3"));
		// While the programme plays, the play button shows its pause picture.
		waitForImage(play, R.drawable.studio_pause_selector);

		tap(play);
		waitForImage(play, R.drawable.studio_play_selector);
		// Pausing sets the status of programme 2003 in the playback state to idle.
		assertEquals(PlaybackState.STATUS_IDLE, PlaybackState.getInstance().getPlayStatus("2003"));
		tap(play);
		waitForImage(play, R.drawable.studio_pause_selector);

		// seek near the end; the next programme follows
		final SeekBar bar = (SeekBar) page.findViewById(R.id.seekbar1);
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				// 4000 is the length that playCachedProgramme gives the device player for each
				// cached file, so the bar's maximum comes from the player.
				return bar.getMax() == 4000;
			}
		}, "the programme's length on the seek bar");
		// setProgress alone does not seek; the bar's listener gets onStopTrackingTouch as on a
		// user's release, and that is where the seek starts.
		bar.setProgress(3500);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return SPMediaPlayer.getInstance(app()).getPosition() >= 3500;
			}
		}, "the position after the seek");
		// From 3500 of 4000 ms about half a second of the programme remains; its end must start
		// the next programme, 四季·春, from m8.
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return "四季·春".equals(PlaybackState.getInstance().getTrackType());
			}
		}, "the next programme");
		assertTrue(SPMediaPlayer.getInstance(app()).getCurrentUrl().endsWith("/m8.mp3"));
	}

	@Test
	public void shareOfAStationBuildsItsTextForTheSharingService() throws Exception {
		MainTabActivity home = home();
		// what the code hands to the sharing service (the stand-in shares nothing)
		final Object[] shared = new Object[3];
		final UMSocialService service = home.socialService;
		// The proxy records what the page hands to the sharing service and forwards every call to
		// the original service, so the sharing still goes through it.
		home.socialService = (UMSocialService) Proxy.newProxyInstance(UMSocialService.class.getClassLoader(),
				new Class<?>[] {UMSocialService.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						String[] kept = {"setShareContent", "setShareMedia", "postShare"};
						for (int i = 0; i < kept.length; i++) {
							if (kept[i].equals(method.getName())) {
								// Worked: setShareContent(text) stores args[0] in shared[0],
								// setShareMedia(image) stores args[0] in shared[1], and postShare
								// stores its second argument, args[1], in shared[2].
								shared[i] = args[i == 2 ? 1 : 0];
							}
						}
						return method.invoke(service, args);
					}
				});
		more(page(home), R.id.tv_share);
		PopupWindow share = shadowOf(app()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		// The popup's texts in order, hidden ones included, are the share targets followed by the
		// cancel item.
		assertEquals("[新浪微博, QQ, 微信好友, 微信朋友圈, 腾讯微博, 取消]", texts(share.getContentView()).toString());
		// The shared text is built from the station name and the programme on air, element 0 of
		// onAir.
		assertEquals("我正在收听\"北京交通广播\"电台《" + onAir(1001)[0] + "》的节目http://www.share.example/d?c=fx\n@示例电台",
				shared[0]);
		assertTrue(shared[1] instanceof com.umeng.socialize.media.UMImage);
		tap(share.getContentView().findViewById(R.id.tv_share_weixin));
		// The WeChat friends item must post with SHARE_MEDIA.WEIXIN and close the popup.
		assertEquals(SHARE_MEDIA.WEIXIN, shared[2]);
		assertFalse(share.isShowing());
	}

	@Test
	public void swipeSwitchesToTheNextStationAndMobileDataAsksBeforeGoingOn() throws Exception {
		MainTabActivity home = home();
		View page = playCachedProgramme(home);
		View play = page.findViewById(R.id.radioplayview);
		waitForImage(play, R.drawable.studio_pause_selector);
		// from Wi-Fi to mobile data while playing: playback stops until the listener goes on
		network(true);
		network(false);
		PopupWindow ask = shadowOf(app()).getLatestPopupWindow();
		assertTrue(ask.isShowing());
		assertTrue(texts(ask.getContentView()).contains("继续"));
		// Playback must stop by itself on mobile data: the play picture returns and the player is
		// no longer running until the listener confirms.
		waitForImage(play, R.drawable.studio_play_selector);
		assertFalse(SPMediaPlayer.getInstance(app()).isFmRunning());
		ask.getContentView().findViewById(R.id.btn_success).performClick();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return SPMediaPlayer.getInstance(app()).isFmRunning();
			}
		}, "playing again");
		// After the confirmation the same cached file, m7, plays again.
		assertTrue(SPMediaPlayer.getInstance(app()).getCurrentUrl().endsWith("/m7.mp3"));

		// a quick right-to-left swipe that no view takes: the next net station
		long t = android.os.SystemClock.uptimeMillis();
		// Worked: x goes 400, 300, 200, 100 at y 200 with events 10 ms apart, so a 300 px move to
		// the left in 30 ms.
		int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 200},
				{MotionEvent.ACTION_UP, 100}};
		for (int i = 0; i < moves.length; i++) {
			// The events go to the activity's onTouchEvent directly, not through dispatch, so no
			// view below takes them.
			home.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, moves[i][0], moves[i][1], 200, 0));
		}
		// The swipe must switch to the next net station, 新闻早班车, and its programmes must load.
		waitForText(page, "新闻早班车");
		assertEquals("切换电台成功!", ShadowToast.getTextOfLatestToast());
		waitForRow(programs(page), "财经快讯");
	}

	@Test
	public void liveStudioShowsMessagesSendsTextVoiceAndPhotoAndPlaysAVoice() throws Exception {
		// Set up before the home starts so that every media player the app makes in this test is
		// recorded.
		List<ShadowMediaPlayer> players = devicePlayers();
		MainTabActivity home = home();
		login(home);
		// The studio button shows the live audience count from the server; it is awaited before
		// the tap.
		waitForText(page(home), "进入直播间(236人)");
		tap(page(home).findViewById(R.id.btn_goin));
		StudioMainActivity studio = (StudioMainActivity) AppRunner.start(next(StudioMainActivity.class));
		ListView chats = refreshable(studio, R.id.listview);
		waitForRow(chats, "三环国贸桥车很多。");
		// on the first visits the programme's information opens by itself and closes again
		final PopupWindow[] shown = new PopupWindow[1];
		// The latest popup is read on every poll, since the programme information opens by itself
		// after the screen loads.
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				shown[0] = shadowOf(app()).getLatestPopupWindow();
				return shown[0] != null && texts(shown[0].getContentView()).contains(onAir(1001)[0]);
			}
		}, "the programme shown on entering");
		// The same popup must then close again by itself.
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return !shown[0].isShowing();
			}
		}, "the programme closed again");
		// The first chat row's texts: time, message, sender.
		assertEquals("[05-20 07:30, 早上好，欢迎来到直播间！, 小路]", rows(chats).get(0).toString());
		// Elements 1 and 2 of the third row are the sender and the voice length in seconds.
		assertEquals("[小路, 6\"]", rows(chats).get(2).subList(1, 3).toString());

		// The server's message list for station 1001, read by waitForChat to see what was stored.
		String list = "/v2/live/getmsglist?station_id=1001";
		sendTextVoiceAndPhoto(studio, chats, list);
		// Row 2 holds the host's voice message checked above.
		listenToVoice(chats, 2, players);

		// the programme on air, its hosts and topic, the station's activities
		List<String> info = programInfo(studio, onAir(1001)[0]);
		// Elements 1 and 2 of onAir are the topic and host now on air, shown in the studio's
		// information.
		assertTrue(info.toString(), info.contains(onAir(1001)[1]) && info.contains("主持人:" + onAir(1001)[2]));
		resendAfterFailure(chats, studio, list);
	}

	@Test
	public void hostsChatRoomShowsMessagesSendsTextVoiceAndPhotoAndPlaysAVoice() throws Exception {
		List<ShadowMediaPlayer> players = devicePlayers();
		MainTabActivity home = home();
		login(home);
		waitForText(page(home), "主持人");
		// The host list lives inside the page's container layout, so the list view is looked up
		// below it.
		itemClick((AdapterView<?>) page(home).findViewById(R.id.layout_container).findViewById(R.id.listView), "小路");
		Intent next = next(InteractivityChatRoom.class);
		assertEquals("501", next.getStringExtra("host_id"));
		Activity room = AppRunner.start(next);
		// The chat room's title comes from the app's string resource.
		assertTrue(AppRunner.texts(room.getWindow().getDecorView()).contains(room.getString(R.string.interactivity_chat_room_name)));
		ListView chats = refreshable(room, R.id.listview);
		waitForRow(chats, "周末自驾去哪儿？来聊聊吧。");
		// The second row of the host chat is a voice message with its length.
		assertEquals("[路况侠, 4\"]", rows(chats).get(1).subList(1, 3).toString());

		String list = "/v2/interactive/getmsglist?host_user_id=501";
		sendTextVoiceAndPhoto(room, chats, list);
		listenToVoice(chats, 1, players);
		// In the host chat room the information popup must show the host's name.
		programInfo(room, "小路");
		resendAfterFailure(chats, room, list);
	}

	@Test
	public void anActivityLinkNamingTheUserAfterItsIdOpensThatActivity() throws Exception {
		View page = page(home());
		waitForText(page, "电台活动");
		page.findViewById(R.id.btn_all_activity).performClick();
		WebView web = (WebView) AppRunner.start(next(AllActActivity.class)).findViewById(R.id.webview);
		// The web client's override is called with the URL a tapped link would load, so the app's
		// own URL handling decides what opens.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://mobile.example/channel/detail/channelid/1001/id/2/appuserid/9001");
		// The activity id must come from the URL's id segment, here 2, with the user segment after
		// it ignored.
		assertEquals("2", next(TsActDetailActivity.class).getStringExtra("activity_id"));
	}

	@Test
	public void activitiesOfAStationDetailSignUpUnpaidAndMemberBenefits() throws Exception {
		MainTabActivity home = home();
		View page = page(home);
		waitForText(page, "电台活动");
		// all activities: the station's web page, whose tapped activity opens its detail
		page.findViewById(R.id.btn_all_activity).performClick();
		Activity all = AppRunner.start(next(AllActActivity.class));
		WebView web = (WebView) all.findViewById(R.id.webview);
		// The loaded page is the station's activity module with the user id appended, empty or
		// not.
		assertTrue(shadowOf(web).getLastLoadedUrl(),
				shadowOf(web).getLastLoadedUrl().startsWith("http://mobile.example/channel/module/channelid/1001/id/3/tag/1/appuserid/"));
		// A link without a user segment must open the activity's detail as well.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://mobile.example/channel/detail/channelid/1001/id/2");
		Intent next = next(TsActDetailActivity.class);
		assertEquals("2", next.getStringExtra("activity_id"));
		Activity detail = AppRunner.start(next);
		waitForText(detail.getWindow().getDecorView(), "听众自驾游");
		List<String> texts = AppRunner.texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("费用：¥100") && texts.contains("我要报名"));

		// signing up asks a logged-out listener to log in first
		detail.findViewById(R.id.btn_apply).performClick();
		// The dialog's button leads a logged-out listener to the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.is_to_longin).performClick();
		logIn(AppRunner.start(next(LoginActivity.class)));

		// a paid sign-up: the order is made, payment answers unpaid, the order is cancelled
		detail.findViewById(R.id.btn_apply).performClick();
		// The form is started for a result, so it is read through getNextStartedActivityForResult,
		// not next().
		Activity form = AppRunner.start(shadowOf(detail).getNextStartedActivityForResult().intent);
		assertEquals(ApplyActivity.class, form.getClass());
		// The contact name is filled in from the logged-in listener's account.
		assertEquals("电台听众", ((EditText) form.findViewById(R.id.et_contact_name)).getText().toString());
		form.findViewById(R.id.btn_increase).performClick();
		// Worked: one more place at ¥100 makes two, so the total reads ¥200.00.
		assertEquals("合计：¥200.00", ((TextView) form.findViewById(R.id.tv_total)).getText().toString());
		form.findViewById(R.id.btn_pay).performClick();
		// The payment answer comes back asynchronously as an alert dialog, which is awaited.
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof AlertDialog && d.isShowing();
			}
		}, "the payment's answer");
		assertEquals("在线支付暂不可用，交易状态码:-1",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// The server must still have the listener not signed up for activity 2, since the unpaid
		// order was cancelled.
		assertEquals(0, standIn("/v2/act/getactivity?user_id=" + USER + "&activity_id=2")
				.getAsJsonObject("data").get("is_apply").getAsInt());

		// the station's member benefits
		tap(page.findViewById(R.id.fm_go_member));
		Activity member = AppRunner.start(next(MemberBenefitsActivity.class));
		waitForText(member.getWindow().getDecorView(), "北京交通广播");
		member.findViewById(R.id.btn_apply).performClick();
		waitForText(member.getWindow().getDecorView(), "已申请");
		assertEquals("申请已提交，请等待电台审核。", ShadowToast.getTextOfLatestToast());
	}

	// ---- error codes and empty answers the jobs rest on ----

	@Test
	public void stationTheStandInDoesNotKnowShowsTheRetryPage() throws Exception {
		// opened by id, as favourites and pushes open a station; the server answers code 1
		MainTabActivity home = homeWith(MainTabActivity.createIntentWithIds(app(), "2999", "station", 0));
		// Station 2999 is opened by id; its page must fall back to the retry text.
		waitForText(page(home), "加载失败，点击重试");
		tap(page(home).findViewById(R.id.common_retry_layout));
		// After the retry tap and half a second the page must still show the retry text, as the
		// server's answer has not changed.
		AppRunner.idleFor(500);
		assertTrue(AppRunner.texts(page(home)).contains("加载失败，点击重试"));
	}

	@Test
	public void emptyAnswersShowNoStationsAndTheEmptySchedule() throws Exception {
		MainTabActivity home = home();
		View menu = openMenu(home);
		tap(menu.findViewById(R.id.search_image));
		((EditText) menu.findViewById(R.id.et_search_word)).setText("体育");
		final ListView results = refreshable(menu, R.id.listView);
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return results.isShown();
			}
		}, "the results page");
		// The count of data rows only: header and footer rows are taken away, leaving zero for a
		// keyword with no stations.
		assertEquals(0, results.getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());

		// a station without a schedule
		home = homeWith(MainTabActivity.createIntentWithIds(app(), "1006", "radio", 0));
		waitForText(page(home), "北京城市广播");
		more(page(home), R.id.tv_program);
		Activity schedule = AppRunner.start(next(RadioProgramActivity.class));
		waitForText(schedule.getWindow().getDecorView(), "暂时没有节目单信息");
		assertEquals(View.GONE, schedule.findViewById(R.id.layout_day).getVisibility());
	}

	@Test
	public void sensitiveWordIsRefusedAndTheMessageMarkedFailed() throws Exception {
		MainTabActivity home = home();
		waitForText(page(home), "进入直播间(236人)");
		tap(page(home).findViewById(R.id.btn_goin));
		Activity studio = AppRunner.start(next(StudioMainActivity.class));
		ListView chats = refreshable(studio, R.id.listview);
		waitForRow(chats, "三环国贸桥车很多。");
		tap(studio.findViewById(R.id.chatting_btn));
		((EditText) studio.findViewById(R.id.et_body)).setText("这里有敏感词");
		tap(studio.findViewById(R.id.btn_send));
		// The refused message stays in the list as the last row with its error icon shown.
		waitForLastMessage(chats, "这里有敏感词", View.VISIBLE);
		assertEquals("输入包含敏感词", ShadowToast.getTextOfLatestToast());
		// The server's message list must not hold the refused text.
		assertFalse(standIn("/v2/live/getmsglist?station_id=1001").toString().contains("这里有敏感词"));
	}

	@Test
	public void freeActivitySignsUpAtOnce() throws Exception {
		MainTabActivity home = home();
		login(home);
		tap(banner(banners(openMenu(home)), 1));
		Activity detail = AppRunner.start(next(TsActDetailActivity.class));
		waitForText(detail.getWindow().getDecorView(), "费用：免费");
		detail.findViewById(R.id.btn_apply).performClick();
		// The intent is kept, as receiveResult needs the same intent to hand the form's result
		// back to the detail.
		Intent apply = shadowOf(detail).getNextStartedActivityForResult().intent;
		Activity form = AppRunner.start(apply);
		form.findViewById(R.id.btn_pay).performClick();
		waitForToast("报名成功");
		// A free sign-up finishes the form after the success toast, without any payment step.
		assertTrue(form.isFinishing());
		shadowOf(detail).receiveResult(apply, Activity.RESULT_CANCELED, null);
		// Even with RESULT_CANCELED handed back, the detail must come to show 已报名.
		waitForText(detail.getWindow().getDecorView(), "已报名");
	}

	@Test
	public void oneLocalTrafficStationComesFirstAmongTheRecommended() throws Exception {
		// a listener who chose Shanghai, as the city pickers record it
		UserPreferences prefs = UserPreferences.getInstance(app());
		// The city is saved in the preferences before the app starts, so the home reads Shanghai
		// from the first screen.
		prefs.setCityName("上海");
		prefs.savePreferences();
		// home waits for 上海交通广播 as the first station on the radio tab instead of the Beijing
		// default.
		MainTabActivity home = home("上海交通广播");
		View menu = openMenu(home);
		waitForText(menu, "热门推荐");
		List<String> texts = AppRunner.texts(menu);
		assertFalse(texts.toString(), texts.contains("本地交通台"));
		assertEquals(texts.toString(), "上海交通广播", texts.get(texts.indexOf("热门推荐") + 1));
		// The local traffic station comes right after the 热门推荐 heading, appears only once, and no
		// separate local traffic block is shown.
		assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "上海交通广播"));
	}

	// ---- the app's start and its screens ----

	private static Application app() {
		// The application Robolectric runs for the current test.
		return RuntimeEnvironment.getApplication();
	}

	/** From the launcher (the guide seen before) to the home, then its radio tab: the city's first station. */
	private MainTabActivity home() throws Exception {
		return home("北京交通广播");
	}

	private MainTabActivity home(String firstStation) throws Exception {
		// The guided flag is stored before the splash starts, so the splash is run with that
		// preference already set.
		new PreferenceHelper(app()).putBoolean("is_guided", true);
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		// Up to 15 seconds for the splash to start the home, longer than the two seconds other
		// starts get.
		MainTabActivity home = (MainTabActivity) AppRunner.start(next(MainTabActivity.class, 15000));
		// The radio tab must be tapped before its first station's page can be awaited.
		tap(home.findViewById(R.id.rb_radio));
		waitForStation(home, firstStation);
		return home;
	}

	/** The app started through the splash, then its home opened by another of the app's intents, on the radio tab. */
	private MainTabActivity homeWith(Intent intent) throws Exception {
		new PreferenceHelper(app()).putBoolean("is_guided", true);
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		// The home the splash starts is taken off the queue of started activities but not created;
		// the given intent opens the home instead.
		next(MainTabActivity.class, 15000);
		// The navigator is reset again between the splash and the home the test opens.
		RadioNavigator.reset();
		MainTabActivity home = (MainTabActivity) AppRunner.start(intent);
		tap(home.findViewById(R.id.rb_radio));
		return home;
	}

	private static View page(MainTabActivity home) {
		// The station page is the content frame of the home's sliding menu.
		return home.findViewById(R.id.content_frame);
	}

	/** The station page's back arrow opens the sliding radio menu (unless it is open). */
	private View openMenu(MainTabActivity home) {
		// The back arrow is tapped only when the menu is closed; the assertion then checks it is
		// open either way.
		if (!home.slidingMenu.isMenuShowing()) {
			tap(page(home).findViewById(R.id.btn_back));
		}
		AppRunner.idleFor(100);
		assertTrue(home.slidingMenu.isMenuShowing());
		return home.findViewById(R.id.menu_frame);
	}

	/** Opens a station from the menu's recommended tiles and waits for its page. */
	private View open(MainTabActivity home, String station) {
		// The tile is searched in the menu openMenu returns and must be shown to be tapped.
		tap(tile(openMenu(home), station));
		waitForStation(home, station);
		return page(home);
	}

	/** Waits for the station's page with what the server tells of it: an FM station's studio, a net station's programmes. */
	private void waitForStation(MainTabActivity home, String station) {
		final View page = page(home);
		waitForText(page, station);
		// A net station's page has a programme list; waiting for any programme row covers it,
		// while an FM page waits for the studio button's text.
		if (page.findViewById(R.id.lv_program_list) != null) {
			programs(page);
		} else {
			waitFor(new AppRunner.Condition() {
				public boolean holds() {
					return AppRunner.texts(page).toString().contains("进入直播间(");
				}
			}, "the station's studio");
		}
	}

	/** The clickable picture of the recommended tile with that name, once the menu has its stations. */
	private View tile(final View menu, final String name) {
		final View[] tile = new View[1];
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				// All views below the menu are searched on every poll; when several tiles hold the
				// name the last one found wins.
				for (View v : views(menu)) {
					if (v instanceof cn.dorlavik.tingshuo.android.mobile.widget.RadioImageView && texts(v).contains(name)) {
						tile[0] = v.findViewById(R.id.layout_image);
					}
				}
				return tile[0] != null;
			}
		}, "the tile " + name);
		return tile[0];
	}

	private ViewPager banners(View menu) {
		final ViewPager pager = (ViewPager) menu.findViewById(R.id.viewpager);
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				// More than one page is required, so a pager still holding a single loading page
				// is not taken as loaded.
				return pager.getAdapter() != null && pager.getAdapter().getCount() > 1;
			}
		}, "the banners");
		return pager;
	}

	/** The page of the banner pager at that position, brought on screen. */
	private static View banner(ViewPager pager, int position) {
		// The page is set without animation and 50 ms of idling lets the pager lay it out.
		pager.setCurrentItem(position, false);
		AppRunner.idleFor(50);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the pager's scroll position; any
			// other child is off screen.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no banner page " + position);
	}

	/** Taps an item of the FM page's "more" menu. */
	private static void more(View page, int item) {
		tap(page.findViewById(R.id.btn_more));
		// The item is clicked in the latest popup, which must be the menu opened by the tap just
		// before.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	private ListView programs(View page) {
		ListView programs = refreshable(page, R.id.lv_program_list);
		// An empty text matches any row, so this waits only until the list has at least one row.
		waitForRow(programs, "");
		return programs;
	}

	private static ListView refreshable(Object in, int id) {
		// An activity is searched from its window's decor view, anything else is taken as the root
		// view.
		View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
		// The id names the pull-to-refresh wrapper; its inner ListView holds the rows.
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** Logs in through the user centre's login screen, then goes back to the radio tab. */
	private void login(MainTabActivity home) throws Exception {
		tap(home.findViewById(R.id.rb_self));
		// The user tab is given 200 ms to show before its header is clicked.
		AppRunner.idleFor(200);
		home.findViewById(R.id.user_header).performClick();
		logIn(AppRunner.start(next(LoginActivity.class)));
		tap(home.findViewById(R.id.rb_radio));
		// Back on the radio tab the default station's page is awaited again.
		waitForStation(home, "北京交通广播");
	}

	/** Logs in on the login screen with the phone and password the stand-in knows. */
	private void logIn(Activity login) {
		((EditText) login.findViewById(R.id.user_phonenumber)).setText("13900000301");
		((EditText) login.findViewById(R.id.user_password)).setText("pass301");
		// Clicked directly, then the login state is polled, since the login reply arrives
		// asynchronously.
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return UserManager.getInstance().isLoggedIn();
			}
		}, "logged in");
		// The logged-in id must equal USER, the id the chat and activity checks rely on.
		assertEquals(USER, UserManager.getInstance().getUserId());
	}

	/** Caches all programmes of the net station shown, confirming the mobile-data question, and waits for the files. */
	private void cacheAll(View page) {
		programs(page);
		tap(page.findViewById(R.id.btn_cache));
		// The latest popup may be one left from an earlier step, so it is confirmed only when it
		// is still showing.
		PopupWindow ask = shadowOf(app()).getLatestPopupWindow();
		if (ask != null && ask.isShowing()) {
			ask.getContentView().findViewById(R.id.btn_success).performClick();
		}
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				List<DownloadTask> tasks = DownloadManager.getInstance(app()).getTasks();
				for (DownloadTask task : tasks) {
					// Any task not yet complete stops the check for this poll.
					if (!DownloadColumns.STATUS_COMPLETE.equals(task.getStatus())) {
						return false;
					}
				}
				// All complete and exactly two tasks, the number of programmes this station has;
				// an empty list fails as well.
				return tasks.size() == 2;
			}
		}, "all cached");
	}

	/** Opens the net station 古典时光, caches its programmes and plays the first from its file. */
	private View playCachedProgramme(MainTabActivity home) {
		cacheAll(open(home, "古典时光"));
		for (DownloadTask task : DownloadManager.getInstance(app()).getTasks()) {
			// Each saved file is given a 4000 ms length for the device player, which the seek test
			// relies on.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(task.getSavePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
		}
		// opened again, the page plays the cached files
		open(home, "北京交通广播");
		View page = open(home, "古典时光");
		itemClick(programs(page), "G弦上的咏叹调");
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				// The playing status of programme 2003, the first one, in the app's playback
				// state.
				return PlaybackState.getInstance().getPlayStatus("2003") == PlaybackState.STATUS_PLAYING;
			}
		}, "playing");
		return page;
	}

	private void waitForImage(final View play, final int image) {
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				View status = play.findViewById(R.id.iv_radio_status);
				// The status picture counts only when visible and made from the expected resource.
				return status.getVisibility() == View.VISIBLE && imageOf(status) == image;
			}
		}, "the play button's picture");
	}

	private static int imageOf(View image) {
		// The resource id the image's drawable was created from, as Robolectric's shadow records
		// it.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	// ---- studio and chat room ----

	/** Sends a text, a recorded voice and a camera photo; the stand-in keeps each. */
	private void sendTextVoiceAndPhoto(Activity room, ListView chats, String list) throws Exception {
		// the bar opens on the voice button; its mode button brings the text field
		tap(room.findViewById(R.id.chatting_btn));
		((EditText) room.findViewById(R.id.et_body)).setText("国贸桥已经不堵了");
		// The send is first awaited at the server, then in the list.
		tap(room.findViewById(R.id.btn_send));
		waitForChat(list, "1", "国贸桥已经不堵了");
		// The error icon of the last row must be hidden once the server has the message.
		waitForLastMessage(chats, "国贸桥已经不堵了", View.GONE);

		// voice: held, recorded by the device's microphone, sent on release
		tap(room.findViewById(R.id.chatting_btn));
		View voice = room.findViewById(R.id.voice_btn);
		// A touch down on the voice button starts recording and must show the recording view.
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(room.findViewById(R.id.recoding_view).isShown());
		File newest = null;
		// The newest temporary directory is the one with the greatest name in string order; the
		// voice file is written there.
		for (File dir : new File(FileUtils.tmpDir).listFiles()) {
			newest = newest == null || dir.getName().compareTo(newest.getName()) > 0 ? dir : newest;
		}
		// 2048 zero bytes stand in the place of a recording, so the upload has a file to send.
		FileOutputStream out = new FileOutputStream(new File(newest, "voicetmp.amr"));
		out.write(new byte[2048]);
		out.close();
		// Holding for 2.2 seconds before the release gives a recording long enough to be sent.
		AppRunner.idleFor(2200);
		// The release's event time is 2200 ms after the down event's zero time.
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 2200, MotionEvent.ACTION_UP, 10, 10, 0));
		// The voice message is matched with empty content; its upload URL is checked below.
		JsonObject sent = waitForChat(list, "2", "");
		assertTrue(sent.toString(), sent.get("media_url").getAsString().startsWith("http://media.radio.example/uploads/"));

		// a photo from the device's camera, saved where the app asked
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		tap(room.findViewById(R.id.phone_image));
		tap(room.findViewById(R.id.make_photo));
		Intent camera = shadowOf(room).getNextStartedActivityForResult().intent;
		// The app passes the place to save the photo in the camera intent's output extra.
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A blank 64 by 48 JPEG is written where the app asked, as a camera would save it.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB),
				"jpg", new File(photo.getPath()));
		// The camera's result is delivered as RESULT_OK, after which the app uploads the photo.
		shadowOf(room).receiveResult(camera, Activity.RESULT_OK, null);
		sent = waitForChat(list, "8", "");
		assertTrue(sent.toString(), sent.get("img_url").getAsString().startsWith("http://media.radio.example/uploads/"));
	}

	/** Taps the voice message of that row: fetched from the stand-in, played by the device, marked read. */
	private void listenToVoice(final ListView chats, int row, final List<ShadowMediaPlayer> players) {
		// The row is scrolled to and its play button tapped as shown on screen.
		tap(shownRow(chats, row).findViewById(R.id.voice_play_btn));
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				// Reread on every poll, since the voice file is fetched from the server after the
				// tap; listFiles may give null while the directory is missing.
				File[] voices = new File(FileUtils.voiceDir).listFiles();
				for (ShadowMediaPlayer player : players) {
					for (int i = 0; voices != null && i < voices.length; i++) {
						// A recorded player counts when its data source is one of the voice files
						// and it is playing or has finished.
						if (DataSource.toDataSource(voices[i].getPath()).equals(player.getDataSource())
								&& (player.getState() == ShadowMediaPlayer.State.STARTED
										|| player.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED)) {
							return true;
						}
					}
				}
				return false;
			}
		}, "the voice message playing");
		// The unread mark is read from a row freshly built by the adapter, so the read state must
		// be in the adapter's data.
		assertEquals(View.GONE, rowView(chats, row).findViewById(R.id.send_voce_unread).getVisibility());
	}

	/** Opens the title bar's information (with the station's activities) and answers its texts. */
	private List<String> programInfo(Activity room, final String shown) {
		tap(room.findViewById(R.id.studio_more));
		// The popup is read once after the tap; the poll then waits for it to show the expected
		// text.
		final PopupWindow more = shadowOf(app()).getLatestPopupWindow();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return more.isShowing() && texts(more.getContentView()).contains(shown);
			}
		}, shown + " in the information");
		// The popup's activity list must load the station's activity before it is closed.
		waitForRow((ListView) more.getContentView().findViewById(R.id.studio_activity_listview), "听众自驾游");
		more.dismiss();
		// The texts are read after dismiss, from the content view that the popup keeps.
		return texts(more.getContentView());
	}

	/** A text that fails (the stand-in out of reach) is sent again from its error icon. */
	private void resendAfterFailure(ListView chats, Activity room, String list) throws Exception {
		// With the server stopped the send must fail and leave the error icon showing.
		ApiServer.stop();
		try {
			tap(room.findViewById(R.id.chatting_btn));
			((EditText) room.findViewById(R.id.et_body)).setText("还有人在吗");
			tap(room.findViewById(R.id.btn_send));
			waitForLastMessage(chats, "还有人在吗", View.VISIBLE);
		} finally {
			// Restarted in finally, so a failed wait does not leave the server down for later
			// tests.
			ApiServer.start();
		}
		// The last row's error icon opens the resend popup, whose resend button is clicked.
		tap(shownRow(chats, chats.getAdapter().getCount() - 1).findViewById(R.id.send_error_img));
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.is_resend).performClick();
		waitForChat(list, "1", "还有人在吗");
		waitForLastMessage(chats, "还有人在吗", View.GONE);
	}

	/** Waits until the last message shows that text with its error icon so. */
	private void waitForLastMessage(final ListView chats, final String text, final int errorIcon) {
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				// The last row is built from the adapter at its final position, not read from the
				// screen.
				View last = rowView(chats, chats.getAdapter().getCount() - 1);
				return texts(last).contains(text) && last.findViewById(R.id.send_error_img).getVisibility() == errorIcon;
			}
		}, text + " with its error icon " + errorIcon);
	}

	/** Waits until the stand-in's list (a path and query) holds one of this user's messages of that type and text. */
	private JsonObject waitForChat(final String list, final String type, final String content) {
		final JsonObject[] found = new JsonObject[1];
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				// The server's list is fetched on every poll; each message is matched by user,
				// type and content.
				JsonArray chats = standIn(list).getAsJsonArray("data");
				for (int i = 0; i < chats.size(); i++) {
					JsonObject c = chats.get(i).getAsJsonObject();
					if (c.get("user_id").getAsString().equals(USER) && c.get("content_type").getAsString().equals(type)
							&& c.get("content").getAsString().equals(content)) {
						found[0] = c;
						return true;
					}
				}
				return false;
			}
		}, "a message of type " + type + " at the stand-in");
		// The first message that matched, for checks of its media or image URL.
		return found[0];
	}

	/** The media players the app makes; the device plays any file it is given, for three seconds. */
	private static List<ShadowMediaPlayer> devicePlayers() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every data source the app gives a device player gets a 3000 ms length with no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(3000, 0);
			}
		});
		// Each media player created from now on is recorded through its shadow.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(android.media.MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		return players;
	}

	/** The device's media store as far as starting its camera needs: a file to be written is its own content. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Answers any call with the file path in arg as a file URI under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Nothing to set up; the other operations return null or zero as no test uses them.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The device joins Wi-Fi (or leaves it for mobile data), and the system tells the app. */
	private static void network(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is connected only when wifi is true, and mobile data the other way round.
		NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi);
		NetworkInfo mobileInfo = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.DISCONNECTED
				: NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, !wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
		// The active network follows the flag, then the connectivity broadcast tells the app.
		shadowOf(cm).setActiveNetworkInfo(wifi ? wifiInfo : mobileInfo);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// 100 ms let the app's receiver handle the broadcast before the test goes on.
		AppRunner.idleFor(100);
	}

	// ---- the stand-in's data and answers ----

	/** The programme, topic and host on air now at the FM station, as the stand-in's schedule has them. */
	private static String[] onAir(int station) {
		// The hour of the test's run decides the programme; noProgrammeChangeDuringTheTest keeps
		// it from changing during a test.
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (station == 1002) {
			// Station 1002 has only a programme name, so only element 0 is read for it.
			return new String[] {h < 12 ? "音乐早餐" : "流行榜单"};
		}
		// Worked: at 09:00 h is 9, not below 7 but below 12, giving 早高峰直播 with its topic and host
		// 小路; at 18:00 the last slot gives 晚高峰直播 and 大伟.
		return h < 7 ? new String[] {"夜间路况", "夜间出行安全", "大伟"}
				: h < 12 ? new String[] {"早高峰直播", "今天早高峰哪里堵", "小路"}
				: h < 17 ? new String[] {"午后出行", "周末自驾去哪儿", "小路"} : new String[] {"晚高峰直播", "晚高峰路况互动", "大伟"};
	}

	/** What the stand-in answers to a GET, as the app's backend would. */
	private static JsonObject standIn(String pathAndQuery) {
		try {
			// The path and query are appended to the API host, fetched with a plain GET.
			InputStream in = new URL("http://api.radio.example" + pathAndQuery).openStream();
			try {
				// The \A delimiter makes the scanner read the whole reply as one token, which is
				// parsed as a JSON object.
				return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
			} finally {
				in.close();
			}
		} catch (java.io.IOException e) {
			// A failed fetch fails the test with the cause attached.
			throw new AssertionError(e);
		}
	}

	// ---- waiting, lists and texts ----

	/** Idles until the condition holds, handing the services the app starts to them as the system would. */
	private void waitFor(final AppRunner.Condition condition, String what) {
		assertTrue("waited for " + what, AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				// Queued service starts run on every poll, so a PlayService start is handled
				// before the condition that waits on it is tested.
				runServices();
				return condition.holds();
			}
		}, 10000));
	}

	private void runServices() {
		Intent intent;
		// Drains every queued service start; starts of other services are taken off the queue and
		// not run.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (PlayService.class.getName().equals(intent.getComponent().getClassName())) {
				if (playService == null) {
					playService = Robolectric.buildService(PlayService.class).create().get();
				}
				// Called with flags 0 and start id 1 for every start.
				playService.onStartCommand(intent, 0, 1);
			}
		}
	}

	private void waitForText(final View root, final String text) {
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return AppRunner.texts(root).contains(text);
			}
		}, text + " in " + AppRunner.texts(root));
	}

	private void waitForToast(final String text) {
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, "the toast " + text);
	}

	/** Waits until a row of the list holds the text ("" for any row). */
	private void waitForRow(final AdapterView<?> list, final String text) {
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				// An adapter must exist and hold a row, then the text is searched in all rows'
				// texts joined.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0 && rows(list).toString().contains(text);
			}
		}, text + " in a row");
	}

	/** The next activity the app starts, of that class. */
	private static Intent next(Class<?> type) {
		// Two seconds are given for an ordinary activity start.
		return next(type, 2000);
	}

	private static Intent next(Class<?> type, long timeoutMs) {
		// The next activity the app starts, whatever its class; null if none starts in time.
		Intent next = AppRunner.nextStartedActivity(timeoutMs);
		assertNotNull(type.getSimpleName() + " started", next);
		// A start of any other class fails here, not later when the intent is used.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	private static Intent next() {
		// Same wait as next(type), with only a null check.
		Intent next = AppRunner.nextStartedActivity(2000);
		assertNotNull(next);
		return next;
	}

	private static View rowView(AdapterView<?> list, int row) {
		// A null convertView makes the adapter build a new row, so the row reflects the adapter's
		// data, not a shown view.
		return list.getAdapter().getView(row, null, (ViewGroup) list);
	}

	/** The row of the list as the screen shows it, scrolled to. */
	private static View shownRow(ListView list, int row) {
		// Lets pending list updates land before scrolling.
		AppRunner.idleFor(300);
		list.setSelection(row + list.getHeaderViewsCount());
		AppRunner.idleFor(50);
		// Worked: row 3 with one header row and position 2 first on screen is child 3 + 1 - 2 = 2
		// of the list.
		return list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** The texts of each row of the list or grid, as its adapter makes them. */
	private static List<List<String>> rows(AdapterView<?> list) {
		List<List<String>> rows = new ArrayList<List<String>>();
		// Every adapter row is built, shown or not.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(texts(rowView(list, i)));
		}
		return rows;
	}

	/** Taps the item of the list or grid whose row shows that text. */
	private static void itemClick(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The first row whose texts contain the text exactly as one element is chosen.
			if (texts(rowView(list, i)).contains(text)) {
				// For a ListView the position passed adds the header rows' count.
				int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
				list.performItemClick(rowView(list, i), position, list.getAdapter().getItemId(i));
				// 50 ms let the click's effects start before the caller goes on.
				AppRunner.idleFor(50);
				return;
			}
		}
		// Fails with all rows' texts when no row matches.
		throw new AssertionError("no item " + text + " in " + rows(list));
	}

	/** The non-empty texts below a view, shown or not (rows not attached, popups). */
	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (View v : views(root)) {
			// Unlike AppRunner.texts, hidden views count and the texts are kept untrimmed.
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	private static List<View> views(View root) {
		List<View> views = new ArrayList<View>();
		views.add(root);
		// Breadth-first: the list grows while it is walked, so each added child is visited by the
		// same loop.
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) views.get(i);
				for (int c = 0; c < group.getChildCount(); c++) {
					views.add(group.getChildAt(c));
				}
			}
		}
		return views;
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// A null object sets the static field; a field that is not static throws here.
		field.set(null, value);
	}
}
