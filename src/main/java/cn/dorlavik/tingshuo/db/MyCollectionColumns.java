/*
 * Defines the my_collection table and turns a JsonMyCollectionInfo into a row for it.
 * createMyCollectionTable builds the table, resetMyCollectionTable drops and rebuilds it, and
 * makeValues maps one parsed favourite onto the column constants. The create statement repeats
 * those constants as literal names.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonMyCollectionInfo;

/**
 * Schema and row mapping for the my_collection table: the user's favourites as the last
 * favourites/list reply gave them, each with its station.
 */
public class MyCollectionColumns implements BaseColumns {
	public static final String TABLE_NAME = "my_collection";

	public static final String COLUMN_MEDIA_TITLE = "media_title";
	public static final String COLUMN_MEDIA_SINGER = "media_singer";
	public static final String COLUMN_MEDIA_URL = "media_url";
	public static final String COLUMN_MEDIA_IMG = "media_img";
	public static final String COLUMN_MEDIA_ID = "media_id";
	public static final String COLUMN_MEDIA_TYPE = "media_type";
	public static final String COLUMN_MEDIA_CREATE_TIME = "media_create_time";
	public static final String COLUMN_MEDIA_MODIFY_TIME = "media_modify_time";
	public static final String COLUMN_USER_ID = "user_id";
	public static final String COLUMN_STATION_ID = "station_id";
	public static final String COLUMN_CONTENT_ID = "content_id";
	public static final String COLUMN_STATION_NAME = "station_name";
	public static final String COLUMN_STATION_DESCRIPTION = "station_description";
	public static final String COLUMN_STATION_LOGO = "station_logo";
	public static final String COLUMN_STATION_TAGS = "station_tags";
	public static final String COLUMN_STATION_PLAY_WAY = "station_play_way";
	/**
	 * Holds the station's own id (getStation_id), while COLUMN_STATION_ID holds the favourite's
	 * station id (getFavorites_station_id), so the two columns are filled from different getters.
	 */
	public static final String COLUMN_STATION_STATION_ID = "station_station_id";
	public static final String COLUMN_STATION_TYPE = "station_type";
	public static final String COLUMN_STATION_CREATE_TIME = "station_create_time";
	public static final String COLUMN_STATION_MODIFY_TIME = "station_modify_time";

	public static void createMyCollectionTable(SQLiteDatabase db) {
		// The names here are spelled out rather than taken from the constants above. Renaming a
		// constant without editing this string makes makeValues write to a column that does not
		// exist, and the insert fails. Every column but _id is text, so ids and times are stored
		// as strings.
		String cols = " (_id integer primary key autoincrement, "
				+ "media_title text,"
				+ "media_singer text,"
				+ "media_url text,"
				+ "media_img text,"
				+ "media_id text,"
				+ "media_type text,"
				+ "media_create_time text,"
				+ "media_modify_time text,"
				+ "user_id text,"
				+ "station_id text,"
				+ "content_id text,"
				+ "station_name text,"
				+ "station_description text,"
				+ "station_logo text,"
				+ "station_tags text,"
				+ "station_play_way text,"
				+ "station_station_id text,"
				+ "station_type text,"
				+ "station_create_time text,"
				+ "station_modify_time text"
				+ ")";
		db.execSQL("create table " + TABLE_NAME + cols);
	}

	/**
	 * Loses every saved row, and recreating applies the column list of createMyCollectionTable to
	 * a table that was made earlier with a different one.
	 */
	public static void resetMyCollectionTable(SQLiteDatabase db) {
		try {
			// Fails when the table does not exist yet; the create below still runs.
			db.execSQL("drop table " + TABLE_NAME);
		} catch (SQLException e) {
		}
		createMyCollectionTable(db);
	}

	/**
	 * Puts one value per column, twenty in all, and leaves _id to autoincrement; a getter that
	 * returns null puts NULL into its column.
	 */
	public static ContentValues makeValues(JsonMyCollectionInfo info) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_MEDIA_TITLE, info.getMedia_title());
		cv.put(COLUMN_MEDIA_SINGER, info.getMedia_singer());
		cv.put(COLUMN_MEDIA_URL, info.getMedia_mediaUrl());
		cv.put(COLUMN_MEDIA_IMG, info.getMedia_img());
		cv.put(COLUMN_MEDIA_ID, info.getMedia_id());
		cv.put(COLUMN_MEDIA_TYPE, info.getMedia_type());
		cv.put(COLUMN_MEDIA_CREATE_TIME, info.getMedia_create_time());
		cv.put(COLUMN_MEDIA_MODIFY_TIME, info.getMedia_modify_time());
		// The three favorites_ getters fill user_id, station_id and content_id, and every other
		// column comes from a media_ or station_ getter.
		cv.put(COLUMN_USER_ID, info.getFavorites_user_id());
		cv.put(COLUMN_STATION_ID, info.getFavorites_station_id());
		cv.put(COLUMN_CONTENT_ID, info.getFavorites_content_id());
		cv.put(COLUMN_STATION_NAME, info.getStation_name());
		cv.put(COLUMN_STATION_DESCRIPTION, info.getStation_description());
		cv.put(COLUMN_STATION_LOGO, info.getStation_logo());
		cv.put(COLUMN_STATION_TAGS, info.getStation_tags());
		cv.put(COLUMN_STATION_PLAY_WAY, info.getStation_play_way());
		cv.put(COLUMN_STATION_STATION_ID, info.getStation_id());
		cv.put(COLUMN_STATION_TYPE, info.getStation_type());
		cv.put(COLUMN_STATION_CREATE_TIME, info.getStation_create_time());
		cv.put(COLUMN_STATION_MODIFY_TIME, info.getStation_modify_time());
		return cv;
	}
}
