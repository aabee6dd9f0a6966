/*
 * Reads and writes string, boolean and long values in the private SharedPreferences file
 * "tingshuo". Each key is the name() of a PreferenceType constant, so renaming a constant loses
 * access to the value stored under its old key. Every call fetches the preferences from the stored
 * Context. Writes use commit, which saves synchronously on the calling thread.
 */
package cn.dorlavik.tingshuo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	private final static String preferenceName="tingshuo";
	private Context context;
	
	public PreferenceHelper(Context context) {
		this.context=context;
	}
	
	public void setString(String string,PreferenceType type){
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(type.name(), string);
		editor.commit();
	}
	
	public String getString(PreferenceType type){
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		// An unset key returns null; getBoolean and getLong below default to false and 0L.
		return pref.getString(type.name(), null);
	}
	
	public boolean getBoolean(PreferenceType type){
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		return pref.getBoolean(type.name(), false);
	}
	
	
	public void setBoolean(boolean bflag,PreferenceType type){
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(type.name(), bflag);
		editor.commit();
	}
	
	
	public long getLong(PreferenceType type){
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		return pref.getLong(type.name(), 0L);
	}
	
	public void setLong(long value,PreferenceType type){
		SharedPreferences pref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(type.name(), value);
		editor.commit();
	}
	
	/**
	 * Constant names serve as the stored keys, so their spelling must stay as it is.
	 */
	public static enum PreferenceType{
		home_guide,
		last_play_id,
		last_play_pos,
		traffic_enalbed,
		station_topic_list_time,
		status_lsit_time,
		topic_content_list_time,
		my_topic_time,
		my_activity_tiem,
	}
}
