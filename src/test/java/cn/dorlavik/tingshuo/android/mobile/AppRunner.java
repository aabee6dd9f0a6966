package cn.dorlavik.tingshuo.android.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app under Robolectric as a user's device would: runs the main looper in small steps of
 * its clock while the app's own background threads work in real time, and follows the activities
 * the app starts.
 */
public class AppRunner {

	private static final long STEP_MS = 25;

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper and waits, in steps, until the condition holds or the time is up. */
	public static boolean idleUntil(Condition condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			if (condition.holds()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	public static void idleFor(long ms) {
		idleUntil(new Condition() {
			public boolean holds() {
				return false;
			}
		}, ms);
	}

	/** A user's tap: once the screen is drawn, only on a view that is shown and has a size. */
	public static void tap(View view) {
		idleFor(50);
		assertTrue("a user can't reach " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
		view.performClick();
	}

	/** The next activity the app starts, waiting for it up to the timeout; null when none starts. */
	public static Intent nextStartedActivity(long timeoutMs) {
		final Intent[] next = new Intent[1];
		idleUntil(new Condition() {
			public boolean holds() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		}, timeoutMs);
		return next[0];
	}

	/** Creates, starts and shows the activity that the intent names, as the system would. */
	public static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the shown text views below the root, in layout order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws IOException {
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() == 0 || decor.getHeight() == 0) {
			int width = activity.getResources().getDisplayMetrics().widthPixels;
			int height = activity.getResources().getDisplayMetrics().heightPixels;
			decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
