/*
 * Checks older app code inside a Robolectric run. It covers the JSON parsers that turn server
 * replies into station, catalog, traffic and comment objects, and the order those lists come back
 * in. It also covers the offline-download and saved-route tables, the shared player's
 * playing/paused/stopped states, the speech engine's finished broadcast after a stop, and
 * phone-number validation. The class starts ApiServer once and keeps robolectric.bindRealServices
 * set for its whole run. The player and speech tests use process-wide singletons
 * (TSApplication.player, SPTtsPlayer.getInstance, the static AppPlayerConfig fields), so values
 * they leave behind stay visible to later code in the same JVM.
 */
package cn.dorlavik.tingshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.android.mobile.AppRunner;
import cn.dorlavik.tingshuo.api.StationStadioApi;
import cn.dorlavik.tingshuo.db.MyOffDownLoadDao;
import cn.dorlavik.tingshuo.db.MyRouteDao;
import cn.dorlavik.tingshuo.info.JsonCatalogInfo;
import cn.dorlavik.tingshuo.info.JsonItemType;
import cn.dorlavik.tingshuo.info.JsonMyOffDownLoadInfo;
import cn.dorlavik.tingshuo.info.JsonRouteInfo;
import cn.dorlavik.tingshuo.info.JsonStationInfo;
import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;
import cn.dorlavik.tingshuo.info.JsonStationTool;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.info.JsonTrafficInfo;
import cn.dorlavik.tingshuo.player.TingShuoPlayer.PlayStatus;
import cn.dorlavik.tingshuo.service.AudioMessagePlayService;
import cn.dorlavik.tingshuo.tts.SPTtsPlayer;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;
import cn.dorlavik.tingshuo.util.PhoneLegitimate;

