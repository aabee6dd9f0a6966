/*
 * Holds the program table's column names, creates and resets that table, and converts between its
 * rows and JsonStationProgramInfo objects. makeValues fills a ContentValues keyed by column name
 * for inserts. parseCursor reads by position, so it depends on the column order fixed in
 * createProgramTable.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonStationProgramInfo;

public class ProgramColumns implements BaseColumns
{
	
	public static final String TABLE_NAME = "program";
	
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String CREATE_TIME = "create_time";
	public static final String MODIFY_TIME = "modify_time";
	public static final String TOPIC_ID = "topic_id";
	
	public ProgramColumns()
	{
	}
	
	public static void createProgramTable(SQLiteDatabase db)
	{
		// This order sets the cursor positions: the local _id key is at 0, then id at 1 through
		// topic_id at 6, which parseCursor relies on.
		String sql = " ("
        + _ID + " integer primary key autoincrement"
        + ", " + ID + " text"
        + ", " + NAME + " text"
        + ", " + TYPE + " text"
        + ", " + CREATE_TIME + " text"
        + ", " + MODIFY_TIME + " text"
        + ", " + TOPIC_ID + " text"
        + " )";
	db.execSQL("create table " + TABLE_NAME + sql);
	}
	
	/**
	 * A failed drop, such as one on a missing table, is swallowed, so the table is always
	 * recreated empty afterwards.
	 */
	public static void resetProgramTable(SQLiteDatabase db) {
		try{
			db.execSQL("drop table " + TABLE_NAME );
		
		}catch(SQLException e){}
		createProgramTable(db);
	}
	
	public static ContentValues makeValues(JsonStationProgramInfo info)
	{
		ContentValues cv = new ContentValues();
		cv.put(ID, info.id);
		cv.put(NAME, info.name);
		cv.put(TYPE, info.type);
		cv.put(CREATE_TIME, info.create_time);
		cv.put(MODIFY_TIME, info.modify_time);
		cv.put(TOPIC_ID, info.topic_id);
		return cv;
	}
	
	/**
	 * Expects a cursor positioned on a row from a select * query on this table. Index 0, the
	 * autoincrement _id, is not copied.
	 */
	public static JsonStationProgramInfo parseCursor(Cursor cursor)
	{
		JsonStationProgramInfo info = new JsonStationProgramInfo();
		info.id = cursor.getString(1);
		info.name = cursor.getString(2);
		info.type = cursor.getString(3);
		info.create_time = cursor.getString(4);
		info.modify_time = cursor.getString(5);
		info.topic_id = cursor.getString(6);
		return info;
	}
}
