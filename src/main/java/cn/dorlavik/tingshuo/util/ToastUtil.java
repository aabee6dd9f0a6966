/*
 * Shows a short toast in the given context, from either a text string or a string resource id.
 */
package cn.dorlavik.tingshuo.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context ctx, String info) {
		Toast.makeText(ctx, info, Toast.LENGTH_SHORT).show();
	}
	
	public static void show(Context ctx, int info) {
		Toast.makeText(ctx, info, Toast.LENGTH_SHORT).show();
	}
}
