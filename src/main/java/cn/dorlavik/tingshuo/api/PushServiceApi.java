/*
 * Registers a user's push device and updates push preferences, posting form parameters under
 * BASE_URL and returning the server's code as an int. Both methods copy code and reason from the
 * JSON reply into the inherited fields. Neither resets code before the request. When the request
 * or parsing fails, the value returned is therefore whatever code this instance last held.
 */
package cn.dorlavik.tingshuo.api;

import cn.dorlavik.tingshuo.http.Response;
import cn.dorlavik.tingshuo.http.exception.HttpException;
import cn.dorlavik.tingshuo.http.exception.ResponseException;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushServiceApi extends BaseServiceApi {

	/**
	 * Sends user id, device id, device type and a fixed channel value to the push online path.
	 */
	public int uploadPushDeviceId(String userid, String deviceid,
			String devicetype) {

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userid));
		params.add(new BasicNameValuePair("device_id", deviceid));
		params.add(new BasicNameValuePair("device_type", devicetype));
		// Constant, so every registration names the same channel.
		params.add(new BasicNameValuePair("push_channel", "getui"));

		Response resp = null;

		try {
			resp = this.httpclient.post(
					BASE_URL + "/push/online", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}

		if (resp != null) {
			try {
				JSONObject j_resp = resp.asJSONObject();
				if (j_resp != null) {
					if (!j_resp.isNull("code")) {
						this.code = j_resp.getString("code");
					}

					if (!j_resp.isNull("reason")) {
						this.reason = j_resp.getString("reason");
					}

				}
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return Integer.parseInt(this.code);
	}

	/**
	 * acceptPushMsgType is sent unchanged as one form field.
	 */
	public int updatePushSetting(String userid, String acceptPushMsgType) {

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userid));
		params.add(new BasicNameValuePair("acceptPushMsgType", acceptPushMsgType));

		Response resp = null;

		try {
			resp = this.httpclient.post(
					BASE_URL + "/push/setting", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}

		if (resp != null) {
			try {
				JSONObject j_resp = resp.asJSONObject();
				if (j_resp != null) {
					// Only an explicit non-null code in the reply replaces the held value.
					if (!j_resp.isNull("code")) {
						this.code = j_resp.getString("code");
					}

					if (!j_resp.isNull("reason")) {
						this.reason = j_resp.getString("reason");
					}

				}
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// e.g. reply code "0" returns 0; a non-integer code makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(this.code);
	}
}
