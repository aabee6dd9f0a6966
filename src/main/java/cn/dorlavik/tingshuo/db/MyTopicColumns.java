/*
 * Describes the saved-topic table and converts between its rows and JsonMyTopicInfo, whose public
 * fields are copied directly. MyTopicDao creates rows through makeValues, rebuilds the table
 * through resetMyTopicTable, and decodes query results through parseCursor. parseCursor reads
 * columns 1 to 12 by position and leaves out _id.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonMyTopicInfo;

public class MyTopicColumns implements BaseColumns{
	public static final String TABLE_NAME = "my_topic";

	/**
	 * This is a text column separate from the _id primary key; it holds JsonMyTopicInfo.id.
	 */
	public static final String ID = "id";
	public static final String CONTENT = "content";
	public static final String TITLE = "title";
	public static final String TAGS = "tags";
	public static final String START_TIME = "start_time";
	public static final String END_TIME = "end_time";
	/**
	 * MyTopicDao uses station_id to refuse a second insert for the same station and to delete a
	 * station's topics.
	 */
	public static final String STATION_ID = "station_id";
	public static final String HOSTS = "hosts";
	public static final String GUESTS = "guests";
	public static final String TOTALUSER_COUNT = "totalUser_count";
	public static final String STATION_NAME = "station_name";	
	public static final String STATION_LOGO = "station_logo";	
	
	public static void createMyTopicTable(SQLiteDatabase db) {
		// Built from the name constants, so renaming a constant renames the column. The order sets
		// the positions parseCursor reads: _id is 0, id is 1, and so on through station_logo at
		// 12.
		String cols = " (_id integer primary key autoincrement, "
				+ ID + " text, "
				+ CONTENT + " text, "
				+ TITLE + " text, "
				+ TAGS + " text, "
				+ START_TIME + " text, "
				+ END_TIME + " text, "
				+ STATION_ID + " text, "
				+ HOSTS + " text, "
				+ GUESTS + " text, "
				+ TOTALUSER_COUNT + " text, "
				+ STATION_NAME + " text, "
				+ STATION_LOGO + " text "
				+ ")";
		db.execSQL("create table " + TABLE_NAME + cols);
	}
		
	public static void resetMyTopicTable(SQLiteDatabase db) {
		try {
			// A missing table raises SQLException, which is ignored so the create below always
			// runs.
			db.execSQL("drop table " + TABLE_NAME);
		} catch (SQLException e) {

		}
		createMyTopicTable(db);
	}
	
	// encode the data for db
	public static ContentValues makeValues(JsonMyTopicInfo mytopicinfo) {
		ContentValues cv = new ContentValues();
		cv.put(ID, mytopicinfo.id);
		cv.put(CONTENT, mytopicinfo.content);
		cv.put(TITLE, mytopicinfo.title);
		cv.put(TAGS, mytopicinfo.tags);
		cv.put(START_TIME, mytopicinfo.start_time);
		cv.put(END_TIME, mytopicinfo.end_time);
		cv.put(STATION_ID, mytopicinfo.station_id);
		cv.put(HOSTS, mytopicinfo.hosts);
		cv.put(GUESTS, mytopicinfo.guests);
		cv.put(TOTALUSER_COUNT, mytopicinfo.totalUser_count);
		cv.put(STATION_NAME, mytopicinfo.station_name);
		cv.put(STATION_LOGO, mytopicinfo.station_logo);
		return cv;
	}

	// decode the data from db
	public static JsonMyTopicInfo parseCursor(Cursor cursor) {
		// Index 0 (_id) is skipped, so the returned object does not carry the row's database key.
		JsonMyTopicInfo mytopicinfo = new JsonMyTopicInfo();
		mytopicinfo.id = cursor.getString(1);
		mytopicinfo.content = cursor.getString(2);
		mytopicinfo.title = cursor.getString(3);
		mytopicinfo.tags = cursor.getString(4);
		mytopicinfo.start_time = cursor.getString(5);
		mytopicinfo.end_time = cursor.getString(6);
		mytopicinfo.station_id = cursor.getString(7);
		mytopicinfo.hosts = cursor.getString(8);
		mytopicinfo.guests = cursor.getString(9);
		// totalUser_count is stored and read back as text, not as a number.
		mytopicinfo.totalUser_count = cursor.getString(10);
		mytopicinfo.station_name = cursor.getString(11);
		mytopicinfo.station_logo = cursor.getString(12);
		return mytopicinfo;
	}	
}
