package cn.dorlavik.tingshuo.http;

import cn.dorlavik.tingshuo.http.exception.ResponseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of one answer of HttpCaller.
 */
public class Response {

	private final String body;

	Response(String body) {
		this.body = body;
	}

	/**
	 * @throws ResponseException when the body is not a JSON object
	 */
	public JSONObject asJSONObject() throws ResponseException {
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			throw new ResponseException(e);
		}
	}
}
