/*
 * Parses a push message. Title, content and notification type come from the top level, while the
 * nested extra object supplies a message type that decides which ids are read. When extra is
 * absent, or has no msgType, msgtype stays 0.
 */
package cn.dorlavik.tingshuo.info;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPushInfo {

	public String content = "";
	public String title = "";
	public int notificationType = 0;

	public int msgtype = 0;
	public String status_id = "";
	public String station_id = "";
	public String topic_id = "";
	public String activity_id = "";

	public JsonPushInfo() {
	}

	public JsonPushInfo(JSONObject jobj) throws JSONException {
		if (!jobj.isNull("content")) {
			content = jobj.getString("content");
		}
		if (!jobj.isNull("title")) {
			title = jobj.getString("title");
		}
		if (!jobj.isNull("notificationType")) {
			notificationType = jobj.getInt("notificationType");
		}
		if (!jobj.isNull("extra")) {
			JSONObject jextra = jobj.getJSONObject("extra");
			if (!jextra.isNull("msgType")) {
				msgtype = jextra.getInt("msgType");
			}

			// Type 0 reads the station and topic ids, type 1 the station and activity ids, and
			// type 2 the status id. Any other value leaves all four ids empty.
			if (msgtype == 0) {
				if (!jextra.isNull("station_id")) {
					station_id = jextra.getString("station_id");
				}
				if (!jextra.isNull("topic_id")) {
					topic_id = jextra.getString("topic_id");
				}
			} else if (msgtype == 1) {
				if (!jextra.isNull("station_id")) {
					station_id = jextra.getString("station_id");
				}

				if (!jextra.isNull("activity_id")) {
					activity_id = jextra.getString("activity_id");
				}
			} else if (msgtype == 2) {
				if (!jextra.isNull("status_id")) {
					status_id = jextra.getString("status_id");
				}
			}

		}

	}

	/**
	 * True only for message type 2, the branch that fills status_id.
	 */
	public boolean isTopicStatus() {
		return msgtype == 2;
	}
}
