/*
 * Each method requests topic lists, topic comments, a single status, a subscription change or a
 * new-message count, or posts a new status, and all follow the same path. Each builds name-value
 * pairs and sends them through the inherited httpclient: a POST everywhere except getStatus, which
 * encodes the pairs into a GET query. It then reads the reply as a JSON object, copies code and
 * reason into the shared inherited fields, and converts the payload into JsonTopicInfo,
 * JsonMyTopicInfo or JsonStatusInfo objects. sendStationTopic decides what to return from the
 * shared code field, while the subscribe methods keep this reply's code in a local variable.
 */
package cn.dorlavik.tingshuo.api;

import android.text.TextUtils;

import cn.dorlavik.tingshuo.http.Response;
import cn.dorlavik.tingshuo.http.exception.HttpException;
import cn.dorlavik.tingshuo.http.exception.ResponseException;
import cn.dorlavik.tingshuo.info.JsonMyTopicInfo;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.info.JsonTopicInfo;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the topic and status endpoints. Every call stores "code" and "reason" in the inherited
 * fields only when the reply contains them. HTTP and JSON failures are printed and swallowed, so a
 * failure shows up only as an empty list, an empty map, null, "", -1 or a stale code.
 */
public class StationTopicApi extends BaseServiceApi {

    /**
     * 获取话题列表
     *
     * @param userid
     * @return JsonTopicInfo 列表
     */

