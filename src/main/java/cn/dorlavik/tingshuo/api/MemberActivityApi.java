/*
 * Member activity and notification calls: each method builds form parameters and sends them to a
 * path under BASE_URL. It posts in every case except the single-activity lookup, which uses get,
 * and then parses the JSON reply. Every method copies the reply's code and reason into the
 * inherited fields, so callers check isSuccess() or getErrorReason() afterwards. Those fields
 * persist on the instance, so a reply lacking them leaves values from an earlier call. HTTP and
 * parse exceptions are printed and swallowed, so list methods return an empty or partial list and
 * the rest fall back to null, false or the -1 code.
 */
package cn.dorlavik.tingshuo.api;

import cn.dorlavik.tingshuo.http.Response;
import cn.dorlavik.tingshuo.http.exception.HttpException;
import cn.dorlavik.tingshuo.http.exception.ResponseException;
import cn.dorlavik.tingshuo.info.JsonActivityInfo;
import cn.dorlavik.tingshuo.info.JsonNotificationInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivityApi extends BaseServiceApi {

	/**
	 * Returns the station's activities for the user in reply order; a JSONException partway
	 * through keeps the entries already added.
	 */
	public List<JsonActivityInfo> getMemberActivityList(String userid, String stationid) {

		List<JsonActivityInfo> activitys = new ArrayList<JsonActivityInfo>();

		Response response = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userid));
		params.add(new BasicNameValuePair("station_id", stationid));

		try {
			// On HttpException the response stays null and the method returns the empty list.
			response = this.httpclient.post(
					BASE_URL + "/activity/list", params);
		} catch (HttpException e) {
			e.printStackTrace();
		}

		if (response != null) {
			try {
				JSONObject j_resp = response.asJSONObject();
				if (j_resp != null) {
					// isNull is true both for a missing key and for JSON null, so either case
					// keeps the previous code.
					if (!j_resp.isNull("code")) {
						this.code = j_resp.getString("code");
					}

					if (!j_resp.isNull("reason")) {
						this.reason = j_resp.getString("reason");
					}

					// An absent "activities" array gives an empty list even when the reply carries
					// a success code.
					if (!j_resp.isNull("activities")) {
						JSONArray j_activitys = j_resp.getJSONArray("activities");
						for (int i = 0; i < j_activitys.length(); i++) {
							JsonActivityInfo activity = new JsonActivityInfo(
									j_activitys.getJSONObject(i));
							activitys.add(activity);
						}
					}
				}

			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return activitys;
	}

	/**
	 * Package-private and the only call here made with get; returns null when the request fails or
	 * the reply has no "activity" object.
	 */
	JsonActivityInfo getMemberActivity(String userid, String activityid) {

		JsonActivityInfo activity = null;

		Response response = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userid));
		params.add(new BasicNameValuePair("activity_id", activityid));

		try {
			response = this.httpclient.get(
					BASE_URL + "/activity/get", params, true);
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

					if (!j_resp.isNull("activity")) {
						JSONObject j_activity = j_resp.getJSONObject("activity");
						activity = new JsonActivityInfo(j_activity);
					}
				}

			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return activity;
	}

	/**
	 * Returns the server code as an int, e.g. reply code "0" returns 0 and isSuccess() is then
	 * true.
	 */
	public int applyMemberActivity(String userid, String activityid) {

		Response response = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userid));
		params.add(new BasicNameValuePair("activity_id", activityid));

		// Preset so that a failed request, an unparsable reply or a reply without code returns -1.
		this.code = "-1";
		try {
			response = this.httpclient.post(
					BASE_URL + "/activity/apply", params);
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

		// A code that is not an integer makes parseInt throw NumberFormatException to the caller.
		return Integer.parseInt(this.code);
	}

	/**
	 * Only user_id is sent; returns notifications in reply order, or an empty list on any failure.
	 */
	public List<JsonNotificationInfo> getMemberNotificationList(String userid,
			String timestamp) {

		List<JsonNotificationInfo> notices = new ArrayList<JsonNotificationInfo>();

		Response response = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userid));

		try {
			response = this.httpclient.post(
					BASE_URL + "/notification/list", params);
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

					if (!j_resp.isNull("notifications")) {
						JSONArray j_notices = j_resp
								.getJSONArray("notifications");
						for (int i = 0; i < j_notices.length(); i++) {
							JsonNotificationInfo notice = new JsonNotificationInfo(
									j_notices.getJSONObject(i));
							notices.add(notice);
						}
					}
				}

			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return notices;
	}

	/**
	 * Same reply shape as getMemberActivityList, but posts only the user id to the mylist path.
	 */
	public List<JsonActivityInfo> getMyActivity(String userid) {

		Response resp = null;

		List<JsonActivityInfo> topics = new ArrayList<JsonActivityInfo>();

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userid));

		try {
			resp = this.httpclient
					.post(BASE_URL + "/activity/mylist", params);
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

					if (!j_resp.isNull("activities")) {
						JSONArray j_topics = j_resp.getJSONArray("activities");
						for (int i = 0; i < j_topics.length(); i++) {
							JsonActivityInfo topic = new JsonActivityInfo(
									j_topics.getJSONObject(i));
							topics.add(topic);
						}
					}
				}
			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return topics;
	}

	/**
	 * Same -1 preset and int conversion as applyMemberActivity, posting user and station ids to
	 * the member auth path.
	 */
	public int applyAuthenticateMember(String user_id, String station_id) {

		Response response = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("station_id", station_id));

		this.code = "-1";
		try {
			response = this.httpclient.post(BASE_URL + "/member/auth", params);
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
	 * Returns the reply's hasApply flag; false when the request fails, the flag is missing or
	 * null, or parsing fails.
	 */
	public boolean IsApplyActivity(String userid, String activityid) {
		Response response = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("user_id", userid));
		params.add(new BasicNameValuePair("activity_id", activityid));
		boolean is = false;

		try {
			response = this.httpclient.post(
					BASE_URL + "/activity/hasapply", params);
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

					if (!j_resp.isNull("hasApply")) {
						is = j_resp.getBoolean("hasApply");
					}
				}

			} catch (ResponseException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return is;
	}

}
