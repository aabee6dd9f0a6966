/*
 * Defines the status_poi table, with the _id key plus id, name, address, location and tel as text,
 * and maps between its rows and JsonStatusPoiInfo. createActivityTable builds this table despite
 * its name, and resetStatusPoiTable drops and rebuilds it. Inserts go through makeValues by column
 * name, and reads go through parseCursor by position.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonStatusPoiInfo;

public class StatusPoiColumns implements BaseColumns {

	public static final String TABLE_NAME = "status_poi";

	public String id = "";
	public String name = "";
	public String address = "";
	public String location = "";
	public String tel = "";

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	public static final String LOCATION = "location";
	public static final String TEL = "tel";

	public StatusPoiColumns() {
	}

	public static void createActivityTable(SQLiteDatabase db) {
		// Cursor positions follow this order: _id at 0, then id at 1, name at 2, address at 3,
		// location at 4 and tel at 5.
		String sql = " (" + _ID + " integer primary key autoincrement" + ", "
				+ ID + " text" + ", " + NAME + " text" + ", " + ADDRESS + " text"
				+ ", " + LOCATION + " text" + ", " + TEL + " text"
				+ "  )";
		db.execSQL("create table " + TABLE_NAME + sql);
	}

	/**
	 * A failed drop, for example when the table does not exist yet, is ignored, and the table is
	 * then created afresh.
	 */
	public static void resetStatusPoiTable(SQLiteDatabase db) {
		try {
			db.execSQL("drop table " + TABLE_NAME);
		} catch (SQLException e) {
		}
		createActivityTable(db);
	}

	public static ContentValues makeValues(JsonStatusPoiInfo info) {
		ContentValues cv = new ContentValues();
		cv.put(ID, info.id);
		cv.put(NAME,info.name);
		cv.put(ADDRESS,info.address);
		cv.put(LOCATION,info.location);
		cv.put(TEL,info.tel);
		return cv;
	}

	/**
	 * Reads by position from a select * row. The _id at index 0 is skipped.
	 */
	public static JsonStatusPoiInfo parseCursor(Cursor cursor) {
		JsonStatusPoiInfo info = new JsonStatusPoiInfo();
		info.id = cursor.getString(1);
		info.name = cursor.getString(2);
		info.address = cursor.getString(3);
		info.location = cursor.getString(4);
		info.tel = cursor.getString(5);
		return info;
	}
}
