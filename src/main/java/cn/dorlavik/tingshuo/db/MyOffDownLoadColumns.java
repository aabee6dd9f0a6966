/*
 * Defines the offline download table and converts between its rows and JsonMyOffDownLoadInfo
 * objects. createMyOffDownLoadTable builds the table and resetMyOffDownLoadTable drops and
 * rebuilds it. makeValues turns an object into ContentValues for insert, and parseCursor reads a
 * row back by column position. MyOffDownLoadDao inserts through makeValues, reads select * results
 * through parseCursor, and clears all rows through the reset. Because parseCursor reads by index,
 * the column order in the create statement and the indexes in parseCursor must stay in step.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonMyOffDownLoadInfo;

/**
 * Implementing BaseColumns supplies the _ID name "_id", which the create statement uses as the
 * autoincrement primary key.
 */
public class MyOffDownLoadColumns implements BaseColumns {
	public static String TABLE_NAME = "my_offdownload";

	public static final String COLUMN_MYOFFDOWNLOAD_ALBUM_ID = "album_id";
	public static final String COLUMN_MYOFFDOWNLOAD_ALBUM_NAME = "album_name";
	
	public static final String COLUMN_MYOFFDOWNLOAD_ALBUM_DESCRIPTION = "album_description";
	public static final String COLUMN_MYOFFDOWNLOAD_ALBUM_LOGO = "album_logo";
	public static final String COLUMN_MYOFFDOWNLOAD_ALBUM_PLAY_WAY = "album_play_way";
	public static final String COLUMN_MYOFFDOWNLOAD_ALBUM_CREATE_WAY = "album_create_way";
	public static final String COLUMN_MYOFFDOWNLOAD_ALBUM_BANNER = "album_banner";
	public static final String COLUMN_MYOFFDOWNLOAD_ALBUM_DAY_RANGE = "album_day_range";
	public static final String COLUMN_MYOFFDOWNLOAD_ALBUM_COVER = "album_cover";	
	public static final String COLUMN_MYOFFDOWNLOAD_ALBUM_TYPE = "album_type";
	public static final String COLUMN_MYOFFDOWNLOAD_ALBUM_CREATE_TIME = "album_create_time";
	public static final String COLUMN_MYOFFDOWNLOAD_MEDIA_ID = "media_id";
	public static final String COLUMN_MYOFFDOWNLOAD_MEDIA_TITLE = "media_title";
	public static final String COLUMN_MYOFFDOWNLOAD_MEDIA_SINGER = "media_singer";
	public static final String COLUMN_MYOFFDOWNLOAD_MEDIA_URL = "media_url";
	public static final String COLUMN_MYOFFDOWNLOAD_MEDIA_IMG = "media_img";
	public static final String COLUMN_MYOFFDOWNLOAD_MEDIA_IS_FAVORITE = "media_is_favorite";
	public static final String COLUMN_MYOFFDOWNLOAD_MEDIA_TYPE = "media_type";
	public static final String COLUMN_MYOFFDOWNLOAD_DOWNLOAD_STATE = "download_state";
	/**
	 * MyOffDownLoadDao uses this value as the key that decides whether a download is already
	 * stored. The table has no unique constraint, so duplicates are kept out only by that check
	 * before insert.
	 */
	public static final String COLUMN_MYOFFDOWNLOAD_TIMECREATE_TODOWNLOAD = "timeCreate_ToDownload";

		
	public static void createMyOffDownLoadTable(SQLiteDatabase db) {
		// This order fixes each column's position: _id is 0, timeCreate_ToDownload is 1, album_id
		// is 2, and so on up to download_state at 20. parseCursor relies on these positions. The
		// declared type long contains no "int", so SQLite gives the column numeric affinity rather
		// than integer affinity.
		String cols = " (_id integer primary key autoincrement, "
				+ "timeCreate_ToDownload long,"
				+ "album_id text,"				
				+ "album_name text,"				
				+ "album_description text,"				
				+ "album_logo text,"				
				+ "album_play_way text,"				
				+ "album_create_way text,"				
				+ "album_banner text,"				
				+ "album_day_range text,"				
				+ "album_cover text,"				
				+ "album_type text,"	
				+ "album_create_time text,"
				+ "media_id text,"
				+ "media_title text,"
				+ "media_singer text,"
				+ "media_url text,"
				+ "media_img text,"
				+ "media_is_favorite integer,"
				+ "media_type text,"
				+ "download_state integer "
				+ ")";
		// A plain create table fails if the table already exists, so call this only on a fresh
		// database or after the drop in resetMyOffDownLoadTable.
		db.execSQL("create table " + TABLE_NAME + cols);
	}
	
	public static void resetMyOffDownLoadTable(SQLiteDatabase db) {
		try {
			// The drop throws SQLException when the table is missing. The exception is swallowed
			// so the create below still runs, which lets the reset also work on a database without
			// the table. All stored downloads are lost.
			db.execSQL("drop table " + TABLE_NAME);
		} catch (SQLException e) {

		}
		createMyOffDownLoadTable(db);
	}
		