/**
 * The rules the older generation's jobs rest on: its v3 JSON parsers, the order of its lists, its
 * local tables, the player's pause and stop and the speech after a stop.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = OldJobsTest.FreshProcess.class)
public class OldRulesTest {

	@BeforeClass
	public static void server() {
		// The property is set before any test in the class runs, so service bindings made by the
		// code under test reach the real service classes.
		System.setProperty("robolectric.bindRealServices", "true");
		ApiServer.start();
	}

	/** The other test classes bind no real service. */
	@AfterClass
	public static void noRealServices() {
		// System properties last for the whole JVM, so without clearing it every later class in
		// the same run would also bind real services.
		System.clearProperty("robolectric.bindRealServices");
	}

	@Test
	public void stationTimelineKeepsTheStreamTheMediaAndTheListenersFavourites() {
		// The v3 station reply nests the station under "station" and its media under "timeline",
		// and each timeline entry takes its fields from its "content" object. Here type maps to
		// getType_station, digital_url to getPlay_way, banner to getBinner, is_favorite to
		// getIsFollow and topic.id to getTopic_id.
		JsonStationInfo station = JsonStationTool.station("{\"code\":0,\"station\":{\"name\":\"路况早知道\",\"id\":\"2001\","
				+ "\"type\":\"Station\",\"digital_url\":\"http://s/live\",\"banner\":\"http://s/b.png\"},\"timeline\":["
				+ "{\"orders\":1,\"station_id\":\"2001\",\"content_id\":\"m1\",\"content\":{\"title\":\"第1期\",\"mediaUrl\":\"http://s/m1.mp3\","
				+ "\"id\":\"m1\",\"type\":\"Media\",\"is_favorite\":true}},"
				+ "{\"orders\":2,\"station_id\":\"2001\",\"content_id\":\"m2\",\"content\":{\"title\":\"第2期\",\"mediaUrl\":\"http://s/m2.mp3\","
				+ "\"id\":\"m2\",\"type\":\"Media\",\"is_favorite\":false,\"topic\":{\"id\":\"t9\",\"title\":\"话题\"}}}]}");
		assertEquals("Station", station.getType_station());
		assertEquals("http://s/live", station.getPlay_way());
		assertEquals("http://s/b.png", station.getBinner());
		List<JsonStationTimelineItemInfo> media = station.getTimeline();
		assertEquals(2, media.size());
		assertEquals("http://s/m2.mp3", media.get(1).getMediaUrl());
		// The first entry's is_favorite true and the second's false show the flag is read per
		// entry, not copied from the station.
		assertTrue(media.get(0).getIsFollow());
		assertFalse(media.get(1).getIsFollow());
		assertEquals("t9", media.get(1).getTopic_id());

		// Both a reply with a non-zero code and no station, and a body that is not JSON at all,
		// come back as null rather than as an exception, so callers must check for null.
		assertNull("a reply without a station", JsonStationTool.station("{\"code\":-3,\"reason\":\"无效参数\"}"));
		assertNull("a body that is no JSON", JsonStationTool.station("<html>"));
	}

	@Test
	public void catalogItemsCarryTheirChildsTypeFollowAndProgrammeOnAir() {
		// Each item's fields come from its "child" object: child.type gives getChild_type and
		// child.id gives getChild_child_id. is_following gives isFollowing, which is false when
		// absent as in the first item, and currentProgram.name gives getCurrentProgram_name. The
		// empty create_time and modify_time strings inside currentProgram must not stop the parse.
		List<JsonCatalogInfo> items = JsonStationTool.catalogfistcategory("{\"items\":["
				+ "{\"type\":\"Catalog\",\"child_id\":\"21\",\"child\":{\"name\":\"流行\",\"id\":\"21\",\"type\":\"Catalog\"}},"
				+ "{\"type\":\"Radio\",\"child_id\":\"1001\",\"child\":{\"name\":\"北京交通广播\",\"id\":\"1001\",\"type\":\"Radio\","
				+ "\"digital_url\":\"http://s/1001\",\"is_following\":true,\"currentProgram\":{\"name\":\"早高峰直播\",\"id\":\"p2\","
				+ "\"type\":\"Radioprogram\",\"create_time\":\"\",\"modify_time\":\"\"}}}]}");
		assertEquals(2, items.size());
		assertEquals("Catalog", items.get(0).getChild_type());
		assertFalse(items.get(0).isFollowing());
		assertEquals("1001", items.get(1).getChild_child_id());
		assertTrue(items.get(1).isFollowing());
		assertEquals("早高峰直播", items.get(1).getCurrentProgram_name());
		assertEquals("http://s/1001", items.get(1).getDigital_url());
		// A null body gives an empty list, not null, so callers can iterate the result without a
		// check.
		assertTrue("no body, no items", JsonStationTool.catalogfistcategory(null).isEmpty());
	}

	/** A station's local FM list doesn't end the catalog, and a type the app has no screen for opens nothing. */
	@Test
	public void stationWithLocalFmKeepsTheItemsAfterItAndAnUnknownTypeOpensNothing() {
		// The first child carries a nested loc_fm array. Finding the second item with id "21"
		// shows the parser goes on past that array instead of stopping at it.
		List<JsonCatalogInfo> items = JsonStationTool.catalogfistcategory("{\"items\":["
				+ "{\"type\":\"Radio\",\"child\":{\"name\":\"北京交通广播\",\"id\":\"1001\",\"type\":\"Radio\","
				+ "\"loc_fm\":[{\"province\":\"北京\",\"city\":\"北京\",\"fm\":\"103.9\"}]}},"
				+ "{\"type\":\"Catalog\",\"child\":{\"name\":\"流行\",\"id\":\"21\",\"type\":\"Catalog\"}}]}");
		assertEquals(2, items.size());
		assertEquals("21", items.get(1).getChild_child_id());
		// getTypeAction answers null for a type string it maps to no screen, here "Banner", so
		// callers must check before starting anything.
		assertNull(JsonItemType.getTypeAction(RuntimeEnvironment.getApplication(), "Banner"));
	}

	/** The system restarts a killed sticky service with no intent. */
	@Test
	public void audioMessageServiceRestartedWithoutAnIntent() {
		// There is no assertion: the case passes as long as onStartCommand with a null intent
		// (flags 0, start id 1) returns without throwing.
		Robolectric.buildService(AudioMessagePlayService.class).create().get().onStartCommand(null, 0, 1);
	}

	/** The server sends the newest first; the lists end with it, where the next cursor is taken. */
	@Test
	public void listsEndWithTheNewestReportAndTheNewestMessage() {
		// The input lists id 9 before id 3, and the parsed list has 3 at index 0 and 9 last. The
		// parser reverses the server's order, so the newest report is the final element.
		List<JsonTrafficInfo> reports = JsonStationTool.trafficJsonAnalysis("{\"traffics\":["
				+ "{\"id\":\"9\",\"description\":\"新\",\"content_type\":\"text\",\"latitude\":\"39.9\",\"longitude\":\"116.4\"},"
				+ "{\"id\":\"3\",\"description\":\"旧\",\"content_type\":\"text\",\"latitude\":\"39.9\",\"longitude\":\"116.4\"}]}");
		assertEquals("3", reports.get(0).getId());
		assertEquals("9", reports.get(reports.size() - 1).getId());

		// The comments are fetched over HTTP from ApiServer for station "1001", with the remaining
		// arguments passed as shown.
		List<JsonStatusInfo> messages = new StationStadioApi().getStationTopicComments("", "1001", "", "", "1", "20");
		assertTrue(messages.size() >= 2);
		assertEquals("国贸桥下车好多，大家绕行", messages.get(0).content);
		// create_time is compared as a string, so this ordering check only holds while the
		// server's timestamps sort lexicographically in time order.
		assertTrue(messages.get(0).create_time.compareTo(messages.get(messages.size() - 1).create_time) <= 0);
	}

	@Test
	public void nextItemWrapsAroundWhileAnFmStationKeepsItsStream() {
		// This reply has no "code" field, and the station parser still accepts it.
		JsonStationInfo station = JsonStationTool.station("{\"station\":{\"name\":\"s\",\"id\":\"1\",\"type\":\"Station\"},"
				+ "\"timeline\":[{\"content_id\":\"a\",\"content\":{\"title\":\"A\",\"mediaUrl\":\"u/a\"}},"
				+ "{\"content_id\":\"b\",\"content\":{\"title\":\"B\",\"mediaUrl\":\"u/b\"}}]}");
		// Index 1 selects the second timeline entry, so the current URL is u/b. The first
		// getNextPlayerUrl call steps past the end of the two-entry list and wraps to index 0
		// (u/a), also setting title to "A". The second call moves back to index 1 (u/b).
		AppPlayerConfig.setPlayingContent(station, 1);
		assertEquals("u/b", AppPlayerConfig.getPlayerUrl());
		assertEquals("u/a", AppPlayerConfig.getNextPlayerUrl());
		assertEquals("A", AppPlayerConfig.title);
		assertEquals("u/b", AppPlayerConfig.getNextPlayerUrl());

		// With type set to Radio, getNextPlayerUrl returns radioUrl and leaves index where the
		// timeline steps left it, at 1. These are static fields, so the changed type and radioUrl
		// stay in place after this method returns.
		AppPlayerConfig.type = AppPlayerConfig.Radio;
		AppPlayerConfig.radioUrl = "u/fm";
		assertEquals("u/fm", AppPlayerConfig.getNextPlayerUrl());
		assertEquals(1, AppPlayerConfig.index);
	}

	/** The offline list groups by album; deleting an album answers false when it is gone. */
	@Test
	public void downloadsComeByAlbumAndGoByAlbum() {
		MyOffDownLoadDao downloads = MyOffDownLoadDao.getInstance();
		// Album 2002 is inserted first, yet the fetch returns album 2001 ahead of both 2002 rows,
		// so rows of one album come back together.
		downloads.insertMyOffDown(download("2002", "m4"));
		downloads.insertMyOffDown(download("2001", "m1"));
		downloads.insertMyOffDown(download("2002", "m5"));
		List<JsonMyOffDownLoadInfo> all = downloads.fetchAllMyOffDowns();
		assertEquals(3, all.size());
		assertEquals("2001", all.get(0).getAlbum_id());
		assertEquals("2002", all.get(1).getAlbum_id());
		assertEquals("2002", all.get(2).getAlbum_id());

		// deleteMyOffDown takes an album id and removes every row of that album, two here, leaving
		// one. It answers false on this path, which the screens read as deleted.
		assertFalse("the screens take false for deleted", downloads.deleteMyOffDown("2002"));
		assertEquals(1, downloads.fetchAllMyOffDowns().size());
	}

	/** A kept download keeps its media image and favourite mark. */
	@Test
	public void downloadsKeepTheirImageAndFavourite() {
		MyOffDownLoadDao downloads = MyOffDownLoadDao.getInstance();
		JsonMyOffDownLoadInfo one = download("2003", "m6");
		// The media image and favourite mark are set after construction, since download() leaves
		// them at their defaults.
		one.setMedia_img("http://i/m6");
		one.setMedia_is_favorite(1);
		downloads.insertMyOffDown(one);
		JsonMyOffDownLoadInfo kept = null;
		// The loop keeps the last row whose album is 2003; rows of other albums already in the
		// table are passed over.
		for (JsonMyOffDownLoadInfo each : downloads.fetchAllMyOffDowns()) {
			kept = each.getAlbum_id().equals("2003") ? each : kept;
		}
		assertEquals("http://i/m6", kept.getMedia_img());
		assertEquals(1, kept.getMedia_is_favorite());
	}

	/** A kept route's ends are hexadecimal doubles (Double.toHexString), read back by parseDouble. */
	@Test
	public void savedRoutesKeepTheirEndsAndGoByTheirId() {
		MyRouteDao routes = new MyRouteDao();
		// In this fifteen-argument constructor the fifth and sixth values come back as getEndX and
		// getEndY, and "r1" (the eleventh) is the route id that isMyRouteExist and deleteMyRoute
		// look up.
		routes.insertMyRoute(new JsonRouteInfo(0, "", "", "", Double.toHexString(116.3742), Double.toHexString(39.9075), "", "",
				Double.toHexString(116.4610), Double.toHexString(39.9088), "r1", "去西单", "7600", "", ""));
		List<JsonRouteInfo> kept = routes.fetchAllMyRoutes();
		assertEquals(1, kept.size());
		// Double.toHexString writes the exact binary value, so parseDouble gives back the
		// identical double and a delta of 0 is enough.
		assertEquals(116.3742, Double.parseDouble(kept.get(0).getEndX()), 0);
		assertEquals(39.9075, Double.parseDouble(kept.get(0).getEndY()), 0);
		assertTrue(routes.isMyRouteExist("r1"));
		// deleteMyRoute answers false even though the row goes, as the isMyRouteExist check after
		// it shows.
		assertFalse(routes.deleteMyRoute("r1"));
		assertFalse(routes.isMyRouteExist("r1"));
	}

	/** Pause keeps the place to go on from; stop ends the media. */
	@Test
	public void pauseHoldsTheMediaAndStopEndsIt() {
		// Every data source gets media info of 60000 ms duration and 0 ms preparation delay.
		// Without a provider, the shadow MediaPlayer has no info for the local path, which does
		// not exist on disk.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		AppRunner.idleFor(200);
		TSApplication.player.playLocalMusic("/sdcard/tingshuo/music/一首歌");
		// getPlayStatus returns an int, so it is compared with the enum's ordinal rather than with
		// the enum value.
		assertEquals(PlayStatus.playing.ordinal(), TSApplication.player.getPlayStatus());
		TSApplication.player.playPause();
		assertEquals(PlayStatus.paused.ordinal(), TSApplication.player.getPlayStatus());
		TSApplication.player.playContinue();
		assertEquals(PlayStatus.playing.ordinal(), TSApplication.player.getPlayStatus());
		TSApplication.player.playStop();
		assertFalse(TSApplication.player.isPlaying());
		// After a stop the current URL is the empty string, not null.
		assertEquals("", TSApplication.player.getCurrentUrl());
	}

	/** Speech stops before each traffic report is spoken, and the next report is still spoken. */
	@Test
	public void speechAfterAStopStillEnds() {
		// A one-element array lets the anonymous receiver count broadcasts, since a captured local
		// must be effectively final.
		final int[] finished = new int[1];
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				finished[0]++;
			}
		}, new IntentFilter(SPTtsPlayer.ACTION_TTS_PLAYER_FINISHED));
		// The native speech engine is created asynchronously, so getInstance is only called once
		// JniIsCreated reports true or 5000 ms have passed.
		AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return cn.dorlavik.tingshuo.tts.Tts.JniIsCreated();
			}
		}, 5000);
		SPTtsPlayer tts = SPTtsPlayer.getInstance(RuntimeEnvironment.getApplication());
		// stop is called while nothing is being spoken, just before playText, as happens ahead of
		// each report.
		tts.stop();
		tts.playText("前方拥堵");
		// idleUntil returns false if no ACTION_TTS_PLAYER_FINISHED broadcast has been counted
		// within 5000 ms, which fails the assertion with this message.
		assertTrue("the report is spoken to its end", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return finished[0] == 1;
			}
		}, 5000));
	}

	@Test
	public void codesGoOnlyToMainlandMobileNumbers() {
		PhoneLegitimate phones = new PhoneLegitimate();
		// Eleven digits starting 13 or 18 pass. A 12 prefix, ten digits and twelve digits each
		// fail, and null answers false rather than throwing.
		assertTrue(phones.isPhoneNumberVaild("13812345678"));
		assertTrue(phones.isPhoneNumberVaild("18612345678"));
		assertFalse(phones.isPhoneNumberVaild("12812345678"));
		assertFalse(phones.isPhoneNumberVaild("1381234567"));
		assertFalse(phones.isPhoneNumberVaild("138123456789"));
		assertFalse(phones.isPhoneNumberVaild(null));
	}

	/**
	 * Builds one download row in which the album id becomes the station's id and is also passed
	 * into the timeline item, and the media id fills the item's id fields and URL. The row is
	 * stamped with the current time in milliseconds.
	 */
	private static JsonMyOffDownLoadInfo download(String album, String media) {
		JsonStationInfo station = new JsonStationInfo("台" + album, "", "", album, "Station", "", "", "", "", "", "", "", null);
		JsonStationTimelineItemInfo item = new JsonStationTimelineItemInfo(media, "", "http://s/" + media, "", media, "Media", "",
				"", false, "", "", "", album, "", media, "", "", "", "", null, "");
		return new JsonMyOffDownLoadInfo(System.currentTimeMillis(), station, item);
	}
}