    public List<JsonTopicInfo> getStationTopicList(String userid) {
        // Returned as it is when the post fails or the reply lacks "topics", so an empty list
        // cannot tell a failure apart from a reply with no topics.
        List<JsonTopicInfo> topics = new ArrayList<JsonTopicInfo>();

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));

        Response resp = null;
        JSONObject j_resp;
        try {
            // Uses the same endpoint as getStationValidTopicList, but sends no station_id
            // parameter.
            resp = httpclient.post(BASE_URL + "/topic/list", params);
        } catch (HttpException e) {
            e.printStackTrace();
        }
        if (resp != null) {
            try {
                // asJSONObject may throw ResponseException, which is caught below, so a reply that
                // cannot be read as JSON also yields the empty list.
                j_resp = resp.asJSONObject();
                if (j_resp != null) {
                    if (!j_resp.isNull("code"))
                        code = j_resp.getString("code");
                    if (!j_resp.isNull("reason"))
                        reason = j_resp.getString("reason");
                    if (!j_resp.isNull("topics")) {
                        JSONArray j_topics = j_resp.getJSONArray("topics");

                        // Entries keep the order of the "topics" array. A non-object element
                        // throws JSONException and ends the loop, keeping the entries before it.
                        for (int i = 0; i < j_topics.length(); i++) {
                            JSONObject j_user = j_topics.getJSONObject(i);

                            JsonTopicInfo topic = new JsonTopicInfo(j_user);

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

    public List<JsonTopicInfo> getStationValidTopicList(String userid, String stationid) {
        List<JsonTopicInfo> topics = new ArrayList<JsonTopicInfo>();

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));
        // This station_id parameter is the only difference from getStationTopicList; the reply is
        // parsed the same way.
        params.add(new BasicNameValuePair("station_id", stationid));

        Response resp = null;
        JSONObject j_resp;
        try {
            resp = httpclient.post(BASE_URL + "/topic/list", params);
        } catch (HttpException e) {
            e.printStackTrace();
        }
        if (resp != null) {
            try {
                j_resp = resp.asJSONObject();
                if (j_resp != null) {
                    if (!j_resp.isNull("code"))
                        code = j_resp.getString("code");
                    if (!j_resp.isNull("reason"))
                        reason = j_resp.getString("reason");
                    if (!j_resp.isNull("topics")) {
                        JSONArray j_topics = j_resp.getJSONArray("topics");

                        for (int i = 0; i < j_topics.length(); i++) {
                            JSONObject j_user = j_topics.getJSONObject(i);

                            JsonTopicInfo topic = new JsonTopicInfo(j_user);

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

    public JsonTopicInfo getStationProgramtopic(String userid, String stationid, String programid) {
        // Stays null when the request fails, the reply cannot be parsed or it has no "topic"
        // object, so callers must check for null.
        JsonTopicInfo topic = null;

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));
        params.add(new BasicNameValuePair("station_id", stationid));
        // The topic is looked up by user, station and program together through
        // /station/programtopic.
        params.add(new BasicNameValuePair("program_id", programid));

        Response resp = null;
        JSONObject j_resp;
        try {
            resp = httpclient.post(BASE_URL + "/station/programtopic", params);
        } catch (HttpException e) {
            e.printStackTrace();
        }
        if (resp != null) {
            try {
                j_resp = resp.asJSONObject();
                if (j_resp != null) {
                    if (!j_resp.isNull("code"))
                        code = j_resp.getString("code");
                    if (!j_resp.isNull("reason"))
                        reason = j_resp.getString("reason");
                    if (!j_resp.isNull("topic")) {
                        JSONObject j_topic = j_resp.getJSONObject("topic");
                        // Only the "topic" object is used; the rest of the reply, apart from code
                        // and reason, is ignored.
                        topic = new JsonTopicInfo(j_topic);
                    }

                }

            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return topic;
    }

    /**
     * 获取话题评论列表

     * @return JsonStatusInfo 列表
     */
    public List<JsonStatusInfo> getStationTopicComments(String userid, String topicid,
                                                        String id_cursor, String timestamp, String direction, String pagesize) {
        List<JsonStatusInfo> statuses = new ArrayList<JsonStatusInfo>();

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("user_id", userid));
        // Here the topic id goes under topic_id, unlike the studio comment call, which sends it as
        // station_id.
        params.add(new BasicNameValuePair("topic_id", topicid));
        // The cursor pair is sent only with a non-empty timestamp. Without one, the request
        // carries only user, topic, direction and page size.
        if (!TextUtils.isEmpty(timestamp)) {
            params.add(new BasicNameValuePair("id_cursor", id_cursor));
            params.add(new BasicNameValuePair("time_cursor", timestamp));

        }
        params.add(new BasicNameValuePair("direction", direction));
        params.add(new BasicNameValuePair("page_size", pagesize));

        Response resp = null;
        JSONObject j_resp;
        try {
            resp = httpclient.post(BASE_URL + "/topic/comment", params);
        } catch (HttpException e) {
            e.printStackTrace();
        }
        if (resp != null) {
            try {
                j_resp = resp.asJSONObject();
                if (j_resp != null) {
                    if (!j_resp.isNull("code"))
                        code = j_resp.getString("code");
                    if (!j_resp.isNull("reason"))
                        reason = j_resp.getString("reason");
                    if (!j_resp.isNull("timeline")) {
                        JSONArray j_statuses = j_resp.getJSONArray("timeline");

                        // Iterates backwards, so the list is in reverse timeline order: a timeline
                        // [s1, s2, s3] yields [s3, s2, s1].
                        for (int i = j_statuses.length() - 1; i >= 0; i--) {
                            JSONObject j_status = j_statuses.getJSONObject(i);
                            JsonStatusInfo status = new JsonStatusInfo(j_status);
                            statuses.add(status);
                        }

                    }
                }

            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return statuses;
    }

    /**
     * Posts a new status built from the given JsonStatusInfo and returns a map of reply fields.
     * The map has "code" when the reply carried one, and "status_id" and "create_time" only when
     * the code is "0" and those keys are present. A failed request returns an empty map.
     */
    public Map<String, String> sendStationTopic(String userid, JsonStatusInfo status) {
        Response resp = null;
        JSONObject j_resp;
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));

        params.add(new BasicNameValuePair("station_id", status.stationid));
        params.add(new BasicNameValuePair("topic_id", status.topicid));
        // Coordinates are sent as Double.toString text; for example, 116.4 becomes "116.4".
        params.add(new BasicNameValuePair("longitude", Double.toString(status.longitude)));
        params.add(new BasicNameValuePair("latitude", Double.toString(status.latitude)));
        params.add(new BasicNameValuePair("content", status.content));
        params.add(new BasicNameValuePair("media_url", status.media_url));
        params.add(new BasicNameValuePair("media_duration", status.media_duration));
        params.add(new BasicNameValuePair("content_type", status.content_type));
        // Stays null unless a status_id arrives. It only feeds the map and the log line below.
        String status_id = null;
        try {
            resp = httpclient.post(BASE_URL + "/statuses/create", params);
        } catch (HttpException e) {
            e.printStackTrace();
        }
        Map<String, String> retmap = new HashMap<String, String>();
        if (resp != null) {
            try {
                j_resp = resp.asJSONObject();
                if (j_resp != null) {
                    if (!j_resp.isNull("code")) {
                        code = j_resp.getString("code");
                        // Put into the map only when the reply has its own code. A missing "code"
                        // key in the returned map therefore means this reply carried none, even
                        // though the shared field may hold a value.
                        retmap.put("code", code);
                    }
                    if (!j_resp.isNull("reason"))
                        reason = j_resp.getString("reason");

                    // This tests the shared code field rather than a local value. When the reply
                    // has no "code", the decision uses whatever an earlier call left in that
                    // field.
                    if (code.equals("0")) {
                        if (!j_resp.isNull("status_id")) {
                            status_id = j_resp.getString("status_id");
                            retmap.put("status_id", status_id);
                        }
                        if (!j_resp.isNull("create_time")) {
                            String create_time = j_resp.getString("create_time");
                            retmap.put("create_time", create_time);
                        }
                    }

                }

            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Logged on every call, including failures. status_id prints as null when none was
        // received.
        LogUtil.e("send topic ", code + " " + reason + " " + status_id);
        return retmap;
    }

    /**
     * Fetches one status by id and returns it, or null when the request fails or the reply has no
     * "status" object.
     */
    public JsonStatusInfo getStatus(String statusid) {
        Response resp = null;
        JSONObject j_resp;
        JsonStatusInfo status = null;

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("status_id", statusid));

        try {
            // URLEncodedUtils.format builds the form-encoded query text with UTF-8, so an id "a b"
            // becomes "status_id=a+b" and special characters cannot break the URL.
            String strParams = URLEncodedUtils.format(params, "UTF-8");
            // This is the only call in this class made with GET; the null and false arguments are
            // passed straight to httpclient.get.
            resp = httpclient.get(BASE_URL + "/statuses/get" + "?" + strParams, null, false);

        } catch (HttpException e) {
            e.printStackTrace();
        }

        if (resp != null) {
            try {
                j_resp = resp.asJSONObject();
                if (j_resp != null) {
                    if (!j_resp.isNull("code")) {
                        code = j_resp.getString("code");
                    }
                    if (!j_resp.isNull("reason"))
                        reason = j_resp.getString("reason");

                    if (!j_resp.isNull("status")) {
                        status = new JsonStatusInfo(j_resp.getJSONObject("status"));
                    }

                }

            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Subscribes userid to topicid through /topic/subscribe and returns this reply's code.
     */
    public int subscribeStationTopic(String userid, String topicid) {
        Response resp = null;
        JSONObject j_resp;

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));
        params.add(new BasicNameValuePair("topic_id", topicid));
        try {
            resp = httpclient.post(BASE_URL + "/topic/subscribe", params);
        } catch (HttpException e) {
            e.printStackTrace();
        }

        // A local variable, so the result reflects only this reply; the shared code field is still
        // updated alongside it.
        String callCode = null;
        if (resp != null) {
            try {
                j_resp = resp.asJSONObject();
                if (j_resp != null) {
                    if (!j_resp.isNull("code"))
                        code = callCode = j_resp.getString("code");
                    if (!j_resp.isNull("reason"))
                        reason = j_resp.getString("reason");

                }

            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returns the code of this reply as an int, or -1 when the call yielded no code. A
        // non-numeric code throws NumberFormatException to the caller.
        return callCode == null ? -1 : Integer.parseInt(callCode);
    }

    /**
     * Removes the subscription of userid to topicid through /topic/unsubscribe.
     */
    public int unsubscribeStationTopic(String userid, String topicid) {
        Response resp = null;
        JSONObject j_resp;

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));
        params.add(new BasicNameValuePair("topic_id", topicid));
        try {
            resp = httpclient.post(BASE_URL + "/topic/unsubscribe", params);
        } catch (HttpException e) {
            e.printStackTrace();
        }

        String callCode = null;
        if (resp != null) {
            try {
                j_resp = resp.asJSONObject();
                if (j_resp != null) {
                    if (!j_resp.isNull("code"))
                        code = callCode = j_resp.getString("code");
                    if (!j_resp.isNull("reason"))
                        reason = j_resp.getString("reason");

                }

            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Same rule as subscribeStationTopic: the returned value is this reply's code parsed as
        // an int, or -1 when the call yielded no code.
        return callCode == null ? -1 : Integer.parseInt(callCode);
    }

    /**
     * 获取我的话题
     */

    public List<JsonMyTopicInfo> getMyTopic(String userid) {
        Response resp = null;
        JSONObject j_resp;
        // Empty on failure or when the reply has no "topics". Entries keep the array's order and
        // are parsed as JsonMyTopicInfo rather than JsonTopicInfo.
        List<JsonMyTopicInfo> topics = new ArrayList<JsonMyTopicInfo>();

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));

        try {
            resp = httpclient.post(BASE_URL + "/topic/mylist", params);
        } catch (HttpException e) {
            e.printStackTrace();
        }

        if (resp != null) {
            try {
                j_resp = resp.asJSONObject();
                if (j_resp != null) {
                    if (!j_resp.isNull("code"))
                        code = j_resp.getString("code");
                    if (!j_resp.isNull("reason"))
                        reason = j_resp.getString("reason");
                    if (!j_resp.isNull("topics")) {
                        JSONArray j_topics = j_resp.getJSONArray("topics");

                        for (int i = 0; i < j_topics.length(); i++) {
                            JSONObject j_user = j_topics.getJSONObject(i);

                            JsonMyTopicInfo topic = new JsonMyTopicInfo(j_user);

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
     * Asks how many new messages a topic has and returns the reply's total_num as text. It returns
     * "" when the request fails or total_num is absent, so callers that parse the result as a
     * number must handle the empty string.
     */
    public String getStatusNum(String userid, String topic_id, String last_id) {
        Response resp = null;
        JSONObject j_resp;

        String num = "";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));
        params.add(new BasicNameValuePair("topic_id", topic_id));
        // last_id is optional; with a null or empty value the parameter is left out of the
        // request.
        if (!TextUtils.isEmpty(last_id)) {
            params.add(new BasicNameValuePair("last_id", last_id));
        }

        try {
            resp = httpclient.post(BASE_URL + "/topic/newmsgcount", params);
        } catch (HttpException e) {
            e.printStackTrace();
        }

        if (resp != null) {
            try {
                j_resp = resp.asJSONObject();
                if (j_resp != null) {
                    if (!j_resp.isNull("code"))
                        code = j_resp.getString("code");
                    if (!j_resp.isNull("reason"))
                        reason = j_resp.getString("reason");

                    if (!j_resp.isNull("total_num")) {
                        // getString turns a numeric value into text, so a reply with total_num 5
                        // returns "5".
                        num = j_resp.getString("total_num");
                    }

                }

            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return num;
    }
}
