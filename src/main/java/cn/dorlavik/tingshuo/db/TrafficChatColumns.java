/*
 * Maps JsonTrafficInfo objects to and from rows of the traffic_chat table. createTrafficChatTable
 * fixes the column order: _ID, then id, userId and the rest. makeValues writes by name while
 * parseCursor reads by position in that order, so the two must change together.
 * resetTrafficChatTable drops and recreates the table, discarding all rows.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonTrafficInfo;

public class TrafficChatColumns implements BaseColumns {

    /**
     * Not final, so every method reads the current value at call time. Create, drop and the DAO
     * queries all target whatever name it holds then.
     */
    public static String TABLE_NAME = "traffic_chat";

    public static final String COLUMN_TRAFFIC_CHAT_ID = "id";
    public static final String COLUMN_TRAFFIC_CHAT_USER_ID = "userId";
    public static final String COLUMN_TRAFFIC_CHAT_DESCRIPTION = "description";
    public static final String COLUMN_TRAFFIC_CHAT_LATITUDE = "latitude";
    public static final String COLUMN_TRAFFIC_CHAT_LONGITUDE = "longitude";
    public static final String COLUMN_TRAFFIC_CHAT_MEDIA_URL = "mediaUrl";
    public static final String COLUMN_TRAFFIC_CHAT_MEDIA_DURATION = "mediaDuration";
    public static final String COLUMN_TRAFFIC_CHAT_TYPE = "type";
    public static final String COLUMN_TRAFFIC_CHAT_CREATETIME = "createTime";
    public static final String COLUMN_TRAFFIC_CHAT_MODIFYTIME = "modifyTime";
    public static final String COLUMN_TRAFFIC_CHAT_CONTENTTYPE = "contentType";
    public static final String COLUMN_TRAFFIC_CHAT_APP_USER_ID = "app_user_id";

    public static void createTrafficChatTable(SQLiteDatabase db) {
        StringBuilder query = new StringBuilder();
        query.append(" (");
        query.append(_ID + " integer primary key autoincrement, ");
        // The declared type "long" contains none of the keywords SQLite maps to INTEGER, TEXT,
        // BLOB or REAL affinity, so this column gets NUMERIC affinity. Numeric-looking ids are
        // therefore stored as numbers, and "order by id" sorts 9 before 10.
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_ID + " long,");
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_USER_ID + " text,");
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_DESCRIPTION
                + " text,");
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_LATITUDE + " text,");
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_LONGITUDE
                + " text,");
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_MEDIA_URL
                + " text,");
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_MEDIA_DURATION
                + " text,");
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_TYPE + " text,");
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_CREATETIME + " text,");
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_MODIFYTIME + " text,");
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_CONTENTTYPE + " text,");
        // Only the last definition ends with a space instead of a comma, so ")" closes the list.
        query.append(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_APP_USER_ID+ " text ");
        query.append(")");

        // Throws SQLException if a table with this name already exists.
        db.execSQL("create table " + TABLE_NAME + query.toString());

    }

    /**
     * Ignores the SQLException raised when dropping a missing table, so the create always runs
     * afterwards.
     */
    public static void resetTrafficChatTable(SQLiteDatabase db) {

        try {
            db.execSQL("drop table " + TABLE_NAME);
        } catch (SQLException ex) {
        }
        createTrafficChatTable(db);

    }

    /**
     * Keyed by column name, so the put order is free. _ID is left for SQLite to assign.
     */
    public static ContentValues makeValues(JsonTrafficInfo info) {

        ContentValues cv = new ContentValues();
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_ID, info.getId());
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_USER_ID,info.getUserId());
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_DESCRIPTION,info.getDescription());
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_LATITUDE, info.getLatitude());
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_LONGITUDE,info.getLongitude());
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_MEDIA_URL,info.getMediaUrl());
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_MEDIA_DURATION,info.getMediaDuration());
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_TYPE, info.getType());
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_CREATETIME,info.getCreateTime());
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_MODIFYTIME,info.getModifyTime());
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_CONTENTTYPE,info.getContentType());
        cv.put(TrafficChatColumns.COLUMN_TRAFFIC_CHAT_APP_USER_ID,info.getApp_user_id());
        return cv;
    }

    /**
     * Reads the cursor's current row by position. It must be called with the cursor on a row and
     * with all columns selected in table order, as "select *" gives.
     */
    public static JsonTrafficInfo parseCursor(Cursor cursor) {

        // _ID is read as an int here and passed as the first constructor argument.
        int index_id = cursor.getInt(0);

        // id is read back as text even when the column holds a number; SQLite renders a stored 10
        // as "10".
        String id = cursor.getString(1);
        String userId = cursor.getString(2);
        String description = cursor.getString(3);
        String latitude = cursor.getString(4);
        String longitude = cursor.getString(5);
        String mediaUrl = cursor.getString(6);
        String mediaDuration = cursor.getString(7);
        String type = cursor.getString(8);
        String createTime = cursor.getString(9);
        String modifyTime = cursor.getString(10);
        String contentType = cursor.getString(11);
        String app_user_id = cursor.getString(12);

        JsonTrafficInfo info = new JsonTrafficInfo(index_id, id, userId,
                description, latitude, longitude, mediaUrl, mediaDuration, type,
                createTime, modifyTime, contentType,app_user_id);
        return info;
    }

}
