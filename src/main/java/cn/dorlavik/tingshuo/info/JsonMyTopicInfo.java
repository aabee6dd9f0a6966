/*
 * Builds a topic record from a JSON object by copying twelve string fields, each by its own key.
 * Every field starts as an empty string, so a key that is missing or JSON null keeps that default
 * rather than becoming null.
 */
package cn.dorlavik.tingshuo.info;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMyTopicInfo {
	public String id = "";
	public String content = "";
	public String title = "";
	public String tags = "";
	public String start_time = "";
	public String end_time = "";
	public String station_id = "";
	public String hosts = "";
	public String guests = "";
	public String totalUser_count = "";
	public String station_name = "";
	public String station_logo = "";
	/**
	 * The JSON constructor never fills this list or guestsList. Hosts and guests arrive only as
	 * the raw strings above, so both lists start and stay empty unless a caller fills them.
	 */
	public List<JsonUserInfo> hostsList = new ArrayList<JsonUserInfo>();
	public List<JsonUserInfo> guestsList = new ArrayList<JsonUserInfo>();

	/**
	 * Leaves every field at its default, for callers that set the public fields directly.
	 */
	public JsonMyTopicInfo() {
	}

	/**
	 * A JSONException raised by getString propagates to the caller, so no partly built object is
	 * returned.
	 */
	public JsonMyTopicInfo(JSONObject j_obj) throws JSONException {
		if (!j_obj.isNull("id")) {
			id = j_obj.getString("id");
		}
		if (!j_obj.isNull("content")) {
			content = j_obj.getString("content");
		}
		if (!j_obj.isNull("title")) {
			title = j_obj.getString("title");
		}
		if (!j_obj.isNull("tags")) {
			tags = j_obj.getString("tags");
		}
		if (!j_obj.isNull("start_time")) {
			start_time = j_obj.getString("start_time");
		}
		if (!j_obj.isNull("end_time")) {
			end_time = j_obj.getString("end_time");
		}
		if (!j_obj.isNull("station_id")) {
			station_id = j_obj.getString("station_id");
		}
		if (!j_obj.isNull("hosts")) {
			hosts = j_obj.getString("hosts");
		}
		if (!j_obj.isNull("guests")) {
			guests = j_obj.getString("guests");
		}
		if (!j_obj.isNull("totalUser_count")) {
			totalUser_count = j_obj.getString("totalUser_count");
		}
		if (!j_obj.isNull("station_name")) {
			station_name = j_obj.getString("station_name");
		}
		if (!j_obj.isNull("station_logo")) {
			station_logo = j_obj.getString("station_logo");
		}

	}

}
