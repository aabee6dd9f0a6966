/*
 * Stores and reads user rows in the user_columns table through the mDb handle from BaseDao.
 * UserColumns.makeValues turns a JsonUserInfo into a row, and UserColumns.parseCursor turns a row
 * back into an object. getInstance hands out one shared instance, made on the first request.
 * insertUser calls isUserExist first, so a row is written only when no row with the same id is
 * present. The existence check, the count and the fetch-all query each close their cursor after
 * reading it.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.dorlavik.tingshuo.info.JsonUserInfo;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDao extends BaseDao {
	private static final String TAG = UserDao.class.getSimpleName();

	private static UserDao instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static UserDao getInstance() {
		if (instance == null) {
			instance = new UserDao();
		}
		return instance;
	};
	
	private UserDao() {
		instance = this;
	}
	
	// 新建用户
	public long insertUser(JsonUserInfo info) {
		// A duplicate id returns -1 with nothing written, the same value insert returns on a
		// database error.
		if (isUserExist(info.id)) {
			LogUtil.d(TAG, "insert " + TAG + " failed, "
					+ "insertuserdao: is Need update");
			return -1;
		}

		ContentValues values = UserColumns.makeValues(info);
		long ret = mDb.insert("user_columns", null, values);
		if (-1 == ret) {
			LogUtil.d(TAG, "insert " + TAG + " failed, ret:" + ret);
		}
		return ret;
	}

	// 更新用户
	public int updateUser(String freq, JsonUserInfo info) {
		return 0;
	}

	// 删除用户
	public boolean deleteUser(String markStrid) {
		String sql = String.format("delete from %s where %s=?",
				"user_columns", "id");

		return deleteRows(sql, String.valueOf(markStrid));
	}

	// 删除所有用户
	public void deleteAllUser() {

		UserColumns.resetUserTable(mDb);
	}

	/**
	 * The argument is bound to the id column, and the result is true as soon as the cursor has a
	 * first row.
	 */
	public boolean isUserExist(String createTime) {
		boolean bret = false;
		String sql = String.format("select %s from %s where %s=?",
				"id", "user_columns", "id");

		Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(createTime) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				bret = true;
			}
			cursor.close();
		}
		return bret;
	}

	// 按标题寻找用户
	public boolean select(String titleLike) {
		boolean bret = false;
		String sql = null;
		if (null != titleLike) {
			sql = String.format("select * form %s = %s ", "user_columns",
					titleLike);
		}
		Cursor cursor = mDb.rawQuery(sql, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				UserColumns.parseCursor(cursor);
				bret = true;
			} while (cursor.moveToNext());
		}

		return bret;
	}
	public long getAllUserCounts(){
		long ret = 0;
		String sql = String.format("select %s from %s", "id",
				"user_columns");
		
		Cursor cursor = mDb.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// getCount gives the number of matched rows, so an empty table skips this and
				// leaves 0.
				ret = cursor.getCount();
			}
			cursor.close();
		}
		return ret;
	}
	// 取全部的用户
	public List<JsonUserInfo> fetchAllUser() {
		// An empty table or a null cursor leaves this list empty, and null is never returned.
		List<JsonUserInfo> infos = new ArrayList<JsonUserInfo>();
		String sql = String
				.format("select * from %s ", "user_columns");

		Cursor cursor = mDb.rawQuery(sql, null);
		if (cursor != null){
			if(cursor.moveToFirst()){
				do{
					JsonUserInfo info = UserColumns.parseCursor(cursor);
					infos.add(info);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return infos;
	}
}
