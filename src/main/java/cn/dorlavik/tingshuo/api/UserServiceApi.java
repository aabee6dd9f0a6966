/*
 * Wraps the service's user endpoints. Each method packs its arguments as form pairs, posts them
 * through the inherited httpclient to BASE_URL plus a path, and reads the JSON reply. Every method
 * copies a present "code" and "reason" from the reply into the inherited fields code and reason,
 * so a caller reads them after the call, and the next call overwrites them. Transport, response
 * and JSON errors are printed and swallowed. A failure therefore shows only as the method's
 * default return value.
 */
package cn.dorlavik.tingshuo.api;

import cn.dorlavik.tingshuo.http.Response;
import cn.dorlavik.tingshuo.http.exception.HttpException;
import cn.dorlavik.tingshuo.http.exception.ResponseException;
import cn.dorlavik.tingshuo.info.JsonUserInfo;
import cn.dorlavik.tingshuo.util.AppConfig;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserServiceApi extends BaseServiceApi {

	/**
	 * 使用手机号注册用户 ,
	 * 
	 * @param phone_number
	 *            手机号
	 * @param pwd
	 *            密码
	 * 
	 * @return
	 */
	public String register(String phone_number, String pwd) {

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone_number", phone_number));
		params.add(new BasicNameValuePair("password", pwd));
		// Stays empty when the request fails or the reply has no user_id, so callers test for an
		// empty string to detect failure.
		String user_id = "";
		Response resp = null;
		try {
			resp = httpclient.post(BASE_URL + "/user/registerByPhone", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		if (resp != null) {
			try {
				JSONObject j_resp = resp.asJSONObject();
				if (j_resp != null) {
					// isNull is true both for a missing key and for a JSON null, so an absent
					// field leaves the earlier value of code or reason in place.
					if (!j_resp.isNull("code")) {
						code = j_resp.getString("code");

					}
					if (!j_resp.isNull("reason")) {
						reason = j_resp.getString("reason");
					}
					if (!j_resp.isNull("user_id")) {
						user_id = j_resp.getString("user_id");
					}
				}
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return user_id;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param userid
	 *            客户端id
	 * @return 用户信息
	 */
	public JsonUserInfo UserProfile(String userid) {

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("user_id", userid));
		JsonUserInfo userInfo = null;
		Response resp = null;
		try {
			resp = httpclient.post(BASE_URL + "/user/profile", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		if (resp != null) {
			try {
				JSONObject j_resp = resp.asJSONObject();
				if (j_resp != null) {
					if (!j_resp.isNull("code")) {
						code = j_resp.getString("code");
					}
					if (!j_resp.isNull("reason")) {
						reason = j_resp.getString("reason");
					}
					if (!j_resp.isNull("user")) {

						// If "user" is present but is not a JSON object, getJSONObject throws
						// JSONException and the catch below leaves userInfo null.
						JSONObject j_user = j_resp.getJSONObject("user");

						userInfo = new JsonUserInfo(j_user);

						// A successful profile load also stores the name in the static
						// AppConfig.user_name, so the value is shared beyond this call.
						AppConfig.user_name = userInfo.user_name;

					}
				}
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userInfo;
	}

	/**
	 * 校验手机绑定
	 * 
	 * @param userid
	 *            用户id
	 * @param phonenumber
	 *            手机号
	 * @param _code
	 *            验证码
	 * @return
	 */
	public String UserRestPhone(String userid, String phonenumber, String _code)

	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("user_id", userid));
		params.add(new BasicNameValuePair("code", _code));
		params.add(new BasicNameValuePair("phone_number", phonenumber));
		Response resp = null;
		// Reset before the request so that a failed call returns "-1" rather than a code left over
		// from an earlier call.
		code = "-1";
		try {
			resp = httpclient.post(BASE_URL + "/user/checkBind", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		if (resp != null) {
			try {
				JSONObject j_resp = resp.asJSONObject();
				if (j_resp != null) {
					if (!j_resp.isNull("code")) {
						code = j_resp.getString("code");

					}
					if (!j_resp.isNull("reason")) {
						reason = j_resp.getString("reason");
					}
				}
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return code;
	}

	/**
	 * 通过手机找回密码
	 * 
	 * @param phonenumber
	 *            用户手机号
	 * @param password
	 *            新密码
	 * @return
	 */
	public int UserRestPassword(String phonenumber, String password) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("phone_number", phonenumber));
		params.add(new BasicNameValuePair("new_pwd", password));
		// The single password fills both new_pwd and new_pwd2, so the two fields always match.
		params.add(new BasicNameValuePair("new_pwd2", password));
		Response resp = null;
		code = "-1";

		try {
			resp = httpclient.post(BASE_URL + "/user/resetpwd", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		if (resp != null) {
			try {
				JSONObject j_resp = resp.asJSONObject();
				if (j_resp != null) {
					if (!j_resp.isNull("code")) {
						code = j_resp.getString("code");

					}
					if (!j_resp.isNull("reason")) {
						reason = j_resp.getString("reason");
					}

				}
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// After a failed request code is "-1", giving -1. A reply code that is not a decimal
		// integer, such as "ok", makes parseInt throw NumberFormatException to the caller.
		return Integer.parseInt(code);

	}

	/**
	 * 注册匿名用户，获取用户id
	 * 
	 * @return 用户id
	 */
	public String register_usrid() {

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Unlike UserRestPhone, this method does not reset code, so after a failed request code
		// still holds the previous call's value.
		String user_id = "";
		Response resp = null;
		try {
			// The request carries no form fields.
			resp = httpclient.post(BASE_URL + "/user/register", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		if (resp != null) {
			try {
				JSONObject j_resp = resp.asJSONObject();
				if (j_resp != null) {
					if (!j_resp.isNull("code")) {
						code = j_resp.getString("code");

					}
					if (!j_resp.isNull("reason")) {
						reason = j_resp.getString("reason");
					}
					if (!j_resp.isNull("user_id")) {
						user_id = j_resp.getString("user_id");

					}
				}
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return user_id;
	}

}
