/*
 * Holds the id, name, address, location and phone of a place attached to a status. The JSON
 * constructor copies each key only when it is present and non-null and otherwise leaves the empty
 * default.
 */
package cn.dorlavik.tingshuo.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @param json状态中的poi
 *
 */
public class JsonStatusPoiInfo {
	
	 public String id = "";
     public String name = "";
     public String address = "";
     public String location = "";
     public String tel = "";
     
     public JsonStatusPoiInfo(){}

     public JsonStatusPoiInfo(JSONObject jobj) throws JSONException
     {
    	 if(!jobj.isNull("id")) id = jobj.getString("id");
    	 if(!jobj.isNull("name")) name = jobj.getString("name");
    	 if(!jobj.isNull("address")) address = jobj.getString("address");
    	 // location is kept as one string and is not split into coordinates.
    	 if(!jobj.isNull("location")) location =jobj.getString("location");
    	 if(!jobj.isNull("tel")) tel = jobj.getString("tel");
     }
}
