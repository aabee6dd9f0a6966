/*
 * Holds one user's profile as public Strings parsed from a JSON object. Every field defaults to ""
 * when its key is missing or JSON null. JsonTopicInfo builds these from its host and guest lists
 * before handing them to the user store.
 */
package cn.dorlavik.tingshuo.info;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUserInfo {
    public String id;
    public String user_name;
    public String password;
    public String nick_name;
    public String logo;
    public String description;
    public String province;
    public String city;
    public String address;
    public String phone_number;
    public String email;
    public String store_id;
    public String following_count;
    public String follower_count;
	/**
	 * Empty profile; every field is "" so no field is ever null.
	 */
	public JsonUserInfo(){
		this.id="";
        this.user_name="";
		this.password="";
		this.nick_name="";
		this.logo="";
		this.description="";
		this.province="";
		this.city="";
		this.address="";
		this.phone_number="";
		this.email="";
		this.store_id="";
		this.following_count="";
		this.follower_count="";
	}
	/**
	 * Throws JSONException when a key that is present cannot be read by getString; the fields are
	 * all reset to "" first, so any key skipped below keeps that value.
	 */
	public JsonUserInfo(JSONObject jobj) throws JSONException{
		this.id="";
        this.user_name="";
		this.password="";
		this.nick_name="";
		this.logo="";
		this.description="";
		this.province="";
		this.city="";
		this.address="";
		this.phone_number="";
		this.email="";
		this.store_id="";
		this.following_count="";
		this.follower_count="";
		if (!jobj.isNull("id"))
	      this.id=jobj.getString("id");
		// user_name is read from the "nick_name" key, the same key that fills nick_name below, so
		// both fields end up with the same text; a "user_name" key in the input is not read.
		if (!jobj.isNull("nick_name"))
		  this.user_name=jobj.getString("nick_name");
		if (!jobj.isNull("password"))
		  this.password=jobj.getString("password");
		if (!jobj.isNull("nick_name"))
		  this.nick_name=jobj.getString("nick_name");
		if (!jobj.isNull("logo"))
		  this.logo=jobj.getString("logo");
		if (!jobj.isNull("description"))
		  this.description=jobj.getString("description");
		if (!jobj.isNull("province"))
		  this.province=jobj.getString("province");
		if (!jobj.isNull("city"))
		  this.city=jobj.getString("city");
		if (!jobj.isNull("address"))
		  this.address=jobj.getString("address");
		if (!jobj.isNull("phone_number"))
		  this.phone_number=jobj.getString("phone_number");
		if (!jobj.isNull("email"))
		  this.email=jobj.getString("email");
		if (!jobj.isNull("store_id"))
		  this.store_id=jobj.getString("store_id");
		// The two counts are kept as strings exactly as getString returns them; no number parsing
		// happens here.
		if (!jobj.isNull("following_count"))
		  this.following_count=jobj.getString("following_count");
		if (!jobj.isNull("follower_count"))
		  this.follower_count=jobj.getString("follower_count");
	}
}
