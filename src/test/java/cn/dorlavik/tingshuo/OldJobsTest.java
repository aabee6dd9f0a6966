package cn.dorlavik.tingshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.android.mobile.AppRunner;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.TingshuoApplication;
import cn.dorlavik.tingshuo.db.MyCollectionColumns;
import cn.dorlavik.tingshuo.db.MyOffDownLoadDao;
import cn.dorlavik.tingshuo.db.OpenHelper;
import cn.dorlavik.tingshuo.info.JsonCatalogInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.info.JsonTrafficInfo;
import cn.dorlavik.tingshuo.player.TingShuoPlayer.PlayStatus;
import cn.dorlavik.tingshuo.service.AudioMessagePlayService;
import cn.dorlavik.tingshuo.service.DownloadAudioFileService;
import cn.dorlavik.tingshuo.ui.chat.ActivityList;
import cn.dorlavik.tingshuo.ui.chat.ActivityParticipateActivity;
import cn.dorlavik.tingshuo.ui.chat.ChatRoomsActivity;
import cn.dorlavik.tingshuo.ui.chat.StationTopicContentActivity;
import cn.dorlavik.tingshuo.ui.map.CollectRouteInfoActivity;
import cn.dorlavik.tingshuo.ui.recommend.ListActivity;
import cn.dorlavik.tingshuo.ui.recommend.MusicDetailActivity;
import cn.dorlavik.tingshuo.ui.recommend.RadioLibraryActivity;
import cn.dorlavik.tingshuo.ui.recommend.StationDetailActivity;
import cn.dorlavik.tingshuo.ui.setting.RegisterStep1Activity;
import cn.dorlavik.tingshuo.ui.setting.RegisterStep2Activity;
import cn.dorlavik.tingshuo.ui.setting.RequestWebActivity;
import cn.dorlavik.tingshuo.ui.setting.SettingActivity;
import cn.dorlavik.tingshuo.ui.setting.UserForGetPassWord1Activity;
import cn.dorlavik.tingshuo.ui.setting.UserForGetPassWord2Activity;
import cn.dorlavik.tingshuo.ui.setting.UserLogInActivity;
import cn.dorlavik.tingshuo.ui.setting.UserPhoneCheckActivity;
import cn.dorlavik.tingshuo.ui.usercenter.MemberBenefitsActivity;
import cn.dorlavik.tingshuo.ui.usercenter.MyOfflintDownloadActivity;
import cn.dorlavik.tingshuo.ui.usercenter.MyRouteCollectionActivity;
import cn.dorlavik.tingshuo.ui.usercenter.PersonalFragment;
import cn.dorlavik.tingshuo.ui.widget.FollowImage;
import cn.dorlavik.tingshuo.ui.widget.SwitchButton;
import cn.dorlavik.tingshuo.ui.widget.TrafficBroadcastDialog;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.FileUtil;
import cn.dorlavik.tingshuo.util.PreferenceHelper;
import cn.dorlavik.tingshuo.util.SysUtil;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import rsk.TSRouteInfo;

