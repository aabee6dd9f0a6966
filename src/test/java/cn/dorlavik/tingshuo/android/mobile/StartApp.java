package cn.dorlavik.tingshuo.android.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.provider.Settings;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import apistub.ApiServer;
import cn.dorlavik.tingshuo.util.SysUtil;

/**
 * The start (see README): starts the API stand-in, launches the manifest's launcher activity that
 * -Dlauncher names (SplashActivity by default, or MainActivity), as a first run or, with
 * -Dguided=true, as a later one, follows the activities the app starts by itself, and for each screen prints its class and texts and writes
 * target/screens/NN-Name.png. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** The backend answers before the Application, created ahead of the test, makes its first request. */
	@BeforeClass
	public static void server() {
		ApiServer.start();
	}

	@Test
	public void start() throws Exception {
		// the device's location is switched on, as on a phone
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps");
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		String launcher = System.getProperty("launcher", "SplashActivity");
		if (Boolean.getBoolean("guided")) {
			// a later run: the guide was seen, as the app itself records it
			new cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper(RuntimeEnvironment.getApplication())
					.putBoolean("is_guided", true);
			new cn.dorlavik.tingshuo.util.PreferenceHelper(RuntimeEnvironment.getApplication()).setString(
					SysUtil.getAppVersionName(RuntimeEnvironment.getApplication()),
					cn.dorlavik.tingshuo.util.PreferenceHelper.PreferenceType.home_guide);
		}
		Intent intent = launcherIntent(launcher);
		int screens = Integer.getInteger("screens", 6);
		for (int n = 1; intent != null && n <= screens; n++) {
			Activity activity = AppRunner.start(intent);
			intent = AppRunner.nextStartedActivity(Long.getLong("settle", 8000));
			String name = activity.getClass().getSimpleName();
			System.out.println("== screen " + n + ": " + activity.getClass().getName());
			for (String text : AppRunner.texts(activity.getWindow().getDecorView())) {
				System.out.println("   " + text);
			}
			AppRunner.screenshot(activity, new File("target/screens", String.format("%02d-%s.png", n, name)));
		}
	}

	static Intent launcherIntent(String name) {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0)) {
			if (info.activityInfo.name.endsWith("." + name)) {
				return new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		throw new IllegalArgumentException("no launcher activity named " + name);
	}
}
