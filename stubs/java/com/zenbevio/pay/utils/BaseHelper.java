/* Stand-in for the payment SDK's BaseHelper: parses the pay result string as JSON and shows a plain AlertDialog. */
package com.zenbevio.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

	/**
	 * A string that is not a JSON object gives an empty object, so every optString reads "".
	 */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context)
				.setIcon(icon)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}
}
