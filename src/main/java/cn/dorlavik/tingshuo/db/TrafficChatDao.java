/*
 * Stores, counts, deletes and lists traffic chat entries in the traffic_chat table through mDb
 * from BaseDao, with TrafficChatColumns converting rows. insertTrafficChat runs an existence check
 * against the id column first and returns -1 when a row matches. The class keeps one shared
 * instance: getInstance builds one on first use, and each constructor call replaces the stored
 * one.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.dorlavik.tingshuo.info.JsonTrafficInfo;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TrafficChatDao extends BaseDao {

    private static final String TAG = TrafficChatDao.class.getSimpleName();
    private static TrafficChatDao instance = null;
    /**
     * Registers itself as the shared instance, so a later new TrafficChatDao() replaces what
     * getInstance returns.
     */
    public  TrafficChatDao() {
        instance = this;
    }
    
    public static TrafficChatDao getInstance()
    {
        if (instance == null) {
            instance = new TrafficChatDao();
        }
        return instance;
    }

    // insert one traffic chat
    public long insertTrafficChat(JsonTrafficInfo info) {

        // A result of -1 means either a matching row was found or the insert failed. Otherwise it
        // is the new row's _ID.
        long bret = -1;
        boolean isIsExist = false;
        // The value checked is info.getUserId(), which isTrafficChatExist compares against the id
        // column.
        isIsExist = isTrafficChatExist(info.getUserId());
        if (isIsExist) {
            LogUtil.d(TAG, "insert " + TAG
                    + " failed, insertMyOffDown: is Need update");
            // current traffic chat is already exist
            return -1;
        } else {
            ContentValues values = TrafficChatColumns.makeValues(info);
            bret = mDb.insert(TrafficChatColumns.TABLE_NAME, null, values);
            if (-1 == bret) {
                LogUtil.d(TAG, "insert " + TAG + " failed, ret:" + bret);
            }
        }

        return bret;
    }

    // update one traffic chat
    public int updateTrafficChat(String freq, JsonTrafficInfo info) {

        return 0;
    }

    /**
     * delete one traffic chat
     * 
     * @return
     */
    public boolean deleteTrafficChat(String markStrid) {
        String sql = String.format("delete from %s where %s=?",
                TrafficChatColumns.TABLE_NAME, TrafficChatColumns.COLUMN_TRAFFIC_CHAT_ID);
        // Removes every row whose id equals the given text. Because the column has NUMERIC
        // affinity, the text "10" also matches a stored 10.
        return deleteRows(sql, String.valueOf(markStrid));
    }

    /**
     * reset traffic chat table;
     */
    public void deleteAllTrafficChat() {
        // Drops and recreates the table, discarding all entries.
        TrafficChatColumns.resetTrafficChatTable(mDb);
    }


    /**
     * query exists the traffic chat is or not
     * 
     * @return boolean
     */
    public boolean isTrafficChatExist(String userId) {
        boolean bret = false;
        String sql = String.format("select %s from %s where %s=?",
                TrafficChatColumns.COLUMN_TRAFFIC_CHAT_ID,
                TrafficChatColumns.TABLE_NAME,
                TrafficChatColumns.COLUMN_TRAFFIC_CHAT_ID);
        // A null argument becomes the text "null". A row only needs to exist; its value is not
        // read.
        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(userId) });
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                bret = true;
            }
            cursor.close();
        }
        return bret;
    }

    public long getAllTrafficChatCounts() {
        // Counts by selecting every id and reading the cursor's row count. An empty table gives 0
        // because moveToFirst fails.
        long ret = 0;
        String sql = String.format("select %s from %s",
                TrafficChatColumns.COLUMN_TRAFFIC_CHAT_ID, TrafficChatColumns.TABLE_NAME);
        Cursor cursor = mDb.rawQuery(sql, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                ret = cursor.getCount();
            }
            cursor.close();
        }

        return ret;
    }
    
    // Fetch all the traffic chats
    public List<JsonTrafficInfo> fetchAllTrafficChat() {
        List<JsonTrafficInfo> infos = new ArrayList<JsonTrafficInfo>();
        // Rows are sorted by id, so numeric ids come out ascending, e.g. 2, 9, 10. Returns an
        // empty list when there are no rows.
        String sql = String.format("select * from %s order by %s",
                TrafficChatColumns.TABLE_NAME, TrafficChatColumns.COLUMN_TRAFFIC_CHAT_ID);
        Cursor cursor = mDb.rawQuery(sql, null);
        if (null != cursor) {

            if (cursor.moveToFirst()) {
                do {
                    JsonTrafficInfo info = TrafficChatColumns.parseCursor(cursor);
                    infos.add(info);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        return infos;
    }

    
}