/**
 * The older generation's jobs, each from its start: the launcher's MainActivity, then
 * TSMainActivity and the screens a user opens from there, against the API stand-in. The player
 * service is bound for real (Robolectric's MediaPlayer stands for the device's); the stream
 * decoder, the speech engine, the map and the route-state kit are stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = OldJobsTest.FreshProcess.class)
public class OldJobsTest {

	/** The app as a fresh process starts it: the singletons an earlier test left are dropped. */
	public static class FreshProcess extends TingshuoApplication {
		@Override
		public void onCreate() {
			String[] singletons = { "db.OpenHelper.instance", "db.ADCodeDBHelper.helper", "db.StatusDao.instance",
					"db.StatusPoiDao.instance", "db.ProgramDao.instance", "db.TopicDao.instance", "db.MyTopicDao.instance",
					"db.TrafficChatDao.instance", "db.UserDao.instance", "db.ActivityDao.instance",
					"db.MyOffDownLoadDao.instance", "util.AppConfig.instance", "util.NoticePlayStatusChanged.instance",
					"tts.SPTtsPlayer.instance", "player.SPMediaPlayer.instance" };
			try {
				for (String s : singletons) {
					int dot = s.lastIndexOf('.');
					Field f = Class.forName("cn.dorlavik.tingshuo." + s.substring(0, dot)).getDeclaredField(s.substring(dot + 1));
					f.setAccessible(true);
					f.set(null, null);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			AppConfig.user_id = AppConfig.user_name = AppConfig.user_phone = AppConfig.adcode = "";
			AppConfig.latitude = AppConfig.longitude = "";
			AppConfig.new_id_cursor = AppConfig.new_time_cursor = AppConfig.old_id_cursor = AppConfig.old_time_cursor = "";
			AppConfig.isPlayNeedResume = false;
			AppPlayerConfig.id = null;
			AppPlayerConfig.playList.clear();
			AppPlayerConfig.index = -1;
			super.onCreate();
		}
	}

	/** A phone with an FM tuner: a model the FM library knows, with its maker's FM service. */
	public static class FmPhone extends FreshProcess {
		@Override
		public void onCreate() {
			ShadowBuild.setManufacturer("LENOVO");
			ShadowBuild.setModel("Lenovo A660");
			ComponentName fm = new ComponentName("com.mediatek.FMRadio", "com.mediatek.FMRadio.FMRadioService");
			shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(fm), fm, new Binder());
			super.onCreate();
		}
	}

	@BeforeClass
	public static void server() {
		System.setProperty("robolectric.bindRealServices", "true");
		ApiServer.start();
	}

	/** The other test classes bind no real service. */
	@AfterClass
	public static void noRealServices() {
		System.clearProperty("robolectric.bindRealServices");
	}

	/** The device's media player plays whatever file or stream it is given, for a minute. */
	@Before
	public void devicePlaysAnyMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
	}

	/** Job 1: the guide on a first run, then the main screen, which offers the newer version. */
	@Test
	public void firstRunShowsTheGuideThenTheMainScreenOffersTheUpdate() throws Exception {
		Activity help = AppRunner.start(launch(HelpActivity.class));
		ViewPager pager = (ViewPager) help.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppRunner.idleFor(200);
		help.findViewById(R.id.iv_start).performClick();
		mainScreen(next(TSMainActivity.class));
		until("the update check found serial 2", new AppRunner.Condition() {
			public boolean holds() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent view = AppRunner.nextStartedActivity(2000);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.app-download.example/app.apk", view.getDataString());
		launch(TSMainActivity.class);
	}

	/** Job 2: the map's mini player shows what plays; the left menu with its pages and settings. */
	@Test
	public void mainScreenPlaysTheFirstStationAndOpensTheLeftMenu() throws Exception {
		TSMainActivity main = mainScreen();
		untilText(main, R.id.main_layout_music_text, "路况早知道");
		assertEquals("早间路况第1期", text(main, R.id.main_layout_music_name));
		assertTrue(TSApplication.player.getCurrentUrl().startsWith("http://media.radio.example/audio/m1.mp3"));

		GridView grid = leftMenu(main);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		assertEquals("电台库", ((JsonCatalogInfo) grid.getAdapter().getItem(9)).getChild_name());
		AppRunner.tap(main.findViewById(R.id.personal_center_text));
		AppRunner.idleFor(200);
		assertEquals("个人中心", text(main, R.id.personal_center_text));
		ViewPager pages = (ViewPager) main.findViewById(R.id.personal_center_viewPager);
		assertTrue("the personal label shows the personal page",
				((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()) instanceof PersonalFragment);
		assertEquals(9, ((GridView) main.findViewById(R.id.personal_gridview)).getAdapter().getCount());

		// the ongoing notification's play/pause and next buttons
		until("the first station plays", new AppRunner.Condition() {
			public boolean holds() {
				return TSApplication.player.isPlaying();
			}
		});
		main.sendBroadcast(new Intent("cn.dorlavik.tingshuo.android.mobile.player").putExtra("keycode", "play"));
		until("paused from the notification", new AppRunner.Condition() {
			public boolean holds() {
				return TSApplication.player.getPlayStatus() == PlayStatus.paused.ordinal();
			}
		});
		main.sendBroadcast(new Intent("cn.dorlavik.tingshuo.android.mobile.player").putExtra("keycode", "play_next"));
		until("the next item plays", new AppRunner.Condition() {
			public boolean holds() {
				return TSApplication.player.getCurrentUrl().startsWith("http://media.radio.example/audio/m2.mp3")
						&& TSApplication.player.isPlaying();
			}
		});
		AppRunner.tap(main.findViewById(R.id.setting_btn));
		next(SettingActivity.class);
	}

	/** Job 3: the radio library by catalog, a catalog's list, and follow and play from it. */
	@Test
	public void radioLibraryLeadsToACatalogListToFollowAndPlay() throws Exception {
		leftMenu(mainScreen()).performItemClick(null, 9, 9);
		ViewPager tabs = (ViewPager) start(RadioLibraryActivity.class).findViewById(R.id.pager);
		count(tabs, 4);
		tabs.setCurrentItem(1);
		AppRunner.idleFor(200);
		ListView today = (ListView) page(tabs, 1).findViewById(R.id.today_recommended_layout_listview);
		count(today, 5); // the music catalog: two sub-catalogs and three stations
		today.performItemClick(null, 0, 0);
		Intent intent = next(ListActivity.class);
		assertEquals("21", intent.getStringExtra("id"));
		ActivityController<ListActivity> listScreen = Robolectric.buildActivity(ListActivity.class, intent).setup();
		Activity list = listScreen.get();
		assertEquals("流行", text(list, R.id.title_text));
		ListView rows = (ListView) list.findViewById(R.id.list_view);
		count(rows, 2);
		final JsonCatalogInfo pop = (JsonCatalogInfo) rows.getAdapter().getItem(1);
		assertEquals("流行音乐精选", pop.getChild_name());
		assertFalse(pop.isFollowing());

		rows.getAdapter().getView(1, null, rows).findViewById(R.id.follow_btn).performClick();
		assertEquals("2002", next(MusicDetailActivity.class).getStringExtra("id"));
		until("followed at the stand-in", new AppRunner.Condition() {
			public boolean holds() {
				return pop.isFollowing();
			}
		});
		View logo = rows.getAdapter().getView(1, null, rows).findViewById(R.id.list_logo_img);
		logo.performClick();
		until("the station's first media plays", new AppRunner.Condition() {
			public boolean holds() {
				return "2002".equals(AppPlayerConfig.id) && TSApplication.player.isPlaying();
			}
		});
		assertTrue(TSApplication.player.getCurrentUrl().startsWith("http://media.radio.example/audio/m4.mp3"));
		logo.performClick(); // pause
		logo.performClick(); // play on: the playing mark shows again
		assertTrue(TSApplication.player.isPlaying());
		assertEquals(View.VISIBLE, ((ViewGroup) logo).getChildAt(1).getVisibility());
		listScreen.pause().stop().destroy();
		hearsNoMore(list);
		assertEquals(0, shadowOf(list.getApplication()).getReceiversForIntent(
				new Intent("action.download.audio.audio.end")).size());

		// the library turned on its music tab: the tab comes back with the same catalog
		ActivityController<RadioLibraryActivity> turned = Robolectric.buildActivity(RadioLibraryActivity.class,
				((Activity) tabs.getContext()).getIntent()).setup();
		tabs = (ViewPager) turned.get().findViewById(R.id.pager);
		count(tabs, 4);
		tabs.setCurrentItem(1);
		AppRunner.idleFor(200);
		tabs = (ViewPager) turned.recreate().get().findViewById(R.id.pager);
		count(tabs, 4);
		Fragment music = (Fragment) tabs.getAdapter().instantiateItem(tabs, 1);
		count((ListView) music.getView().findViewById(R.id.today_recommended_layout_listview), 5);
		turned.pause().stop().destroy();
		hearsNoMore(turned.get());
	}

	/**
	 * Job 4: the music detail of what plays (play an item, download one, like one after logging
	 * in), then an FM station's detail with its programme now on, and follow.
	 */
	@Test
	public void detailScreensPlayLikeDownloadAndShowTheProgrammeNowOn() throws Exception {
		TSMainActivity main = mainScreen();
		untilText(main, R.id.main_layout_music_text, "路况早知道");
		tap(main, R.id.main_layout_music_image);
		Activity music = start(MusicDetailActivity.class);
		ListView media = (ListView) music.findViewById(R.id.stationdetail_layout_listview);
		count(media, 3);
		assertEquals("路况早知道", text(music, R.id.title_text));
		assertTrue("what plays is marked", ((JsonStationTimelineItemInfo) media.getAdapter().getItem(0)).isCurrentPlay);

		media.getAdapter().getView(1, null, media).findViewById(R.id.play_btn).performClick();
		assertTrue(TSApplication.player.getCurrentUrl().startsWith("http://media.radio.example/audio/m2.mp3"));
		media.getAdapter().getView(0, null, media).findViewById(R.id.download_btn).performClick();
		Intent download = startedService("cn.dorlavik.tingshuo.service.CatalogFistCategory");
		assertEquals("http://media.radio.example/audio/m1.mp3", download.getStringExtra("url"));
		assertEquals(1, MyOffDownLoadDao.getInstance().fetchAllMyOffDowns().size());

		final JsonStationTimelineItemInfo third = (JsonStationTimelineItemInfo) media.getAdapter().getItem(2);
		media.getAdapter().getView(2, null, media).findViewById(R.id.is_follow_btn).performClick();
		logIn(next(UserLogInActivity.class), "13800000002");
		final boolean liked = third.getIsFollow();
		media.getAdapter().getView(2, null, media).findViewById(R.id.is_follow_btn).performClick();
		FollowImage first = (FollowImage) media.getAdapter().getView(0, null, media).findViewById(R.id.is_follow_btn);
		until("the like is kept by the stand-in", new AppRunner.Condition() {
			public boolean holds() {
				return third.getIsFollow() != liked;
			}
		});
		assertEquals("a row bound later keeps its own like",
				((JsonStationTimelineItemInfo) media.getAdapter().getItem(0)).getIsFollow(), first.isOpen());
		AppRunner.start(new Intent(music, MusicDetailActivity.class).putExtra("id", "9999")); // unknown to the stand-in
		final Dialog wait = ShadowDialog.getLatestDialog();
		until("the wait ends with the failure", new AppRunner.Condition() {
			public boolean holds() {
				return !wait.isShowing() && "网络不稳定".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		Activity station = fmStationDetail(main);
		ListView programmes = (ListView) station.findViewById(R.id.stationdetail_layout_listview);
		count(programmes, 4);
		int hour = new java.util.Date().getHours();
		View now = programmes.getAdapter().getView(hour < 7 ? 0 : hour < 12 ? 1 : hour < 17 ? 2 : 3, null, programmes);
		assertEquals("现在", ((TextView) now.findViewById(R.id.stationdetail_time)).getText().toString());
		assertEquals(View.VISIBLE, now.findViewById(R.id.stationdetail_play).getVisibility());
		final Button follow = (Button) station.findViewById(R.id.stationdetail_button_follow);
		final String before = follow.getText().toString();
		AppRunner.tap(follow);
		until("followed or unfollowed at the stand-in", new AppRunner.Condition() {
			public boolean holds() {
				return follow.isEnabled() && !before.equals(follow.getText().toString());
			}
		});
	}

	/**
	 * Job 5: the player screen shows what plays; a traffic report from the route-state kit is
	 * spoken in a dialog, which pauses the music and resumes it when the speech ends.
	 */
	@Test
	public void trafficBroadcastIsSpokenOverThePausedMusicWhichThenResumes() throws Exception {
		TSMainActivity main = mainScreen();
		untilText(main, R.id.station_player_station_name, "路况早知道");
		assertEquals("早间路况第1期", text(main, R.id.station_player_music_name));
		playDownloaded(main);
		final List<Integer> states = new ArrayList<Integer>();
		main.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				states.add(intent.getIntExtra("play_state", -1));
			}
		}, new IntentFilter("cn.dorlavik.tingshuo.player.playstatechanged"));

		TSApplication.tbthandler.obtainMessage(8, "东三环国贸桥拥堵").sendToTarget(); // from the route-state kit
		until("the report is shown and spoken", new AppRunner.Condition() {
			public boolean holds() {
				return ShadowDialog.getLatestDialog() instanceof TrafficBroadcastDialog;
			}
		});
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("东三环国贸桥拥堵", ((TextView) dialog.findViewById(R.id.info_text)).getText().toString());
		until("paused for the speech, then resumed", new AppRunner.Condition() {
			public boolean holds() {
				int paused = states.indexOf(PlayStatus.paused.ordinal());
				return paused >= 0 && states.lastIndexOf(PlayStatus.playing.ordinal()) > paused;
			}
		});
		until("the dialog closes after the speech", new AppRunner.Condition() {
			public boolean holds() {
				return !dialog.isShowing();
			}
		});
		for (BroadcastReceiver receiver : shadowOf(main.getApplication()).getReceiversForIntent(
				new Intent("cn.dorlavik.tingshuo.tts.ACTION_TTS_PLAY_FINISHED")))
			assertFalse("the closed report hears no more speech",
					receiver instanceof TrafficBroadcastDialog.TTSBroadcastReceiver);
		AppRunner.tap(main.findViewById(R.id.station_player_player));
		until("paused from the player screen", new AppRunner.Condition() {
			public boolean holds() {
				return TSApplication.player.getPlayStatus() == PlayStatus.paused.ordinal();
			}
		});
	}

	/**
	 * Job 6: a location fix brings the listeners' reports around it onto the map; a route kept
	 * from the route-state kit's route is listed on the map's right button and routed to again,
	 * and the map draws the kit's route and its bar.
	 */
	@Test
	public void mapShowsReportsNearTheFixAndRoutesToASavedRoute() throws Exception {
		final TSMainActivity main = mainScreen();
		final Object map = main.getSupportFragmentManager().findFragmentById(R.id.map_fragment);
		locate(main, 39.9088, 116.4610);
		until("the reports at the fix, as one marker cluster", new AppRunner.Condition() {
			public boolean holds() {
				Map<?, ?> clusters = (Map<?, ?>) field(map, "mTrafficInfoMaps");
				return clusters != null && clusters.size() == 1
						&& "国贸桥车多缓行".equals(((JsonTrafficInfo) clusters.keySet().iterator().next()).getDescription());
			}
		});
		assertEquals("39.9088", AppConfig.latitude);

		// the map's 收藏 on the kit's route from here to 西单
		Activity collect = AppRunner.start(new Intent(main, CollectRouteInfoActivity.class)
				.putExtra(CollectRouteInfoActivity.LOCATION_STARTX, Double.toHexString(116.4610))
				.putExtra(CollectRouteInfoActivity.LOCATION_STARTY, Double.toHexString(39.9088))
				.putExtra(CollectRouteInfoActivity.LOCATION_ENDX, Double.toHexString(116.3742))
				.putExtra(CollectRouteInfoActivity.LOCATION_ENDY, Double.toHexString(39.9075))
				.putExtra(CollectRouteInfoActivity.LOCATION_ROUTELENGTH, "7600"));
		((TextView) collect.findViewById(R.id.route_title_edit)).setText("去西单");
		AppRunner.tap(collect.findViewById(R.id.save_btn));
		assertTrue(collect.isFinishing());

		AppRunner.tap(main.findViewById(R.id.show_right_menu_btn));
		Activity routes = start(MyRouteCollectionActivity.class);
		ListView rows = (ListView) routes.findViewById(R.id.list_view);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("去西单", ((TextView) row.findViewById(R.id.singer_text)).getText().toString());
		row.findViewById(R.id.btn_favoriteroute).performClick();
		assertTrue(routes.isFinishing());
		until("the map asks the kit for the route and stamps it", new AppRunner.Condition() {
			public boolean holds() {
				return text(main, R.id.updata_time).startsWith("更新时间:");
			}
		});
		// the kit's route: a line from here to 西单 with its ends marked, its length on the route bar
		until("the route bar", new AppRunner.Condition() {
			public boolean holds() {
				return main.findViewById(R.id.route_see).getVisibility() == View.VISIBLE;
			}
		});
		Object amap = field(map, "mAMap");
		List<String> line = new ArrayList<String>(), marks = new ArrayList<String>();
		for (Object p : (List<?>) field(field(((List<?>) field(amap, "polylines")).get(0), "options"), "points")) {
			line.add(((LatLng) p).latitude + "," + ((LatLng) p).longitude);
		}
		for (Object marker : (List<?>) field(amap, "markers")) {
			LatLng p = ((MarkerOptions) field(marker, "options")).getPosition();
			marks.add(p.latitude + "," + p.longitude);
		}
		assertEquals("[39.9088,116.461, 39.9075,116.3742]", line.toString());
		assertTrue(marks.toString(), marks.containsAll(line));
		TSRouteInfo bar = (TSRouteInfo) field(field(map, "routeStateView"), "routeInfo");
		assertEquals(Math.round(AMapUtils.calculateLineDistance(new LatLng(39.9088, 116.4610), new LatLng(39.9075, 116.3742))),
				bar.getRouteLength());
	}

	/** Job 6b: the map dragged off the car shows the map-centre panel, with the centre it works from. */
	@Test
	public void draggingTheMapOffTheCarShowsTheCentrePanel() throws Exception {
		TSMainActivity main = mainScreen();
		main.findViewById(R.id.locate_btn).performClick(); // back to the car: the panel hides
		locate(main, 39.9088, 116.4610);
		View panel = main.findViewById(R.id.ll_map_center_panel);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		// the map view, in the wrapper the fragment manager puts a layout's fragment view in
		View map = ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 100, 0));
		AppRunner.idleFor(100);
		assertEquals(View.VISIBLE, panel.getVisibility());
		Object centre = field(main.getSupportFragmentManager().findFragmentById(R.id.map_fragment), "mapCenterLocation");
		assertTrue(((com.amap.api.maps.model.LatLng) centre).longitude < 116.4610);
	}

	/**
	 * Job 7: the chat rooms from a left swipe on the mini player. In the traffic room a text and a
	 * voice report are sent and the voice is played back; in a station's room a message is sent.
	 */
	@Test
	public void chatRoomsTakeTextAndVoiceReportsAndStationMessages() throws Exception {
		TSMainActivity main = mainScreen();
		locate(main, 39.9088, 116.4610);
		swipeLeft(main);
		FragmentActivity rooms = (FragmentActivity) start(ChatRoomsActivity.class);
		ViewPager pages = (ViewPager) rooms.findViewById(R.id.viewPager);
		View traffic = page(pages, 0);
		final ListView reports = (ListView) traffic.findViewById(R.id.list_view);
		atLeast(reports, 1);
		send(traffic, "建国门外大街排长队");
		until("the text report comes back last", new AppRunner.Condition() {
			public boolean holds() {
				return "建国门外大街排长队".equals(((JsonTrafficInfo) last(reports)).getDescription());
			}
		});

		traffic.findViewById(R.id.chatting_btn).performClick();
		View voice = traffic.findViewById(R.id.voice_btn);
		assertEquals(View.VISIBLE, voice.getVisibility());
		long t = SystemClock.uptimeMillis();
		voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		FileOutputStream amr = new FileOutputStream(FileUtil.tmpFolderPath + "/voicetmp.amr"); // the recorder's
		amr.write("#!AMR\n".getBytes("UTF-8"));
		amr.close();
		AppRunner.idleFor(1100);
		traffic.findViewById(R.id.recording_view).findViewById(R.id.accident_btn).performClick();
		until("the voice report is uploaded and listed", new AppRunner.Condition() {
			public boolean holds() {
				return "media".equals(((JsonTrafficInfo) last(reports)).getContentType());
			}
		});
		final boolean[] played = new boolean[1];
		rooms.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				played[0] = true;
			}
		}, new IntentFilter(AudioMessagePlayService.ACTION_PLAY_AUDIO_MESSAGE_STATUS_PLAY));
		reports.getAdapter().getView(reports.getCount() - 1, null, reports).findViewById(R.id.right_voice_play_btn)
				.performClick();
		// the system runs the services the app starts
		Robolectric.buildService(AudioMessagePlayService.class,
				startedService(AudioMessagePlayService.ACTION_PLAY_AUDIO_MESSAGE_PLAY)).create().startCommand(0, 1);
		Robolectric.buildService(DownloadAudioFileService.class, startedService(DownloadAudioFileService.class.getName()))
				.create().startCommand(0, 2);
		until("the voice is fetched and played", new AppRunner.Condition() {
			public boolean holds() {
				return played[0];
			}
		});

		AppRunner.tap(rooms.findViewById(R.id.chat_topic));
		AppRunner.idleFor(200);
		ListView stations = (ListView) page(pages, 1).findViewById(R.id.list_view);
		count(stations, 6);
		stations.performItemClick(null, 0, 0);
		Intent intent = next(StationTopicContentActivity.class);
		assertEquals("1001", intent.getStringExtra("station_id"));
		final Activity room = AppRunner.start(intent);
		final ListView messages = (ListView) room.findViewById(R.id.listview);
		until("the room's messages and the topic of the programme on air", new AppRunner.Condition() {
			public boolean holds() {
				return messages.getCount() >= 2 && text(room, R.id.topic).startsWith("话题：");
			}
		});
		send(room.findViewById(R.id.feed_back_layout), "东三环现在怎么样");
		until("the message is kept and shown last", new AppRunner.Condition() {
			public boolean holds() {
				return "东三环现在怎么样".equals(((JsonStatusInfo) last(messages)).content);
			}
		});
	}

	/**
	 * Job 8: from the settings' account row: register a phone in two steps, find the Weibo
	 * sign-in unavailable, reset the password in two steps, log in with it, bind another phone.
	 */
	@Test
	public void registerResetPasswordLogInAndBindAPhone() throws Exception {
		Activity settings = settings(mainScreen());
		AppRunner.tap(settings.findViewById(R.id.relativelayout_row_0));
		final Activity login = start(UserLogInActivity.class);
		String phone = "136" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
		AppRunner.tap(login.findViewById(R.id.sure_btn));
		finishes(withPasswords(byCode(start(RegisterStep1Activity.class), phone, RegisterStep2Activity.class), "secret1"));
		assertEquals(phone, AppConfig.reg_phone);

		AppRunner.tap(login.findViewById(R.id.xinglang_lonin));
		AppRunner.idleFor(200);
		assertFalse("nobody signed in to Weibo", AppConfig.getInstance(login).isLogined());

		AppRunner.tap(login.findViewById(R.id.forgetpassword));
		finishes(withPasswords(byCode(start(UserForGetPassWord1Activity.class), phone, UserForGetPassWord2Activity.class),
				"secret2"));
		((TextView) login.findViewById(R.id.user_log_in_textName)).setText(phone);
		((TextView) login.findViewById(R.id.user_log_in_textPassword)).setText("secret1");
		AppRunner.tap(login.findViewById(R.id.user_log_in_sure));
		AppRunner.idleFor(1000);
		assertFalse("the old password no longer works", AppConfig.getInstance(login).isLogined());
		((TextView) login.findViewById(R.id.user_log_in_textPassword)).setText("secret2");
		AppRunner.tap(login.findViewById(R.id.user_log_in_sure));
		finishes(login);
		assertTrue(AppConfig.getInstance(login).isLogined());
		assertEquals(phone, AppConfig.user_phone);

		String other = "137" + phone.substring(3);
		AppRunner.tap(settings.findViewById(R.id.relativelayout_row_phone));
		Activity bind = start(UserPhoneCheckActivity.class);
		((TextView) bind.findViewById(R.id.user_phone)).setText(other);
		bind.findViewById(R.id.user_getcode).performClick();
		AppRunner.idleFor(500);
		((TextView) bind.findViewById(R.id.user_code)).setText(smsCode(other));
		bind.findViewById(R.id.user_check).performClick();
		finishes(bind);
		assertTrue(stand("/v3/user/profile?user_id=" + AppConfig.user_id).contains(other));
	}

	/** Register and reset go on with the number whose code was checked, though the field changed meanwhile. */
	@Test
	public void codeStepsGoOnWithTheCheckedNumber() throws Exception {
		Activity settings = settings(mainScreen());
		AppRunner.tap(settings.findViewById(R.id.relativelayout_row_0));
		Activity login = start(UserLogInActivity.class);
		String phone = "139" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
		AppRunner.tap(login.findViewById(R.id.sure_btn));
		assertEquals(phone, checkedThenEdited(start(RegisterStep1Activity.class), phone, RegisterStep2Activity.class));
		AppRunner.tap(login.findViewById(R.id.forgetpassword));
		assertEquals("13800000002",
				checkedThenEdited(start(UserForGetPassWord1Activity.class), "13800000002", UserForGetPassWord2Activity.class));
	}

	/**
	 * Job 9: the settings show nobody logged in, keep each of the four traffic switches, turn the
	 * map's and the player's speech switches with the first, and open the about page.
	 */
	@Test
	public void settingsKeepTheTrafficSwitches() throws Exception {
		final TSMainActivity main = mainScreen();
		Activity settings = settings(main);
		assertEquals(settings.getString(R.string.str_unlogin), text(settings, R.id.textView_user_info));
		AppConfig config = AppConfig.getInstance(settings);
		assertTrue(config.isAutoOpenRouteTrafficcInfo());
		assertTrue(((SwitchButton) main.findViewById(R.id.switch_but)).isOpen());

		AppRunner.tap(settings.findViewById(R.id.splibtn_open_routetrafficcinfo));
		assertFalse(config.isAutoOpenRouteTrafficcInfo());
		until("the map's and the player's speech switches follow", new AppRunner.Condition() {
			public boolean holds() {
				return !((SwitchButton) main.findViewById(R.id.switch_but)).isOpen()
						&& !((SwitchButton) main.findViewById(R.id.station_player_chat)).isOpen();
			}
		});
		AppRunner.tap(settings.findViewById(R.id.splibtn_backgroud_play_routetrafficcinfo));
		assertTrue(config.isBackgroudPlayRouteTrafficcInfo());
		AppRunner.tap(settings.findViewById(R.id.splibtn_auto_recive_routetrafficcdiscontent));
		assertFalse(config.isAutoReciveRouteTrafficcDiscontent());
		AppRunner.tap(settings.findViewById(R.id.splibtn_auto_play_routetrafficcdiscontent));
		assertFalse(config.isAutoPlayRouteTrafficcDiscontent());
		AppRunner.tap(settings.findViewById(R.id.relativelayout_row_5));
		assertEquals(SettingActivity.REQUEST_ABOUT_URL,
				next(RequestWebActivity.class).getStringExtra(SettingActivity.REQUEST_TAG_URL));
	}

	/**
	 * Job 10: the personal page's lists for a listener who logged in: favourites, follows, places,
	 * topics, activities and notices from the stand-in; play history, downloads and routes from
	 * this device (none yet).
	 */
	@Test
	public void personalPageListsWhatTheListenerKept() throws Exception {
		TSMainActivity main = mainScreen();
		Activity settings = settings(main);
		AppRunner.tap(settings.findViewById(R.id.relativelayout_row_0));
		logIn(next(UserLogInActivity.class), "13800000003");
		settings.finish();
		AppRunner.tap(main.findViewById(R.id.personal_center_text));
		AppRunner.idleFor(200);
		String[] shown = { "夏日情歌", "北京交通广播", null, null, "国贸大厦", null, "本周新歌", "听众自驾游", "报名成功" };
		for (int i = 0; i < shown.length; i++) {
			((GridView) main.findViewById(R.id.personal_gridview)).performItemClick(null, i, i);
			Intent intent = AppRunner.nextStartedActivity(5000);
			assertNotNull("personal entry " + i, intent);
			Activity screen = AppRunner.start(intent);
			int[] lists = { R.id.list_view, R.id.activity_list_layout_listview, R.id.expand_list_view };
			AdapterView<?> list = null;
			for (int id : lists) {
				list = list != null ? list : (AdapterView<?>) screen.findViewById(id);
			}
			count(list, shown[i] == null ? 0 : 1);
			if (shown[i] != null) {
				String row = texts(list.getAdapter().getView(0, null, list), new StringBuilder()).toString();
				assertTrue(row, row.contains(shown[i]));
			}
			screen.finish();
		}
		assertEquals("the favourites shown are kept on this device", 1,
				DatabaseUtils.queryNumEntries(OpenHelper.Instance(main).getReadableDatabase(), MyCollectionColumns.TABLE_NAME));

		// opened while the phone reports no network, the favourites still load once the screen shows
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((GridView) main.findViewById(R.id.personal_gridview)).performItemClick(null, 0, 0);
		count((AdapterView<?>) AppRunner.start(AppRunner.nextStartedActivity(5000)).findViewById(R.id.list_view), 1);
	}

	/**
	 * Job 11: an FM station's member activities (after logging in, one is signed up for by
	 * phone) and the station's member authentication.
	 */
	@Test
	public void memberActivitiesAndAuthenticationFromTheStationDetail() throws Exception {
		Activity station = fmStationDetail(mainScreen());
		atLeast((ListView) station.findViewById(R.id.stationdetail_layout_listview), 1);
		AppRunner.tap(station.findViewById(R.id.stationdetail_member_activity));
		Intent intent = next(ActivityList.class);
		assertEquals("1001", intent.getStringExtra(ActivityList.STATION_ID));
		ListView list = (ListView) AppRunner.start(intent).findViewById(R.id.activity_list_layout_listview);
		count(list, 1);
		list.performItemClick(null, 0, 0);
		logIn(next(UserLogInActivity.class), "13800000002");
		list.performItemClick(null, 0, 0);
		Activity signUp = start(ActivityParticipateActivity.class);
		assertEquals("听众自驾游", text(signUp, R.id.activity_title));
		assertEquals("13800000002", text(signUp, R.id.activity_user_phone));
		AppRunner.tap(signUp.findViewById(R.id.sure_phone));
		assertEquals("tel:010-00000000", AppRunner.nextStartedActivity(2000).getDataString());

		AppRunner.tap(station.findViewById(R.id.stationdeatail_activity_add));
		intent = next(MemberBenefitsActivity.class);
		assertEquals("FM103.9 北京的交通台，全天播报路况。", intent.getStringExtra(MemberBenefitsActivity.TITLE));
		AppRunner.tap(AppRunner.start(intent).findViewById(R.id.member_button));
		until("authenticated as the station's member", new AppRunner.Condition() {
			public boolean holds() {
				return "恭喜你,认证成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Job 12: on a phone with an FM tuner the radio library has the local FM tab; a scan needs a
	 * headset, then runs through the tuner (the stand-in's finds no station) and shows its result.
	 */
	@Test
	@Config(application = OldJobsTest.FmPhone.class)
	public void localFmScansThroughTheTuner() throws Exception {
		final View fm = localFmTab();
		Context library = fm.getContext();
		final Button scan = (Button) fm.findViewById(R.id.fm_search_btn);
		scan.performClick();
		assertEquals("请插入耳机", ShadowToast.getTextOfLatestToast());
		((AudioManager) library.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true); // plugged in
		scan.performClick();
		assertFalse(scan.isEnabled());
		final String result = String.format(library.getString(R.string.search_fm_result), 0);
		until("the scan ends with the tuner's stations", new AppRunner.Condition() {
			public boolean holds() {
				return scan.isEnabled() && result.equals(((TextView) fm.findViewById(R.id.search_content)).getText().toString());
			}
		});
		assertEquals(0, ((ListView) fm.findViewById(R.id.fmlocal_listview)).getCount());
	}

	/**
	 * The local FM list keeps what a tuner finds: its found-station broadcasts for 97.4
	 * and 103.9 (one of them twice) go into the list through the app's provider, newest first.
	 */
	@Test
	@Config(application = OldJobsTest.FmPhone.class)
	public void localFmListShowsTheStationsTheTunerFound() throws Exception {
		View fm = localFmTab();
		Context library = fm.getContext();
		for (int freq : new int[] { 9740, 10390, 9740 }) {
			library.sendBroadcast(new Intent("com.andlisoft.playsync.player.SEEK_SIGNLE_FREQUENCY").putExtra("frequency", freq));
		}
		library.sendBroadcast(new Intent("com.andlisoft.playsync.player.SEEK_FM_STATION_COMPLETE"));
		AppRunner.idleFor(200);
		ListView list = (ListView) fm.findViewById(R.id.fmlocal_listview);
		count(list, 2);
		assertEquals(String.format(library.getString(R.string.search_fm_result), 2),
				((TextView) fm.findViewById(R.id.search_content)).getText().toString());
		assertEquals("103.9 MHz ", texts(list.getAdapter().getView(0, null, list), new StringBuilder()).toString());
		assertEquals("97.4 MHz ", texts(list.getAdapter().getView(1, null, list), new StringBuilder()).toString());
	}

	// ---- the user's steps ----

	/** Starts the launcher's MainActivity; it must go on to the given screen. */
	private static Intent launch(Class<?> then) throws Exception {
		AppRunner.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), "cn.dorlavik.tingshuo.android.mobile.MainActivity"));
		Intent next = AppRunner.nextStartedActivity(15000);
		assertNotNull("MainActivity started nothing", next);
		assertEquals(then.getName(), next.getComponent().getClassName());
		return next;
	}

	/** A later run (the guide was seen): MainActivity opens the main screen. */
	private static TSMainActivity mainScreen() throws Exception {
		new PreferenceHelper(RuntimeEnvironment.getApplication()).setString(
				SysUtil.getAppVersionName(RuntimeEnvironment.getApplication()), PreferenceHelper.PreferenceType.home_guide);
		return mainScreen(launch(TSMainActivity.class));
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
		main.getSlidingMenu().showContent();
		AppRunner.tap(main.findViewById(R.id.show_left_menu_btn));
		GridView grid = (GridView) main.findViewById(R.id.recommedradio_defult_griview);
		count(grid, 10); // the recommended stations and the library
		return grid;
	}

	/** The radio library's local FM tab (收音机), opened from the left menu. */
	private static View localFmTab() throws Exception {
		leftMenu(mainScreen()).performItemClick(null, 9, 9);
		ViewPager tabs = (ViewPager) start(RadioLibraryActivity.class).findViewById(R.id.pager);
		count(tabs, 5);
		assertEquals("收音机", tabs.getAdapter().getPageTitle(4).toString());
		tabs.setCurrentItem(4);
		AppRunner.idleFor(200);
		return page(tabs, 4);
	}

	private static Activity settings(TSMainActivity main) throws Exception {
		leftMenu(main);
		AppRunner.tap(main.findViewById(R.id.setting_btn));
		return start(SettingActivity.class);
	}

	/** Plays the first FM station of the left menu's grid and opens its detail from the map. */
	private static Activity fmStationDetail(TSMainActivity main) throws Exception {
		leftMenu(main).performItemClick(null, 0, 0);
		until("the FM station's timeline is what plays", new AppRunner.Condition() {
			public boolean holds() {
				return "1001".equals(AppPlayerConfig.id) && AppPlayerConfig.type == AppPlayerConfig.Radio;
			}
		});
		main.getSlidingMenu().showContent();
		tap(main, R.id.main_layout_music_image);
		Intent intent = next(StationDetailActivity.class);
		assertEquals("http://media.radio.example/live/1001.mp3", intent.getStringExtra("playurl"));
		return AppRunner.start(intent);
	}

	/** Downloads the first media of what plays and plays the download from the offline list. */
	private static void playDownloaded(TSMainActivity main) throws Exception {
		untilText(main, R.id.main_layout_music_text, "路况早知道");
		tap(main, R.id.main_layout_music_image);
		Activity music = start(MusicDetailActivity.class);
		ListView media = (ListView) music.findViewById(R.id.stationdetail_layout_listview);
		count(media, 3);
		media.getAdapter().getView(0, null, media).findViewById(R.id.download_btn).performClick();
		music.finish();
		leftMenu(main);
		AppRunner.tap(main.findViewById(R.id.personal_center_text));
		AppRunner.idleFor(200);
		((GridView) main.findViewById(R.id.personal_gridview)).performItemClick(null, 3, 3);
		ActivityController<MyOfflintDownloadActivity> screen = Robolectric.buildActivity(MyOfflintDownloadActivity.class,
				next(MyOfflintDownloadActivity.class)).setup();
		Activity offline = screen.get();
		ExpandableListView albums = (ExpandableListView) offline.findViewById(R.id.expand_list_view);
		assertEquals(1, albums.getExpandableListAdapter().getGroupCount());
		albums.expandGroup(0);
		albums.performItemClick(null, 1, 0);
		until("the download plays", new AppRunner.Condition() {
			public boolean holds() {
				return TSApplication.player.getPlayStatus() == PlayStatus.playing.ordinal();
			}
		});
		albums.getOnItemLongClickListener().onItemLongClick(albums, null, 0, 0); // a long press on the album
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idleFor(100);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, albums.getExpandableListAdapter().getGroupCount());
		assertEquals(0, MyOffDownLoadDao.getInstance().fetchAllMyOffDowns().size());
		offline.finish();
		screen.pause().stop().destroy();
		for (BroadcastReceiver receiver : shadowOf(main.getApplication()).getReceiversForIntent(
				new Intent("cn.dorlavik.tingshuo.player.playstatechanged")))
			assertFalse("the closed offline list hears no more player states",
					receiver instanceof MyOfflintDownloadActivity.PlayerBroadcastReceiver);
		main.getSlidingMenu().showContent();
	}

	/** Logs in on the log-in screen the app opened; the screen closes. */
	private static void logIn(Intent intent, String phone) throws Exception {
		Activity login = AppRunner.start(intent);
		((TextView) login.findViewById(R.id.user_log_in_textName)).setText(phone);
		((TextView) login.findViewById(R.id.user_log_in_textPassword)).setText("123456");
		AppRunner.tap(login.findViewById(R.id.user_log_in_sure));
		finishes(login);
		assertTrue(AppConfig.getInstance(login).isLogined());
	}

	/** A step that sends a code to the phone by SMS and checks it, then goes on to the next. */
	private static Activity byCode(Activity step, String phone, Class<?> next) throws Exception {
		checkCode(step, phone);
		return start(next);
	}

	/** byCode, with the phone field changed while the code is checked; the number the next step gets. */
	private static String checkedThenEdited(Activity step, String phone, Class<?> next) throws Exception {
		checkCode(step, phone);
		((TextView) step.findViewById(R.id.user_log_in_textName)).setText("13700000000");
		return next(next).getStringExtra("phone");
	}

	private static void checkCode(Activity step, String phone) throws Exception {
		((TextView) step.findViewById(R.id.user_log_in_textName)).setText(phone);
		AppRunner.tap(step.findViewById(R.id.user_login_getcode));
		AppRunner.idleFor(500);
		((TextView) step.findViewById(R.id.user_log_in_textPassword)).setText(smsCode(phone));
		AppRunner.tap(step.findViewById(R.id.user_login_verify));
	}

	private static Activity withPasswords(Activity step, String password) {
		((TextView) step.findViewById(R.id.user_register_pwd1)).setText(password);
		((TextView) step.findViewById(R.id.user_register_pwd2)).setText(password);
		AppRunner.tap(step.findViewById(R.id.user_log_in_register));
		return step;
	}

	/** Writes a message in a chat's edit bar (switched to the keyboard) and sends it. */
	private static void send(View bar, String message) {
		if (bar.findViewById(R.id.input_layout).getVisibility() != View.VISIBLE) {
			bar.findViewById(R.id.chatting_btn).performClick();
		}
		TextView body = (TextView) bar.findViewById(R.id.et_body);
		body.requestFocus();
		shadowOf((Activity) body.getContext()).setCurrentFocus(body); // Robolectric reports only this focus
		body.setText(message);
		bar.findViewById(R.id.btn_send).performClick();
	}

	/** A tap on the map's mini player, on the given view (the touch layer over it takes taps). */
	private static void tap(Activity activity, int id) {
		View target = activity.findViewById(id);
		touch(activity, target.getLeft() + target.getWidth() / 2f, target.getLeft() + target.getWidth() / 2f,
				target.getTop() + target.getHeight() / 2f);
	}

	/** A swipe to the left over the map's mini player. */
	private static void swipeLeft(Activity activity) {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		touch(activity, width * 0.9f, width * 0.1f, activity.findViewById(R.id.view_display_control).getHeight() / 2f);
	}

	private static void touch(Activity activity, float fromX, float toX, float y) {
		View control = activity.findViewById(R.id.view_display_control);
		long t = SystemClock.uptimeMillis();
		control.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		control.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** The device reports where it is. */
	private static void locate(Activity activity, double latitude, double longitude) {
		LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		AppRunner.idleFor(100);
	}

	// ---- what the test reads ----

	/** The activity the app starts next, which must be of the given class. */
	private static Intent next(Class<?> type) {
		Intent next = AppRunner.nextStartedActivity(5000);
		assertNotNull(type.getSimpleName() + " was not started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	private static Activity start(Class<?> type) throws Exception {
		return AppRunner.start(next(type));
	}

	/** The last service intent the app started with this action (or for this service class). */
	private static Intent startedService(String action) {
		Intent found = null;
		for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null; i = shadowOf(
				RuntimeEnvironment.getApplication()).getNextStartedService()) {
			if (action.equals(i.getAction()) || i.getComponent() != null && action.equals(i.getComponent().getClassName())) {
				found = i;
			}
		}
		assertNotNull("no service started for " + action, found);
		return found;
	}

	/** The view of a pager's fragment page. */
	private static View page(ViewPager pager, int position) {
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	/** Asks the stand-in (as the test's own client), answering the body. */
	private static String stand(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example" + path).openConnection();
		try {
			java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
			return in.hasNext() ? in.next() : "";
		} finally {
			c.disconnect();
		}
	}

	/** The code the stand-in "sent" by SMS to the phone. */
	private static String smsCode(String phone) throws Exception {
		return new JSONObject(stand("/stub/sms?phone_number=" + phone)).getString("code_sent");
	}

	private static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** No row of the closed screen still hears the play states. */
	private static void hearsNoMore(Activity closed) {
		for (BroadcastReceiver receiver : shadowOf(closed.getApplication()).getReceiversForIntent(
				new Intent("imageview_play_status_changed")))
			assertFalse("a row of the closed screen hears no more play states",
					((View) field(receiver, "listener")).getContext() == closed);
	}

	private static Object last(AdapterView<?> list) {
		return list.getAdapter().getItem(list.getAdapter().getCount() - 1);
	}

	private static StringBuilder texts(View view, StringBuilder into) {
		if (view instanceof TextView) {
			into.append(((TextView) view).getText()).append(' ');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), into);
		}
		return into;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// ---- waiting ----

	private static void until(String what, AppRunner.Condition condition) {
		assertTrue(what, AppRunner.idleUntil(condition, 10000));
	}

	private static void untilText(final Activity activity, final int id, final String text) {
		until(text, new AppRunner.Condition() {
			public boolean holds() {
				return text.equals(text(activity, id));
			}
		});
	}

	private static void count(final AdapterView<?> list, final int n) {
		until(n + " rows", new AppRunner.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
	}

	private static void count(final ViewPager pager, final int n) {
		until(n + " pages", new AppRunner.Condition() {
			public boolean holds() {
				return pager.getAdapter().getCount() == n;
			}
		});
	}

	private static void atLeast(final AdapterView<?> list, final int n) {
		until("at least " + n + " rows", new AppRunner.Condition() {
			public boolean holds() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= n;
			}
		});
	}

	private static void finishes(final Activity activity) {
		until(activity.getClass().getSimpleName() + " closes", new AppRunner.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		});
	}
}
