package cn.dorlavik.tingshuo.android.mobile.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the words out of a speech recognizer's JSON result:
 * {"ws":[{"cw":[{"w":"..."}]}, ...]}. The first candidate of each word is joined in order.
 */
public class SpeechResultParser {

	/**
	 * The recognized text; "" when the result is empty or not such JSON.
	 */
	public static String parseResult(String json) {
		StringBuilder text = new StringBuilder();
		if (json == null) {
			return "";
		}
		try {
			JSONArray words = new JSONObject(json).optJSONArray("ws");
			if (words == null) {
				return "";
			}
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
				if (candidates != null && candidates.length() > 0) {
					text.append(candidates.getJSONObject(0).optString("w"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}

	public static String parse(String json) {
		return parseResult(json);
	}
}
