/*
 * Drives the account features end to end through real screens. Each case launches SplashActivity
 * through AppRunner, waits for it to start MainTabActivity, switches to the user-centre tab, and
 * then taps views, types into fields and answers the intents and dialogs the app opens. ApiServer,
 * started once for the class, answers the app's HTTP calls, and the sms and api helpers query it
 * directly to confirm what reached the server. UserManager is a singleton that survives between
 * cases, so both signOut after each case and home() clear any signed-in user. homeController
 * always holds the latest MainTabActivity, so login() can pause and resume it.
 */
package cn.dorlavik.tingshuo.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.model.City;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.MyAccountActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.SetBirthdayActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.SetCarActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.SetGenderActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.SetNewPwdActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.SetNickNameActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.UserInfoActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.VerifyPhoneActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.AddInfoForRegistActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.EmailLoginActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.LoginActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.RegistActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.RetrievePasswordActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.message.UserMessageActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.setting.AboutActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.setting.SettingActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;

import com.seldeno.push.sdk.PushService;
import com.seldeno.push.sdk.bean.MessageResult;

/**
 * The account jobs, each from the app's start (SplashActivity, the home's user centre
 * tab) through its own screens against the API stand-in. Users 9101 to 9105 of data.json belong
 * to these tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** The home screen of the running test. */
	private static ActivityController<MainTabActivity> homeController;

	@BeforeClass
	public static void server() {
		ApiServer.start();
	}

	@After
	public void signOut() {
		// Runs even when a case failed midway, so the next case never starts with someone left
		// signed in.
		if (UserManager.getInstance().isLoggedIn()) {
			UserManager.getInstance().logout();
		}
	}

	@Test
	public void firstRunRegistersAGuestAndALaterRunRenewsTheStoredLogin() throws Exception {
		Activity home = home();
		// On a first run the app registers a guest account and stores its id in AppPreferences.
		// The wait allows up to 10 s for that id to appear, and the next line requires UserManager
		// to report the same id.
		assertTrue("guest id from the stand-in", AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return AppPreferences.getLocalUserId(app()).length() > 0;
			}
		}, 10000));
		assertEquals(AppPreferences.getLocalUserId(app()), UserManager.getInstance().getUserId());
		login(home, "13900000101", "pass101");

		// a later run: the stored login is sent again and accepted, so the user stays signed in
		launch();
		AppRunner.idleFor(3000);
		assertTrue(UserManager.getInstance().isLoggedIn());
		assertEquals("9101", UserManager.getInstance().getUserId());
	}

	@Test
	public void phoneLoginShowsTheCheckTheServersRefusalThenSignsIn() throws Exception {
		Activity login = open(home().findViewById(R.id.user_header));
		assertEquals(LoginActivity.class, login.getClass());
		click(login, R.id.btn_login);
		// This toast is read at once, without waiting, so the empty-phone check happens before any
		// request is sent. The wrong-password toast needs a server answer, so assertToast polls
		// for it.
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_phonenumber, "13900000101");
		type(login, R.id.user_password, "wrong-pwd");
		click(login, R.id.btn_login);
		assertToast("帐号或密码错误");
		type(login, R.id.user_password, "pass101");
		click(login, R.id.btn_login);
		assertTrue(finishes(login));
		assertEquals("9101", UserManager.getInstance().getUserId());
		assertEquals("早高峰", UserManager.getInstance().getCurrentUser().getNick_name());
	}

	@Test
	public void thirdPartySignInFailsWhereNobodySignedIn() throws Exception {
		Activity login = open(home().findViewById(R.id.user_header));
		// Each of the three third-party buttons must show the same failure toast.
		int[] buttons = {R.id.btn_sina_login, R.id.btn_qzone_login, R.id.btn_tencent_login};
		for (int button : buttons) {
			// Resetting toasts before each tap keeps the previous button's failure toast from
			// satisfying the next check.
			ShadowToast.reset();
			click(login, button);
			assertToast("授权失败");
		}
		assertFalse(UserManager.getInstance().isLoggedIn());
		// After every button fails, the login screen must still be open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void emailLoginAsksForAPhoneAndBindsIt() throws Exception {
		Activity login = open(home().findViewById(R.id.user_header));
		Activity email = open(login.findViewById(R.id.btn_email_login));
		assertEquals(EmailLoginActivity.class, email.getClass());
		type(email, R.id.user_email, "driver@mail.test");
		type(email, R.id.user_password, "mailpass");
		click(email, R.id.btn_login);
		// After the email login succeeds, the flipper moves to page 1 to ask for a phone, and the
		// same btn_login then reads "绑定".
		final ViewFlipper flipper = (ViewFlipper) email.findViewById(R.id.mViewFlipper);
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return flipper.getDisplayedChild() == 1;
			}
		}, 10000));
		assertEquals("绑定", ((Button) email.findViewById(R.id.btn_login)).getText().toString());
		type(email, R.id.user_phonenumber, "13900000102");
		click(email, R.id.btn_login);
		assertTrue(finishes(email));
		assertEquals("9102", UserManager.getInstance().getUserId());
		// The bound phone is checked in the server's own record for user 9102, not just in the
		// app's local user.
		assertEquals("13900000102", api("/v2/user/detail?user_id=9102").getAsJsonObject("data").get("phone").getAsString());
	}

	@Test
	public void registerThenNicknameGenderAndAvatar() throws Exception {
		Activity login = open(home().findViewById(R.id.user_header));
		Activity regist = open(login.findViewById(R.id.btn_more));
		assertEquals(RegistActivity.class, regist.getClass());
		type(regist, R.id.user_phonenumber, "13912345010");
		type(regist, R.id.user_password, "regpass1");
		click(regist, R.id.btn_login);
		// Registration starts AddInfoForRegistActivity. Its intent is captured here and started
		// below, because nothing starts the screen until AppRunner.start is called.
		Intent next = AppRunner.nextStartedActivity(10000);
		assertEquals(AddInfoForRegistActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		// The new account's id is assigned by the server, so it is kept here for the server lookup
		// at the end.
		String userId = UserManager.getInstance().getUserId();
		assertEquals("13912345010", UserManager.getInstance().getCurrentUser().getPhone());

		Activity info = AppRunner.start(next);
		click(info, R.id.user_icon);
		pickAvatar(info);
		assertToast("头像上传成功");
		type(info, R.id.user_nickname, "新来的");
		click(info, R.id.woman_rb);
		click(info, R.id.btn_submit);
		assertToast("资料提交成功！");
		assertTrue(info.isFinishing());
		JsonObject user = api("/v2/user/detail?user_id=" + userId).getAsJsonObject("data");
		assertEquals("新来的", user.get("nick_name").getAsString());
		// Choosing woman_rb is stored on the server as gender "2".
		assertEquals("2", user.get("gender").getAsString());
		// The local user's logo must equal the server's, so the upload's result is copied into
		// UserManager.
		assertEquals(user.get("logo").getAsString(), UserManager.getInstance().getCurrentUser().getLogo());
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		Activity login = open(home().findViewById(R.id.user_header));
		Activity retrieve = open(login.findViewById(R.id.tv_forgot_password));
		assertEquals(RetrievePasswordActivity.class, retrieve.getClass());
		type(retrieve, R.id.user_phonenumber, "13900000105");
		click(retrieve, R.id.btn_next);
		final ViewFlipper flipper = (ViewFlipper) retrieve.findViewById(R.id.mViewFlipper);
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return flipper.getDisplayedChild() == 1;
			}
		}, 10000));
		// Right after the code is sent, the resend button is disabled. After 1100 ms its label
		// must read 58 or 59 seconds; the range allows one or two countdown ticks depending on
		// timing.
		Button resend = (Button) retrieve.findViewById(R.id.sendauth);
		assertFalse(resend.isEnabled());
		AppRunner.idleFor(1100);
		assertTrue(resend.getText().toString().matches("5[89]秒后重新发送"));
		type(retrieve, R.id.auth_code, sms("13900000105"));
		click(retrieve, R.id.btn_next);
		// The correct code moves the flipper to page 2 by the time the tap returns, with no wait
		// in between.
		assertEquals(2, flipper.getDisplayedChild());
		type(retrieve, R.id.new_password, "newpass105");
		click(retrieve, R.id.btn_next);
		assertToast("密码重置成功！");
		assertTrue(retrieve.isFinishing());

		// The login screen is still open behind the finished reset screen, so signing in there
		// with the new password proves the reset reached the server.
		type(login, R.id.user_phonenumber, "13900000105");
		type(login, R.id.user_password, "newpass105");
		click(login, R.id.btn_login);
		assertTrue(finishes(login));
		assertEquals("9105", UserManager.getInstance().getUserId());
	}

	@Test
	public void myAccountVerifiesThePhoneAndChangesThePassword() throws Exception {
		Activity home = home();
		login(home, "13900000103", "pass103");
		Activity account = open(home.findViewById(R.id.layout_account));
		assertEquals(MyAccountActivity.class, account.getClass());
		// An 11-digit phone is shown as its first three digits, five asterisks and its last three,
		// so 13900000103 becomes 139*****103, followed by the unverified mark.
		assertEquals("139*****103 未验证", text(account, R.id.phone_tv));
		assertEquals("未绑定", text(account, R.id.bind_sina_tv));

		Activity verify = open(account.findViewById(R.id.phone_rl));
		assertEquals(VerifyPhoneActivity.class, verify.getClass());
		assertEquals("13900000103", text(verify, R.id.et_phone));
		// No send button is tapped here, so the code sms() reads must have been sent when the
		// screen opened; the 500 ms gives that request time to finish.
		AppRunner.idleFor(500);
		type(verify, R.id.auth_code, sms("13900000103"));
		click(verify, R.id.btn_next);
		assertToast("手机验证成功！");
		assertTrue(verify.isFinishing());
		// The verify screen finishes with result code 20 for MyAccountActivity, and the local
		// user's is_verify becomes 1.
		assertEquals(20, shadowOf(verify).getResultCode());
		assertEquals(1, UserManager.getInstance().getCurrentUser().getIs_verify());

		click(account, R.id.modify_pwd_rl);
		// Changing the password first opens a dialog asking for the current one. A wrong entry
		// only shows a toast; the right one starts SetNewPwdActivity.
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.password_et, "not-my-pwd");
		click(dialog, R.id.confrim);
		assertToast("密码错误");
		type(dialog, R.id.password_et, "pass103");
		click(dialog, R.id.confrim);
		Intent next = AppRunner.nextStartedActivity(10000);
		assertEquals(SetNewPwdActivity.class.getName(), next.getComponent().getClassName());
		Activity newPwd = AppRunner.start(next);
		type(newPwd, R.id.pwd1, "newpass103");
		type(newPwd, R.id.pwd2, "newpass103");
		click(newPwd, R.id.btn_save);
		assertToast("密码重置成功！");
		assertTrue(newPwd.isFinishing());
		// The server's verifyPwd answer with code 0 confirms the new password is stored there, not
		// just on the device.
		assertEquals(0, api("/v2/user/verifyPwd?user_id=9103&pwd=newpass103").get("code").getAsInt());
		// a later start renews the stored login with the new password: the user stays signed in
		launch();
		AppRunner.idleFor(3000);
		assertEquals("9103", UserManager.getInstance().getUserId());
	}

	@Test
	public void profilePageUploadsTheAvatarChosenThere() throws Exception {
		Activity home = home();
		login(home, "13900000104", "pass104");
		UserInfoActivity profile = (UserInfoActivity) open(home.findViewById(R.id.user_header));
		WebView page = (WebView) profile.findViewById(R.id.webview);
		// The profile page is a web view whose loaded URL carries the signed-in user's id as a
		// path segment.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/user_id/9104/"));
		// The logo action opens the photo-source dialog that pickAvatar answers.
		link(page, "applocal:{\"actionType\":\"logo\"}");
		pickAvatar(profile);
		assertToast("头像上传成功");
		String logo = api("/v2/user/detail?user_id=9104").getAsJsonObject("data").get("logo").getAsString();
		// The server stores the uploaded avatar under an /uploads/ path, and the local user must
		// hold the same logo value.
		assertTrue(logo.contains("/uploads/"));
		assertEquals(logo, UserManager.getInstance().getCurrentUser().getLogo());
	}

	@Test
	public void profileLinksEditNicknameGenderBirthdayAndCar() throws Exception {
		Activity home = home();
		login(home, "13900000104", "pass104");
		UserInfoActivity profile = (UserInfoActivity) open(home.findViewById(R.id.user_header));
		WebView page = (WebView) profile.findViewById(R.id.webview);

		Activity nick = follow(page, "applocal:{\"actionType\":\"nick_name\"}");
		assertEquals(SetNickNameActivity.class, nick.getClass());
		// The nickname screen opens pre-filled with the current nickname.
		assertEquals("车友", text(nick, R.id.user_nickname));
		// Thirteen characters are refused with the under-12 toast. The toast is read at once, so
		// the length check runs before any request.
		type(nick, R.id.user_nickname, "一二三四五六七八九十一二三");
		click(nick, R.id.btn_more);
		assertEquals("用户名太长（须少于12个字符）", ShadowToast.getTextOfLatestToast());
		type(nick, R.id.user_nickname, "老车友");
		click(nick, R.id.btn_more);
		assertToast("昵称设置成功！");

		Activity gender = follow(page, "applocal:{\"actionType\":\"gender\"}");
		assertEquals(SetGenderActivity.class, gender.getClass());
		click(gender, R.id.woman_rb);
		// si_isshow turns on showing the gender, which the server keeps as gender_isshow "1".
		click(gender, R.id.si_isshow);
		click(gender, R.id.btn_more);
		assertToast("性别设置成功！");

		Activity birthday = follow(page, "applocal:{\"actionType\":\"birthday\"}");
		assertEquals(SetBirthdayActivity.class, birthday.getClass());
		assertEquals("1985", text(birthday, R.id.year_tv));
		click(birthday, R.id.set_birthday_btn);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so 6 is July. month_tv then shows "7" and the
		// server stores 1988-07-05.
		picker.updateDate(1988, 6, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idleFor(100);
		assertEquals("7", text(birthday, R.id.month_tv));
		click(birthday, R.id.btn_more);
		assertToast("生日设置成功！");

		// The car screen is opened by an http link rather than an applocal one. The brand and
		// model are then picked through an applocal link in the car screen's own web view.
		Activity car = follow(page, "http://html5.radio.example/community/compercar/user_id/9104");
		assertEquals(SetCarActivity.class, car.getClass());
		link((WebView) car.findViewById(R.id.webview),
				"applocal:{\"actionType\":\"car\",\"brand\":\"大众\",\"car_model\":\"朗逸\"}");
		click(car, R.id.btn_more);
		assertToast("设置成功！");

		Activity city = follow(page, "applocal:{\"actionType\":\"city_name\"}");
		// The city list fills asynchronously, so the wait runs until it has more than one row.
		final ListView cities = (ListView) city.findViewById(R.id.city_list);
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return cities.getCount() > 1;
			}
		}, 10000));
		// The row view is built through the adapter for position 1, and its select button acts on
		// that row.
		cities.getAdapter().getView(1, null, cities).findViewById(R.id.select_btn).performClick(); // not the user's city
		click(city, R.id.btn_more);
		assertToast("城市设置成功！");
		// The chosen city is only checked on the device; the server checks below cover the other
		// edits.
		assertEquals("the chosen city is kept on this device", ((City) cities.getItemAtPosition(1)).getName(),
				UserManager.getInstance().getCurrentUser().getCity());

		JsonObject user = api("/v2/user/detail?user_id=9104").getAsJsonObject("data");
		assertEquals("老车友", user.get("nick_name").getAsString());
		assertEquals("2", user.get("gender").getAsString());
		assertEquals("1", user.get("gender_isshow").getAsString());
		assertEquals("1988-07-05", user.get("birthday").getAsString());
		assertEquals("朗逸", user.get("car_model").getAsString());
		assertEquals("老车友", UserManager.getInstance().getCurrentUser().getNick_name());
		assertEquals("1988-07-05", UserManager.getInstance().getCurrentUser().getBirthday());
	}

	@Test
	public void startOffersANewerVersionForDownload() throws Exception {
		// the installed app is older than the stand-in's release
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
		home();
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				// The latest dialog may be a different one, so the wait also requires the upgrade
				// button before taking it.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_btn) != null;
			}
		}, 10000));
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本：1.0", text(upgrade, R.id.lastest_version));
		click(upgrade, R.id.upgrade_btn);
		Intent download = AppRunner.nextStartedActivity(5000);
		// Tapping upgrade starts an ACTION_VIEW intent for the server's package address.
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.app-download.example/app.apk", download.getDataString());
	}

	@Test
	public void aboutSaysTheInstalledVersionIsTheLatest() throws Exception {
		Activity home = home();
		Activity setting = open(home.findViewById(R.id.layout_setting));
		final Activity about = open(setting.findViewById(R.id.layout_about));
		assertEquals(AboutActivity.class, about.getClass());
		// The About screen fetches the latest version asynchronously. With the real installed
		// version it counts as up to date, so the check tap shows its toast at once.
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return "最新版本 : 1.0".equals(text(about, R.id.lastest_version));
			}
		}, 10000));
		click(about, R.id.check_version_rl);
		assertEquals("当前版本已是最新版本！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushedNotificationOpensTheScreenItsTypeNamesAndAPassThroughReachesTheChatRooms() throws Exception {
		home();
		// the system starts the push service that SplashActivity asked for
		Intent service = null;
		// Robolectric only records the start request, so this polls up to 200 × 25 ms = 5 s for
		// the intent naming PushService. The service is then built from that intent and its create
		// and start command are run here.
		for (int i = 0; i < 200 && service == null; i++) {
			AppRunner.idleFor(25);
			for (Intent started : shadowOf(app()).getAllStartedServices()) {
				if (PushService.class.getName().equals(started.getComponent().getClassName())) {
					service = started;
				}
			}
		}
		assertNotNull("push service started", service);
		ServiceController<PushService> push = Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
		final Pushed pushed = new Pushed();
		try {
			final PreferenceHelper prefs = new PreferenceHelper(app());
			// device_token appears in the preferences once the service has bound to the push
			// socket; the wait allows up to 15 s.
			assertTrue("bound to the stand-in's push socket", AppRunner.idleUntil(new AppRunner.Condition() {
				public boolean holds() {
					return prefs.getString("device_token", "").length() > 0;
				}
			}, 15000));

			// Kind 0 posts a notification; its extras carry type 2, which opens
			// UserMessageActivity when the notification is tapped.
			ApiServer.push(prefs.getString("device_token", ""), 0, "新消息", "您有一条新消息", "{\"type\":2}");
			final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue("notification posted", AppRunner.idleUntil(new AppRunner.Condition() {
				public boolean holds() {
					return !shadowOf(nm).getAllNotifications().isEmpty();
				}
			}, 10000));
			List<Notification> all = shadowOf(nm).getAllNotifications();
			// The newest posted notification is the one for this push, and sending its
			// contentIntent plays the user's tap.
			Notification notification = all.get(all.size() - 1);
			assertEquals("您有一条新消息", notification.tickerText.toString());
			notification.contentIntent.send();
			Intent next = AppRunner.nextStartedActivity(5000);
			assertEquals(UserMessageActivity.class.getName(), next.getComponent().getClassName());

			// a pass-through message for a chat room goes to the rooms; the device lists no running
			// task here, as when the app has no screen open
			EventBus.getDefault().register(pushed);
			// Kind 1 is a pass-through: it posts nothing and carries the chat-room fields in its
			// extras.
			ApiServer.push(prefs.getString("device_token", ""), 1, "", "", "{\"room_type\":\"2\",\"host_user_id\":\"501\",\"msg_id\":\"1\"}");
			assertTrue("the chat rooms told", AppRunner.idleUntil(new AppRunner.Condition() {
				public boolean holds() {
					return pushed.event != null;
				}
			}, 10000));
		} finally {
			// EventBus.getDefault() is process-wide, so the subscriber is removed even when an
			// assertion fails, and the service is destroyed so its connection ends.
			EventBus.getDefault().unregister(pushed);
			// its connection ends with the test
			push.destroy();
		}
	}

	/**
	 * EventBus finds onEventMainThread by its name and parameter type and calls it on the main
	 * thread. event is volatile so that the write is seen by whichever thread polls it.
	 */
	public static class Pushed {
		volatile Object event;

		public void onEventMainThread(cn.dorlavik.tingshuo.android.mobile.event.InteractivityEvent e) {
			event = e;
		}
	}

	@Test
	public void logoutMakesTheUserCentreAskForALogin() throws Exception {
		Activity home = home();
		login(home, "13900000101", "pass101");
		Activity setting = open(home.findViewById(R.id.layout_setting));
		assertEquals(SettingActivity.class, setting.getClass());
		// btn_logout only reveals the confirmation row; confirm_logout signs out and hides the
		// button.
		click(setting, R.id.btn_logout);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.logout_rl).getVisibility());
		click(setting, R.id.confirm_logout);
		assertFalse(UserManager.getInstance().isLoggedIn());
		assertEquals(View.GONE, setting.findViewById(R.id.btn_logout).getVisibility());
		assertEquals(LoginActivity.class, open(home.findViewById(R.id.user_header)).getClass());

		// an activity's sign-up (opened from a pushed notice) asks for a login first
		MessageResult notice = new MessageResult();
		notice.setExt("{\"type\":1,\"station_id\":\"1003\",\"data_id\":\"1\"}");
		// This broadcast plays a tap on a pushed notice, with ext type 1 naming a station and
		// activity item. The app answers by starting the activity detail screen.
		app().sendBroadcast(new Intent(app().getPackageName() + ".action.notification.CLICK")
				.setPackage(app().getPackageName()).putExtra("EXTRA_NOTIFICATION_RESULT", notice));
		final Activity detail = AppRunner.start(AppRunner.nextStartedActivity(5000));
		// The apply button's text arrives with the detail data, so the wait runs until it reads
		// the sign-up label before tapping it.
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return "我要报名".equals(text(detail, R.id.btn_apply));
			}
		}, 10000));
		click(detail, R.id.btn_apply);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Signed out, the apply tap shows a dialog, and its login choice starts LoginActivity.
		click(ask, R.id.is_to_longin);
		assertEquals(LoginActivity.class.getName(), AppRunner.nextStartedActivity(5000).getComponent().getClassName());
	}

	// ---- helpers ----

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app's start on a later run (guide seen), nobody signed in, on the user centre tab. */
	private static Activity home() throws Exception {
		// UserManager outlives a test: sign out whoever an earlier test left signed in
		if (UserManager.getInstance().isLoggedIn()) {
			UserManager.getInstance().logout();
		}
		// Marking the guide as seen makes SplashActivity go straight on to MainTabActivity.
		new PreferenceHelper(app()).putBoolean("is_guided", true);
		Activity home = launch();
		// rb_self switches to the user-centre tab, and 300 ms lets it show before user_header is
		// looked up.
		home.findViewById(R.id.rb_self).performClick();
		AppRunner.idleFor(300);
		assertNotNull(home.findViewById(R.id.user_header));
		return home;
	}

	private static Activity launch() throws Exception {
		// Starts SplashActivity from its launcher intent and waits up to 15 s for it to start
		// MainTabActivity. That activity is then built with the same intent and set up through
		// create and resume, and its controller is kept in homeController for login().
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		Intent next = AppRunner.nextStartedActivity(15000);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		homeController = Robolectric.buildActivity(MainTabActivity.class, next).setup();
		return homeController.get();
	}

	/** Signs in from the user centre's header through LoginActivity. */
	private static void login(Activity home, String phone, String pwd) throws Exception {
		Activity login = open(home.findViewById(R.id.user_header));
		type(login, R.id.user_phonenumber, phone);
		type(login, R.id.user_password, pwd);
		click(login, R.id.btn_login);
		assertTrue("signed in as " + phone, finishes(login));
		// the user is back on the home
		homeController.pause().resume();
	}

	/** Taps the view and shows the activity it starts. */
	private static Activity open(View view) throws Exception {
		// Whatever the tap starts must appear within 5 s; it is then created and shown so the
		// caller can work with it.
		AppRunner.tap(view);
		Intent next = AppRunner.nextStartedActivity(5000);
		assertNotNull("nothing started", next);
		return AppRunner.start(next);
	}

	/** Follows a link of a page as its web view hands it to the app. */
	private static void link(WebView page, String url) {
		// Calls the page's own WebViewClient with the URL, so the app's handling runs without
		// loading anything; the returned boolean is ignored.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
	}

	private static Activity follow(WebView page, String url) throws Exception {
		link(page, url);
		Intent next = AppRunner.nextStartedActivity(5000);
		assertNotNull("the link opened nothing", next);
		return AppRunner.start(next);
	}

	/** The picker's sheet, a photo from the gallery, then the cropper, answered as the device would. */
	private static void pickAvatar(Activity activity) {
		// Answers the avatar flow in order: the album button on the source dialog, then the
		// gallery request with the new photo's URI, then the crop request with a 96 × 96 bitmap in
		// extra "data". The crop request is only taken after the gallery result has been
		// delivered.
		click(ShadowDialog.getLatestDialog(), R.id.dialog_album_btn);
		// a photo in the device's gallery
		ContentValues photoRow = new ContentValues();
		photoRow.put(MediaStore.Images.Media.DISPLAY_NAME, "road.jpg");
		photoRow.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The photo row is put into MediaStore so the URI handed back resolves to a real row.
		Uri chosen = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photoRow);
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(chosen));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	private static boolean finishes(final Activity activity) {
		// Returns false if the activity has not begun finishing within 10 s, leaving the assertion
		// to the caller.
		return AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		}, 10000);
	}

	private static void assertToast(final String text) {
		// Polls up to 10 s for the newest toast to match, and the failure message names the last
		// toast seen.
		assertTrue("toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(),
				AppRunner.idleUntil(new AppRunner.Condition() {
					public boolean holds() {
						return text.equals(ShadowToast.getTextOfLatestToast());
					}
				}, 10000));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		// Activity views go through AppRunner.tap, while dialog views below are clicked directly
		// with performClick.
		AppRunner.tap(activity.findViewById(id));
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The last code the stand-in texted to the phone, as its owner reads it. */
	private static String sms(String phone) throws Exception {
		// Reads code_sent from the server's record of the last code texted to that phone.
		return api("/stub/sms?phone_number=" + phone).get("code_sent").getAsString();
	}

	/** One answer of the stand-in, read outside the app. */
	private static JsonObject api(String path) throws Exception {
		// Talks to the API host directly with HttpURLConnection, bypassing the app. getInputStream
		// throws for an error status, so a refused path fails the case.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.radio.example" + path).openConnection();
		InputStream in = c.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the loop; the bytes are then
			// decoded as UTF-8 and parsed with Gson.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
		} finally {
			in.close();
		}
	}
}
