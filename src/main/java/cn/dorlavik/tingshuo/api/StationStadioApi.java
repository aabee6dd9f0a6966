/*
 * Wraps the station studio endpoints. Each method builds form parameters and posts them through
 * the inherited httpclient to a path under BASE_URL. It then reads the reply as a JSON object and
 * turns its parts into info objects. Each call overwrites the inherited code and reason fields
 * only when the reply carries them, so a caller reading those fields afterwards may see values
 * left by an earlier request. HTTP and JSON failures are printed and swallowed, and the caller
 * then gets an empty list, a default JsonStationProgramInfo or -1. getStationAndTopic also hands
 * the received topic to TopicDao, and subscribeStationStudio writes ids into static
 * AppPlayerConfig fields.
 */
package cn.dorlavik.tingshuo.api;

import android.text.TextUtils;

import cn.dorlavik.tingshuo.db.TopicDao;
import cn.dorlavik.tingshuo.http.Response;
import cn.dorlavik.tingshuo.http.exception.HttpException;
import cn.dorlavik.tingshuo.http.exception.ResponseException;
import cn.dorlavik.tingshuo.info.JsonStationProgramInfo;
import cn.dorlavik.tingshuo.info.JsonStationStudioListInfo;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.info.JsonTopicInfo;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationStadioApi extends BaseServiceApi {

    /**
     * 获取电台直播间列表
     *
     * @param userid
     * @return JsonStationStudioListInfo 列表
     */

    public List<JsonStationStudioListInfo> getStationStudioList(String userid) {
        // Created before the request, so a failed post or a reply without "list" still returns a
        // list. After a JSON error part way through, it holds the entries parsed before the
        // failing one.
        List<JsonStationStudioListInfo> info = new ArrayList<JsonStationStudioListInfo>();

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));

        Response resp = null;
        JSONObject j_resp;
        try {
            // When this throws, resp stays null, parsing is skipped entirely and the empty list is
            // returned.
            resp = httpclient.post(BASE_URL + "/station/bbs", params);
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
                    if (!j_resp.isNull("list")) {
                        JSONArray j_topics = j_resp.getJSONArray("list");

                        // Entries keep the order of the "list" array.
                        for (int i = 0; i < j_topics.length(); i++) {
                            JSONObject j_user = j_topics.getJSONObject(i);

                            // Each element must be a JSON object. Any other element makes
                            // getJSONObject throw JSONException, which ends the loop and keeps
                            // only the earlier entries.
                            JsonStationStudioListInfo topic = new JsonStationStudioListInfo(j_user);

                            info.add(topic);
                        }

                    }
                }

            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }


    /**
     * 获取talk 界面 节目信息和话题

     * @return JsonStationProgramInfo
     */
    public JsonStationProgramInfo getStationAndTopic(String userid, String station_id) {

        Response resp = null;
        // This default instance is what the method returns when the request fails or the reply has
        // no "program" object.
        JsonStationProgramInfo info = new JsonStationProgramInfo();
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));
        params.add(new BasicNameValuePair("station_id", station_id));
        JSONObject j_resp;
        try {
            resp = httpclient.post(BASE_URL + "/station/bbsTopic", params);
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
                    if (!j_resp.isNull("program")) {
                        JSONObject j_topics = j_resp.getJSONObject("program");
                        // This replaces the default instance, so it has to run before the "topic"
                        // block below. If the order were swapped, the topic_id set there would
                        // land on the discarded object and be lost.
                        info = new JsonStationProgramInfo(j_topics);

                    }
                    if (!j_resp.isNull("topic")) {
                        JSONObject j_topics = j_resp.getJSONObject("topic");

                        // Only the topic id is copied onto the returned info. The full topic goes
                        // to the TopicDao singleton through insertToic, so a caller needing more
                        // than the id cannot get it from the return value.
                        JsonTopicInfo topic = new JsonTopicInfo(j_topics);
                        info.topic_id = topic.id;
                        TopicDao mTopicDao = TopicDao.getInstance();
                        mTopicDao.insertToic(topic);

                    }
                }

            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 获取直播间评论列表

     * @return JsonStatusInfo 列表
     */
    public List<JsonStatusInfo> getStationTopicComments(String userid, String topicid,
                                                        String id_cursor, String timestamp, String direction, String pagesize) {
        List<JsonStatusInfo> statuses = new ArrayList<JsonStatusInfo>();

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("user_id", userid));
        // The topicid argument is sent under the station_id key, and the comments come from
        // /station/studioComment.
        params.add(new BasicNameValuePair("station_id", topicid));
        // Both cursor parameters are sent only when timestamp is non-empty. With a null or empty
        // timestamp the request has no cursors at all, and id_cursor is dropped even if it was
        // given.
        if (!TextUtils.isEmpty(timestamp)) {
            params.add(new BasicNameValuePair("id_cursor", id_cursor));
            params.add(new BasicNameValuePair("time_cursor", timestamp));

        }
        params.add(new BasicNameValuePair("direction", direction));
        params.add(new BasicNameValuePair("page_size", pagesize));

        Response resp = null;
        JSONObject j_resp;
        try {
            resp = httpclient.post(BASE_URL + "/station/studioComment", params);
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

                        // Walks the timeline from its end, so the returned list is reversed: a
                        // timeline [a, b, c] becomes [c, b, a].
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

    public int subscribeStationStudio(String userid, String station_id) {
        Response resp = null;
        JSONObject j_resp;

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));
        params.add(new BasicNameValuePair("station_id", station_id));
        // Set only once the reply parses to a JSON object, whether or not it has a code. It
        // decides between parsing the shared code and returning -1.
        boolean ok = false;
        try {
            resp = httpclient.post(BASE_URL + "/station/subscribeStudio", params);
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
                    // These static fields are written only when the reply carries the key.
                    // Otherwise they keep whatever an earlier call stored.
                    if (!j_resp.isNull("program_id"))
                        AppPlayerConfig.new_program_Id = j_resp.getString("program_id");
                    if (!j_resp.isNull("topic_id"))
                        AppPlayerConfig.new_topic_id = j_resp.getString("topic_id");
                    j_resp.isNull("number");
                    ok = true;

                }

            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returns code as it stands after the call. If the reply had no code, this is the value
        // from an earlier request. A non-numeric code makes parseInt throw NumberFormatException
        // to the caller. A failed request or unreadable reply returns -1.
        return ok ? Integer.parseInt(code) : -1;
    }

    public int unsubscribeStationStudio(String userid, String station_id) {
        Response resp = null;
        JSONObject j_resp;

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userid));
        params.add(new BasicNameValuePair("station_id", station_id));
        boolean ok = false;
        try {
            resp = httpclient.post(BASE_URL + "/station/unsubscribeStudio", params);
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
                    // As in subscribeStationStudio, reaching this line means the return value is
                    // parsed from the shared code field. A reply without "code" leaves that field
                    // at its earlier value.
                    ok = true;

                }

            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ok ? Integer.parseInt(code) : -1;
    }
}
