/*
 * Maps JsonUserInfo objects to and from rows of the user_columns table. createUserTable fixes the
 * column order, with _ID first and every other column as text. makeValues writes by column name
 * while parseCursor reads by position, so parseCursor depends on that order. Each constant's
 * value, not its name, is the column used in SQL; for example, USER_NAME writes the user_id
 * column.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonUserInfo;

public class UserColumns implements BaseColumns{

	  public static final String TABLE_NAME = "user_columns";
      // column user columns
  	public static final String ID = "id";
  	public static final String USER_NAME ="user_id";
  	public static final String PASSWOED ="station_id";
  	public static final String NICK_NAME ="topic_id";
  	public static final String LOGO ="content_type";
  	public static final String DESCRIPTION ="content";
  	public static final String PROVINCE ="mediaDuration";
  	public static final String CITY ="mediaUrl";
  	public static final String ADDRESS ="longitude";
  	public static final String PHONE_NUMBER ="latitude";
  	public static final String EMAIL ="email";
  	public static final String STORE_ID ="store_id";
  	public static final String FOLLOWING_COUNT ="following_count";
  	public static final String FOLLOWER_COUNT ="follwer_count";
	
  	/**
  	 * Positions here match parseCursor: 1 is id, up to 13 for following_count and 14 for
  	 * follwer_count. Throws SQLException if the table already exists.
  	 */
  	public static void createUserTable(SQLiteDatabase db) {
		
  		StringBuilder query = new StringBuilder();
		query.append(" (");
		query.append(_ID + " integer primary key autoincrement, ");
		query.append(ID+ " text, ");
		query.append(USER_NAME+ " text, ");
		query.append(PASSWOED+ " text, ");
		query.append(NICK_NAME+ " text, ");
		query.append(LOGO+ " text, ");
		query.append(DESCRIPTION+ " text, ");
		query.append(PROVINCE+ " text, ");
		query.append(CITY+ " text, ");
		query.append(ADDRESS+ " text, ");
		query.append(PHONE_NUMBER+ " text, ");
		query.append(EMAIL+ " text, ");
		query.append(STORE_ID+ " text, ");
		query.append(FOLLOWING_COUNT+ " text, ");
		query.append(FOLLOWER_COUNT+ " text ");
		query.append(")");
		
		db.execSQL("create table " + TABLE_NAME + query.toString());

	}

	/**
	 * The ignored SQLException covers dropping a table that isn't there, so the create still runs.
	 * All stored users are lost.
	 */
	public static void resetUserTable(SQLiteDatabase db) {

		try {
			db.execSQL("drop table " + TABLE_NAME);
		} catch (SQLException ex) {
		}
		createUserTable(db);
	}


	/**
	 * FOLLOWER_COUNT is put before FOLLOWING_COUNT, the reverse of the table order. ContentValues
	 * is keyed by name, so the order here has no effect.
	 */
	public static ContentValues makeValues(JsonUserInfo info) {
		
		ContentValues cv = new ContentValues();
		cv.put(ID, info.id);
		cv.put(USER_NAME, info.user_name);
		cv.put(PASSWOED, info.password);
		cv.put(NICK_NAME, info.nick_name);
		cv.put(LOGO, info.logo);
		cv.put(DESCRIPTION, info.description);
		cv.put(PROVINCE, info.province);
		cv.put(CITY, info.city);
		cv.put(ADDRESS, info.address);
		cv.put(PHONE_NUMBER,info. phone_number);
		cv.put(EMAIL, info.email);
		cv.put(STORE_ID, info.store_id);
		cv.put(FOLLOWER_COUNT,info.follower_count);
		cv.put(FOLLOWING_COUNT,info.following_count);
		
		return cv;
	}
	
	/**
	 * Reads the cursor's current row by position, skipping _ID at 0. following_count comes from
	 * position 13 and follower_count from 14, matching createUserTable.
	 */
	public static JsonUserInfo parseCursor(Cursor cursor) {

		JsonUserInfo info = new JsonUserInfo();

		info.id = cursor.getString(1);
		info.user_name = cursor.getString(2);
		info.password = cursor.getString(3);
		info.nick_name = cursor.getString(4);
		info.logo = cursor.getString(5);
		info.description = cursor.getString(6);
		info.province = cursor.getString(7);
		info.city = cursor.getString(8);
		info.address = cursor.getString(9);
		info.phone_number = cursor.getString(10);
		info.email = cursor.getString(11);
		info.store_id = cursor.getString(12);
		info.following_count = cursor.getString(13);
		info.follower_count = cursor.getString(14);
		return info;
	}

	
}
