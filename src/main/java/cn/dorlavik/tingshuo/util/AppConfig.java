package cn.dorlavik.tingshuo.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The user's account and settings, kept in the preferences file "appconfig", and the state of
 * the session that the screens share through static fields.
 *
 * The account setters and the four traffic switches write through at once; user_id, user_name
 * and user_phone are also assigned directly by some screens, so saveAppConfig writes those. The
 * switch and follow setters broadcast the NOTIFICE_* actions that TSMainActivity passes on to
 * the map and player buttons.
 */
public class AppConfig {

	public static final String NOTIFICE_AUTOPLAY_ROUTETRAFFICCDISCONTENT = "cn.dorlavik.tingshuo.action.autoplay_routetrafficcdiscontent";
	public static final String NOTIFICE_AUTORECIVE_ROUTETRAFFICCDISCONTENT = "cn.dorlavik.tingshuo.action.autorecive_routetrafficcdiscontent";
	public static final String NOTIFICE_BACKGROUDPLAY_ROUTETRAFFICCINFO = "cn.dorlavik.tingshuo.action.backgroudplay_routetrafficcinfo";
	public static final String NOTIFICE_LOGIN_SUCCEED = "cn.dorlavik.tingshuo.action.login_succeed";
	public static final String NOTIFICE_MUSIC_IS_FOLLOW = "cn.dorlavik.tingshuo.action.music_is_follow";
	public static final String NOTIFICE_OPEN_ROUTETRAFFICCINFO = "cn.dorlavik.tingshuo.action.open_routetrafficcinfo";
	public static final String NOTIFICE_OPEN_ROUTETRAFFICCINFO_MAP = "cn.dorlavik.tingshuo.action.open_routetrafficcinfo_map";
	public static final String NOTIFICE_OPEN_ROUTETRAFFICCINFO_PLAYER = "cn.dorlavik.tingshuo.action.open_routetrafficcinfo_player";

	/** Refresh the favourites from the server when the last fetch is older than this. */
	private static final long MY_COLLECTION_MAX_AGE = 10 * 60 * 1000L;

	private static final String PREFS = "appconfig";

	// Session state shared by the screens. The three account fields are loaded from the
	// preferences; the others live as long as the process.
	public static String user_id = "";
	public static String user_name = "";
	public static String user_phone = "";
	public static String adcode = "";
	public static String latitude = "";
	public static String longitude = "";
	/** The server's station timestamp, and the one seen last, for the red dot of the library. */
	public static String interface_data = "";
	public static String now_data = "";
	/** Cursors of the newest and oldest traffic report loaded. */
	public static String new_id_cursor = "";
	public static String new_time_cursor = "";
	public static String old_id_cursor = "";
	public static String old_time_cursor = "";
	public static String push_clientid = "";
	/** The phone and password just registered, offered by the log-in screen. */
	public static String reg_phone = "";
	public static String reg_pwd = "";
	public static boolean isPlayNeedResume = false;
	public static boolean isRed = false;
	public static boolean isShakeToSwitchSongs = true;
	public static int login = 0;
	/** Radius of the traffic reports asked for around the user, as the map's own requests give it. */
	public static int radius = 100;

	private static AppConfig instance;

	private final Context context;
	private final SharedPreferences prefs;
	/** Whether the media now playing is in the user's favourites; not kept across runs. */
	private boolean follow;

