/*
 * Builds a topic record from a JSON object by copying each known key into a public String field,
 * with "" left wherever the key is absent. The JSON constructor also has a side effect. Each entry
 * of the "hostList" and "guestList" arrays becomes a JsonUserInfo and is passed to the shared
 * UserDao's insertUser, so parsing a topic also writes its hosts and guests to the user store.
 */
package cn.dorlavik.tingshuo.info;

import cn.dorlavik.tingshuo.db.UserDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTopicInfo
{
	public String id;
	public String title;
	public String content;
	public String tags;
	public String start_time;
	public String end_time;
	public String station_id;
	public String station_name;
    public String currentProgramName;

	public String program_id;
	public String hosts_id;
	public String guests_id;
	public String station_logo;
	/**
	 * Taken from UserDao.getInstance() when each instance is constructed; only the JSON
	 * constructor uses it, to store host and guest users.
	 */
	UserDao mUserDao=UserDao.getInstance();

	/**
	 * Sets every field to an empty string rather than null, so callers can compare or concatenate
	 * fields without null checks.
	 */
	public JsonTopicInfo()
	{
		this.id = "";
		this.title = "";
		this.content = "";
		this.tags = "";
		this.start_time = "";
		this.end_time = "";
		this.station_id = "";
		this.station_name = "";
        this.currentProgramName = "";
		this.program_id = "";
		this.hosts_id = "";
		this.guests_id = "";
		this.station_logo = "";
	}

	/**
	 * Throws JSONException if a present key holds a value getString cannot read, or if a list
	 * entry is not an object. Users inserted before the failure stay in the user store even though
	 * the topic object is never returned.
	 */
	public JsonTopicInfo(JSONObject j_obj) throws JSONException{
		this.id = "";
		this.title = "";
		this.content = "";
		this.tags = "";
		this.start_time = "";
		this.end_time = "";
		this.station_id = "";
		this.station_name = "";
        this.currentProgramName = "";
		this.program_id = "";
		this.hosts_id = "";
		this.guests_id = "";
		this.station_logo = "";
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves the field at "".
		if (!j_obj.isNull("id"))
			this.id = j_obj.getString("id");
		if (!j_obj.isNull("title"))
			this.title = j_obj.getString("title");
		if (!j_obj.isNull("content"))
			this.content = j_obj.getString("content");
		if (!j_obj.isNull("tags"))
			this.tags = j_obj.getString("tags");
		if (!j_obj.isNull("start_time"))
			this.start_time = j_obj.getString("start_time");
		if (!j_obj.isNull("end_time"))
			this.end_time = j_obj.getString("end_time");
		if (!j_obj.isNull("station_id"))
			this.station_id = j_obj.getString("station_id");
		if (!j_obj.isNull("station_name"))
			this.station_name = j_obj.getString("station_name");
        if (!j_obj.isNull("currentProgramName"))
            this.currentProgramName = j_obj.getString("currentProgramName");
		if (!j_obj.isNull("program_id"))
			this.program_id = j_obj.getString("program_id");
		// The plain keys "hosts" and "guests" fill hosts_id and guests_id; the full host and guest
		// objects come from the separate list keys read below.
		if (!j_obj.isNull("hosts"))
			this.hosts_id = j_obj.getString("hosts");
		if (!j_obj.isNull("guests"))
			this.guests_id = j_obj.getString("guests");
		if (!j_obj.isNull("station_logo"))
			this.station_logo = j_obj.getString("station_logo");
		// 主持人与嘉宾信息存入用户表
		JSONArray j_topics;
		// Each host object is converted and inserted one at a time in array order; an empty array
		// inserts nothing.
		if (!j_obj.isNull("hostList")){
			j_topics = j_obj.getJSONArray("hostList");
		for (int i = 0; i < j_topics.length(); i++)
		{
			JsonUserInfo hosts=new JsonUserInfo(j_topics.getJSONObject(i));
			mUserDao.insertUser(hosts);

		}}
		// Guests reuse the same j_topics variable and are inserted the same way as hosts, after
		// all hosts.
		if (!j_obj.isNull("guestList")){
			 j_topics=j_obj.getJSONArray("guestList");
			for (int i = 0; i < j_topics.length(); i++){
			JsonUserInfo guests=new JsonUserInfo(j_topics.getJSONObject(i));
			mUserDao.insertUser(guests);}
			}

	}
	
	
}
