/*
 * Robolectric tests for the account rules and their error paths. They cover the input validators
 * and the toasts they show, password retrieval and the second login screen, and what a stored
 * login does when the app starts. They also cover phone masking on the account screen, ignoring an
 * upgrade, and where tapped notifications lead. One stub API server runs for the whole class, and
 * each test ends signed out. launch() replays a later start of the app up to the home screen.
 * AppRunner idles the app until a condition holds or a timeout passes, so asynchronous server
 * replies can be awaited.
 */
package cn.dorlavik.tingshuo.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.WebViewActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.dou.UserDouDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.MyAccountActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.info.SetNewPwdActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.LoginActivity2;
import cn.dorlavik.tingshuo.android.mobile.ui.user.login.RetrievePasswordActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.CryptoUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.InputValidator;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;

import com.seldeno.push.sdk.bean.MessageResult;

/** The rules and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	/**
	 * The stub server starts once before any test, so a test that stops it must start it again
	 * before it ends.
	 */
	@BeforeClass
	public static void server() {
		ApiServer.start();
	}

	@After
	public void signOut() {
		// Logging out only when signed in returns UserManager to a signed-out state, so a login
		// made by one test does not leak into the next.
		if (UserManager.getInstance().isLoggedIn()) {
			UserManager.getInstance().logout();
		}
	}

	@Test
	public void inputChecksNameTheFirstRuleThatFails() {
		// assertRule checks both the result and the latest toast, which pins the message of the
		// first rule that fails; an empty phone gets the emptiness message, not the format one.
		assertRule(false, "手机号不能为空！", InputValidator.validatePhone(app(), ""));
		assertRule(false, "手机号格式不正确！", InputValidator.validatePhone(app(), "14012345678"));
		// A ten-digit number fails the format check, and so does the eleven-digit number on the
		// line above. The dashed landline form below passes.
		assertRule(false, "手机号格式不正确！", InputValidator.validatePhone(app(), "1391234567"));
		assertTrue(InputValidator.validatePhone(app(), "15912345678"));
		assertTrue(InputValidator.validatePhone(app(), "010-12345678"));
		assertRule(false, "密码不能为空！", InputValidator.validatePassword(app(), ""));
		// These are length boundaries: 5 and 17 characters fail, while 6 and 16 pass.
		assertRule(false, "密码过长或过短（6-16字符）", InputValidator.validatePassword(app(), "12345"));
		assertRule(false, "密码过长或过短（6-16字符）", InputValidator.validatePassword(app(), "12345678901234567"));
		assertTrue(InputValidator.validatePassword(app(), "123456"));
		assertTrue(InputValidator.validatePassword(app(), "1234567890123456"));
		assertRule(false, "用户名不能为空！", InputValidator.validateUsername(app(), ""));
		// Thirteen characters fail and twelve pass, counted as Java chars.
		assertRule(false, "用户名太长（须少于12个字符）", InputValidator.validateUsername(app(), "一二三四五六七八九十一二三"));
		assertTrue(InputValidator.validateUsername(app(), "一二三四五六七八九十一二"));
		assertRule(false, "邮箱不能为空！", InputValidator.validateEmail(app(), ""));
		assertRule(false, "邮箱格式不正确！", InputValidator.validateEmail(app(), "driver@mail"));
		assertTrue(InputValidator.validateEmail(app(), "driver.one@mail.test"));
	}

	@Test
	public void newPasswordMustBeGivenTwiceWithinTheLength() {
		SetNewPwdActivity screen = Robolectric.buildActivity(SetNewPwdActivity.class).setup().get();
		// An empty second entry is reported as empty even though the first entry is long enough.
		assertRule(false, "密码不能为空！", screen.validatePassword("abcdef", ""));
		assertRule(false, "密码过长或过短（6-16字符）", screen.validatePassword("abc", "abc"));
		assertRule(false, "前后密码不一致！）", screen.validatePassword("abcdef", "abcdeg"));
		assertTrue(screen.validatePassword("abcdef", "abcdef"));
	}

	@Test
	public void anEmptyOrWrongTextedCodeKeepsTheRetrievalOnItsStep() throws Exception {
		Activity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
		// The first click on next submits the phone number. The flipper moves to child 1, the code
		// step, only after the server answers, so the test waits up to 10000 ms.
		type(retrieve, R.id.user_phonenumber, "13900000101");
		retrieve.findViewById(R.id.btn_next).performClick();
		final ViewFlipper flipper = (ViewFlipper) retrieve.findViewById(R.id.mViewFlipper);
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return flipper.getDisplayedChild() == 1;
			}
		}, 10000));
		retrieve.findViewById(R.id.btn_next).performClick();
		assertEquals("您输入的验证码为空", ShadowToast.getTextOfLatestToast());
		// A code that is present but wrong gets its own toast, and the flipper stays on child 1.
		type(retrieve, R.id.auth_code, "0000");
		retrieve.findViewById(R.id.btn_next).performClick();
		assertEquals("输入的验证码错误！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, flipper.getDisplayedChild());
	}

	@Test
	public void theSecondLoginScreenChecksTheFieldsAndSignsIn() throws Exception {
		// The app's normal start runs first, before this screen is built directly.
		launch();
		// nothing in the app starts this screen
		Activity login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
		type(login, R.id.user_phonenumber, "13900000101");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_password, "pass101");
		login.findViewById(R.id.btn_login).performClick();
		// The screen finishing shows that sign-in succeeded. The user id then comes from the
		// server's answer for this phone.
		assertTrue(finishes(login));
		assertEquals("9101", UserManager.getInstance().getUserId());
	}

	@Test
	public void aStoredLoginTheServerRefusesIsClearedAtTheNextStart() throws Exception {
		launch();
		// Storing a login with the wrong password makes the next start try it against the server,
		// which refuses it and clears the login.
		UserManager.getInstance().saveUser(stored("not-the-pwd"));
		launch();
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return !UserManager.getInstance().isLoggedIn();
			}
		}, 10000));
	}

	@Test
	public void aStoredLoginIsKeptOfflineAndRenewsItsBeanCountOnline() throws Exception {
		launch();
		DBUser stored = stored("pass101");
		// The local bean count starts at 3, so a later value of 10 can only have come from the
		// server.
		stored.setDou_account("3");
		UserManager.getInstance().saveUser(stored);
		// a start without the server keeps the login
		ApiServer.stop();
		try {
			launch();
			// Nothing marks a failed attempt to reach the server, so the test idles for a fixed
			// 3000 ms and then checks that the login survived.
			AppRunner.idleFor(3000);
			assertTrue(UserManager.getInstance().isLoggedIn());
		} finally {
			// Restarting the server in finally keeps it up for later tests even when the assertion
			// fails.
			ApiServer.start();
		}
		// a start with it shows and keeps the server's bean count
		launch();
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return "10".equals(UserManager.getInstance().getCurrentUser().getDou_account());
			}
		}, 10000));
		// The stored copy in the database is checked as well, so the new count must have been
		// saved and not only held in memory.
		assertEquals("10", DBInstance.getInstance(app()).getDBUser().getDou_account());
	}

	@Test
	public void myAccountMasksAPhoneAndShowsAShortOneAsItIs() throws Exception {
		launch();
		DBUser user = new DBUser();
		user.setUser_id("9001");
		user.setLogin_type(DBUser.LOGIN_NATIVE);
		user.setPhone("13800000001");
		user.setIs_verify(1);
		UserManager.getInstance().saveUser(user);
		Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		// Eleven digits keep the first three and the last three, with five asterisks between them.
		assertEquals("138*****001", ((TextView) account.findViewById(R.id.phone_tv)).getText().toString());

		// The user is changed in place with no second saveUser call. The five-digit number is
		// shown unmasked, with the unverified mark, because is_verify is 0.
		user.setPhone("12306");
		user.setIs_verify(0);
		account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		assertEquals("12306 未验证", ((TextView) account.findViewById(R.id.phone_tv)).getText().toString());
	}

	@Test
	public void anIgnoredVersionIsNotOfferedAgain() throws Exception {
		// A version code of 0 makes any offered version newer, so the upgrade dialog appears.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
		launch();
		assertTrue(AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return upgradeDialog() != null;
			}
		}, 10000));
		upgradeDialog().findViewById(R.id.ignore_btn).performClick();
		// The ignore click stores 1, the offered version code, and closes the dialog.
		assertEquals(1, AppPreferences.getIgnoreVersionCode(app()));
		assertNull(upgradeDialog());

		launch();
		// Again nothing signals that no offer is coming, so the test waits a fixed 3000 ms.
		AppRunner.idleFor(3000);
		assertNull("offered again", upgradeDialog());
	}

	@Test
	public void aTappedNotificationOpensTheScreenItsTypeNames() throws Exception {
		launch();
		// Type 0 opens bean detail. Type 3 with link_type 2 opens the home tabs with the station
		// id, and link_type 5 opens the web view.
		assertEquals(UserDouDetailActivity.class.getName(), clickNotification("{\"type\":0,\"link_type\":0}").getComponent().getClassName());
		Intent station = clickNotification("{\"type\":3,\"link_type\":2,\"station_id\":\"1001\"}");
		assertEquals(MainTabActivity.class.getName(), station.getComponent().getClassName());
		assertEquals("1001", station.getStringExtra("stationId"));
		Intent page = clickNotification("{\"type\":3,\"link_type\":5,\"link_url\":\"http://html5.radio.example/page/welcome\"}");
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// An unknown type and an empty ext both start nothing within the 2000 ms wait, so null is
		// returned.
		assertNull(clickNotification("{\"type\":9}"));
		assertNull(clickNotification(""));
	}

	// ---- helpers ----

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app's start on a later run (guide seen), up to the home. */
	private static Activity launch() throws Exception {
		// Marking the guide as seen makes the splash screen go to the home screen instead of the
		// guide.
		new PreferenceHelper(app()).putBoolean("is_guided", true);
		AppRunner.start(StartApp.launcherIntent("SplashActivity"));
		// Waits up to 15000 ms for the splash screen's next activity, checks that it is the home
		// screen, and starts it.
		Intent next = AppRunner.nextStartedActivity(15000);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		return AppRunner.start(next);
	}

	/** The showing upgrade dialog, or null. */
	/** User 9101's login as the app stores it, with the given password. */
	private static DBUser stored(String password) throws Exception {
		DBUser stored = new DBUser();
		stored.setUser_id("9101");
		stored.setLogin_type(DBUser.LOGIN_NATIVE);
		stored.setPhone("13900000101");
		// The password is encrypted and then encoded, the same way the app stores it, so a start
		// can send it to the server.
		stored.setPwd(CryptoUtils.encode(CryptoUtils.encrypt(password, "PLACEHOLDER_KEY")));
		return stored;
	}

	private static Dialog upgradeDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// A dialog counts as the upgrade offer only if it is showing and contains the upgrade
			// button.
			if (dialog.isShowing() && dialog.findViewById(R.id.upgrade_btn) != null) {
				return dialog;
			}
		}
		return null;
	}

	/** The broadcast a tapped push notification sends, with the message's custom content. */
	private static Intent clickNotification(String ext) {
		MessageResult message = new MessageResult();
		message.setTitle("通知");
		message.setContent("内容");
		message.setExt(ext);
		// The action is built from the package name, and the broadcast is limited to that package.
		app().sendBroadcast(new Intent(app().getPackageName() + ".action.notification.CLICK")
				.setPackage(app().getPackageName()).putExtra("EXTRA_NOTIFICATION_RESULT", message));
		// The result is the activity the receiver started, or null if none starts within 2000 ms.
		return AppRunner.nextStartedActivity(2000);
	}

	private static void assertRule(boolean expected, String toast, boolean passed) {
		assertEquals(expected, passed);
		// The latest toast is checked even when the rule passes, so a passing case must leave the
		// previous case's toast as the latest one.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static boolean finishes(final Activity activity) {
		// Finishing may follow a server reply, so the check polls for up to 10000 ms.
		return AppRunner.idleUntil(new AppRunner.Condition() {
			public boolean holds() {
				return activity.isFinishing();
			}
		}, 10000);
	}

	/**
	 * The text is set directly, without key events.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
