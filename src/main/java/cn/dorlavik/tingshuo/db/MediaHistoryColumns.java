package cn.dorlavik.tingshuo.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.DBMediaInfo;

/**
 * Schema and row mapping for the media_history table: media played, with the time each was
 * played.
 */
public class MediaHistoryColumns implements BaseColumns {
	public static final String TABLE_NAME = "media_history";

	public static final String COLUMN_MEDIA_ID = "media_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_SINGER = "singer";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_IMG = "img";
	public static final String COLUMN_PLAY_TIME = "play_time";

	public static void createFmLocalTable(SQLiteDatabase db) {
		// Column order fixes the positions parseCursor reads: _id is 0.
		String cols = " (_id integer primary key autoincrement, "
				+ "media_id text,"
				+ "title text,"
				+ "singer text,"
				+ "url text,"
				+ "img text,"
				+ "play_time long"
				+ ")";
		db.execSQL("create table " + TABLE_NAME + cols);
	}

	public static void resetFmLocalTable(SQLiteDatabase db) {
		try {
			// Fails when the table does not exist yet; the create below still runs.
			db.execSQL("drop table " + TABLE_NAME);
		} catch (SQLException e) {
		}
		createFmLocalTable(db);
	}

	// decode the data from db
	public static DBMediaInfo parseCursor(Cursor cursor) {
		return new DBMediaInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
				cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getLong(6));
	}
}