	// encode the data for db
	public static ContentValues makeValues(JsonMyOffDownLoadInfo myofo) {
		// _id is never put, so SQLite assigns the next autoincrement key when MyOffDownLoadDao
		// inserts these values.
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_MYOFFDOWNLOAD_TIMECREATE_TODOWNLOAD,
				myofo.getTimeCreateToDownload());
		cv.put(COLUMN_MYOFFDOWNLOAD_ALBUM_ID, myofo.getAlbum_id());
		cv.put(COLUMN_MYOFFDOWNLOAD_ALBUM_NAME, myofo.getAlbum_name());
		cv.put(COLUMN_MYOFFDOWNLOAD_ALBUM_DESCRIPTION, myofo.getAlbum_description());
		cv.put(COLUMN_MYOFFDOWNLOAD_ALBUM_LOGO, myofo.getAlbum_logo());
		cv.put(COLUMN_MYOFFDOWNLOAD_ALBUM_PLAY_WAY, myofo.getAlbum_play_way());
		cv.put(COLUMN_MYOFFDOWNLOAD_ALBUM_CREATE_WAY, myofo.getAlbum_create_way());
		cv.put(COLUMN_MYOFFDOWNLOAD_ALBUM_BANNER, myofo.getAlbum_banner());
		cv.put(COLUMN_MYOFFDOWNLOAD_ALBUM_DAY_RANGE, myofo.getAlbum_day_range());
		cv.put(COLUMN_MYOFFDOWNLOAD_ALBUM_COVER, myofo.getAlbum_cover());
		cv.put(COLUMN_MYOFFDOWNLOAD_ALBUM_TYPE, myofo.getAlbum_type());
		cv.put(COLUMN_MYOFFDOWNLOAD_ALBUM_CREATE_TIME, myofo.getAlbum_create_time());
		cv.put(COLUMN_MYOFFDOWNLOAD_MEDIA_ID, myofo.getMedia_id());
		cv.put(COLUMN_MYOFFDOWNLOAD_MEDIA_TITLE,myofo.getMedia_title());
		cv.put(COLUMN_MYOFFDOWNLOAD_MEDIA_SINGER, myofo.getMedia_singer());
		cv.put(COLUMN_MYOFFDOWNLOAD_MEDIA_URL, myofo.getMedia_Url());
		cv.put(COLUMN_MYOFFDOWNLOAD_MEDIA_IMG, myofo.getMedia_img());
		cv.put(COLUMN_MYOFFDOWNLOAD_MEDIA_IS_FAVORITE, myofo.getMedia_is_favorite());
		cv.put(COLUMN_MYOFFDOWNLOAD_MEDIA_TYPE, myofo.getMedia_type());
		cv.put(COLUMN_MYOFFDOWNLOAD_DOWNLOAD_STATE, myofo.getDownload_state());
		return cv;
	}

	// decode the data from db
	public static JsonMyOffDownLoadInfo parseCursor(Cursor cursor) {
		
		// Reads by position, not by column name, so the cursor must come from select * on this
		// table or have the same column order. For example, album_name is the fourth column and is
		// read from index 3.
		int index_id = cursor.getInt(0);
		long timeCreateToDownload = cursor.getLong(1);   
		String album_id = cursor.getString(2);
		String album_name = cursor.getString(3);
		String album_description = cursor.getString(4);
		String album_logo = cursor.getString(5);
		String album_play_way = cursor.getString(6);
		String album_create_way = cursor.getString(7);
		String album_banner = cursor.getString(8);
		String album_day_range = cursor.getString(9);
		String album_cover = cursor.getString(10);
		String album_type = cursor.getString(11);
		String album_create_time = cursor.getString(12);
		String media_id = cursor.getString(13);
		String media_title = cursor.getString(14);
		String media_singer = cursor.getString(15);
		String media_Url = cursor.getString(16);
		String media_img = cursor.getString(17);
		// Read as int to match the integer columns filled from getMedia_is_favorite and
		// getDownload_state; download_state at index 20 is read the same way.
		int media_is_favorite = cursor.getInt(18);
		String media_type = cursor.getString(19);
		int download_state = cursor.getInt(20);
		// The row's _id is passed first, so the object carries its database key along with the 20
		// data columns.
		JsonMyOffDownLoadInfo myofo = new JsonMyOffDownLoadInfo(index_id,timeCreateToDownload,album_id,album_name,
				album_description,album_logo,album_play_way
				,album_create_way,album_banner,album_day_range
				,album_cover,album_type,album_create_time
				,media_id,media_title,media_singer
				,media_Url,media_img,media_is_favorite
				,media_type,download_state);
		
		return myofo;
	}
}
