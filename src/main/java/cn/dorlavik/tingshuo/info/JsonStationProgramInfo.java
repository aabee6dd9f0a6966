/*
 * Parses a program schedule entry. The name, id, type, creation and modification times and host
 * come from a nested content object. The start_time, end_time, station_id and week_range fields
 * are read from the top level.
 */
package cn.dorlavik.tingshuo.info;

import cn.dorlavik.tingshuo.db.UserDao;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStationProgramInfo {

	public String name = "";
	public String id = "";
	public String type = "";
	public String create_time = "";
	public String modify_time = "";
	public String topic_id = "";
	/**
	 * Fetched from UserDao.getInstance() each time an instance is created, before either
	 * constructor body runs.
	 */
	UserDao mUserDao = UserDao.getInstance();
	public String start_time = "";
	public String end_time = "";
	public String Station_id = "";
	public String week_range = "";
	public String host = "";

	public JsonStationProgramInfo() {
	}

	public JsonStationProgramInfo(JSONObject j_obj) throws JSONException {
		// Without a content object, none of the six nested fields are read and id stays empty.
		// Callers that take info.id then receive an empty string.
		if (!j_obj.isNull("content")) {
			JSONObject obj = j_obj.getJSONObject("content");
			if (!obj.isNull("name")) {
				name = obj.getString("name");
			}
			if (!obj.isNull("id")) {
				id = obj.getString("id");
			}
			if (!obj.isNull("type")) {
				type = obj.getString("type");
			}
			if (!obj.isNull("create_time")) {
				create_time = obj.getString("create_time");
			}
			if (!obj.isNull("modify_time")) {
				modify_time = obj.getString("modify_time");
			}
			if (!obj.isNull("host")) {
				host = obj.getString("host");
			}
		}

		if (!j_obj.isNull("start_time")) {
			start_time = j_obj.getString("start_time");
		}
		if (!j_obj.isNull("end_time")) {
			end_time = j_obj.getString("end_time");
		}
		if (!j_obj.isNull("station_id")) {
			Station_id = j_obj.getString("station_id");
		}
		if (!j_obj.isNull("week_range")) {
			week_range = j_obj.getString("week_range");
		}

	}

}
