/*
 * Declares the operations on traffic chat topics: listing all stored topics, sending a chat,
 * deleting by topic id, and fetching a list of chats for a topic given maxid, page_num and way.
 */
package cn.dorlavik.tingshuo.data;

import cn.dorlavik.tingshuo.info.JsonTrafficInfo;

import java.util.List;

public interface TrafficChatManager {
    /* 获取全部会话列表 */
    public List<JsonTrafficInfo> getAllTopicList();
    /* 发送traffic chat*/
    public String sendTrafficChat(JsonTrafficInfo traffic);
    /* 删除traffic chat */
    public boolean removeTrafficChat(String topic_id);
    /* 拉取traffic chat列表 */
    public List<JsonTrafficInfo> syncTrafficChatList(String topic_id,
                                                     String maxid,
                                                     int page_num,
                                                     int way);

}
