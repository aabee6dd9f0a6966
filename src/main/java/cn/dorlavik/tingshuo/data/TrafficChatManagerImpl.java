/*
 * Implements TrafficChatManager on top of the TrafficChatDao singleton. Listing and deleting
 * topics go straight to the DAO and return its results unchanged.
 */
package cn.dorlavik.tingshuo.data;

import android.content.Context;

import cn.dorlavik.tingshuo.db.TrafficChatDao;
import cn.dorlavik.tingshuo.info.JsonTrafficInfo;

import java.util.List;

public class TrafficChatManagerImpl implements TrafficChatManager{
    private Context context;
    private TrafficChatDao mTrafficDao;

    /**
     * Fetches the DAO singleton once, so every manager instance works through the same DAO object.
     */
    public TrafficChatManagerImpl(Context context) {
        this.context = context;
        mTrafficDao = TrafficChatDao.getInstance();
    }

    /* 获取全部会话列表 */
    @Override
    public List<JsonTrafficInfo> getAllTopicList() {
        return mTrafficDao.fetchAllTrafficChat();
    }

    /* 发送traffic chat*/
    @Override
    public String sendTrafficChat(JsonTrafficInfo traffic) {
        return null;
    }

    /* 删除traffic chat */
    @Override
    public boolean removeTrafficChat(String topic_id) {
        // The boolean is whatever deleteTrafficChat reports for this topic id.
        return mTrafficDao.deleteTrafficChat(topic_id);
    }

    /* 拉取traffic chat列表 */
    @Override
    public List<JsonTrafficInfo> syncTrafficChatList(String topic_id,
                                                     String maxid,
                                                     int page_num,
                                                     int way) {
        return null;
    }

}
