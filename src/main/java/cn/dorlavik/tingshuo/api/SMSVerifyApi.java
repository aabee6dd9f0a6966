/*
 * SMS code calls for a phone number: three methods post only the number to different paths, and
 * one also posts the code to verify. Each presets code to "-1", posts under BASE_URL and copies
 * code and reason from the JSON reply into the inherited fields. It then returns the code parsed
 * as an int. A failed request, or a reply without code, therefore returns -1. A reply code "0"
 * returns 0 and leaves isSuccess() true.
 */
package cn.dorlavik.tingshuo.api;

import cn.dorlavik.tingshuo.http.Response;
import cn.dorlavik.tingshuo.http.exception.HttpException;
import cn.dorlavik.tingshuo.http.exception.ResponseException;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSVerifyApi extends BaseServiceApi {

	/**
	 * Posts the number to the user checkSend path; HttpException, ResponseException and
	 * JSONException are printed, not thrown.
	 */
	public int applyUserRegistGetCode(String phonenumber) {

		Response response = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone_number", phonenumber));

		// Preset before the call so no earlier result leaks into this one.
		this.code = "-1";
		try {
			response = this.httpclient.post(
					BASE_URL + "/user/checkSend", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}

		if (response != null) {
			try {
				// If parsing fails after code was read, the new code is kept and reason may keep
				// its old value.
				JSONObject j_resp = response.asJSONObject();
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

		// A non-integer code makes parseInt throw NumberFormatException to the caller.
		return Integer.parseInt(this.code);
	}

	/**
	 * Same flow, against the sms get path.
	 */
	public int applyRegestPhoneCode(String phonenumber) {

		Response response = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone_number", phonenumber));

		this.code = "-1";
		try {
			response = this.httpclient.post(
					BASE_URL + "/sms/get", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}

		if (response != null) {
			try {
				JSONObject j_resp = response.asJSONObject();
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
	 * Same flow, against the user smscode path.
	 */
	public int applyForGetPassWordCode(String phonenumber) {

		Response response = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone_number", phonenumber));

		this.code = "-1";
		try {
			response = this.httpclient.post(
					BASE_URL + "/user/smscode", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}

		if (response != null) {
			try {
				JSONObject j_resp = response.asJSONObject();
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
	 * _code is the value to verify, sent as the "code" form field; the inherited code field
	 * instead receives the server's result.
	 */
	public int applySMSVerifyApCheckCode(String phonenumber, String _code) {

		Response response = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone_number", phonenumber));
		params.add(new BasicNameValuePair("code", _code));

		this.code = "-1";
		try {
			response = this.httpclient.post(
					BASE_URL + "/sms/check", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}

		if (response != null) {
			try {
				JSONObject j_resp = response.asJSONObject();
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

		// e.g. reply code "0" returns 0; no reply or no code returns -1.
		return Integer.parseInt(this.code);
	}
}
