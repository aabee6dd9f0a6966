/*
 * Defines the saved-route table and maps its rows to and from JsonRouteInfo. The create and reset
 * methods build or rebuild the table. makeValues prepares a row for MyRouteDao's insert, and
 * parseCursor turns each row of MyRouteDao's select * back into an object by column position.
 * Every data column is text, so coordinates, length and reminder type are stored and returned as
 * strings.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonRouteInfo;

public class MyRouteColumns implements BaseColumns {
	public static String TABLE_NAME = "my_route";

	public static final String COLUMN_MYROUTE_ACTIVITYDATE = "activitydate";
	public static final String COLUMN_MYROUTE_ACTIVITYTIME = "activitytime";
	public static final String COLUMN_MYROUTE_COORDS = "coords";
	public static final String COLUMN_MYROUTE_ENDX = "endx";
	public static final String COLUMN_MYROUTE_ENDY = "endy";
	public static final String COLUMN_MYROUTE_LCODES = "lcodes";
	public static final String COLUMN_MYROUTE_REMINDERTYPE = "remindertype";
	public static final String COLUMN_MYROUTE_STARTX = "startx";
	public static final String COLUMN_MYROUTE_STARTY = "starty";
	/**
	 * MyRouteDao uses strid both to refuse a duplicate insert and to delete a single route. The
	 * schema itself does not enforce uniqueness on it.
	 */
	public static final String COLUMN_MYROUTE_STRID = "strid";
	public static final String COLUMN_MYROUTE_TITLE = "title";
	public static final String COLUMN_MYROUTE_ROUTELENGTH = "routelength";
	public static final String COLUMN_MYROUTE_STARTTITLE = "starttitle";
	public static final String COLUMN_MYROUTE_ENDTITLE = "endtitle";
		
	public static void createMyRouteTable(SQLiteDatabase db) {
		// Column positions follow this order: _id is 0, activitydate is 1, and so on through
		// endtitle at 14. parseCursor reads the same indexes, so a new column belongs at the end,
		// with a matching read added in parseCursor.
		String cols = " (_id integer primary key autoincrement, "
				+ "activitydate text,"
				+ "activitytime text,"
				+ "coords text,"
				+ "endx text,"
				+ "endy text,"
				+ "lcodes text,"
				+ "remindertype text,"
				+ "startx text,"
				+ "starty text,"
				+ "strid text,"
				+ "title text,"
				+ "routelength text,"
				+ "starttitle text,"
				+ "endtitle text "
				+ ")";
		// A plain create table fails if the table already exists, so this runs only on a database
		// without the table or after the drop in resetMyRouteTable.
		db.execSQL("create table " + TABLE_NAME + cols);
	}
	
	public static void resetMyRouteTable(SQLiteDatabase db) {
		try {
			// Ignoring the SQLException lets the reset run even when the table does not exist yet.
			// The create that follows then starts an empty table, and every saved route is gone.
			db.execSQL("drop table " + TABLE_NAME);
		} catch (SQLException e) {

		}
		createMyRouteTable(db);
	}

	// encode the data for db
	public static ContentValues makeValues(JsonRouteInfo jsonrouteinfo) {
		// No _id is set, so SQLite picks the autoincrement key when the row is inserted.
		ContentValues cv = new ContentValues();

		cv.put(COLUMN_MYROUTE_ACTIVITYDATE, jsonrouteinfo.getActivityDate());
		cv.put(COLUMN_MYROUTE_ACTIVITYTIME, jsonrouteinfo.getActivityTime());
		cv.put(COLUMN_MYROUTE_COORDS,jsonrouteinfo.getCoords());
		cv.put(COLUMN_MYROUTE_ENDX,jsonrouteinfo.getEndX());
		cv.put(COLUMN_MYROUTE_ENDY, jsonrouteinfo.getEndY());
		cv.put(COLUMN_MYROUTE_LCODES, jsonrouteinfo.getLcodes());
		cv.put(COLUMN_MYROUTE_REMINDERTYPE, jsonrouteinfo.getReminderType());
		cv.put(COLUMN_MYROUTE_STARTX, jsonrouteinfo.getStartX());
		cv.put(COLUMN_MYROUTE_STARTY, jsonrouteinfo.getStartY());
		cv.put(COLUMN_MYROUTE_STRID,jsonrouteinfo.getStrId());
		cv.put(COLUMN_MYROUTE_TITLE,jsonrouteinfo.getTitle());		
		cv.put(COLUMN_MYROUTE_ROUTELENGTH,jsonrouteinfo.getRouteLength());		
		cv.put(COLUMN_MYROUTE_STARTTITLE, jsonrouteinfo.getStartTitle());
		cv.put(COLUMN_MYROUTE_ENDTITLE, jsonrouteinfo.getEndTitle());
		return cv;
	}

	// decode the data from db
	public static JsonRouteInfo parseCursor(Cursor cursor) {
		
		// Counting _id as 0, startx is the ninth column and is read from index 8. Any change to
		// column order must move these indexes with it.
		int index_id = cursor.getInt(0);
		String activityDate = cursor.getString(1);
		String activityTime = cursor.getString(2);
		String coords = cursor.getString(3);
		String endx = cursor.getString(4);
		String endy = cursor.getString(5);
		String lcodes = cursor.getString(6);
		String remindertype = cursor.getString(7);
		String startx = cursor.getString(8);
		String starty = cursor.getString(9);
		String strid = cursor.getString(10);
		String title = cursor.getString(11);
		String routelength = cursor.getString(12);
		String starttitle = cursor.getString(13);
		String endtitle = cursor.getString(14);
		
		// Arguments follow the table's column order, starting with the row's _id.
		JsonRouteInfo routeinfo = new JsonRouteInfo(
				index_id,
				activityDate,
				activityTime,
				coords,
				endx,
				endy,
				lcodes,
				remindertype,
				startx,
				starty,
				strid,
				title,
				routelength,
				starttitle,
				endtitle
				);
		
		return routeinfo;
	}
}
