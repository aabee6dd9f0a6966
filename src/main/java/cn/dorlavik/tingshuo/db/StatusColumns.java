/*
 * Describes the status_columns table: its column names, how to create or reset it, how to turn a
 * JsonStatusInfo into ContentValues, and how to turn a cursor row back into a JsonStatusInfo. Most
 * columns are text. Longitude and latitude are declared Double, which SQLite gives REAL affinity,
 * and they are read back with getDouble. makeValues writes by column name, so its order does not
 * matter, but parseCursor reads by position and must follow the order in createStatusTable.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonStatusInfo;

public class StatusColumns implements BaseColumns
{
	public static final String TABLE_NAME = "status_columns";

	public static final String ID = "id";
	public static final String USER_ID = "user_id";
	public static final String STATION_ID = "station_id";
	public static final String TOPIC_ID = "topic_id";
	public static final String CONTENT_TYPE = "content_type";
	public static final String CONTENT = "content";
	public static final String MEDIADURATION = "mediaDuration";
	public static final String MEDIAURL = "mediaUrl";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	public static final String NACKNAME = "nick_name";
	public static final String CREATE_TIME = "create_time";
	public static final String MODIFY_TIME = "modify_time";
	public static final String IS_SENT = "is_sent";
	public static final String ACTIVITY_EXT = "activity_ext";
	public static final String TOPIC_EXT = "topic_ext";
	public static final String USER_LOGO = "user_logo";

	
	public StatusColumns()
	{
	}
	
	public static void createStatusTable(SQLiteDatabase db)
	{
		// Positions used by parseCursor: 0 _id, 1 id, 2 user_id, 3 station_id, 4 topic_id, 5
		// content_type, 6 content, 7 mediaDuration, 8 mediaUrl, 9 longitude, 10 latitude, 11
		// nick_name, 12 create_time, 13 modify_time, 14 is_sent, 15 activity_ext, 16 topic_ext, 17
		// user_logo. A column added anywhere but the end shifts every later index.
		String sql = " ("
			+ _ID + " integer primary key autoincrement"
			+ ", " + ID + " text"
			+ ", " + USER_ID + " text"
			+ ", " + STATION_ID + " text"
			+ ", " + TOPIC_ID + " text"
			+ ", " + CONTENT_TYPE + " text"
			+ ", " + CONTENT + " text"
			+ ", " + MEDIADURATION + " text"
			+ ", " + MEDIAURL + " text"
			+ ", " + LONGITUDE + " Double"
			+ ", " + LATITUDE + " Double"
			+ ", " + NACKNAME + " text"
			+ ", " + CREATE_TIME + " text"
			+ ", " + MODIFY_TIME + " text"
			+ ", " + IS_SENT + " text"
			+ ", " + ACTIVITY_EXT + " text"
			+ ", " + TOPIC_EXT + " text"
			+ ", " + USER_LOGO + " text"
			
			+ " )";
		db.execSQL("create table " + TABLE_NAME + sql);
	}
	
	/**
	 * Any SQLException from the drop, such as one for a missing table, is ignored. The create that
	 * follows leaves an empty table.
	 */
	public static void resetStatusTable(SQLiteDatabase db){
		try{
			db.execSQL("drop table " + TABLE_NAME);
		}catch(SQLException e){}
		createStatusTable(db);
	}
	
	public static ContentValues makeValues(JsonStatusInfo info)
	{
		ContentValues cv = new ContentValues();
		cv.put(ID, info.id);
		cv.put(USER_ID, info.userid);
		cv.put(STATION_ID, info.stationid);
		cv.put(TOPIC_ID, info.topicid);
		cv.put(LONGITUDE, info.longitude);
		cv.put(LATITUDE, info.latitude);
		cv.put(CONTENT, info.content);
		cv.put(CONTENT_TYPE, info.content_type);
		cv.put(MEDIADURATION, info.media_duration);
		cv.put(MEDIAURL, info.media_url);
		cv.put(NACKNAME, info.nick_name);
		cv.put(CREATE_TIME, info.create_time);
		cv.put(MODIFY_TIME,info.modify_time);
		cv.put(IS_SENT,info.is_sent);
		cv.put(ACTIVITY_EXT, info.activity_ext);
		cv.put(TOPIC_EXT, info.topic_ext);
		cv.put(USER_LOGO, info.user_logo);
		return cv;
	}
	
	/**
	 * The cursor must come from select * on this table and sit on a row. Index 0, the local _id,
	 * is not copied into the info object.
	 */
	public static JsonStatusInfo parseCursor(Cursor cursor)
	{
		JsonStatusInfo info = new JsonStatusInfo();
		info.id = cursor.getString(1);
		info.userid = cursor.getString(2);
		info.stationid = cursor.getString(3);
		info.topicid = cursor.getString(4);
		info.content_type = cursor.getString(5);
		info.content = cursor.getString(6);
		info.media_duration = cursor.getString(7);
		info.media_url = cursor.getString(8);
		info.longitude = cursor.getDouble(9);
		info.latitude = cursor.getDouble(10);
		info.nick_name = cursor.getString(11);
		info.create_time = cursor.getString(12);
		info.modify_time = cursor.getString(13);
		info.is_sent = cursor.getString(14);
		info.activity_ext = cursor.getString(15);
		info.topic_ext = cursor.getString(16);
		info.user_logo = cursor.getString(17);
		return info;
	}
}
