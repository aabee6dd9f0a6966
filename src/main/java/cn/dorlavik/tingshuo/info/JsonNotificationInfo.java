/*
 * Copies a notification's id, title, content, sender and creation time from a JSON object into
 * public string fields. Each key is read only when it is present and non-null; otherwise the field
 * keeps its empty-string default.
 */
package cn.dorlavik.tingshuo.info;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonNotificationInfo {

	public String id = "";
	public String title = ""; // 标题
	public String content = ""; // 内容
	public String sender = ""; // 发送者
	public String create_time = ""; // 创建时间

	public JsonNotificationInfo() {
	}

	public JsonNotificationInfo(JSONObject jobj) throws JSONException {
		if (!jobj.isNull("id")) {
			id = jobj.getString("id");
		}
		if (!jobj.isNull("title")) {
			title = jobj.getString("title");
		}
		if (!jobj.isNull("content")) {
			content = jobj.getString("content");
		}
		if (!jobj.isNull("sender")) {
			sender = jobj.getString("sender");
		}
		if (!jobj.isNull("create_time")) {
			create_time = jobj.getString("create_time");
		}
	}
}
