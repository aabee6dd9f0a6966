/*
 * Adds, deletes, counts and lists topics in the topic_columns table through mDb from BaseDao, with
 * TopicColumns converting rows. Before inserting, it checks the topic's id column for an existing
 * row. One shared instance is kept in a static field: getInstance creates one on first use, and
 * every constructor call also replaces it.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.dorlavik.tingshuo.info.JsonTopicInfo;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;

public class TopicDao extends BaseDao {

    private static final String TAG = TopicDao.class.getSimpleName();
    private static TopicDao instance = null;
    /**
     * Returns the most recently constructed TopicDao, creating one only if none has been made yet.
     */
    public static TopicDao getInstance(){
        if(instance==null){
            instance = new TopicDao();
        }
        return instance;
    }
    public TopicDao() {
        instance = this;
    }
    
    
 // insert one topic
    public long insertToic(JsonTopicInfo info) {

        // Returns -1 both when a topic with the same id already exists and when the insert fails.
        // Otherwise it returns the new row's _ID.
        long bret = -1;
        boolean isIsExist = false;
        isIsExist = isTopicExist(info.id);
        if (isIsExist) {
            LogUtil.d(TAG, "insert " + TAG + " failed, insertTrafficChat: is Need update");
            // current topic is already exist
            return -1;
        } else {
            ContentValues values = TopicColumns.makeValues(info);
            bret = mDb.insert(TopicColumns.TABLE_NAME, null, values);
            if (-1 == bret) {
                LogUtil.d(TAG, "insert " + TAG + " failed, ret:" + bret);
            }
        }

        return bret;
    }

 // update one topic
    public int updateTopic(String freq, JsonTopicInfo info) {

        return 0;
    }
 // delete one topic
    public boolean deleteTopic(String markStrid) {
        String sql = String.format("delete from %s where %s=?",
                TopicColumns.TABLE_NAME, TopicColumns.ID);
        // Deletes every row whose id equals the given text. A null argument becomes the text
        // "null".
        return deleteRows(sql, String.valueOf(markStrid));
    }

 // delete all topic
    public void deleteAllTopic() {
        // Drops and recreates the table, so all topics are lost.
        TopicColumns.resetTopicTable(mDb);
    }


 // select the topic has exist in sqlite?
    public boolean isTopicExist(String createTime) {
        boolean bret = false;
        String sql = String.format("select %s from %s where  %s=?",
                TopicColumns.ID, TopicColumns.TABLE_NAME, TopicColumns.ID);
        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(createTime) });
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                bret = true;
            }
            cursor.close();
        }
        return bret;
    }

  //get the topic counts
    public long getAllTopicCounts() {
        // Counts rows by selecting every id and taking the cursor's row count. An empty table
        // gives 0 because moveToFirst fails; three rows give 3.
        long ret = 0;
        String sql = String.format("select %s from %s", TopicColumns.ID, TopicColumns.TABLE_NAME);
                
        Cursor cursor = mDb.rawQuery(sql, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                ret = cursor.getCount();
            }
            cursor.close();
        }

        return ret;
    }

    // Fetch all the topics
    public ArrayList<JsonTopicInfo> fetchAllTopic() {
        // Returns an empty list when there are no topics. Rows come in the order SQLite returns
        // them, since no order is given.
        ArrayList<JsonTopicInfo> infos = new ArrayList<JsonTopicInfo>();
        String sql = String.format("select * from %s", TopicColumns.TABLE_NAME);
        Cursor cursor = mDb.rawQuery(sql, null);
        if (null != cursor) {

            if (cursor.moveToFirst()) {
                do {
                    JsonTopicInfo info = TopicColumns.parseCursor(cursor);

                    infos.add(info);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        return infos;
    }
}
