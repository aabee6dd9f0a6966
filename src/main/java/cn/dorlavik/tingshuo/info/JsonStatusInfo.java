/*
 * Holds one status post read from a JSON object. Each key is copied only when it is present and
 * non-null, so a missing value leaves its field at the default empty string or zero. Building from
 * JSON also stores any embedded activity through ActivityDao, so constructing an instance has a
 * database side effect.
 */
package cn.dorlavik.tingshuo.info;

import cn.dorlavik.tingshuo.db.ActivityDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @param json状态
 *
 */
public class JsonStatusInfo {
	
	public String id = "";
	public String userid = "";
	public String stationid = "";
	public String topicid = "";
	/**
	 * Coordinates default to 0 when absent; a present but non-numeric value makes getDouble throw
	 * and the constructor fail.
	 */
	public double longitude = 0;
	public double latitude = 0;
	public String content = "";
	public String media_url = "";
	public String media_duration = "";
	public String content_type = "";
	public String nick_name = "";
	public String create_time = "";
	public String modify_time = "";
	/**
	 * The JSON constructor never sets this field, so it stays empty unless assigned elsewhere.
	 */
	public String is_sent = "";
	public String activity_ext = "";
	public String topic_ext = "";
	public String user_logo = "";
	
	public JsonStatusInfo(){}

	public JsonStatusInfo(JSONObject jobj) throws JSONException
	{
		if(!jobj.isNull("id")) id = jobj.getString("id");
		if(!jobj.isNull("user_id")) userid = jobj.getString("user_id");
		if(!jobj.isNull("station_id")) stationid = jobj.getString("station_id");
		if(!jobj.isNull("topic_id")) topicid = jobj.getString("topic_id");
		if(!jobj.isNull("longitude")) longitude = jobj.getDouble("longitude");
		if(!jobj.isNull("latitude")) latitude = jobj.getDouble("latitude");
		if(!jobj.isNull("content")) content = jobj.getString("content");
		if(!jobj.isNull("media_url")) media_url = jobj.getString("media_url");
		if(!jobj.isNull("media_duration")) media_duration = jobj.getString("media_duration");
		if(!jobj.isNull("content_type")) content_type = jobj.getString("content_type");
		// The nickname is read from the "user_nickname" key.
		if(!jobj.isNull("user_nickname")) nick_name = jobj.getString("user_nickname");
		if(!jobj.isNull("modify_time")) modify_time = jobj.getString("modify_time");
		if(!jobj.isNull("create_time")) create_time = jobj.getString("create_time");
		if(!jobj.isNull("activity_ext")) activity_ext = jobj.getString("activity_ext");
		if(!jobj.isNull("topic_ext"))  topic_ext = jobj.getString("topic_ext");
		//存储用户头像地址
		if(!jobj.isNull("user_logo")) user_logo = jobj.getString("user_logo");
		//存储活动
		if(!jobj.isNull("activity")){
			ActivityDao mActivityDao = ActivityDao.getInstance();
			JSONObject j_obj = jobj.getJSONObject("activity");
			JsonActivityInfo activity = new JsonActivityInfo(j_obj);
			mActivityDao.insertActivity(activity);
		}
	}
	
	/**
	 * True for any value other than "0", including the default empty string: is_sent "" gives
	 * true, while "0" gives false.
	 */
	public boolean isNotSent()
	{
		return is_sent.compareTo("0") != 0;
	}
}
