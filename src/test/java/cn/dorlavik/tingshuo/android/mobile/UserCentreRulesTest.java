/*
 * Drives the user-centre and car-club screens under Robolectric against the in-process API stub.
 * It checks what each screen refuses, what it stores in preferences and what reaches the stub's
 * tables. Most tests first call start(), which launches the splash screen with the guide marked as
 * seen and waits for the home tab, so each screen opens after a normal start. Rows the stub has
 * stored are read straight out of its static db field through table() and row().
 */
package cn.dorlavik.tingshuo.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.ui.carclub.CarWebViewActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.carclub.UpCarClubSpeechActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.setting.FeedbackActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.setting.MessageAlertActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.setting.SetDefaultInterfaceActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

/** The rules the user-centre and car-club jobs rest on: what they refuse, store and send. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreRulesTest {

	/**
	 * JUnit runs this once before any test, so all tests of the class share one stub server and
	 * its stored tables.
	 */
	@BeforeClass
	public static void server() {
		ApiServer.start();
	}

	@Test
	public void feedbackRefusesEmptyContent() throws Exception {
		start();
		Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Counted before the click so the check below holds whatever rows earlier tests left; an
		// empty click must add none.
		int sent = table("feedback").size();
		feedback.findViewById(R.id.btn_more).performClick();
		// The toast and any send get a second of looper time before the checks.
		AppRunner.idleFor(1000);
		assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
		// Staying open means the refusal does not end the screen.
		assertFalse(feedback.isFinishing());
		assertEquals(sent, table("feedback").size());
	}

	@Test
	public void defaultScreenIsStoredAsTheCodeTheStartOpens() throws Exception {
		Activity choose = Robolectric.buildActivity(SetDefaultInterfaceActivity.class).setup().get();
		// nothing chosen yet: the car club
		assertEquals(View.VISIBLE, choose.findViewById(R.id.select_car).getVisibility());
		// The three arrays line up by index: clicking rows[i] must show only marks[i] and store
		// codes[i]; the codes go 0, 1, 3, so no row here stores 2.
		int[] rows = {R.id.layout_radio, R.id.layout_road, R.id.layout_car};
		int[] marks = {R.id.select_radio, R.id.select_road, R.id.select_car};
		int[] codes = {0, 1, 3};
		for (int i = 0; i < rows.length; i++) {
			choose.findViewById(rows[i]).performClick();
			assertEquals(codes[i], AppPreferences.getDefaultInterface(choose));
			// Worked case i = 1: clicking layout_road stores 1 and leaves select_road the only
			// visible mark, and the next start hands 1 to the home as isRoad.
			for (int j = 0; j < marks.length; j++) {
				assertEquals(i == j, choose.findViewById(marks[j]).getVisibility() == View.VISIBLE);
			}
			// The -1 fallback tells a missing extra apart from any stored code.
			assertEquals(codes[i], start().getIntExtra("isRoad", -1));
		}
	}

	@Test
	public void messageAlertsAreStoredAndSentAllThreeTogether() throws Exception {
		start();
		Activity alerts = Robolectric.buildActivity(MessageAlertActivity.class).setup().get();
		// Turning off one switch must leave the other two on in preferences and still send all
		// three settings to the server.
		alerts.findViewById(R.id.si_new_interact).performClick();
		assertFalse(AppPreferences.isNewInteract(alerts));
		assertTrue(AppPreferences.isNewActivity(alerts) && AppPreferences.isSystemInfo(alerts));
		final String user = UserManager.getInstance().getUserId();
		// The send is asynchronous, so the test polls the stub for up to ten seconds; the expected
		// object has option2 at 0 for the switched-off interaction alert and the other two at 1.
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				JsonObject u = row("users", "user_id", user);
				return u != null && u.has("_settings") && u.getAsJsonObject("_settings").toString()
						.equals("{\"option1\":1,\"option2\":0,\"option3\":1}");
			}
		}, 10000));
	}

	@Test
	public void carClubPostsAreRefusedWithoutALocationOrAnyContent() throws Exception {
		start();
		UserPreferences place = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
		// With an empty location the first refusal is the location one, even though nothing else
		// is filled in either.
		place.setLocation("");
		Activity post = Robolectric.buildActivity(UpCarClubSpeechActivity.class).setup().get();
		// Half a second lets the screen finish its set-up before the click.
		AppRunner.idleFor(500);
		post.findViewById(R.id.btn_more).performClick();
		assertEquals("无法获取您的位置，请开启GPS稍后重试", ShadowToast.getTextOfLatestToast());

		// Once a full place is stored, the same click gets past the location check and is refused
		// for having no recording or picture.
		place.setCityCode("310100");
		place.setAreaCode("310101");
		place.setLatitude("31.2304");
		place.setLongitude("121.4737");
		place.setLocation("上海市黄浦区人民大道");
		post.findViewById(R.id.btn_more).performClick();
		assertEquals("请添加录间或图片", ShadowToast.getTextOfLatestToast());
		// The keyboard switch moves the post to text input, where the refusal changes to asking
		// for text or a picture.
		post.findViewById(R.id.carclub_keybroad_layout).performClick();
		post.findViewById(R.id.btn_more).performClick();
		assertEquals("请输入文字或添加图片", ShadowToast.getTextOfLatestToast());

		// the road report page, once its types have come
		((android.support.v4.view.ViewPager) post.findViewById(R.id.carclub_viewpager)).setCurrentItem(1, false);
		AppRunner.idleFor(1500);
		// The road page answers an empty post with its own refusal, and none of the four refusals
		// finishes the screen.
		post.findViewById(R.id.btn_more).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());
	}

	@Test
	public void aTopicsReplyBarTakesFiveUsersOnceEach() throws Exception {
		start();
		Activity topic = Robolectric.buildActivity(CarWebViewActivity.class, CarWebViewActivity.newIntent(
				RuntimeEnvironment.getApplication(), "http://html5.carclub.example/community/comdetail/topic_id/1",
				CarWebViewActivity.PAGE_COMMENT_DETAIL, "1")).setup().get();
		WebView web = (WebView) topic.findViewById(R.id.webview_system);
		// a is sent twice and f is the sixth distinct user: the duplicate adds nothing and f is
		// refused with the five-user toast, leaving a,b,c,d,e.
		String[] users = {"a", "b", "a", "c", "d", "e", "f"};
		for (String u : users) {
			// Each reply is a URL-encoded JSON action behind the applocal: scheme, handed to the
			// page's WebViewClient as the page would load it.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "applocal:" + java.net.URLEncoder.encode(
					"{\"actionType\":\"reply\",\"reply_uid\":\"" + u + "\",\"reply_uname\":\"" + u + "\"}", "UTF-8"));
		}
		TextView names = (TextView) topic.findViewById(R.id.car_reply_name_textview);
		assertEquals("回复:a,b,c,d,e", names.getText().toString());
		assertEquals("一次最多同时回复5名用户", ShadowToast.getTextOfLatestToast());
		// Closing must both hide the bar and empty the name text.
		topic.findViewById(R.id.car_replay_name_close).performClick();
		assertEquals(View.GONE, topic.findViewById(R.id.car_replay_layout).getVisibility());
		assertEquals("", names.getText().toString());
	}

	/** SplashActivity on a later run; the intent of the home it opens. */
	private static Intent start() throws Exception {
		// Marking the guide as seen sends the splash screen to the home tab; the home's intent is
		// awaited for up to 15 s and must name MainTabActivity.
		new cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper(RuntimeEnvironment.getApplication())
				.putBoolean("is_guided", true);
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		Intent next = AppRunner.nextStartedActivity(15000);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Reads the stub's private static db object by reflection. A table that does not exist yet
	 * comes back as a new empty array, so counts start at 0, and any reflection failure becomes an
	 * IllegalStateException that fails the test.
	 */
	private static com.google.gson.JsonArray table(String name) {
		try {
			java.lang.reflect.Field db = Class.forName("apistub.Store").getDeclaredField("db");
			db.setAccessible(true);
			JsonObject all = (JsonObject) db.get(null);
			return all.has(name) ? all.getAsJsonArray(name) : new com.google.gson.JsonArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A linear search that gives the first object of the table whose key holds value as a string,
	 * or null when none does; rows without the key are skipped.
	 */
	private static JsonObject row(String name, String key, String value) {
		for (JsonElement e : table(name)) {
			if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
