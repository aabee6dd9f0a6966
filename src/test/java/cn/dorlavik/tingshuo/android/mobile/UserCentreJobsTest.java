/*
 * Robolectric tests of the home's user-centre, settings and car-club screens. Most tests begin
 * with loggedInHome, which starts the home through SplashActivity, logs user 9201 in through
 * LoginActivity and resumes the home. They then tap rows, start the intents the app starts, and
 * check screens, toasts and the server's data. That data is read by reflection from
 * apistub.Store's static db JsonObject and UPLOADS map, through standIn, standInRow and
 * logUploads. Web pages are fetched with served, and a link is picked with link and handed to the
 * WebViewClient as if tapped.
 */
package cn.dorlavik.tingshuo.android.mobile;

import static cn.dorlavik.tingshuo.android.mobile.AppRunner.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadListener;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.android.mobile.service.PlayService;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.WebViewActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.LoginActivity;

/**
 * The user-centre, settings and car-club jobs, each from the app's start (SplashActivity, then the
 * home's "self" or car-club tab) through the app's own screens, against the API stand-in. The
 * user is 9201 of the stand-in's data, logged in through the app's login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

	/**
	 * The id login must yield; standInRow also keeps only rows whose _user equals it.
	 */
	private static final String USER = "9201";

	/**
	 * Set by loggedInHome; a test pauses and resumes it to run the home's resume work again.
	 */
	private static ActivityController<MainTabActivity> homeController;

	@BeforeClass
	public static void server() {
		ApiServer.start();
	}

	@Test
	public void messagesShowTheTypesWithUnreadCountsAndOpenATypesPage() throws Exception {
		MainTabActivity home = loggedInHome();
		Activity messages = open(home, R.id.layout_message);
		final ListView list = (ListView) messages.findViewById(R.id.lv_info_list);
		// Waits for at least three message types; row 0 must be the system type with unread count
		// 1.
		assertTrue(rows(list, 3));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("系统消息", text(row, R.id.tv_msg));
		assertEquals("1", text(row, R.id.tv_content));

		// Position getHeaderViewsCount() is the first data row whatever headers the list has.
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		Activity page = AppRunner.start(AppRunner.nextStartedActivity(3000));
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The type page loads the message list URL for this user and type 1.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/message/getlist/user_id/" + USER + "/type/1"));
		// the page's message links to its station
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(served(shadowOf(web).getLastLoadedUrl()), "applocal"));
		// The page's first applocal link, passed to its WebViewClient, starts the home with
		// stationId 1001 and finishes the page.
		Intent station = AppRunner.nextStartedActivity(3000);
		assertEquals(MainTabActivity.class.getName(), station.getComponent().getClassName());
		assertEquals("1001", station.getStringExtra("stationId"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void favouritesExpandCancelShareAndOpenTheStation() throws Exception {
		MainTabActivity home = loggedInHome();
		Activity favor = open(home, R.id.layout_favor);
		// The favourites list is the inner ListView of a PullToRefreshListView.
		final ListView list = refreshable(favor, R.id.lv_favor_list);
		assertTrue(rows(list, 2));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("流行音乐精选", text(row, R.id.favor_name));
		// Expand shows favor_ll on the row view built above, without going back through the
		// adapter.
		row.findViewById(R.id.favor_expand).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.favor_ll).getVisibility());

		row.findViewById(R.id.favor_cancel_btn).performClick();
		final ListView l = list;
		// After cancel, row 0 rebuilt from the adapter shows the re-favour label, and no row of
		// the whole favorites table still holds station_id 2002.
		assertTrue(waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return "再次收藏".equals(text(l.getAdapter().getView(0, null, l), R.id.favor_cancel_tv));
			}
		}));
		assertFalse(standIn("favorites").toString().contains("\"station_id\":\"2002\""));

		row.findViewById(R.id.favor_share_btn).performClick();
		// Share opens a popup window.
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

		// The cancelled row still opens station 2002, with stationType "station".
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		Intent station = AppRunner.nextStartedActivity(3000);
		assertEquals("2002", station.getStringExtra("stationId"));
		assertEquals("station", station.getStringExtra("stationType"));
	}

	@Test
	public void myActivitiesListFavouredAndJoinedShowMoreAndMarkReadOnOpening() throws Exception {
		MainTabActivity home = loggedInHome();
		final Activity acts = open(home, R.id.layout_activities);
		final ListView favored = (ListView) acts.findViewById(R.id.lv_favor_list);
		final ListView joined = (ListView) acts.findViewById(R.id.lv_join_list);
		// Both lists fill from ApiServer: two favoured activities and one joined.
		assertTrue(waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return favored.getAdapter().getCount() == 2 && joined.getAdapter().getCount() == 1;
			}
		}));
		assertEquals("听众自驾游", text(favored.getAdapter().getView(0, null, favored), R.id.title_tv));
		// the next page is empty: the list stays as it is
		tap(acts.findViewById(R.id.show_more_btn));
		// show_more asks for the next page, which is empty, so after 1.5 s the favoured list still
		// has two rows.
		AppRunner.idleFor(1500);
		assertEquals(2, favored.getAdapter().getCount());

		// Clicking position 1 with a null view starts TsActDetailActivity; the wait then needs the
		// favorites row with content_id 1 to have is_read 1.
		favored.performItemClick(null, 1, 0);
		Intent detail = AppRunner.nextStartedActivity(3000);
		assertEquals(TsActDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return standInRow("favorites", "content_id", "1").get("is_read").getAsInt() == 1;
			}
		}));
	}

	@Test
	public void pointsShowTheBalanceTheHelpPagesAndTheHistory() throws Exception {
		MainTabActivity home = loggedInHome();
		final Activity dou = open(home, R.id.layout_dou);
		// The balance text must become 5.
		assertTrue(shows(dou, R.id.tv_dou_num, "5"));
		// Rank is one plus the number of users whose dou_account exceeds 5; users without the
		// field add nothing. For example, two such users give rank 3.
		int rank = 1;
		for (JsonElement u : standIn("users")) {
			rank += u.getAsJsonObject().has("dou_account") && u.getAsJsonObject().get("dou_account").getAsInt() > 5 ? 1 : 0;
		}
		assertEquals("听说豆排名:" + rank, text(dou.getWindow().getDecorView(), R.id.tv_dou_rank));
		tap(dou.findViewById(R.id.uses_dou_layout));
		Intent help = AppRunner.nextStartedActivity(3000);
		assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
		// The earn page is fetched and its type=register link passed to the client; for a
		// logged-in user this shows the toast checked below.
		tap(dou.findViewById(R.id.get_dou_layout));
		WebView how = (WebView) AppRunner.start(AppRunner.nextStartedActivity(3000)).findViewById(R.id.webview);
		String page = served(shadowOf(how).getLastLoadedUrl());
		assertTrue(page, page.contains("签到：每日签到，得8个听说豆"));
		shadowOf(how).getWebViewClient().shouldOverrideUrlLoading(how, link(page, "type=register"));
		assertEquals("您已是听说会员", ShadowToast.getTextOfLatestToast());

		// The history lists the newest trade first: a spend shown as -3, then an earn shown as +8,
		// signs included in the text.
		tap(dou.findViewById(R.id.btn_more));
		Activity detail = AppRunner.start(AppRunner.nextStartedActivity(3000));
		final ListView list = refreshable(detail, R.id.lv_dou_trade);
		assertTrue(rows(list, 2));
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("兑换礼品", text(newest, R.id.tv_name));
		assertEquals("-3", text(newest, R.id.tv_dou));
		assertEquals("+8", text(list.getAdapter().getView(1, null, list), R.id.tv_dou));
	}

	@Test
	public void tradesListAndLoadTheNextPage() throws Exception {
		MainTabActivity home = loggedInHome();
		final Activity trades = open(home, R.id.layout_trade);
		// The first page must reach ten rows; pullUp then loads the next page, which brings the
		// list to at least twelve.
		final ListView list = refreshable(trades, R.id.trade_lv);
		assertTrue(rows(list, 10));
		assertEquals("名称 ：年检代办", text(list.getAdapter().getView(0, null, list), R.id.name));
		pullUp(trades.findViewById(R.id.trade_lv), list);
		assertTrue(rows(list, 12));
	}

	@Test
	public void memberPagesShowTheSeniorStationsAndGoToTheStation() throws Exception {
		MainTabActivity home = loggedInHome();
		Activity member = open(home, R.id.layout_member);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) member.findViewById(R.id.viewpager);
		// The member pager has two pages, and btn_go_memeber opens station 1001.
		assertEquals(2, pager.getAdapter().getCount());
		tap(member.findViewById(R.id.btn_go_memeber));
		Intent station = AppRunner.nextStartedActivity(3000);
		assertEquals("1001", station.getStringExtra("stationId"));

		// a station's member page linked from the user's profile page
		Activity profile = open(home, R.id.user_header);
		// With the user logged in, the header opens a profile web page instead of the login
		// screen.
		WebView web = (WebView) profile.findViewById(R.id.webview);
		// The profile's station_id=1003 link opens that station's member page, whose served HTML
		// must name the station and its membership; its button then opens station 1003.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(served(shadowOf(web).getLastLoadedUrl()), "station_id=1003"));
		Activity page = AppRunner.start(AppRunner.nextStartedActivity(3000));
		String row = served(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(row, row.contains("上海交通广播") && row.contains("车友会员：本台会员"));
		tap(page.findViewById(R.id.btn_go_memeber));
		assertEquals("1003", AppRunner.nextStartedActivity(3000).getStringExtra("stationId"));
	}

	@Test
	public void offlineCacheShowsProgressPausesResumesAndDeletes() throws Exception {
		MainTabActivity home = loggedInHome();
		// The listener added next is registered on this same DownloadManager instance.
		DownloadManager downloads = DownloadManager.getInstance(home);
		// a slow network: the first transfer of m5 waits at its start until the test lets it go
		final java.util.concurrent.CountDownLatch network = new java.util.concurrent.CountDownLatch(1);
		// onStarted blocks for the m5 task only, for at most 10 s, until the latch is counted down
		// after the pause click.
		downloads.addListener(new DownloadListener() {
			public void onEnqueued(DownloadTask task) {
			}

			public void onStarted(DownloadTask task) {
				try {
					if (task.getUrl().endsWith("m5.mp3")) {
						network.await(10, java.util.concurrent.TimeUnit.SECONDS);
					}
				} catch (InterruptedException e) {
					// The interrupt flag is set again, so code after the listener can still see
					// the interrupt.
					Thread.currentThread().interrupt();
				}
			}

			public void onPaused(DownloadTask task) {
			}

			public void onFinished(DownloadTask task) {
			}
		});
		// two programmes queued as the station page queues them
		final DownloadTask first = program("m4", "夏日情歌");
		// m4 must reach status_complete before m5 is queued, so one programme is cached and one is
		// caching when the screen opens.
		downloads.addTask(first);
		assertTrue(waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return "status_complete".equals(first.getStatus());
			}
		}));
		final DownloadTask second = program("m5", "城市夜色");
		downloads.addTask(second);

		final Activity cache = open(home, R.id.layout_cache);
		final ListView cached = (ListView) cache.findViewById(R.id.lv_cached_list);
		final ListView caching = (ListView) cache.findViewById(R.id.lv_caching_list);
		// Only m4 is cached at first; switching to rb_caching shows m5 with the pause label.
		assertEquals(1, cached.getAdapter().getCount());
		assertEquals("夏日情歌", text(cached.getAdapter().getView(0, null, cached), R.id.title_textview));
		((android.widget.RadioButton) cache.findViewById(R.id.rb_caching)).setChecked(true);
		View row = caching.getAdapter().getView(0, null, caching);
		assertEquals("暂停", text(row, R.id.status_btn));
		// The pause is clicked while m5 is still held at its start; the latch is released
		// afterwards, and the row's progress text must then end with the paused marker.
		row.findViewById(R.id.status_btn).performClick();
		network.countDown();
		assertTrue(waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return text(caching.getAdapter().getView(0, null, caching), R.id.progress_textview).endsWith("已经暂停");
			}
		}));
		// A second click resumes; the wait ends when both programmes are cached and the caching
		// list is empty.
		caching.getAdapter().getView(0, null, caching).findViewById(R.id.status_btn).performClick();
		assertTrue(waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return cached.getAdapter().getCount() == 2 && caching.getAdapter().getCount() == 0;
			}
		}));
		// The downloaded file's length must equal the task's total size.
		assertEquals(first.getTotalSize(), new java.io.File(first.getFilePath()).length());

		// a cached programme plays with the others as its playlist
		cached.performItemClick(null, 1, 0);
		// Started services are skipped until one carries PLAY_ENTRY_LIST; it must be PlayService,
		// with both programmes in the list and position 1.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!play.hasExtra(PlayService.PLAY_ENTRY_LIST)) {
			play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(PlayService.class.getName(), play.getComponent().getClassName());
		assertEquals(2, ((java.util.List<?>) play.getSerializableExtra(PlayService.PLAY_ENTRY_LIST)).size());
		assertEquals(1, play.getIntExtra(PlayService.PLAY_POSITION, -1));

		((android.widget.RadioButton) cache.findViewById(R.id.rb_cached)).setChecked(true);
		// Select all and delete on the cached tab empty the list, remove m4's file and leave
		// DownloadManager with no tasks.
		tap(cache.findViewById(R.id.btn_more));
		tap(cache.findViewById(R.id.btn_selectall));
		tap(cache.findViewById(R.id.btn_delete));
		assertTrue(waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return cached.getAdapter().getCount() == 0;
			}
		}));
		assertFalse(new java.io.File(first.getFilePath()).exists());
		assertTrue(DownloadManager.getInstance(home).getTasks().isEmpty());
	}

	@Test
	public void backgroundWorkCleansUpOnExitAnswersTheReceiversAndUploadsTheEventLogs() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// an event of this session, uploaded by the next start
		cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter.getInstance(app).reportEvent(29);
		// Event 29 is recorded before the home starts; its upload is checked at the end of the
		// test.
		MainTabActivity home = (MainTabActivity) AppRunner.start(startIntent());

		// the cache directory has grown past its 500 files; leaving the app prunes the oldest
		java.io.File dir = new java.io.File(cn.dorlavik.tingshuo.android.mobile.utils.FileUtils.cacheDir);
		// 505 empty files are written, with modification times one second apart from a fixed past
		// instant, so img0 is the oldest.
		dir.mkdirs();
		int before = dir.listFiles().length;
		for (int i = 0; i < 505; i++) {
			java.io.File f = new java.io.File(dir, "img" + i);
			new java.io.FileOutputStream(f).close();
			f.setLastModified(1000000000000L + i * 1000L);
		}
		// The first back shows the confirm-exit toast, and the second finishes the home and starts
		// CacheManagerService. Its intent is found among the started services and run by hand with
		// startCommand.
		home.onBackPressed();
		assertEquals("再按一次退出听说", ShadowToast.getTextOfLatestToast());
		home.onBackPressed();
		assertTrue(home.isFinishing());
		Intent clean = shadowOf(app).getNextStartedService();
		while (!cn.dorlavik.tingshuo.android.mobile.service.CacheManagerService.class.getName().equals(
				clean.getComponent().getClassName())) {
			clean = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(cn.dorlavik.tingshuo.android.mobile.service.CacheManagerService.class, clean)
				.create().startCommand(0, 1);
		final java.io.File cache = dir;
		// Pruning leaves 499 files.
		assertTrue(waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return cache.listFiles().length == 499;
			}
		}));
		// the oldest go first: besides this session's newer files, img0 to img(n-1) are gone
		int gone = 505 + before - 499;
		// gone counts the files removed: 505 new files plus the earlier ones, minus the 499 kept.
		// For example, with before = 0, gone is 6, so img5 is missing and img6 remains.
		assertFalse(new java.io.File(dir, "img" + (gone - 1)).exists());
		assertTrue(new java.io.File(dir, "img" + gone).exists());

		// the receivers the manifest registers
		shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// With no active network, the connectivity broadcast shows the no-network toast; screen
		// off then stores screen_off = true.
		app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		AppRunner.idleFor(200);
		assertEquals("网络无法连接，请检查您的网络", ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppRunner.idleFor(200);
		assertTrue(new cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper(app).getBoolean("screen_off", false));

		// the next start of the process uploads the recorded events
		final int logs = logUploads();
		// The upload count is taken first; then EventLogs_up's static instance is nulled by
		// reflection and getInstance is called again, as on a new start, and exactly one more
		// SQLite upload must arrive.
		java.lang.reflect.Field instance = cn.dorlavik.tingshuo.android.mobile.db.EventLogs_up.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		cn.dorlavik.tingshuo.android.mobile.db.EventLogs_up.getInstance(app);
		assertTrue(waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return logUploads() == logs + 1;
			}
		}));
	}

	@Test
	public void settingsStoreTheirChoicesAndTheStartHonoursTheDefaultScreen() throws Exception {
		MainTabActivity home = loggedInHome();
		Activity settings = open(home, R.id.layout_setting);

		// Choosing road as the default interface shows select_road, and the later start carries
		// isRoad=1.
		tap(settings.findViewById(R.id.layout_set_default_interface));
		Activity iface = AppRunner.start(AppRunner.nextStartedActivity(3000));
		tap(iface.findViewById(R.id.layout_road));
		assertEquals(View.VISIBLE, iface.findViewById(R.id.select_road).getVisibility());

		tap(settings.findViewById(R.id.layout_set_default_city));
		Activity city = AppRunner.start(AppRunner.nextStartedActivity(3000));
		final ListView cities = (ListView) city.findViewById(R.id.city_list);
		assertTrue(rows(cities, 2));
		// getChildAt(1) is the second laid-out row of the city list.
		tap(cities.getChildAt(1).findViewById(R.id.select_btn));

		tap(settings.findViewById(R.id.layout_message_alert));
		Activity alert = AppRunner.start(AppRunner.nextStartedActivity(3000));
		// Switching system info off must write option3 = 0 into the user's _settings on the
		// server.
		tap(alert.findViewById(R.id.si_system_info));
		assertTrue(waitFor(new AppRunner.Condition() {
			public boolean holds() {
				JsonObject u = standInRow("users", "user_id", USER);
				return u.has("_settings") && u.getAsJsonObject("_settings").get("option3").getAsInt() == 0;
			}
		}));

		tap(settings.findViewById(R.id.si_auto_play));
		// Auto-play is stored as soon as the switch is tapped.
		assertTrue(cn.dorlavik.tingshuo.android.mobile.account.AppPreferences.isAutoPlay(settings));

		// the next start opens the road tab
		Intent next = startIntent();
		// A new start now carries isRoad=1.
		assertEquals(1, next.getIntExtra("isRoad", -1));
	}

	@Test
	public void aboutShowsTheVersionsAndSendsFeedback() throws Exception {
		MainTabActivity home = loggedInHome();
		Activity settings = open(home, R.id.layout_setting);
		tap(settings.findViewById(R.id.function_introduction_rl));
		Intent intro = AppRunner.nextStartedActivity(3000);
		assertEquals(WebViewActivity.class.getName(), intro.getComponent().getClassName());
		// The function introduction page, fetched from its URL, must name version 2.1.
		String page = served(shadowOf((WebView) AppRunner.start(intro).findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(page, page.contains("听说 2.1 功能介绍"));

		tap(settings.findViewById(R.id.layout_about));
		final Activity about = AppRunner.start(AppRunner.nextStartedActivity(3000));
		// The about screen shows the latest version from ApiServer, and check version answers that
		// the current one is the latest.
		assertTrue(shows(about, R.id.lastest_version, "最新版本 : 1.0"));
		tap(about.findViewById(R.id.check_version_rl));
		assertEquals("当前版本已是最新版本！", ShadowToast.getTextOfLatestToast());

		tap(about.findViewById(R.id.layout_feedback));
		Activity feedback = AppRunner.start(AppRunner.nextStartedActivity(3000));
		((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间模式");
		// btn_more sends the feedback: the screen finishes, and the feedback table holds the text.
		tap(feedback.findViewById(R.id.btn_more));
		final Activity f = feedback;
		assertTrue(finishes(f));
		assertTrue(standIn("feedback").toString().contains("希望增加夜间模式"));

		tap(about.findViewById(R.id.authority_weixin_rl));
		Activity weixin = AppRunner.start(AppRunner.nextStartedActivity(3000));
		tap(weixin.findViewById(R.id.weixin_qr_code));
		// The QR code tap shows an AlertDialog whose positive button saves the image; the stored
		// path must point to a non-empty file.
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idleFor(200);
		String saved = cn.dorlavik.tingshuo.android.mobile.account.AppPreferences.getWeixinQrCode(weixin);
		assertTrue(saved + " " + new java.io.File(saved).length(), new java.io.File(saved).length() > 0);
	}

	@Test
	public void carClubTopicPageTakesRepliesTextVoiceAndPhotoCommentsAndShares() throws Exception {
		final MainTabActivity home = loggedInHome();
		// another user comments on the user's topic; the home shows the count when it shows again
		String reply = "http://api.radio.example/v2/community/addComment?user_id=9001&type=2&topic_id=2&text="
				+ java.net.URLEncoder.encode("早上很顺畅", "UTF-8");
		// User 9001's reply to topic 2 is posted by a direct HTTP request to the addComment URL;
		// the whole response body must contain code 0.
		assertTrue(new java.util.Scanner(new java.net.URL(reply).openStream(), "UTF-8").useDelimiter("\\A").next()
				.contains("\"code\":0"));
		// Pausing and resuming the home refreshes the car-club badge, which must then read 1.
		homeController.pause().resume();
		assertTrue(shows(home, R.id.car_club_number_text, "1"));
		home.findViewById(R.id.rb_car_club).performClick();
		AppRunner.idleFor(300);
		WebView topics = (WebView) home.findViewById(R.id.webview_car_club);
		assertTrue(shadowOf(topics).getLastLoadedUrl().contains("/community/comlist/user_id/" + USER));
		// A comdetail URL handed to the list's client opens the topic screen.
		shadowOf(topics).getWebViewClient().shouldOverrideUrlLoading(topics,
				"http://html5.carclub.example/community/comdetail/topic_id/1");
		Activity topic = AppRunner.start(AppRunner.nextStartedActivity(3000));
		assertEquals("正文", text(topic.getWindow().getDecorView(), R.id.station_title));
		WebView web = (WebView) topic.findViewById(R.id.webview_system);
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

		// applocal URLs carry URL-encoded JSON; a reply action sets the reply target shown in
		// car_reply_name_textview.
		client.shouldOverrideUrlLoading(web, applocal("{\"actionType\":\"reply\",\"reply_uid\":\"9001\",\"reply_uname\":\"老司机\"}"));
		assertEquals("回复:老司机", text(topic.getWindow().getDecorView(), R.id.car_reply_name_textview));
		((EditText) topic.findViewById(R.id.et_body)).setText("我也去！");
		topic.findViewById(R.id.btn_send).performClick();
		assertTrue(waitFor(comment("text", "我也去！")));
		// The stored comment keeps reply_uid 9001.
		assertEquals("9001", standInRow("topic_comments", "text", "我也去！").get("reply_uid").getAsString());

		// A raw ACTION_DOWN on voice_btn starts a recording, speak() fills its file, and sure_btn
		// sends it as an audio comment.
		long t = android.os.SystemClock.uptimeMillis();
		topic.findViewById(R.id.voice_btn).dispatchTouchEvent(
				android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		speak();
		topic.findViewById(R.id.sure_btn).performClick();
		assertTrue(waitFor(comment("audio", null)));

		// make_photo asks for a camera result; takePhoto answers it, and a picture comment must
		// arrive.
		topic.findViewById(R.id.make_photo).performClick();
		takePhoto(topic);
		assertTrue(waitFor(comment("picture", null)));

		// A share action opens the share popup.
		client.shouldOverrideUrlLoading(web, applocal("{\"actionType\":\"share\",\"topic_id\":\"1\",\"shareUrl\":\"http://html5.carclub.example/share/1\"}"));
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void carClubListLinksTheCitysTopicsToTheirPagesWhoseCommentsTakeReplies() throws Exception {
		MainTabActivity home = loggedInHome();
		home.findViewById(R.id.rb_car_club).performClick();
		AppRunner.idleFor(300);
		WebView topics = (WebView) home.findViewById(R.id.webview_car_club);
		String list = served(shadowOf(topics).getLastLoadedUrl());
		assertTrue(list, list.contains("延安高架今天早上堵不堵？"));
		// The list page's topic 2 link opens the topic, and that page's reply link sets the reply
		// name.
		shadowOf(topics).getWebViewClient().shouldOverrideUrlLoading(topics, link(list, "topic_id/2"));
		Activity topic = AppRunner.start(AppRunner.nextStartedActivity(3000));
		WebView web = (WebView) topic.findViewById(R.id.webview_system);
		String page = served(shadowOf(web).getLastLoadedUrl());
		assertTrue(page, page.contains("老司机：还行，车多但能走。"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "reply"));
		assertEquals("回复:老司机", text(topic.getWindow().getDecorView(), R.id.car_reply_name_textview));
	}

	@Test
	public void carClubMessagesShowOthersCommentsOnTheUsersTopics() throws Exception {
		MainTabActivity home = loggedInHome();
		home.findViewById(R.id.rb_car_club).performClick();
		home.findViewById(R.id.btn_car_message).performClick();
		WebView web = (WebView) AppRunner.start(AppRunner.nextStartedActivity(3000)).findViewById(R.id.webview);
		String page = served(shadowOf(web).getLastLoadedUrl());
		// On the messages page the client returns false for a topic link, so the WebView loads it
		// in place.
		assertTrue(page, page.contains("还行，车多但能走。"));
		// the topic opens in place
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "topic_id/2")));
	}

	@Test
	public void stationOpenedFromTheMenuOverTheCarClubMarksTheRadioTabAndStoresTheExitTime() throws Exception {
		MainTabActivity home = loggedInHome();
		cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences prefs =
				cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences.getInstance(home);
		home.findViewById(R.id.rb_car_club).performClick();
		// The exit time is set to 0, so a later positive value shows that opening the station
		// wrote it.
		prefs.setExitCarListTime("0");
		// as the radio menu's station list opens a station
		home.openStation(null, "1001", true);
		// openStation with these arguments is called the way the radio menu calls it; afterwards
		// rb_radio must be selected.
		AppRunner.idleFor(300);
		assertTrue(home.findViewById(R.id.rb_radio).isSelected());
		assertTrue(Long.parseLong(prefs.getExitCarListTime()) > 0);
	}

	@Test
	public void carClubPostsATopicWithTextAndAPhotoThenReportsTheRoad() throws Exception {
		MainTabActivity home = loggedInHome();
		// where the user is, as a location fix stores it
		cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences place =
				cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences.getInstance(home);
		// The location values are set directly in UserPreferences; the road report below must
		// carry this location text and city code 310100.
		place.setCityCode("310100");
		place.setAreaCode("310101");
		place.setLatitude("31.2304");
		place.setLongitude("121.4737");
		place.setLocation("上海市黄浦区人民大道");
		home.findViewById(R.id.rb_car_club).performClick();
		home.findViewById(R.id.btn_car_post).performClick();
		final Activity post = AppRunner.start(AppRunner.nextStartedActivity(3000));
		tap(post.findViewById(R.id.carclub_keybroad_layout));
		((EditText) post.findViewById(R.id.carclub_text)).setText("外滩今晚灯光秀，车多慢行");
		android.widget.GridView photos = (android.widget.GridView) post.findViewById(R.id.carclub_gridviw);
		// Grid item 0 opens a dialog whose camera button starts the camera; takePhoto answers it,
		// and the grid then has two items.
		photos.performItemClick(null, 0, 0);
		((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_camera_btn).performClick();
		takePhoto(post);
		assertEquals(2, photos.getAdapter().getCount());
		// btn_more posts the topic; its server row must have a picture path under /uploads/.
		tap(post.findViewById(R.id.btn_more));
		assertTrue(finishes(post));
		JsonObject topic = standInRow("topics", "text", "外滩今晚灯光秀，车多慢行");
		assertTrue(topic.get("picture").getAsString().contains("/uploads/"));

		home.findViewById(R.id.btn_car_post).performClick();
		final Activity report = AppRunner.start(AppRunner.nextStartedActivity(3000));
		((android.support.v4.view.ViewPager) report.findViewById(R.id.carclub_viewpager)).setCurrentItem(1, false);
		// Page 1 of the post screen's pager is the road report form.
		AppRunner.idleFor(1000);
		((EditText) report.findViewById(R.id.up_edittext)).setText("南京西路施工占道");
		tap(report.findViewById(R.id.btn_more));
		assertTrue(finishes(report));
		JsonObject road = standInRow("reports", "text", "南京西路施工占道");
		assertEquals("上海市黄浦区人民大道", road.get("location").getAsString());
		assertEquals(310100, road.get("city_code").getAsInt());
	}

	private static DownloadTask program(String id, String title) {
		// The target path is downloadDir/9201/<id>.mp3, under the user's id.
		DownloadTask task = new DownloadTask("http://media.radio.example/audio/" + id + ".mp3",
				cn.dorlavik.tingshuo.android.mobile.utils.FileUtils.downloadDir + "/" + USER + "/" + id + ".mp3");
		task.setTitle(title);
		return task;
	}

	/** A comment of the user on topic 1 whose field has the value (any value when null). */
	private static AppRunner.Condition comment(final String field, final String value) {
		// Scans topic_comments for a row by USER on topic 1; with value null any non-empty field
		// matches, otherwise the field must equal value.
		return new AppRunner.Condition() {
			public boolean holds() {
				for (JsonElement e : standIn("topic_comments")) {
					JsonObject c = e.getAsJsonObject();
					if (c.get("_user").getAsString().equals(USER) && c.get("_topic").getAsString().equals("1")
							&& (value == null ? c.get(field).getAsString().length() > 0 : c.get(field).getAsString().equals(value))) {
						return true;
					}
				}
				return false;
			}
		};
	}

	// ---- helpers ----

	/** A later start of the app (the guide was seen): SplashActivity, then the home it opens. */
	private static Intent startIntent() throws Exception {
		// Marking the guide seen makes SplashActivity start MainTabActivity directly (awaited up
		// to 15 s); the returned intent is not started here.
		new cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper(RuntimeEnvironment.getApplication())
				.putBoolean("is_guided", true);
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		Intent next = AppRunner.nextStartedActivity(15000);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * The home after the start, on its "self" tab, with the user logged in through the login
	 * screen; the home then shows again as it does when the login screen closes.
	 */
	private static MainTabActivity loggedInHome() throws Exception {
		// MediaScanner is registered under the authority "media" before the home starts.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, startIntent()).setup();
		MainTabActivity home = controller.get();
		// A leftover login is cleared so that the header click below opens LoginActivity rather
		// than the profile.
		if (UserManager.getInstance().isLoggedIn()) {
			// left from an earlier test in this JVM
			UserManager.getInstance().logout();
		}
		home.findViewById(R.id.rb_self).performClick();
		AppRunner.idleFor(300);
		home.findViewById(R.id.user_header).performClick();
		Intent next = AppRunner.nextStartedActivity(3000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		final Activity login = AppRunner.start(next);
		((EditText) login.findViewById(R.id.user_phonenumber)).setText("13700000201");
		((EditText) login.findViewById(R.id.user_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue("logged in", finishes(login));
		assertEquals(USER, UserManager.getInstance().getUserId());
		// The home is paused and resumed as when the login screen closes, and the controller is
		// kept for tests that resume it again.
		controller.pause().resume();
		homeController = controller;
		AppRunner.idleFor(300);
		return home;
	}

	/** Taps a row of the user centre and shows the screen it opens. */
	private static Activity open(MainTabActivity home, int rowId) throws Exception {
		home.findViewById(rowId).performClick();
		Intent next = AppRunner.nextStartedActivity(3000);
		assertNotNull(next);
		return AppRunner.start(next);
	}

	@SuppressWarnings("unchecked")
	private static ListView refreshable(Activity activity, int id) {
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Waits until the list shows at least that many rows. */
	private static boolean rows(final ListView list, final int count) {
		return waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= count;
			}
		});
	}

	/** Waits until the screen's view shows the text. */
	private static boolean shows(final Activity activity, final int id, final String text) {
		return waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return text.equals(text(activity.getWindow().getDecorView(), id));
			}
		});
	}

	private static boolean finishes(final Activity activity) {
		return waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
	}

	private static boolean waitFor(AppRunner.Condition condition) {
		return AppRunner.idleUntil(condition, 10000);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A finger pulling the list up from its end. */
	private static void pullUp(View refresh, ListView list) {
		// The list is first scrolled to its last row so the pull starts from the end.
		list.setSelection(list.getAdapter().getCount() - 1);
		AppRunner.idleFor(100);
		long t = android.os.SystemClock.uptimeMillis();
		float x = refresh.getWidth() / 2f;
		float bottom = refresh.getHeight() - 2;
		// Four events 50 ms apart: down 2 px above the bottom, moves to 70% and 30% of that
		// height, then up at 30%. For example, a height of 802 gives y values 800, 560, 240 and
		// 240.
		int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
				android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
		float[] ys = {bottom, bottom * 0.7f, bottom * 0.3f, bottom * 0.3f};
		for (int i = 0; i < actions.length; i++) {
			refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0));
		}
	}

	/** The device's media scanner, which hands a camera's output file back as it is. */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			// Answers every call with arg turned into a file Uri under EXTRA_STREAM.
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		// the scanner answers nothing else
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(android.net.Uri u) { return null; }
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
		public int delete(android.net.Uri u, String s, String[] a) { return 0; }
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	/** The camera the host started for a result takes a picture into the file it was given. */
	private static void takePhoto(Activity host) throws Exception {
		// The camera intent is the next one the host started for a result.
		Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
		AppRunner.nextStartedActivity(100);
		// A 64x48 JPEG at quality 90 is written to the EXTRA_OUTPUT path, and then RESULT_OK is
		// delivered with no data.
		android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		java.io.FileOutputStream file = new java.io.FileOutputStream(out.getPath());
		android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, file);
		file.close();
		shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** The microphone fills the recording the app started, for a little over two seconds. */
	private static void speak() throws Exception {
		java.io.File newest = null;
		// The subfolder of tmpDir with the greatest name receives voicetmp.amr: the AMR header
		// plus 2048 zero bytes. The 2.2 s idle keeps the recording going for a little over two
		// seconds.
		for (java.io.File dir : new java.io.File(cn.dorlavik.tingshuo.android.mobile.utils.FileUtils.tmpDir).listFiles()) {
			newest = newest == null || dir.getName().compareTo(newest.getName()) > 0 ? dir : newest;
		}
		java.io.FileOutputStream voice = new java.io.FileOutputStream(new java.io.File(newest, "voicetmp.amr"));
		voice.write("#!AMR\n".getBytes("US-ASCII"));
		voice.write(new byte[2048]);
		voice.close();
		AppRunner.idleFor(2200);
	}

	/** The web page the stand-in serves at the URL. */
	private static String served(String url) throws Exception {
		// toASCIIString percent-encodes non-ASCII characters so the URL can be opened; the \A
		// delimiter makes Scanner read the whole body.
		return new java.util.Scanner(new java.net.URL(java.net.URI.create(url).toASCIIString()).openStream(), "UTF-8")
				.useDelimiter("\\A").next();
	}

	/** The first link of the page whose address holds the text. */
	private static String link(String page, String text) {
		// The text is quoted literally, and the group is the whole href value around it; for
		// example, text "reply" in href="applocal:x-reply-y" gives applocal:x-reply-y.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*" + java.util.regex.Pattern.quote(text) + "[^\"]*)\"").matcher(page);
		assertTrue(text + " in " + page, m.find());
		return m.group(1);
	}

	private static String applocal(String json) throws Exception {
		// For example, the JSON {} gives applocal:%7B%7D.
		return "applocal:" + java.net.URLEncoder.encode(json, "UTF-8");
	}

	/** How many SQLite files (event logs) the stand-in was sent. */
	private static int logUploads() {
		try {
			java.lang.reflect.Field uploads = Class.forName("apistub.Store").getDeclaredField("UPLOADS");
			uploads.setAccessible(true);
			int n = 0;
			for (Object bytes : ((java.util.Map<?, ?>) uploads.get(null)).values()) {
				// An upload counts when its first 15 bytes read "SQLite format 3", the SQLite file
				// header; arrays shorter than 15 bytes cannot match.
				n += new String((byte[]) bytes, 0, Math.min(15, ((byte[]) bytes).length), "ISO-8859-1").equals("SQLite format 3") ? 1 : 0;
			}
			return n;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A table of the stand-in's data as it stands now. */
	private static JsonArray standIn(String table) {
		try {
			java.lang.reflect.Field db = Class.forName("apistub.Store").getDeclaredField("db");
			db.setAccessible(true);
			JsonObject all = (JsonObject) db.get(null);
			// A missing table gives an empty array; otherwise this is the array held in the
			// store's JsonObject, so later calls see new rows.
			return all.has(table) ? all.getAsJsonArray(table) : new JsonArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject standInRow(String table, String key, String value) {
		for (JsonElement e : standIn(table)) {
			JsonObject o = e.getAsJsonObject();
			// Returns the first row whose key equals value and whose _user is USER or absent, or
			// null when none matches.
			if (o.has(key) && o.get(key).getAsString().equals(value) && (!o.has("_user") || o.get("_user").getAsString().equals(USER))) {
				return o;
			}
		}
		return null;
	}
}
