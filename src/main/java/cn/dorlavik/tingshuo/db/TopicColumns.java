/*
 * Maps JsonTopicInfo objects to and from rows of the topic_columns table. createTopicTable fixes
 * the column order, with _ID first and every other column as text. makeValues writes by column
 * name and parseCursor reads by position, so parseCursor must follow that creation order.
 * resetTopicTable drops and recreates the table, discarding all topics.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonTopicInfo;

public class TopicColumns implements BaseColumns{

    public static final String TABLE_NAME = "topic_columns";
    
    /**
     * The topic's own id, separate from the autoincrement _ID. TopicDao uses this column for
     * duplicate checks and deletes.
     */
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String TAGS = "tags";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String STATION_ID = "station_id";
    /**
     * The column behind STATION_NAME is "station_url". makeValues stores info.station_name there
     * and parseCursor reads it back into the same field.
     */
    public static final String STATION_NAME = "station_url";
    public static final String CURRENTPROGRAMNAME = "currentProgramName";
    public static final String PROGRAM_ID = "program_id";
    public static final String HOSTS_ID = "hosts_id";
    public static final String GUESTS_ID = "guests_id";
    public static final String STATION_LOGO = "station_logo";

    /**
     * Column order here sets the positions parseCursor reads: 1 is id, and so on up to 13 for
     * station_logo. Throws SQLException if the table already exists.
     */
    public static void createTopicTable(SQLiteDatabase db) {

        StringBuilder query = new StringBuilder();
        query.append(" (");
        query.append(_ID + " integer primary key autoincrement, ");
        query.append(ID + " text, ");
        query.append(TITLE + " text, ");
        query.append(CONTENT + " text, ");
        query.append(TAGS + " text, ");
        query.append(START_TIME + " text, ");
        query.append(END_TIME + " text, ");
        query.append(STATION_ID + " text, ");
        query.append(STATION_NAME + " text, ");
        query.append(CURRENTPROGRAMNAME + " text, ");
        query.append(PROGRAM_ID + " text, ");
        query.append(HOSTS_ID + " text, ");
        query.append(GUESTS_ID + " text, ");
        query.append(STATION_LOGO + " text ");
        query.append(")");

        db.execSQL("create table " + TABLE_NAME + query.toString());

    }

    /**
     * The SQLException thrown when dropping a table that doesn't exist is ignored, so
     * createTopicTable still runs. All stored topics are lost.
     */
    public static void resetTopicTable(SQLiteDatabase db) {

        try {
            db.execSQL("drop table " + TABLE_NAME);
        } catch (SQLException ex) {
        }
        createTopicTable(db);

    }

    /**
     * _ID is omitted so SQLite assigns it on insert. Keys are column names, so the put order has
     * no effect.
     */
    public static ContentValues makeValues(JsonTopicInfo info) {

        ContentValues cv = new ContentValues();
        cv.put(ID, info.id);
        cv.put(TITLE, info.title);
        cv.put(CONTENT, info.content);
        cv.put(TAGS, info.tags);
        cv.put(START_TIME, info.start_time);
        cv.put(END_TIME, info.end_time);
        cv.put(STATION_ID, info.station_id);
        cv.put(STATION_NAME, info.station_name);
        cv.put(CURRENTPROGRAMNAME, info.currentProgramName);
        cv.put(PROGRAM_ID, info.program_id);
        cv.put(HOSTS_ID, info.hosts_id);
        cv.put(GUESTS_ID, info.guests_id);
        cv.put(STATION_LOGO, info.station_logo);
        return cv;
    }

    /**
     * Reads the cursor's current row by position, so the cursor must already be on a row. Position
     * 0 (_ID) is skipped and not copied into the result.
     */
    public static JsonTopicInfo parseCursor(Cursor cursor) {

        JsonTopicInfo info = new JsonTopicInfo();

        info.id = cursor.getString(1);
        info.title = cursor.getString(2);
        info.content = cursor.getString(3);
        info.tags = cursor.getString(4);
        info.start_time = cursor.getString(5);
        info.end_time = cursor.getString(6);
        info.station_id = cursor.getString(7);
        info.station_name = cursor.getString(8);
        info.currentProgramName = cursor.getString(9);
        info.program_id = cursor.getString(10);
        info.hosts_id = cursor.getString(11);
        info.guests_id = cursor.getString(12);
        info.station_logo = cursor.getString(13);
        return info;
    }
}
