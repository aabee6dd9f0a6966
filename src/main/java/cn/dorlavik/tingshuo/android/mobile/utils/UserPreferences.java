/*
 * A process-wide settings object that keeps in memory a copy of values from the default
 * SharedPreferences. The constructor runs once through getInstance and loads every field. Setters
 * change only the in-memory copy, and nothing reaches storage until savePreferences writes all
 * fields back and commits. Calling loadPreferences again discards unsaved changes.
 */
package cn.dorlavik.tingshuo.android.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/** Singleton class for holding application-wide settings */
public class UserPreferences {
	
	private static UserPreferences instance = null;

	/**
	 * Static, and assigned in the constructor, so it is null until getInstance has run once.
	 */
	private static SharedPreferences preferences;
	
	private boolean autoOpenTopicInfo; //默认为true，点击事件弹出详情
	private String cityName;
	private String provinceName;
	private String cityCode;
	private String areaCode;
	String longitude;
	String latitude;
	private String location;
	/**
	 * These fields are boxed, but loadPreferences and the setters always assign primitives. They
	 * therefore stay non-null, and unboxing in the getters and in savePreferences never meets
	 * null.
	 */
	private Boolean isPlaying;
	private Boolean isCacheOn;
	private boolean mapNotice;//地图播报开关
	
	private int popCount= 0;
	private String exitIncident;//保存最后一条播放事件的信息
	private boolean tbtRoute;  //显示路线开关
	private boolean carClubLocation;  //CarClub显示当前位置开关
	private String carCityName; // 当前城市名
	private String carCityId; // 当前城市名ID
	private boolean carCityNameFlag;
	private String exitCarListTime; //上次退出时间
	private Context context;

	/**
	 * Keeps the Context passed to the first getInstance call for as long as the instance lives.
	 */
	private UserPreferences(Context context){
		this.context = context;

		preferences=PreferenceManager.getDefaultSharedPreferences(context);
		loadPreferences();
	}
	
	/**
	 * Only the first call's context is used; later calls return the same instance whatever context
	 * they pass.
	 */
	public static UserPreferences getInstance(Context context){
		if (instance == null) {
			instance = new UserPreferences(context);
		}
		return instance;
	}

	/**
	 * Missing keys take the defaults given here: true for every boolean, 0 for the pop count and
	 * "" for every string. This overwrites any unsaved in-memory changes and always returns true.
	 */
	public boolean loadPreferences(){
		autoOpenTopicInfo =preferences.getBoolean("auto_open_topicinfo", true);
		cityName = preferences.getString("city_name", "");
		provinceName =preferences.getString("province_name", "");
		longitude = preferences.getString("longitude", "");
		latitude = preferences.getString("latitude", "");
		isPlaying= preferences.getBoolean("isPlaying", true);
		// Several stored keys differ from the field names (ischace, ispopcount, isExitIncident,
		// mExitCarListTime). Load and save must use the same key, and renaming one strands values
		// already saved.
		isCacheOn = preferences.getBoolean("ischace", true);
		popCount = preferences.getInt("ispopcount", 0);
		cityCode =preferences.getString("city_code", "");
		areaCode =preferences.getString("area_code", "");
		location =preferences.getString("location", "");
		mapNotice =preferences.getBoolean("ismapnotice",true);
		exitIncident = preferences.getString("isExitIncident", "");
		tbtRoute = preferences.getBoolean("isTbtRoute", true);
		carClubLocation = preferences.getBoolean("isCarClubLocation", true);
		carCityName = preferences.getString("car_city_name", "");
		carCityId = preferences.getString("car_city_id", "");
		carCityNameFlag = preferences.getBoolean("isCar_city_name", true);
		exitCarListTime = preferences.getString("mExitCarListTime", "");
		return true;
	}

	public boolean savePreferences(){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("auto_open_topicinfo", autoOpenTopicInfo);
		editor.putString("city_name", cityName);
		editor.putString("province_name", provinceName);
		editor.putString("longitude", longitude);
		editor.putString("latitude", latitude);
		editor.putBoolean("isPlaying", isPlaying);
		editor.putBoolean("ischace", isCacheOn);
		editor.putInt("ispopcount", popCount);
		editor.putString("city_code", cityCode);
		editor.putString("area_code", areaCode);
		editor.putString("location", location);
		editor.putBoolean("ismapnotice", mapNotice);
		editor.putString("isExitIncident", exitIncident);
		editor.putBoolean("isTbtRoute", tbtRoute);
		editor.putBoolean("isCarClubLocation", carClubLocation);
		editor.putString("car_city_name", carCityName);
		editor.putString("car_city_id", carCityId);
		editor.putBoolean("isCar_city_name", carCityNameFlag);
		editor.putString("mExitCarListTime", exitCarListTime);
		// commit writes synchronously and reports success, so this call blocks the calling thread.
		// On failure it logs and returns false, keeping the in-memory values.
		if(!editor.commit()){
			Log.d(this.toString(), "save user environment failed.");
			return false;
		}else {
			return true;
		}
	}

	public boolean isAutoOpenTopicInfo() {
		return autoOpenTopicInfo;
	}

	public void setAutoOpenTopicInfo(boolean autoOpenTopicInfo) {
		this.autoOpenTopicInfo = autoOpenTopicInfo;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	public boolean isMapNotice() {
		return mapNotice;
	}

	public void setMapNotice(boolean mapNotice) {
		this.mapNotice = mapNotice;
	}
	public String getExitIncident() {
		return exitIncident;
	}

	public void setExitIncident(String exitIncident) {
		this.exitIncident = exitIncident;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	public boolean isCacheOn() {
		return isCacheOn;
	}

	public void setCacheOn(boolean isCacheOn) {
		this.isCacheOn = isCacheOn;
	}
	public int getPopCount() {
		return popCount;
	}

	public void setPopCount(int popCount) {
		this.popCount = popCount;
	}
	public boolean isTbtRoute() {
		return tbtRoute;
	}

	public void setTbtRoute(boolean tbtRoute) {
		this.tbtRoute = tbtRoute;
	}
	public boolean isCarClubLocation() {
		return carClubLocation;
	}

	public void setCarClubLocation(boolean carClubLocation) {
		this.carClubLocation = carClubLocation;
	}

	public String getCarCityName() {
		// When empty, falls back to the city name and stores it in carCityName, so a later
		// savePreferences persists it under car_city_name.
		if (carCityName.isEmpty()) {
			carCityName = getCityName();
		}
		return carCityName;
	}

	public void setCarCityName(String carCityName) {
		this.carCityName = carCityName;
	}

	public String getCarCityId() {
		return carCityId;
	}

	public void setCarCityId(String carCityId) {
		this.carCityId = carCityId;
	}

	public boolean isCarCityNameFlag() {
		return carCityNameFlag;
	}

	public void setCarCityNameFlag(boolean carCityNameFlag) {
		this.carCityNameFlag = carCityNameFlag;
	}

	public String getExitCarListTime() {
		return exitCarListTime;
	}

	public void setExitCarListTime(String exitCarListTime) {
		this.exitCarListTime = exitCarListTime;
	}

	/**
	 * 恢复默认设置
	 */
	public void resetDefaults(){
		// Resets only these four flags, and only in memory. Other fields keep their values, and
		// nothing is stored until savePreferences runs.
		isCacheOn = true;
		isPlaying = true;
		mapNotice = true;
		carCityNameFlag = true;
	}


}
