/*
 * Parses a studio entry's strings from a JSON object. As a side effect, it stores the nested
 * current program and topic through the ProgramDao and TopicDao singletons and keeps only their
 * ids here. Building an instance therefore writes to those stores, and parsing the same JSON twice
 * calls each insert twice.
 */
package cn.dorlavik.tingshuo.info;

import cn.dorlavik.tingshuo.db.ProgramDao;
import cn.dorlavik.tingshuo.db.TopicDao;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStationStudioListInfo {

	public String name = "";
	public String digital_url = "";
	public String follower_count = "";
	public String online_count = "";
	public String id = "";
	public String type = "";
	public String create_time = "";
	public String modify_time = "";
	public String logo = "";
	public String topic_id = "";
	public String progrom_id = "";

	public JsonStationStudioListInfo() {
	}

	public JsonStationStudioListInfo(JSONObject j_obj) throws JSONException {

		if (!j_obj.isNull("name")) {
			name = j_obj.getString("name");
		}

		if (!j_obj.isNull("digital_url")) {
			digital_url = j_obj.getString("digital_url");
		}

		if (!j_obj.isNull("follower_count")) {
			follower_count = j_obj.getString("follower_count");
		}

		if (!j_obj.isNull("online_count")) {
			online_count = j_obj.getString("online_count");
		}
		if (!j_obj.isNull("id")) {
			id = j_obj.getString("id");
		}
		if (!j_obj.isNull("type")) {
			type = j_obj.getString("type");
		}
		if (!j_obj.isNull("create_time")) {
			create_time = j_obj.getString("create_time");
		}
		if (!j_obj.isNull("modify_time")) {
			modify_time = j_obj.getString("modify_time");
		}
		if (!j_obj.isNull("logo")) {
			logo = j_obj.getString("logo");
		}

		// the current program and topic are cached locally as they are parsed
		if (!j_obj.isNull("currentProgram")) {
			JSONObject j_topics = j_obj.getJSONObject("currentProgram");
			// The program parser reads its id from a nested content object. A currentProgram
			// without content therefore gives an empty progrom_id, yet it is still inserted.
			JsonStationProgramInfo info = new JsonStationProgramInfo(j_topics);
			progrom_id = info.id;

			ProgramDao mdao = ProgramDao.getInstance();
			mdao.insertProgram(info);
		}

		if (!j_obj.isNull("topic")) {
			JSONObject j_topics = j_obj.getJSONObject("topic");
			// If this nested parse throws, the insert below is skipped and the exception reaches
			// the caller.
			JsonTopicInfo topic = new JsonTopicInfo(j_topics);
			topic_id = topic.id;
			TopicDao mTopicDao = TopicDao.getInstance();
			mTopicDao.insertToic(topic);
		}

	}

}