	public static AppConfig getInstance(Context context) {
		if (instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}

	public AppConfig(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Only the first config loads the account into the shared fields; a later one must not
		// undo what the screens have set since.
		if (instance == null) {
			user_id = prefs.getString("user_id", "");
			user_name = prefs.getString("user_name", "");
			user_phone = prefs.getString("user_phone", "");
		}
	}

	public void saveAppConfig() {
		prefs.edit().putString("user_id", user_id).putString("user_name", user_name)
				.putString("user_phone", user_phone).commit();
	}

	private void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	private void put(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	private void put(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	private void notice(String action) {
		context.sendBroadcast(new Intent(action));
	}

	// ===== account =====

	public String getUserid() {
		return user_id;
	}

	public void setUserid(String userid) {
		user_id = userid;
		put("user_id", userid);
	}

	public String getUserName() {
		return user_name;
	}

	public void setUserName(String name) {
		user_name = name;
		put("user_name", name);
	}

	public String getUserPhone() {
		return user_phone;
	}

	public void setUserPhone(String phone) {
		user_phone = phone;
		put("user_phone", phone);
	}

	public String getUserPwd() {
		return prefs.getString("user_pwd", null);
	}

	public void setUserPwd(String pwd) {
		put("user_pwd", pwd);
	}

	public boolean isLogined() {
		return prefs.getBoolean("logined", false);
	}

	public void setLogined(boolean logined) {
		put("logined", logined);
		if (logined) {
			notice(NOTIFICE_LOGIN_SUCCEED);
		}
	}

	// ===== Sina Weibo account =====

	public String getUserUID() {
		return prefs.getString("user_uid", null);
	}

	public void setUserUID(String uid) {
		put("user_uid", uid);
	}

	public void setUserToken(String token) {
		put("user_token", token);
	}

	public String getExpires() {
		return prefs.getString("expires", null);
	}

	public void setExpires(String expires) {
		put("expires", expires);
	}

	public String getSinaUserName() {
		return prefs.getString("sina_user_name", null);
	}

	public void setSinaUserName(String name) {
		put("sina_user_name", name);
	}

	public void setSinaUserProfileUrl(String url) {
		put("sina_user_profile_url", url);
	}

	/** The code of the last bind request (0 = bound). */
	public void setIsBindSinaOK(int code) {
		prefs.edit().putInt("bind_sina_code", code).commit();
	}

	// ===== the media playing now =====

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
		notice(NOTIFICE_MUSIC_IS_FOLLOW);
	}

	// ===== traffic switches =====

	public boolean isAutoOpenRouteTrafficcInfo() {
		return prefs.getBoolean("auto_open_route_traffic_info", true);
	}

	/** From the settings: both the map's and the player's buttons follow. */
	public void setAutoOpenRouteTrafficcInfo(boolean open) {
		put("auto_open_route_traffic_info", open);
		notice(NOTIFICE_OPEN_ROUTETRAFFICCINFO);
	}

	/** From the map's button: the player's button follows. */
	public void setAutoOpenRouteTrafficcInfo_map(boolean open) {
		put("auto_open_route_traffic_info", open);
		notice(NOTIFICE_OPEN_ROUTETRAFFICCINFO_PLAYER);
	}

	/** From the player's button: the map's button follows. */
	public void setAutoOpenRouteTrafficcInfo_player(boolean open) {
		put("auto_open_route_traffic_info", open);
		notice(NOTIFICE_OPEN_ROUTETRAFFICCINFO_MAP);
	}

	public boolean isBackgroudPlayRouteTrafficcInfo() {
		return prefs.getBoolean("backgroud_play_route_traffic_info", false);
	}

	public void setBackgroudPlayRouteTrafficcInfo(boolean play) {
		put("backgroud_play_route_traffic_info", play);
		notice(NOTIFICE_BACKGROUDPLAY_ROUTETRAFFICCINFO);
	}

	public boolean isAutoReciveRouteTrafficcDiscontent() {
		return prefs.getBoolean("auto_recive_route_traffic_discontent", true);
	}

	public void setAutoReciveRouteTrafficcDiscontent(boolean recive) {
		put("auto_recive_route_traffic_discontent", recive);
		notice(NOTIFICE_AUTORECIVE_ROUTETRAFFICCDISCONTENT);
	}

	public boolean isAutoPlayRouteTrafficcDiscontent() {
		return prefs.getBoolean("auto_play_route_traffic_discontent", true);
	}

	public void setAutoPlayRouteTrafficcDiscontent(boolean play) {
		put("auto_play_route_traffic_discontent", play);
		notice(NOTIFICE_AUTOPLAY_ROUTETRAFFICCDISCONTENT);
	}

	// ===== lists fetched from the server =====

	public boolean isMyCollectionNeedRequestNow() {
		return System.currentTimeMillis() - prefs.getLong("timestamp_my_collection", 0L) > MY_COLLECTION_MAX_AGE;
	}

	public void setTimestamp_MyCollection(long time) {
		put("timestamp_my_collection", time);
	}

	public void setTimestamp_MyConcern(long time) {
		put("timestamp_my_concern", time);
	}
}
