/*
 * Gives access to station topics, topic statuses and the user's own topics, with reads by topic,
 * station or program id and with sending or removing a single status. StationTopicManagerImpl
 * serves these from local DAOs and the task queue.
 */
package cn.dorlavik.tingshuo.data;

import cn.dorlavik.tingshuo.info.JsonMyTopicInfo;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.info.JsonTopicInfo;

import java.util.List;

public interface StationTopicManager {
	public List<JsonTopicInfo> getAllTopicList();
	List<JsonTopicInfo> getTopicListByStationId(String stationid, boolean isOutputExpired);
	List<JsonTopicInfo> getTopicListByProgramId(String programid, boolean isOutputExpired);
	public List<JsonStatusInfo> getTopicStatusList(String topicid, String timestamp, int count, int num);
	public List<JsonStatusInfo> syncTopicStatusList(String stationid, String timestamp, int cout, int num);
	public String sendTopicStatus(JsonStatusInfo status);
	public boolean removeTopicStatus(String statusid);
	
	public List<JsonMyTopicInfo> getAllMyTopicList();//获取我的话题
}
