package cn.dorlavik.tingshuo.android.mobile.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * One toast at a time: a new text replaces the toast still on screen.
 */
public class ToastManager {
	private static ToastManager instance;
	private Context context;
	private Toast toast;

	private ToastManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ToastManager getInstance(Context context) {
		if (instance == null) {
			instance = new ToastManager(context);
		}
		return instance;
	}

	/**
	 * longDuration picks LENGTH_LONG; center puts the toast in the middle of the screen.
	 */
	public void showLayoutToast(String text, boolean longDuration, boolean center) {
		prepare(text, longDuration);
		if (center) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	public void showSimpleToast(String text, boolean longDuration) {
		prepare(text, longDuration);
		toast.show();
	}

	private void prepare(String text, boolean longDuration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}
}
