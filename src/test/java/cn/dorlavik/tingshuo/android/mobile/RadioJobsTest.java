package cn.dorlavik.tingshuo.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadColumns;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager;
import cn.dorlavik.tingshuo.android.mobile.bean.DownloadTask;
import cn.dorlavik.tingshuo.android.mobile.model.StationProgram;
import cn.dorlavik.tingshuo.android.mobile.ui.chatrome.InteractivityChatRoom;
import cn.dorlavik.tingshuo.android.mobile.ui.radio.FMDescActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.studio.StudioMainActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.radio.RadioProgramActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.LoginActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastManager;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;
import cn.dorlavik.tingshuo.android.mobile.widget.RadioPlayView;
import cn.dorlavik.tingshuo.android.mobile.service.PlayService;
import cn.dorlavik.tingshuo.android.mobile.service.PlaybackState;
import cn.dorlavik.tingshuo.android.mobile.ui.radio.RadioNavigator;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.WebViewActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.player.SPMediaPlayer;
import cn.dorlavik.tingshuo.player.TingShuoPlayerService;

/**
 * The radio jobs of the newer generation (issue 8), each from the app's start (the splash, then
 * the home's radio tab and its sliding radio menu) through the app's own classes, against the API
 * stand-in; then the rules and error branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioJobsTest {

	private PlayService playService;

	@BeforeClass
	public static void server() {
		ApiServer.start();
	}

	/**
	 * A fresh app process: no player, player binding, navigator or download queue left by an
	 * earlier test, and the player service bound as the system binds it.
	 */
	@Before
	public void freshProcess() throws Exception {
		ShadowLog.stream = System.out;
		setStatic(SPMediaPlayer.class, "instance", null);
		setStatic(cn.dorlavik.alc.Player.class, "player", null);
		setStatic(DownloadManager.class, "instance", null);
		setStatic(PlaybackState.class, "instance", null);
		setStatic(ToastManager.class, "instance", null);
		setStatic(UserPreferences.class, "instance", null);
		for (String db : new String[] {"DBInstance", "DBChantInstance", "DBTsActivityInstance", "DBRoomChatInstance",
				"DBRoomChatTsActivityInstance"}) {
			setStatic(Class.forName("cn.dorlavik.tingshuo.android.mobile.db." + db), "INSTANCE", null);
		}
		java.lang.reflect.Constructor<UserManager> guest = UserManager.class.getDeclaredConstructor();
		guest.setAccessible(true);
		setStatic(UserManager.class, "instance", guest.newInstance());
		RadioNavigator.reset();
		TingShuoPlayerService player = Robolectric.buildService(TingShuoPlayerService.class).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), TingShuoPlayerService.class), player.onBind(null));
	}

	// ---- the jobs ----

	@Test
	public void radioMenuShowsBannersStationsCatalogsAndLocalBlock() throws Exception {
		MainTabActivity home = home();
		View menu = openMenu(home);
		final ViewPager banners = (ViewPager) menu.findViewById(R.id.viewpager);
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return banners.getAdapter() != null && banners.getAdapter().getCount() > 1;
			}
		});
		List<String> texts = AppRunner.texts(menu);
		assertEquals(7, banners.getAdapter().getCount());
		assertTrue(texts.toString(), texts.contains("热门推荐"));
		assertTrue(texts.toString(), texts.contains("精品点播"));
		assertTrue("local traffic stations grouped: " + texts, texts.contains("本地交通台"));
		assertTrue(texts.toString(), texts.contains("音乐"));
		assertTrue(texts.toString(), texts.contains("本地FM"));

		// what is playing: played here, then another station opened, the menu leads back to it
		home.slidingMenu.showContent();
		View page = home.findViewById(R.id.content_frame);
		page.findViewById(R.id.radioplayview).performClick();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return "1001".equals(PlaybackState.getInstance().getStationId());
			}
		});
		menu = openMenu(home);
		assertEquals(View.GONE, menu.findViewById(R.id.layout_playing_show).getVisibility());
		tile(menu, "古典时光").performClick();
		waitForText(page, "古典时光");
		menu = openMenu(home);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.layout_playing_show).getVisibility());
		menu.findViewById(R.id.layout_playing_show).performClick();
		waitForText(page, "北京交通广播");
		assertFalse(home.slidingMenu.isMenuShowing());
	}

	@Test
	public void catalogsListStationsAndLocalTrafficStationsOpen() throws Exception {
		MainTabActivity home = home();
		View page = home.findViewById(R.id.content_frame);
		View menu = openMenu(home);
		final AdapterView<?> grid = (AdapterView<?>) menu.findViewById(R.id.grid_station_catalog);
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return grid.getAdapter().getCount() > 0;
			}
		});
		itemClick(grid, "音乐");
		// the catalog's sub-catalogs, then a sub-catalog's stations
		AdapterView<?> catalogs = (AdapterView<?>) menu.findViewById(R.id.listView);
		waitForRow(catalogs, "流行");
		assertEquals("[[流行], [古典]]", rows(catalogs).toString());
		itemClick(catalogs, "流行");
		AdapterView<?> stations = (AdapterView<?>) menu.findViewById(R.id.station_listView);
		waitForRow(stations, "流行音乐精选");
		assertTrue(stations.isShown());
		assertEquals(2, stations.getAdapter().getCount());
		itemClick(stations, "北京音乐广播");
		waitForText(page, "北京音乐广播");
		assertFalse(home.slidingMenu.isMenuShowing());

		// back to the catalogs, back to the menu; the local FM catalog lists the city's FM stations
		menu = openMenu(home);
		menu.findViewById(R.id.btn_back).performClick();
		menu.findViewById(R.id.btn_back).performClick();
		waitForText(menu, "热门推荐");
		itemClick(grid, "本地FM");
		catalogs = (AdapterView<?>) menu.findViewById(R.id.listView);
		waitForRow(catalogs, "北京城市广播");
		String local = rows(catalogs).toString();
		assertTrue(local, local.contains("北京交通广播") && local.contains("北京音乐广播"));
		assertFalse(local, local.contains("上海交通广播"));

		// the local traffic block lists the city's traffic stations
		menu.findViewById(R.id.btn_back).performClick();
		waitForText(menu, "本地交通台");
		tile(menu, "本地交通台").performClick();
		stations = (AdapterView<?>) menu.findViewById(R.id.station_listView);
		assertEquals(2, stations.getAdapter().getCount());
		itemClick(stations, "北京城市广播");
		waitForText(page, "北京城市广播");
	}

	@Test
	public void searchShowsHotStationsThenResultsForTheKeyword() throws Exception {
		MainTabActivity home = home();
		View page = home.findViewById(R.id.content_frame);
		View menu = openMenu(home);
		menu.findViewById(R.id.search_image).performClick();
		// hot stations, most played first
		final AdapterView<?> hot = (AdapterView<?>) menu.findViewById(R.id.gridView);
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return hot.isShown() && hot.getAdapter().getCount() > 0;
			}
		});
		assertEquals(6, hot.getAdapter().getCount());
		assertEquals("[北京交通广播]", rows(hot).get(0).toString());

		EditText word = (EditText) menu.findViewById(R.id.et_search_word);
		word.setText("音乐");
		ListView results = ((PullToRefreshListView) menu.findViewById(R.id.listView)).getRefreshableView();
		waitForRow(results, "流行音乐精选");
		assertTrue(results.isShown());
		String found = rows(results).toString();
		assertTrue(found, found.contains("北京音乐广播, 当前节目:" + programOnAir1002()));
		assertTrue(found, found.contains("古典时光, 标签:音乐,古典"));
		assertFalse(found, found.contains("北京交通广播"));

		// an empty keyword brings the hot stations back
		word.setText("");
		AppRunner.idleFor(100);
		assertTrue(hot.isShown());
		word.setText("古典");
		waitForRow(results, "古典时光");
		itemClick(results, "古典时光");
		waitForText(page, "古典时光");
	}

	@Test
	public void bannerOfEachTypeOpensItsTarget() throws Exception {
		MainTabActivity home = home();
		View menu = openMenu(home);
		final ViewPager banners = (ViewPager) menu.findViewById(R.id.viewpager);
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return banners.getAdapter() != null && banners.getAdapter().getCount() > 1;
			}
		});
		// web page
		banner(banners, 2).performClick();
		Intent next = AppRunner.nextStartedActivity(2000);
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		// unsupported
		banner(banners, 6).performClick();
		assertEquals("暂时不支持", ShadowToast.getTextOfLatestToast());
		// net station
		banner(banners, 3).performClick();
		waitForText(home.findViewById(R.id.content_frame), "路况早知道");
	}

	@Test
	public void fmStationPlaysItsReminderThenItsLiveStream() throws Exception {
		MainTabActivity home = home();
		View page = home.findViewById(R.id.content_frame);
		RadioPlayView play = (RadioPlayView) page.findViewById(R.id.radioplayview);
		List<String> texts = AppRunner.texts(page);
		assertTrue(texts.toString(), texts.contains(programOnAir1001()));
		assertTrue(texts.toString(), texts.contains("收藏"));
		play.performClick();
		assertEquals(View.VISIBLE, play.findViewById(R.id.pb_loading).getVisibility());
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return PlaybackState.getInstance().getTrackId().startsWith("http");
			}
		});
		assertEquals("1001", PlaybackState.getInstance().getStationId());
		assertEquals("radio", PlaybackState.getInstance().getStationType());
		assertEquals("http://media.radio.example/audio/reminder-1001.mp3", PlaybackState.getInstance().getTrackId());
		assertEquals("北京交通广播提示音", PlaybackState.getInstance().getTrackType());
		// the player service opens the stream (with the network type the code appends)
		assertTrue(SPMediaPlayer.getInstance(app()).getCurrentUrl(),
				SPMediaPlayer.getInstance(app()).getCurrentUrl().startsWith(
						"http://media.radio.example/audio/reminder-1001.mp3?network="));
	}

	@Test
	public void fmScheduleByDayAndStationIntroWithHosts() throws Exception {
		MainTabActivity home = home();
		View page = home.findViewById(R.id.content_frame);
		page.findViewById(R.id.btn_more).performClick();
		View more = shadowOf(app()).getLatestPopupWindow().getContentView();
		more.findViewById(R.id.tv_program).performClick();
		Intent next = AppRunner.nextStartedActivity(2000);
		assertEquals(RadioProgramActivity.class.getName(), next.getComponent().getClassName());
		Activity schedule = AppRunner.start(next);
		AdapterView<?> today = (AdapterView<?>) schedule.findViewById(R.id.lv_today_program_list);
		waitForRow(today, "晚高峰直播");
		assertTrue(today.isShown());
		assertEquals(4, today.getAdapter().getCount());
		assertTrue(rows(today).toString(), rows(today).toString().contains("话题：" + topicOnAir1001()));
		((android.widget.RadioButton) schedule.findViewById(R.id.rb_tomorrow)).setChecked(true);
		AdapterView<?> tomorrow = (AdapterView<?>) schedule.findViewById(R.id.lv_tomorrow_program_list);
		assertTrue(tomorrow.isShown());
		assertEquals(4, tomorrow.getAdapter().getCount());
		assertTrue(rows(tomorrow).get(0).toString(),
				rows(tomorrow).get(0).toString().startsWith("[00:00~07:00, 话题：夜间出行安全, 夜间路况, 大伟"));

		page.findViewById(R.id.btn_more).performClick();
		more = shadowOf(app()).getLatestPopupWindow().getContentView();
		more.findViewById(R.id.tv_desc).performClick();
		next = AppRunner.nextStartedActivity(2000);
		assertEquals(FMDescActivity.class.getName(), next.getComponent().getClassName());
		Activity desc = AppRunner.start(next);
		waitForText(desc.getWindow().getDecorView(), "FM103.9 北京的交通台，全天播报路况。");
		AdapterView<?> hosts = (AdapterView<?>) desc.findViewById(R.id.lv_host_list);
		waitForRow(hosts, "小路");
		assertEquals(2, hosts.getAdapter().getCount());
		assertTrue(rows(hosts).toString(), rows(hosts).toString().contains("大伟"));
	}

	@Test
	public void favouritesOfAStationAndAProgrammeAreKeptPerUser() throws Exception {
		MainTabActivity home = home();
		login(home);
		final View page = home.findViewById(R.id.content_frame);
		Button favor = (Button) page.findViewById(R.id.btn_favor);
		assertEquals("收藏", favor.getText().toString());
		favor.performClick();
		waitForText(page, "已收藏");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// kept by the stand-in for this user: the station opened again shows it
		reopen(home, "古典时光", "北京交通广播");
		waitForText(page, "已收藏");
		((Button) page.findViewById(R.id.btn_favor)).performClick();
		waitForText(page, "收藏");
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());

		// a programme of a net station
		reopen(home, "北京交通广播", "古典时光");
		ListView programs = ((PullToRefreshListView) page.findViewById(R.id.lv_program_list)).getRefreshableView();
		waitForRow(programs, "G弦上的咏叹调");
		favorIcon(programs).performClick();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return AppRunner.texts(page).contains("收藏成功") || "收藏成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}, "programme favoured");
		assertEquals(R.drawable.btn_favor_yellow, imageOf(favorIcon(programs)));
		reopen(home, "古典时光", "古典时光");
		programs = ((PullToRefreshListView) page.findViewById(R.id.lv_program_list)).getRefreshableView();
		waitForRow(programs, "G弦上的咏叹调");
		assertEquals(R.drawable.btn_favor_yellow, imageOf(favorIcon(programs)));
		favorIcon(programs).performClick();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return "取消收藏成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}, "programme unfavoured");
		assertEquals(R.drawable.btn_favor_normal_white_list, imageOf(favorIcon(programs)));
	}

	@Test
	public void programmesAreCachedOneAndAllFromTheStandIn() throws Exception {
		MainTabActivity home = home();
		View page = home.findViewById(R.id.content_frame);
		tile(openMenu(home), "古典时光").performClick();
		waitForText(page, "古典时光");
		ListView programs = ((PullToRefreshListView) page.findViewById(R.id.lv_program_list)).getRefreshableView();
		waitForRow(programs, "四季·春");
		// one programme: on mobile data the app asks first
		programs.getAdapter().getView(0, null, programs).findViewById(R.id.iv_program_download).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_success).performClick();
		assertEquals("开始缓存", ShadowToast.getTextOfLatestToast());
		final DownloadManager downloads = DownloadManager.getInstance(app());
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				DownloadTask task = downloads.getTaskMap().get("http://media.radio.example/audio/m7.mp3");
				return task != null && DownloadColumns.STATUS_COMPLETE.equals(task.getStatus());
			}
		}, "m7 cached");
		assertEquals(1, downloads.getTasks().size());
		File m7 = new File(downloads.getTasks().get(0).getSavePath());
		assertTrue(m7.length() > 32 * 1024);
		assertTrue(m7.getPath(), m7.getPath().endsWith("/" + UserManager.getInstance().getUserId() + "/m7.mp3"));
		assertEquals(R.drawable.btn_radio_cache_over,
				imageOf(programs.getAdapter().getView(0, null, programs).findViewById(R.id.iv_program_download)));

		// all of them
		cacheAll(page);
		assertEquals(2, downloads.getTasks().size());
		assertEquals(R.drawable.btn_radio_cache_over,
				imageOf(programs.getAdapter().getView(1, null, programs).findViewById(R.id.iv_program_download)));
	}

	@Test
	public void cachedProgrammePlaysPausesSeeksAndGoesOnToTheNext() throws Exception {
		MainTabActivity home = home();
		View page = playCachedProgramme(home);
		final RadioPlayView play = (RadioPlayView) page.findViewById(R.id.radioplayview);
		assertEquals("G弦上的咏叹调", PlaybackState.getInstance().getTrackType());
		assertTrue(SPMediaPlayer.getInstance(app()).getCurrentUrl().endsWith("/m7.mp3"));
		waitForImage(play, R.drawable.studio_pause_selector);

		// pause, then go on
		play.performClick();
		waitForImage(play, R.drawable.studio_play_selector);
		assertEquals(PlaybackState.STATUS_IDLE, PlaybackState.getInstance().getPlayStatus("2003"));
		play.performClick();
		waitForImage(play, R.drawable.studio_pause_selector);

		// seek near the end; the next programme follows
		final SeekBar bar = (SeekBar) page.findViewById(R.id.seekbar1);
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return bar.getMax() == 4000;
			}
		}, "the programme's length on the seek bar");
		bar.setProgress(3500);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return SPMediaPlayer.getInstance(app()).getPosition() >= 3500;
			}
		}, "the position after the seek");
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return "四季·春".equals(PlaybackState.getInstance().getTrackType());
			}
		}, "the next programme");
		assertTrue(SPMediaPlayer.getInstance(app()).getCurrentUrl().endsWith("/m8.mp3"));
	}

	@Test
	public void shareOfAStationBuildsItsTextAndAsksTheSharingService() throws Exception {
		MainTabActivity home = home();
		View page = home.findViewById(R.id.content_frame);
		RecordingShareService sharing = new RecordingShareService(home.socialService);
		home.socialService = sharing;
		page.findViewById(R.id.btn_more).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share).performClick();
		PopupWindow share = shadowOf(app()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		assertEquals("[新浪微博, QQ空间, 微信好友, 微信朋友圈, 腾讯微博, 取消]", texts(share.getContentView()).toString());
		assertEquals("我正在收听\"北京交通广播\"电台《" + programOnAir1001() + "》的节目http://www.share.example/d?c=fx\n@示例电台",
				sharing.content);
		assertTrue(sharing.media instanceof com.umeng.socialize.media.UMImage);
		share.getContentView().findViewById(R.id.tv_share_weixin).performClick();
		assertEquals(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, sharing.platform);
		assertFalse(share.isShowing());
	}

	@Test
	public void swipeSwitchesToTheNextStationAndMobileDataAsksBeforeGoingOn() throws Exception {
		MainTabActivity home = home();
		final View page = playCachedProgramme(home);
		RadioPlayView play = (RadioPlayView) page.findViewById(R.id.radioplayview);
		waitForImage(play, R.drawable.studio_pause_selector);
		// from Wi-Fi to mobile data while playing: playback stops until the listener goes on
		network(true);
		network(false);
		PopupWindow ask = shadowOf(app()).getLatestPopupWindow();
		assertTrue(ask.isShowing());
		assertTrue(texts(ask.getContentView()).contains("继续"));
		waitForImage(play, R.drawable.studio_play_selector);
		assertFalse(SPMediaPlayer.getInstance(app()).isFmRunning());
		ask.getContentView().findViewById(R.id.btn_success).performClick();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return SPMediaPlayer.getInstance(app()).isFmRunning();
			}
		}, "playing again");
		assertTrue(SPMediaPlayer.getInstance(app()).getCurrentUrl().endsWith("/m7.mp3"));

		// a right-to-left fling on the page: the next net station
		fling(home);
		waitForText(page, "新闻早班车");
		assertEquals("切换电台成功!", ShadowToast.getTextOfLatestToast());
		waitForRow(((PullToRefreshListView) page.findViewById(R.id.lv_program_list)).getRefreshableView(), "财经快讯");
	}

	@Test
	public void liveStudioShowsMessagesSendsTextVoiceAndPhotoAndPlaysVoice() throws Exception {
		final List<ShadowMediaPlayer> players = devicePlayers();
		MainTabActivity home = home();
		login(home);
		View page = home.findViewById(R.id.content_frame);
		waitForText(page, "进入直播间(236人)");
		page.findViewById(R.id.btn_goin).performClick();
		Intent next = AppRunner.nextStartedActivity(2000);
		assertEquals(StudioMainActivity.class.getName(), next.getComponent().getClassName());
		final StudioMainActivity studio = (StudioMainActivity) AppRunner.start(next);
		final ListView chats = ((PullToRefreshListView) studio.findViewById(R.id.listview)).getRefreshableView();
		waitForRow(chats, "三环国贸桥车很多。");
		// on the first visits the programme's information opens by itself and closes again
		final PopupWindow[] shown = new PopupWindow[1];
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				shown[0] = shadowOf(app()).getLatestPopupWindow();
				return shown[0] != null && texts(shown[0].getContentView()).contains(programOnAir1001());
			}
		}, "the programme shown on entering");
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return !shown[0].isShowing();
			}
		}, "the programme closed again");
		assertEquals("[05-20 07:30, 早上好，欢迎来到直播间！, 小路]", rows(chats).get(0).toString());
		assertEquals("[小路, 6\"]", rows(chats).get(2).subList(1, 3).toString());

		String room = "/v2/live/getmsglist?station_id=1001";
		sendTextVoiceAndPhoto(studio, chats, room);
		listenToVoice(chats, 2, players);

		// the programme on air, its hosts, topic and the station's activities
		studio.findViewById(R.id.studio_more).performClick();
		final PopupWindow more = shadowOf(app()).getLatestPopupWindow();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return texts(more.getContentView()).contains(programOnAir1001());
			}
		}, "the programme on air");
		assertTrue(more.isShowing());
		List<String> info = texts(more.getContentView());
		assertTrue(info.toString(), info.contains(topicOnAir1001()) && info.contains("主持人:" + hostOnAir1001()));
		waitForRow((ListView) more.getContentView().findViewById(R.id.studio_activity_listview), "听众自驾游");
		shadowOf(app()).getLatestPopupWindow().dismiss();

		resendAfterFailure(chats, studio, room);
	}

	@Test
	public void hostsChatRoomShowsMessagesSendsTextVoiceAndPhotoAndPlaysVoice() throws Exception {
		final List<ShadowMediaPlayer> players = devicePlayers();
		MainTabActivity home = home();
		login(home);
		View page = home.findViewById(R.id.content_frame);
		waitForText(page, "主持人");
		itemClick((AdapterView<?>) page.findViewById(R.id.layout_container).findViewById(R.id.listView), "小路");
		Intent next = AppRunner.nextStartedActivity(2000);
		assertEquals(InteractivityChatRoom.class.getName(), next.getComponent().getClassName());
		assertEquals("501", next.getStringExtra("host_id"));
		Activity room = AppRunner.start(next);
		assertTrue(AppRunner.texts(room.getWindow().getDecorView()).contains(room.getString(R.string.interactivity_chat_room_name)));
		ListView chats = ((PullToRefreshListView) room.findViewById(R.id.listview)).getRefreshableView();
		waitForRow(chats, "周末自驾去哪儿？来聊聊吧。");
		assertEquals("[路况侠, 4\"]", rows(chats).get(1).subList(1, 3).toString());
		String list = "/v2/interactive/getmsglist?host_user_id=501";
		sendTextVoiceAndPhoto(room, chats, list);
		listenToVoice(chats, 1, players);

		// the host, the topic and the station's activities
		room.findViewById(R.id.studio_more).performClick();
		final PopupWindow more = shadowOf(app()).getLatestPopupWindow();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return texts(more.getContentView()).contains("小路");
			}
		}, "the host's information");
		waitForRow((ListView) more.getContentView().findViewById(R.id.studio_activity_listview), "听众自驾游");
		more.dismiss();

		resendAfterFailure(chats, room, list);
	}

	// ---- helpers ----

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** From the launcher to the home (the guide seen before), then its radio tab: the first station's page. */
	private MainTabActivity home() throws Exception {
		new PreferenceHelper(app()).putBoolean("is_guided", true);
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		Intent next = AppRunner.nextStartedActivity(15000);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		MainTabActivity home = (MainTabActivity) AppRunner.start(next);
		home.findViewById(R.id.rb_radio).performClick();
		waitForText(home.findViewById(R.id.content_frame), "北京交通广播");
		return home;
	}

	/** The station page's back arrow opens the sliding radio menu. */
	private View openMenu(MainTabActivity home) {
		home.findViewById(R.id.content_frame).findViewById(R.id.btn_back).performClick();
		AppRunner.idleFor(100);
		assertTrue(home.slidingMenu.isMenuShowing());
		return home.findViewById(R.id.menu_frame);
	}

	/** The clickable picture of the recommended station tile with that name. */
	private static View tile(View menu, String name) {
		for (View v : views(menu)) {
			if (v instanceof cn.dorlavik.tingshuo.android.mobile.widget.RadioImageView
					&& AppRunner.texts(v).contains(name)) {
				return v.findViewById(R.id.layout_image);
			}
		}
		throw new AssertionError("no tile " + name + " in " + AppRunner.texts(menu));
	}

	/** The texts of each row of the list or grid, as its adapter makes them. */
	private static List<List<String>> rows(AdapterView<?> list) {
		List<List<String>> rows = new java.util.ArrayList<List<String>>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> row = texts(list.getAdapter().getView(i, null, (ViewGroup) list));
			row.removeAll(java.util.Collections.singleton(""));
			rows.add(row);
		}
		return rows;
	}

	private void waitForRow(final AdapterView<?> list, final String text) {
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && rows(list).toString().contains(text);
			}
		}, text + " in a row");
	}

	/** Taps the item of the list or grid whose row shows that text. */
	private static void itemClick(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, (ViewGroup) list);
			if (texts(row).contains(text)) {
				int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
				list.performItemClick(row, position, list.getAdapter().getItemId(i));
				AppRunner.idleFor(50);
				return;
			}
		}
		throw new AssertionError("no item " + text);
	}

	/** Texts of a row that is not attached to the window. */
	private static List<String> texts(View root) {
		List<String> list = new java.util.ArrayList<String>();
		for (View v : views(root)) {
			if (v instanceof android.widget.TextView) {
				list.add(((android.widget.TextView) v).getText().toString());
			}
		}
		return list;
	}

	private static List<View> views(View root) {
		List<View> list = new java.util.ArrayList<View>();
		list.add(root);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) list.get(i);
				for (int c = 0; c < g.getChildCount(); c++) {
					list.add(g.getChildAt(c));
				}
			}
		}
		return list;
	}

	/** Logs in as a listener of the stand-in through the user centre's login screen, then back to the radio tab. */
	private void login(MainTabActivity home) throws Exception {
		home.findViewById(R.id.rb_self).performClick();
		AppRunner.idleFor(200);
		home.findViewById(R.id.user_header).performClick();
		Intent next = AppRunner.nextStartedActivity(2000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Activity login = AppRunner.start(next);
		((EditText) login.findViewById(R.id.user_phonenumber)).setText("13800000001");
		((EditText) login.findViewById(R.id.user_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return UserManager.getInstance().isLoggedIn();
			}
		}, "login");
		assertEquals("9001", UserManager.getInstance().getUserId());
		home.findViewById(R.id.rb_radio).performClick();
		waitForText(home.findViewById(R.id.content_frame), "北京交通广播");
	}

	/** Sends a text, a recorded voice and a camera photo in a studio or chat room; the stand-in keeps each. */
	private void sendTextVoiceAndPhoto(Activity room, ListView chats, String list) throws Exception {
		((EditText) room.findViewById(R.id.et_body)).setText("国贸桥已经不堵了");
		room.findViewById(R.id.btn_send).performClick();
		waitForChat(list, "1", "国贸桥已经不堵了");
		waitForRow(chats, "国贸桥已经不堵了");

		// voice: held, recorded by the device's microphone, sent on release
		room.findViewById(R.id.chatting_btn).performClick();
		View voice = room.findViewById(R.id.voice_btn);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(room.findViewById(R.id.recoding_view).isShown());
		microphoneRecords();
		AppRunner.idleFor(2200);
		voice.dispatchTouchEvent(MotionEvent.obtain(0, 2200, MotionEvent.ACTION_UP, 10, 10, 0));
		JsonObject sent = waitForChat(list, "2", "");
		assertTrue(sent.toString(), sent.get("media_url").getAsString().startsWith("http://media.radio.example/uploads/"));

		// photo from the camera
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		room.findViewById(R.id.phone_image).performClick();
		room.findViewById(R.id.make_photo).performClick();
		Intent camera = shadowOf(room).getNextStartedActivityForResult().intent;
		cameraTakes((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(room).receiveResult(camera, Activity.RESULT_OK, null);
		sent = waitForChat(list, "8", "");
		assertTrue(sent.toString(), sent.get("img_url").getAsString().startsWith("http://media.radio.example/uploads/"));
	}

	/** Taps the voice message of that row: fetched from the stand-in, played by the device, marked read. */
	private void listenToVoice(final ListView chats, final int row, final List<ShadowMediaPlayer> players) {
		chats.getAdapter().getView(row, null, chats).findViewById(R.id.voice_play_btn).performClick();
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				for (ShadowMediaPlayer player : players) {
					if ((player.getState() == ShadowMediaPlayer.State.STARTED
							|| player.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
							&& isVoiceFile(player.getDataSource())) {
						return true;
					}
				}
				return false;
			}
		}, "the voice message playing");
		assertEquals(View.GONE, chats.getAdapter().getView(row, null, chats).findViewById(R.id.send_voce_unread).getVisibility());
	}

	/** A text that fails (the stand-in out of reach) is sent again from its error icon. */
	private void resendAfterFailure(final ListView chats, Activity room, String list) throws Exception {
		ApiServer.stop();
		try {
			((EditText) room.findViewById(R.id.et_body)).setText("还有人在吗");
			room.findViewById(R.id.btn_send).performClick();
			waitFor(new AppRunner.Condition() {
				public boolean holds() {
					View last = chats.getAdapter().getView(chats.getAdapter().getCount() - 1, null, chats);
					return texts(last).contains("还有人在吗") && last.findViewById(R.id.send_error_img).getVisibility() == View.VISIBLE;
				}
			}, "the send failing");
		} finally {
			ApiServer.start();
		}
		chats.getAdapter().getView(chats.getAdapter().getCount() - 1, null, chats).findViewById(R.id.send_error_img).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.is_resend).performClick();
		waitForChat(list, "1", "还有人在吗");
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				View last = chats.getAdapter().getView(chats.getAdapter().getCount() - 1, null, chats);
				return texts(last).contains("还有人在吗") && last.findViewById(R.id.send_error_img).getVisibility() == View.GONE;
			}
		}, "the message sent");
	}

	/** The media players the app makes; the device plays any file it is given (a few seconds long). */
	private static List<ShadowMediaPlayer> devicePlayers() {
		final List<ShadowMediaPlayer> players = new java.util.ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(3000, 0);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(android.media.MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		return players;
	}

	/** Whether the player was given a voice message the app fetched. */
	private static boolean isVoiceFile(DataSource source) {
		File[] files = new File(FileUtils.voiceDir).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (DataSource.toDataSource(files[i].getPath()).equals(source)) {
				return true;
			}
		}
		return false;
	}

	/** The device's microphone writes the recording the app has started. */
	private static void microphoneRecords() throws Exception {
		File newest = null;
		for (File dir : new File(FileUtils.tmpDir).listFiles()) {
			if (newest == null || dir.getName().compareTo(newest.getName()) > 0) {
				newest = dir;
			}
		}
		java.io.FileOutputStream out = new java.io.FileOutputStream(new File(newest, "voicetmp.amr"));
		out.write("#!AMR\n".getBytes("US-ASCII"));
		out.write(new byte[2048]);
		out.close();
	}

	/** The device's media store as far as starting the camera needs it: a file to be written is its own content. */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The device's camera saves a photo where the app asked. */
	private static void cameraTakes(Uri output) throws Exception {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(image, "jpg", new File(output.getPath()));
	}

	/** Waits until the stand-in's message list (a path with its query) holds one of this user's messages of that type and text. */
	private JsonObject waitForChat(final String list, final String type, final String content) throws Exception {
		final JsonObject[] found = new JsonObject[1];
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				JsonArray chats = standIn(list).getAsJsonArray("data");
				for (int i = 0; i < chats.size(); i++) {
					JsonObject c = chats.get(i).getAsJsonObject();
					if (c.get("user_id").getAsString().equals(UserManager.getInstance().getUserId())
							&& c.get("content_type").getAsString().equals(type) && c.get("content").getAsString().equals(content)) {
						found[0] = c;
						return true;
					}
				}
				return false;
			}
		}, "a message of type " + type + " at the stand-in");
		return found[0];
	}

	/** What the stand-in answers to a GET, as the app's backend would. */
	private static JsonObject standIn(String pathAndQuery) {
		try {
			java.net.URL url = new java.net.URL("http://api.radio.example" + pathAndQuery);
			java.io.InputStream in = url.openStream();
			try {
				return JsonParser.parseString(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
			} finally {
				in.close();
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens one station from the menu's tiles, then another (the station pages are made afresh). */
	private void reopen(MainTabActivity home, String first, String then) {
		View page = home.findViewById(R.id.content_frame);
		tile(openMenu(home), first).performClick();
		waitForText(page, first);
		tile(openMenu(home), then).performClick();
		waitForText(page, then);
	}

	/** The favourite icon of the first programme row. */
	private static View favorIcon(ListView programs) {
		return programs.getAdapter().getView(0, null, programs).findViewById(R.id.iv_program_favor);
	}

	/** Opens the net station 古典时光, caches its programmes and plays the first from its file. */
	private View playCachedProgramme(MainTabActivity home) {
		View page = home.findViewById(R.id.content_frame);
		tile(openMenu(home), "古典时光").performClick();
		waitForText(page, "古典时光");
		ListView programs = ((PullToRefreshListView) page.findViewById(R.id.lv_program_list)).getRefreshableView();
		waitForRow(programs, "四季·春");
		cacheAll(page);
		// the device's media player knows the cached files
		for (DownloadTask task : DownloadManager.getInstance(app()).getTasks()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(task.getSavePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
		}
		reopen(home, "北京交通广播", "古典时光");
		programs = ((PullToRefreshListView) page.findViewById(R.id.lv_program_list)).getRefreshableView();
		waitForRow(programs, "四季·春");
		itemClick(programs, "G弦上的咏叹调");
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return PlaybackState.getInstance().getPlayStatus("2003") == PlaybackState.STATUS_PLAYING;
			}
		}, "playing");
		return page;
	}

	/** The device joins Wi-Fi (or leaves it for mobile data), and the system tells the app. */
	private void network(boolean wifi) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi);
		NetworkInfo mobileInfo = ShadowNetworkInfo.newInstance(wifi ? NetworkInfo.DetailedState.DISCONNECTED
				: NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, !wifi);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
		cm.setActiveNetworkInfo(wifi ? wifiInfo : mobileInfo);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppRunner.idleFor(100);
	}

	/** A quick right-to-left swipe in the upper part of the screen, which no view takes. */
	private static void fling(MainTabActivity home) {
		long t = android.os.SystemClock.uptimeMillis();
		home.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 200, 0));
		home.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 200, 0));
		home.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
		home.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	/** The sharing service the home hands to the share popup, keeping what the code asks it to share. */
	static class RecordingShareService implements com.umeng.socialize.controller.UMSocialService {
		final com.umeng.socialize.controller.UMSocialService service;
		String content;
		Object media;
		com.umeng.socialize.bean.SHARE_MEDIA platform;

		RecordingShareService(com.umeng.socialize.controller.UMSocialService service) {
			this.service = service;
		}

		public com.umeng.socialize.bean.SocializeConfig getConfig() {
			return service.getConfig();
		}

		public void setShareContent(String content) {
			this.content = content;
			service.setShareContent(content);
		}

		public void setShareMedia(Object media) {
			this.media = media;
			service.setShareMedia(media);
		}

		public void postShare(Context context, com.umeng.socialize.bean.SHARE_MEDIA platform,
				com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener listener) {
			this.platform = platform;
			service.postShare(context, platform, listener);
		}

		public void doOauthVerify(Context context, com.umeng.socialize.bean.SHARE_MEDIA platform,
				com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener listener) {
			service.doOauthVerify(context, platform, listener);
		}

		public void getPlatformInfo(Context context, com.umeng.socialize.bean.SHARE_MEDIA platform,
				com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener listener) {
			service.getPlatformInfo(context, platform, listener);
		}
	}

	/** Caches all programmes of the net station shown, confirming the mobile-data question, and waits for the files. */
	private void cacheAll(View page) {
		page.findViewById(R.id.btn_cache).performClick();
		PopupWindow ask = shadowOf(app()).getLatestPopupWindow();
		if (ask != null && ask.isShowing()) {
			ask.getContentView().findViewById(R.id.btn_success).performClick();
		}
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				List<DownloadTask> tasks = DownloadManager.getInstance(app()).getTasks();
				for (DownloadTask task : tasks) {
					if (!DownloadColumns.STATUS_COMPLETE.equals(task.getStatus())) {
						return false;
					}
				}
				return tasks.size() == 2;
			}
		}, "all cached");
	}

	private void waitForImage(final RadioPlayView play, final int image) {
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				View status = play.findViewById(R.id.iv_radio_status);
				return status.getVisibility() == View.VISIBLE && imageOf(status) == image;
			}
		}, "play view image");
	}

	/** The resource an ImageView shows. */
	private static int imageOf(View image) {
		return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
	}

	private static String programOnAir1001() {
		int h = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
		return h < 7 ? "夜间路况" : h < 12 ? "早高峰直播" : h < 17 ? "午后出行" : "晚高峰直播";
	}

	private static String hostOnAir1001() {
		int h = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
		return h < 7 || h >= 17 ? "大伟" : "小路";
	}

	private static String topicOnAir1001() {
		int h = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
		return h < 7 ? "夜间出行安全" : h < 12 ? "今天早高峰哪里堵" : h < 17 ? "周末自驾去哪儿" : "晚高峰路况互动";
	}

	/** The programme the stand-in's schedule has on air now at the music station. */
	private static String programOnAir1002() {
		return java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) < 12 ? "音乐早餐" : "流行榜单";
	}

	private static View banner(ViewPager pager, int position) {
		pager.setCurrentItem(position, false);
		AppRunner.idleFor(50);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return page;
			}
		}
		throw new AssertionError("no banner page " + position);
	}

	private void waitForText(final View root, final String text) {
		waitFor(new AppRunner.Condition() {
			public boolean holds() {
				return AppRunner.texts(root).contains(text);
			}
		}, text + " in " + AppRunner.texts(root));
	}

	private void waitFor(AppRunner.Condition condition) {
		waitFor(condition, "condition");
	}

	/** Idles until the condition holds, handing the services the app starts to them as the system would. */
	private void waitFor(final AppRunner.Condition condition, String what) {
		assertTrue("waited for " + what, AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				runServices();
				return condition.holds();
			}
		}, 10000));
	}

	private void runServices() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (PlayService.class.getName().equals(intent.getComponent().getClassName())) {
				if (playService == null) {
					playService = Robolectric.buildService(PlayService.class).create().get();
				}
				playService.onStartCommand(intent, 0, 1);
			}
		}
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
