/*
 * Carries one activity record as public string fields filled from a JSONObject. Every field starts
 * as an empty string and is replaced only when its key exists and is not JSON null, so a missing
 * key leaves "" rather than null.
 */
package cn.dorlavik.tingshuo.info;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonActivityInfo {
	public String aid = "";
	public String title = "";
	public String tags = "";
	public String start_time = "";
	public String end_time = "";	
	public String pics = "";
	public String content = "";
	public String province_adcode = "";
	public String city_adcode = "";
	public String poi_json = "";
	public String apply_way = "";
	public String apply_url = "";
	public String apply_phone = "";
	public String payment_way = "";
	public String payment_money = "";
	public String station_id = "";
	
	/**
	 * Leaves every field at its empty-string default for the caller to fill.
	 */
	public JsonActivityInfo(){
		
	}

	public JsonActivityInfo(JSONObject jobj) throws JSONException{
		// The JSON key id fills aid, while every other field reads the key with its own name, and
		// getString turns numbers and booleans into text.
		if (!jobj.isNull("id")) {
			aid = jobj.getString("id");
		}
		if (!jobj.isNull("title")) {
			title = jobj.getString("title");
		}
		if (!jobj.isNull("tags")) {
			tags = jobj.getString("tags");
		}
		if (!jobj.isNull("start_time")) {
			start_time = jobj.getString("start_time");
		}
		if (!jobj.isNull("end_time")) {
			end_time = jobj.getString("end_time");
		}
		if (!jobj.isNull("pics")) {
			pics = jobj.getString("pics");
		}
		if (!jobj.isNull("content")) {
			content = jobj.getString("content");
		}
		
		if (!jobj.isNull("province_adcode")) {
			province_adcode = jobj.getString("province_adcode");
		}
		if (!jobj.isNull("city_adcode")) {
			city_adcode = jobj.getString("city_adcode");
		}
		if (!jobj.isNull("poi_json")) {
			poi_json = jobj.getString("poi_json");
		}
		if (!jobj.isNull("apply_way")) {
			apply_way = jobj.getString("apply_way");
		}
		
		if (!jobj.isNull("apply_url")) {
			apply_url = jobj.getString("apply_url");
		}
		
		if (!jobj.isNull("apply_phone")) {
			apply_phone = jobj.getString("apply_phone");
		}
		
		if (!jobj.isNull("payment_way")) {
			payment_way = jobj.getString("payment_way");
		}
		if (!jobj.isNull("payment_money")) {
			payment_money = jobj.getString("payment_money");
		}
		if (!jobj.isNull("station_id")) {
			// Once isNull has ruled out absence, optString returns the same text as getString but
			// never throws.
			station_id = jobj.optString("station_id");
		}
	}

	
}
