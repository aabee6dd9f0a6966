/*
 * Serves topic and status data from the TopicDao, StatusDao and MyTopicDao singletons. Sending a
 * status saves it locally first and then queues a COMMAND_SENT_STATUS task through the
 * application's TaskManager, which receives the new row's id.
 */
package cn.dorlavik.tingshuo.data;

import android.content.Context;
import android.os.Bundle;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.api.StationTopicApi;
import cn.dorlavik.tingshuo.db.MyTopicDao;
import cn.dorlavik.tingshuo.db.StatusDao;
import cn.dorlavik.tingshuo.db.TopicDao;
import cn.dorlavik.tingshuo.info.JsonMyTopicInfo;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.info.JsonTopicInfo;

import java.util.List;

public class StationTopicManagerImpl implements StationTopicManager {
	private Context context;
	private TopicDao mTopicDao;
	private StatusDao mStatusDao;
	private StationTopicApi mStationTopicApi;
	private MyTopicDao mMyTopicDao;	
	
	public StationTopicManagerImpl(Context context) {
		this.context = context;
		this.mTopicDao = TopicDao.getInstance();
		this.mStatusDao = StatusDao.getInstance();
		this.mStationTopicApi = new StationTopicApi();
		this.mMyTopicDao = MyTopicDao.getInstance();
	}
	
	@Override
	public List<JsonTopicInfo> getAllTopicList() {
		return this.mTopicDao.fetchAllTopic();
	}

	@Override
	public List<JsonStatusInfo> getTopicStatusList(String topicid, String timestamp, int count, int way) {
		return this.mStatusDao.fetchStatuses(topicid, timestamp, count, way);
	}

	@Override
	public String sendTopicStatus(JsonStatusInfo status) {
		// The insert must come first: its returned row id is the only link the queued task gets to
		// the status, under the key local_status_id.
		long sid = this.mStatusDao.insertStatus(status);
		Bundle args = new Bundle();
		args.putLong("local_status_id", sid);
		TSApplication.getTaskManager().submitTask(Constants.COMMAND_SENT_STATUS, args);
		
		// The caller gets the local row id as text, not a server id.
		return Long.toString(sid);
	}

	@Override
	public boolean removeTopicStatus(String statusid) {
		return this.mStatusDao.deleteStatus(statusid);
	}

	@Override
	public List<JsonStatusInfo> syncTopicStatusList(String topicid, String timestamp, int cout, int way) {
		return null;
	}

	@Override
	public List<JsonTopicInfo> getTopicListByStationId(String stationid, boolean isOutputExpired) {
		// Returns every stored topic from fetchAllTopic; neither the station id nor the expiry
		// flag is applied.
		return this.mTopicDao.fetchAllTopic();
	}

	@Override
	public List<JsonTopicInfo> getTopicListByProgramId(String programid, boolean isOutputExpired) {
		return null;
	}
	
	@Override
	public List<JsonMyTopicInfo> getAllMyTopicList() {
		return this.mMyTopicDao.fetchAllMyTopic();//获取我的话题
	}
}
