/*
 * Defines the my_concern table and maps a JsonMyConcernListInfo onto it. createMyConcernTable
 * builds the table, resetMyConcernTable drops and rebuilds it, and makeValues fills one row per
 * followed entry.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonMyConcernListInfo;

/**
 * Schema and row mapping for the my_concern table: the stations the user follows, as the last
 * relationship/followings reply gave them.
 */
public class MyConcernColumns implements BaseColumns {
	public static final String TABLE_NAME = "my_concern";

	public static final String COLUMN_USER_ID = "user_id";
	/**
	 * followings_id and following_id (below) are separate columns whose names differ by one
	 * letter, and makeValues fills each from its own getter.
	 */
	public static final String COLUMN_FOLLOWINGS_ID = "followings_id";
	public static final String COLUMN_CREATE_TIME = "create_time";
	public static final String COLUMN_MODIFY_TIME = "modify_time";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_LOGO = "logo";
	public static final String COLUMN_PLAY_WAY = "play_way";
	public static final String COLUMN_FOLLOWING_TYPE = "following_type";
	public static final String COLUMN_FOLLOWING_ID = "following_id";
	public static final String COLUMN_BINNER = "binner";

	public static void createMyConcernTable(SQLiteDatabase db) {
		// Column names are repeated here as literals, so they must stay in step with the
		// constants. following_id is the only integer column, and under SQLite's integer affinity
		// a numeric string put there is stored as an integer.
		String cols = " (_id integer primary key autoincrement, "
				+ "user_id text,"
				+ "followings_id text,"
				+ "create_time text,"
				+ "modify_time text,"
				+ "name text,"
				+ "description text,"
				+ "logo text,"
				+ "play_way text,"
				+ "following_type text,"
				+ "following_id integer,"
				+ "binner text"
				+ ")";
		db.execSQL("create table " + TABLE_NAME + cols);
	}

	/**
	 * Loses every saved row and recreates the table with the column list of createMyConcernTable.
	 */
	public static void resetMyConcernTable(SQLiteDatabase db) {
		try {
			// Fails when the table does not exist yet; the create below still runs.
			db.execSQL("drop table " + TABLE_NAME);
		} catch (SQLException e) {
		}
		createMyConcernTable(db);
	}

	/**
	 * One put per constant, eleven in all; _id is left to autoincrement, and a null getter result
	 * becomes NULL.
	 */
	public static ContentValues makeValues(JsonMyConcernListInfo info) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_USER_ID, info.getUser_id());
		cv.put(COLUMN_FOLLOWINGS_ID, info.getFollowings_id());
		cv.put(COLUMN_CREATE_TIME, info.getCreate_time());
		cv.put(COLUMN_MODIFY_TIME, info.getModify_time());
		cv.put(COLUMN_NAME, info.getName());
		cv.put(COLUMN_DESCRIPTION, info.getDescription());
		cv.put(COLUMN_LOGO, info.getLogo());
		cv.put(COLUMN_PLAY_WAY, info.getPlay_way());
		cv.put(COLUMN_FOLLOWING_TYPE, info.getFollowing_type());
		cv.put(COLUMN_FOLLOWING_ID, info.getFollowing_id());
		cv.put(COLUMN_BINNER, info.getBinner());
		return cv;
	}
}
