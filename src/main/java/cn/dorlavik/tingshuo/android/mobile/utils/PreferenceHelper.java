package cn.dorlavik.tingshuo.android.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String-keyed settings in one private file. Every value is kept as text, so a value put with
 * putString can be read back with getLong or getBoolean.
 */
public class PreferenceHelper {
	private static final String PREFERENCE_NAME = "settings";
	private SharedPreferences pref;

	public PreferenceHelper(Context context) {
		pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return pref.getString(key, defValue);
	}

	/**
	 * commit() writes to disk before returning.
	 */
	public void putString(String key, String value) {
		pref.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		String value = pref.getString(key, null);
		return value == null ? defValue : Boolean.parseBoolean(value);
	}

	public void putBoolean(String key, boolean value) {
		putString(key, String.valueOf(value));
	}

	/**
	 * A stored text that is not a number throws NumberFormatException.
	 */
	public long getLong(String key, long defValue) {
		String value = pref.getString(key, null);
		return value == null || value.length() == 0 ? defValue : Long.parseLong(value.trim());
	}
}
