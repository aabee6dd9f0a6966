package cn.dorlavik.tingshuo.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.net.Uri;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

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
import cn.dorlavik.tingshuo.android.mobile.model.map.Comment;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.model.map.StationTraffic;
import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationCollectActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.LocationSearchActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadMapFragment;
import cn.dorlavik.tingshuo.android.mobile.ui.road.RoadStatusResultActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentMessageActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.incident.IncidentUserDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.IncidentShareDialog;
import cn.dorlavik.tingshuo.android.mobile.ui.road.upincident.UpIncidentActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

import com.amap.api.maps.AMap;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * The road jobs of issue 9, each from the app's start (the launcher, with the road map as the
 * default screen) through the road classes, against the API stand-in. Positions come from
 * Android's LocationManager, fixes near the stand-in's places.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RoadJobsTest {

	/** Near 西单 in Beijing, where the stand-in has reports 1 and 2 and station traffic 101, 102. */
	static final double LAT = 39.9095, LON = 116.3740;

	@BeforeClass
	public static void server() {
		if (Boolean.getBoolean("roadlog")) ShadowLog.stream = System.out; // DEBUG
		ApiServer.start();
	}

	@Test
	public void mapFollowsTheFixFindsTheCityAndZoomsAndTogglesTraffic() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, LAT, LON);
		assertEquals(LAT, road.currentLocation.getLatitude(), 1e-6);
		assertEquals(LON, road.currentLocation.getLongitude(), 1e-6);
		UserPreferences prefs = UserPreferences.getInstance(road.getActivity());
		assertEquals("北京市", prefs.getCityName());
		assertEquals("010", prefs.getCityCode());
		assertEquals("110102", prefs.getAreaCode());
		assertEquals(LAT, road.aMap.getCameraPosition().target.latitude, 1e-6);
		assertEquals(14f, road.aMap.getCameraPosition().zoom, 0f);
		assertTrue("my position marker", positions(road).contains(LAT + "," + LON));

		click(road, R.id.map_add);
		assertEquals(15f, road.aMap.getCameraPosition().zoom, 0f);
		click(road, R.id.map_minus);
		click(road, R.id.map_minus);
		assertEquals(13f, road.aMap.getCameraPosition().zoom, 0f);
		click(road, R.id.locate_btn);
		assertEquals(14f, road.aMap.getCameraPosition().zoom, 0f);

		assertTrue((Boolean) field(road.aMap, "trafficEnabled"));
		click(road, R.id.traffic_enabled_btn);
		assertFalse((Boolean) field(road.aMap, "trafficEnabled"));
		assertTrue(road.getView().findViewById(R.id.traffic_enabled_btn).isSelected());
	}

	@Test
	public void mapShowsTheCitysReportsStationTrafficAndNotice() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, LAT, LON);
		List<String> reports = new ArrayList<String>();
		List<String> stations = new ArrayList<String>();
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
		assertEquals("通知:今日尾号限行 3 和 8。", text(road, R.id.map_notice_text));
	}

	@Test
	public void turningOnAheadBroadcastSpeaksTheStationTrafficAndAroundShowsThePanel() throws Exception {
		UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setTbtRoute(false);
		RoadMapFragment road = openRoadTab();
		fix(road, LAT, LON);
		assertTrue(spoken().isEmpty());
		click(road, R.id.map_traffic_boradcast_traffic);
		assertEquals("前方路况播报开启", text(road, R.id.text_prompt));
		assertTrue(spoken().toString(), spoken().contains("拥堵京藏高速进京方向回龙观至健翔桥拥堵。京藏高速拥堵京藏高速"));

		click(road, R.id.map_road_service);
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.map_close_show_view).getVisibility());
		click(road, R.id.map_speak_around);
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.push_rela).getVisibility());
		assertEquals(View.GONE, road.getView().findViewById(R.id.map_close_show_view).getVisibility());
		click(road, R.id.map_traffic_boradcast_traffic);
		assertEquals("前方路况播报关闭", text(road, R.id.text_prompt));
	}

	@Test
	public void tappedReportShowsItsDetailTakesAVoteSpeaksAndLeadsToItsComments() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, LAT, LON);
		tap(road, reportMarker(road, 2));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView page = (WebView) dialog.findViewById(R.id.webview);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
				.startsWith("http://html5.radio.example/traffic/getdetail/user_id/" + UserManager.getInstance().getUserId()
						+ "/traffic_id/2/traffic_type/2/longitude/" + LON + "/latitude/" + LAT + "/distance/"));
		assertEquals("路况侠", text(dialog, R.id.tv_upload));
		int support = Integer.parseInt(text(dialog, R.id.incident_good_number));

		dialog.findViewById(R.id.good_layout).performClick();
		assertTrue("the vote is counted", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		}, 5000));
		assertEquals(String.valueOf(support + 1), text(dialog, R.id.incident_good_number));
		assertTrue(dialog.findViewById(R.id.incident_good_imgae).isSelected());

		// the page's "play" link
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"applocal:" + URLEncoder.encode("{\"actionType\":\"playtext\"}", "UTF-8"));
		assertEquals("有用户吐嘈长安街西单路口两车剐蹭，占用一条车道。", spoken().get(spoken().size() - 1));

		dialog.findViewById(R.id.comment_layout).performClick();
		Intent next = AppRunner.nextStartedActivity(2000);
		assertEquals(IncidentUserDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("id"));
		assertEquals("事故", next.getStringExtra("type_name"));

		// the stand-in kept the vote: the next map query carries it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return false;
			}
		}, 1500);
		RoadInfo again = (RoadInfo) reportMarker(road, 2).getObject();
		assertEquals(support + 1, again.getSupport());
		assertEquals(1, again.getAttitude());
	}

	@Test
	public void reportDetailTakesTextVoiceAndPhotoCommentsThatTheNextReadingShows() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, LAT, LON);
		tap(road, reportMarker(road, 1));
		ShadowDialog.getLatestDialog().findViewById(R.id.comment_layout).performClick();
		Intent detailIntent = AppRunner.nextStartedActivity(2000);
		final Activity detail = AppRunner.start(detailIntent);
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return text(detail, R.id.incident_content).length() > 0;
			}
		}, 5000));
		assertEquals("三环国贸桥往东车多缓行。", text(detail, R.id.incident_content));
		assertEquals("东三环国贸桥", text(detail, R.id.incident_location));
		assertEquals("老司机", text(detail, R.id.user_name));

		// text
		((EditText) detail.findViewById(R.id.et_body)).setText("刚过去，还是很堵");
		detail.findViewById(R.id.btn_send).performClick();
		waitForComment(detail, "2");
		assertEquals("刚过去，还是很堵", firstComment(detail).getText());

		// voice: hold the talk button, the microphone writes the clip, then "send"
		detail.findViewById(R.id.chatting_btn).performClick();
		View talk = detail.findViewById(R.id.voice_btn);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Object recorder = field(detail, "recordingController");
		FileOutputStream clip = new FileOutputStream((String) field(recorder, "outputPath"));
		clip.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 });
		clip.close();
		AppRunner.idleFor(2200);
		detail.findViewById(R.id.sure_btn).performClick();
		waitForComment(detail, "1");
		assertTrue(firstComment(detail).getAudio().startsWith("http"));

		// photo
		detail.findViewById(R.id.phone_image).performClick();
		takePhoto(detail, detail.findViewById(R.id.make_photo));
		waitForComment(detail, "3");
		assertTrue(firstComment(detail).getPicture().startsWith("http"));

		// the next reading of the report shows all three, newest first
		final Activity again = AppRunner.start(detailIntent);
		final ListView list = (ListView) again.findViewById(R.id.incident_listview);
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return list.getAdapter().getCount() >= 3;
			}
		}, 5000));
		assertEquals("3", ((Comment) list.getAdapter().getItem(0)).getType());
		assertEquals("1", ((Comment) list.getAdapter().getItem(1)).getType());
		assertEquals("刚过去，还是很堵", ((Comment) list.getAdapter().getItem(2)).getText());
	}

	@Test
	public void reportWithTextPhotoAndVoiceIsSharedShownOnTheMapAndDeletedByItsAuthor() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, LAT, LON);
		click(road, R.id.map_broke_news);
		final Activity report = openOverMap(AppRunner.nextStartedActivity(2000));
		assertEquals(UpIncidentActivity.class, report.getClass());
		final ViewPager types = (ViewPager) report.findViewById(R.id.viewpager);
		assertTrue("the report types", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return types.getAdapter() != null && report.findViewById(R.id.gridView) != null;
			}
		}, 5000));
		GridView grid = (GridView) report.findViewById(R.id.gridView);
		grid.performItemClick(null, 1, 1);
		assertEquals("事故", text(report, R.id.station_title));
		assertEquals("北京市西城区西单北大街131号", text(report, R.id.up_location));

		((EditText) report.findViewById(R.id.up_edittext)).setText("西单北大街有车抛锚");
		report.findViewById(R.id.camera_iamge).performClick();
		takePhoto(report, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera_btn));
		report.findViewById(R.id.speak_iamge).performClick();
		FileOutputStream clip = new FileOutputStream((String) field(field(report, "recorder"), "outputPath"));
		clip.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2, 3 });
		clip.close();
		AppRunner.idleFor(2200);
		report.findViewById(R.id.sure_btn).performClick();
		assertEquals("1''", text(report, R.id.speak_time));

		report.findViewById(R.id.send_btn).performClick();
		assertTrue("sent", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return report.isFinishing();
			}
		}, 10000));
		assertEquals("上报路况成功", ShadowToast.getTextOfLatestToast());

		backToMap();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof IncidentShareDialog);
		assertTrue(share.isShowing());
		Marker mine = null;
		for (Marker m : markers(road)) {
			if (m.getObject() instanceof RoadInfo && "西单北大街有车抛锚".equals(((RoadInfo) m.getObject()).getText())) {
				mine = m;
			}
		}
		assertNotNull("the new report on the map", mine);
		RoadInfo added = (RoadInfo) mine.getObject();
		assertEquals(2, added.getType());
		assertEquals(LAT, Double.parseDouble(added.getLatitude()), 1e-6);
		assertTrue(added.getPicture().startsWith("http"));
		assertTrue(added.getAudio().startsWith("http"));
		share.dismiss();

		// its author deletes it from its detail
		tap(road, mine);
		ShadowDialog.getLatestDialog().findViewById(R.id.comment_layout).performClick();
		final Activity detail = openOverMap(AppRunner.nextStartedActivity(2000));
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return detail.findViewById(R.id.incident_del_image).getVisibility() == View.VISIBLE
						&& text(detail, R.id.incident_content).length() > 0;
			}
		}, 5000));
		detail.findViewById(R.id.incident_del_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.is_to_longin).performClick();
		assertTrue("deleted", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return detail.isFinishing();
			}
		}, 5000));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		backToMap();
		for (Marker m : markers(road)) {
			if (m.getObject() instanceof RoadInfo) {
				assertFalse(added.getId() == ((RoadInfo) m.getObject()).getId());
			}
		}
	}

	@Test
	public void incidentListsShowTheCitysReportsByTypeAndMyOwnWithTheirCounts() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, LAT, LON);
		RoadInfo mine = reportText(road, "复兴门桥下车多");
		click(road, R.id.map_event);
		final Activity list = openOverMap(AppRunner.nextStartedActivity(2000));
		assertEquals(IncidentActivity.class, list.getClass());
		final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		waitForRows(rows, 2);
		assertEquals("拥堵", text(list, R.id.station_title));
		assertEquals(mine.getId(), ((RoadInfo) rows.getAdapter().getItem(0)).getId());
		assertTrue(texts(rows).contains("三环国贸桥往东车多缓行。"));
		assertFalse(texts(rows).contains("长安街西单路口两车剐蹭，占用一条车道。"));
		View row = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		RoadInfo last = (RoadInfo) rows.getAdapter().getItem(rows.getAdapter().getCount() - 1);
		assertEquals(String.valueOf(last.getSupport()), ((TextView) row.findViewById(R.id.incident_good_number)).getText().toString());
		assertEquals(String.valueOf(last.getComment()), ((TextView) row.findViewById(R.id.incident_comment_number)).getText().toString());

		typeGrid((FragmentActivity) list, 0).performItemClick(null, 1, 1);
		waitForRows(rows, 1);
		assertEquals("事故", text(list, R.id.station_title));
		assertEquals("[长安街西单路口两车剐蹭，占用一条车道。]", texts(rows).toString());

		ViewPager pages = (ViewPager) list.findViewById(R.id.viewpager);
		assertEquals(2, pages.getAdapter().getCount());
		pages.setCurrentItem(1, false);
		AppRunner.idleFor(300);
		typeGrid((FragmentActivity) list, 1).performItemClick(null, 0, 0);
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return texts(rows).toString().equals("[复兴门桥下车多]");
			}
		}, 5000));
		assertEquals("我的上报", text(list, R.id.station_title));
	}

	@Test
	public void commentsOnMyReportShowAsMessagesThatLeadToTheReport() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, LAT, LON);
		RoadInfo mine = reportText(road, "木樨地桥东向西慢行");
		otherUserComments(mine, "我也堵在这里");
		refreshMap();
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.user_audit_number).getVisibility());
		assertEquals("1", text(road, R.id.user_audit_number));

		click(road, R.id.map_event);
		Activity list = openOverMap(AppRunner.nextStartedActivity(2000));
		assertEquals("1条新消息", text(list, R.id.user_un_read_text));
		list.findViewById(R.id.user_un_read_layout).performClick();
		Intent next = AppRunner.nextStartedActivity(2000);
		assertEquals(IncidentMessageActivity.class.getName(), next.getComponent().getClassName());
		Activity messages = AppRunner.start(next);
		final ListView rows = ((PullToRefreshListView) messages.findViewById(R.id.listview)).getRefreshableView();
		waitForRows(rows, 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("我也堵在这里", ((TextView) row.findViewById(R.id.comment_text)).getText().toString());
		assertEquals("路况侠", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
		rows.performItemClick(row, rows.getHeaderViewsCount(), 0);
		next = AppRunner.nextStartedActivity(2000);
		assertEquals(IncidentUserDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(mine.getId()), next.getStringExtra("id"));
	}

	@Test
	public void roadSearchKeepsHistoryShowsTheStatusResultsSharesAndVoiceSearchSaysItIsUnavailable() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, LAT, LON);
		click(road, R.id.tv_search);
		Activity search = openOverMap(AppRunner.nextStartedActivity(2000));
		assertEquals(LocationSearchActivity.class, search.getClass());
		((EditText) search.findViewById(R.id.et_location)).setText("西单");
		assertEquals("搜索", text(search, R.id.tv_search));
		search.findViewById(R.id.tv_search).performClick();
		Intent next = AppRunner.nextStartedActivity(2000);
		assertEquals(RoadStatusResultActivity.class.getName(), next.getComponent().getClassName());
		Activity results = AppRunner.start(next);
		ListView rows = (ListView) results.findViewById(R.id.mListView);
		waitForRows(rows, 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("1、西单大悦城", ((TextView) row.findViewById(R.id.road_status_name)).getText().toString());
		assertEquals("正在播报", ((TextView) row.findViewById(R.id.tv_broad_around)).getText().toString());
		row.findViewById(R.id.road_status_share).performClick();
		assertTrue("the share panel", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		// the search is kept: the next search screen lists it first
		Activity again = AppRunner.start(new Intent(search, LocationSearchActivity.class));
		ListView history = (ListView) again.findViewById(R.id.mHistoryListView);
		assertEquals("西单", ((DBLocationSearch) history.getAdapter().getItem(0)).getLocationName());

		// voice search: the speech service answers that it is not there
		results.finish();
		search.finish();
		backToMap();
		click(road, R.id.road_search_record);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("语音识别不可用"));
	}

	@Test
	public void routeToASearchResultShowsItsPanelAndAFavouriteIsListedRoutedToAndDeleted() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, LAT, LON);
		assertEquals(View.GONE, road.getView().findViewById(R.id.layout_top_dest).getVisibility());
		click(road, R.id.tv_search);
		Activity search = openOverMap(AppRunner.nextStartedActivity(2000));
		((EditText) search.findViewById(R.id.et_location)).setText("王府井");
		search.findViewById(R.id.tv_search).performClick();
		Activity results = AppRunner.start(AppRunner.nextStartedActivity(2000));
		ListView rows = (ListView) results.findViewById(R.id.mListView);
		waitForRows(rows, 1);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_route).performClick();
		assertTrue(results.isFinishing());
		assertTrue(search.isFinishing());

		backToMap();
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.layout_top_dest).getVisibility());
		assertEquals("王府井大街", text(road, R.id.tv_dest));
		assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在获取线路"));
		ShadowDialog.getLatestDialog().dismiss();
		assertFalse(road.getView().findViewById(R.id.iv_favor).isSelected());
		click(road, R.id.iv_favor);
		assertTrue(road.getView().findViewById(R.id.iv_favor).isSelected());
		click(road, R.id.iv_dest_close);
		assertEquals(View.GONE, road.getView().findViewById(R.id.layout_top_dest).getVisibility());

		// the favourite is listed under "my routes" and routed to from there
		Activity mine = openSavedPlaces(road);
		ListView saved = (ListView) mine.findViewById(R.id.mListView);
		int row = savedRow(saved, "王府井大街");
		saved.performItemClick(saved.getChildAt(row), row, 0);
		assertTrue(mine.isFinishing());
		backToMap();
		assertEquals(View.VISIBLE, road.getView().findViewById(R.id.layout_top_dest).getVisibility());
		assertEquals("王府井大街", text(road, R.id.tv_dest));

		// a swipe over it reveals its delete button
		mine = openSavedPlaces(road);
		saved = (ListView) mine.findViewById(R.id.mListView);
		int count = saved.getAdapter().getCount();
		row = savedRow(saved, "王府井大街");
		swipe(saved, saved.getChildAt(row).getTop() + 5);
		saved.getChildAt(row).findViewById(R.id.btn_del).performClick();
		assertEquals(count - 1, saved.getAdapter().getCount());
		assertEquals(null, DBInstance.getInstance(mine).getCollect(39.9145, 116.4113));
	}

	@Test
	public void homeIsChosenFromASearchRoutedToListedAndCleared() throws Exception {
		RoadMapFragment road = openRoadTab();
		fix(road, LAT, LON);
		click(road, R.id.tv_route);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("", ((TextView) popup.findViewById(R.id.tv_home)).getText().toString());
		popup.findViewById(R.id.layout_home).performClick();
		Activity search = openOverMap(AppRunner.nextStartedActivity(2000));
		((EditText) search.findViewById(R.id.et_location)).setText("大悦城");
		search.findViewById(R.id.tv_search).performClick();
		ListView tips = (ListView) search.findViewById(R.id.mTipsListView);
		waitForRows(tips, 1);
		assertEquals("another city's place is left out", 1, tips.getAdapter().getCount());
		tips.performItemClick(null, 0, 0);
		Activity places = AppRunner.start(AppRunner.nextStartedActivity(2000));
		ListView rows = (ListView) places.findViewById(R.id.mListView);
		waitForRows(rows, 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("1、西单大悦城", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("设为家地点", ((TextView) row.findViewById(R.id.tv_go)).getText().toString());
		rows.performItemClick(row, 0, 0);
		assertTrue(places.isFinishing());
		assertTrue(search.isFinishing());

		backToMap();
		assertEquals("西单大悦城", text(road, R.id.tv_dest));
		click(road, R.id.tv_route);
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("西单大悦城", ((TextView) popup.findViewById(R.id.tv_home)).getText().toString());
		Activity mine = openOverMap(clickFor(popup.findViewById(R.id.layout_collect)));
		assertEquals(LocationCollectActivity.class, mine.getClass());
		assertEquals("西单大悦城", text(mine, R.id.tv_home));
		assertEquals("点击设置", text(mine, R.id.tv_school));
		swipe(mine.findViewById(R.id.tv_home), 10);
		mine.findViewById(R.id.btn_home).performClick();
		assertEquals("点击设置", text(mine, R.id.tv_home));
		assertEquals(null, DBInstance.getInstance(mine).getHomeCollect());
	}

	// ---- helpers ----

	/** The intent of the screen a click starts. */
	private static Intent clickFor(View view) {
		view.performClick();
		return AppRunner.nextStartedActivity(2000);
	}

	/** "My routes" (the saved places), opened from the route panel of the map. */
	private static Activity openSavedPlaces(RoadMapFragment road) throws Exception {
		click(road, R.id.tv_route);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		return openOverMap(clickFor(popup.findViewById(R.id.layout_collect)));
	}

	/** The row of the saved place with this name (shown as "n、name"). */
	private static int savedRow(ListView saved, String name) {
		for (int i = 0; i < saved.getChildCount(); i++) {
			String shown = ((TextView) saved.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
			if (shown.equals((i + 1) + "、" + name)) {
				return i;
			}
		}
		throw new AssertionError("no saved place " + name);
	}

	/** A finger drawn 100 px sideways across the view at the height y. */
	private static void swipe(View view, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 110, y, 0));
	}

	/** A text report of the first type through the report screen; answers it as the map shows it next. */
	private static RoadInfo reportText(RoadMapFragment road, String text) throws Exception {
		click(road, R.id.map_broke_news);
		final Activity report = openOverMap(AppRunner.nextStartedActivity(2000));
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return ((ViewPager) report.findViewById(R.id.viewpager)).getAdapter() != null;
			}
		}, 5000));
		((EditText) report.findViewById(R.id.up_edittext)).setText(text);
		report.findViewById(R.id.send_btn).performClick();
		assertTrue("reported", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return report.isFinishing();
			}
		}, 5000));
		backToMap();
		ShadowDialog.getLatestDialog().dismiss();
		for (Marker m : markers(road)) {
			if (m.getObject() instanceof RoadInfo && text.equals(((RoadInfo) m.getObject()).getText())) {
				return (RoadInfo) m.getObject();
			}
		}
		throw new AssertionError("the report is not on the map");
	}

	/** Another listener (user 9002 of the stand-in) comments on the report from their own phone. */
	private static void otherUserComments(RoadInfo report, String text) throws Exception {
		URL url = new URL("http://api.radio.example/v2/traffic/addComment?user_id=9002&type=2&data_id=" + report.getId()
				+ "&data_type=" + report.getType() + "&text=" + URLEncoder.encode(text, "UTF-8"));
		InputStream in = url.openStream();
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"code\":0"));
		in.close();
	}

	/** The map's next periodic refresh (every two minutes). */
	private static void refreshMap() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		AppRunner.idleFor(1500);
	}

	private static void waitForRows(final ListView rows, final int count) {
		assertTrue(count + " rows", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() >= count;
			}
		}, 5000));
	}

	/** The texts of the reports a list shows. */
	private static List<String> texts(ListView rows) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			list.add(item instanceof RoadInfo ? ((RoadInfo) item).getText() : ((StationTraffic) item).getText());
		}
		return list;
	}

	/** The type grid on a page of the incident list's type pager. */
	private static GridView typeGrid(FragmentActivity list, int page) {
		ViewPager pages = (ViewPager) list.findViewById(R.id.viewpager);
		Fragment shown = (Fragment) pages.getAdapter().instantiateItem(pages, page);
		return (GridView) shown.getView().findViewById(R.id.gridView);
	}

	/** A tap on the app's camera button; the camera writes a picture where the app asked and returns. */
	private static void takePhoto(Activity activity, View button) throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		button.performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream photo = new FileOutputStream(target.getPath());
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		photo.close();
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
		AppRunner.idleFor(300);
	}

	/** The device's media store, as far as the camera intent needs it: a scanned file keeps its own address. */
	public static class MediaScanner extends ContentProvider {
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

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Comment firstComment(Activity detail) {
		return (Comment) ((ListView) detail.findViewById(R.id.incident_listview)).getAdapter().getItem(0);
	}

	/** Waits until the detail's newest comment is of this type (1 voice, 2 text, 3 picture). */
	private static void waitForComment(final Activity detail, final String type) {
		assertTrue("a comment of type " + type, AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				ListView list = (ListView) detail.findViewById(R.id.incident_listview);
				return list.getAdapter().getCount() > 0 && type.equals(firstComment(detail).getType());
			}
		}, 8000));
	}

	/** The map's marker of the report with this id. */
	private static Marker reportMarker(RoadMapFragment road, int id) throws Exception {
		for (Marker m : markers(road)) {
			if (m.getObject() instanceof RoadInfo && ((RoadInfo) m.getObject()).getId() == id) {
				return m;
			}
		}
		throw new AssertionError("no marker of report " + id);
	}

	/** A tap on a marker, as the map reports it. */
	private static void tap(RoadMapFragment road, Marker marker) throws Exception {
		((AMap.OnMarkerClickListener) field(road.aMap, "onMarkerClickListener")).onMarkerClick(marker);
		AppRunner.idleFor(300);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The home screen of the running test: paused while another screen is on top. */
	private static ActivityController<MainTabActivity> home;

	/** A later run of the app with the road map as the default screen and GPS on: launcher to the road tab. */
	private static RoadMapFragment openRoadTab() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		new PreferenceHelper(app).putBoolean("is_guided", true);
		AppPreferences.setDefaultInterface(app, AppPreferences.INTERFACE_TYPE_1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps");
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		Intent next = AppRunner.nextStartedActivity(15000);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("isRoad", -1));
		home = Robolectric.buildActivity(MainTabActivity.class, next).setup();
		final RoadMapFragment[] road = new RoadMapFragment[1];
		assertTrue("the road tab", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				Fragment content = home.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
				road[0] = content == null ? null
						: (RoadMapFragment) content.getChildFragmentManager().findFragmentById(R.id.layout_page_container);
				return road[0] != null && road[0].getView() != null
						&& UserManager.getInstance().getUserId() != null && UserManager.getInstance().getUserId().length() > 0;
			}
		}, 10000));
		return road[0];
	}

	/** Another screen of the app comes on top of the home: the start of the intent's activity. */
	private static Activity openOverMap(Intent intent) throws Exception {
		home.pause();
		return AppRunner.start(intent);
	}

	/** Back on the home, once the screen on top has closed. */
	private static void backToMap() {
		home.resume();
		AppRunner.idleFor(1500);
	}

	/** A GPS fix; waits for the map to show the city's traffic. */
	private static void fix(final RoadMapFragment road, double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) road.getActivity().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		assertTrue("the city's traffic on the map", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				try {
					return field(road, "stationTrafficList") != null;
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		}, 10000));
		AppRunner.idleFor(300);
	}

	private static void click(Fragment page, int id) {
		page.getView().findViewById(id).performClick();
		AppRunner.idleFor(200);
	}

	private static String text(Fragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	/** The texts the speech engine was given, in order. */
	private static List<String> spoken() {
		List<String> texts = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SPTtSPlayer")) {
			if (item.msg.startsWith("tts play text:")) {
				texts.add(item.msg.substring("tts play text:".length()));
			}
		}
		return texts;
	}

	@SuppressWarnings("unchecked")
	private static List<Marker> markers(RoadMapFragment road) throws Exception {
		return new ArrayList<Marker>((List<Marker>) field(road.aMap, "markers"));
	}

	/** "lat,lon" of each marker on the map. */
	private static List<String> positions(RoadMapFragment road) throws Exception {
		List<String> list = new ArrayList<String>();
		for (Marker m : markers(road)) {
			LatLng p = ((com.amap.api.maps.model.MarkerOptions) field(m, "options")).getPosition();
			list.add(p.latitude + "," + p.longitude);
		}
		return list;
	}

	/** A field of an object, looked up on its class and superclasses. */
	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// on to the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
