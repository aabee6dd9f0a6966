package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import cn.dorlavik.tingshuo.info.JsonRouteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for my_route. Unlike the other DAOs here it has no shared instance, so each caller
 * creates its own.
 */
public class MyRouteDao extends BaseDao {
	private static final String TAG = MyRouteDao.class.getSimpleName();


	/**
	 * save the route to db
	 * 
	 * @param routeinfo
	 * @return the row id, or -1 if it already exists or the insert failed
	 */
	public long insertMyRoute(JsonRouteInfo routeinfo) {
		// strid is the duplicate key. An existing strid makes insert return -1, the same value as
		// a failed insert.
		if (isMyRouteExist(routeinfo.getStrId())) {
			Log.e(TAG, "insert " + TAG
					+ " failed, insertMyRoute: is Need update");
			return -1;
		}

		ContentValues values = MyRouteColumns.makeValues(routeinfo);

		long ret = mDb.insert(MyRouteColumns.TABLE_NAME, // 表名
				null, // if values is empty ,the row will not created
				values);
		if (-1 == ret)
			Log.e(TAG, "insert " + TAG + " failed, ret:" + ret);

		return ret;
	}

	/**
	 * update route, not implemented
	 * 
	 * @param freq
	 * @param routeinfo
	 * @return always 0
	 */
	public int updateMyRoute(String freq, JsonRouteInfo routeinfo) {
		return 0;
	}

	/**
	 * delete all routes by recreating the table
	 */
	public void deleteAllMyRoutes() {
		MyRouteColumns.resetMyRouteTable(mDb);
	}

	public boolean isMyRouteExist(String markStrid) {
		String sql = String.format("select %s from %s where %s=?",
				MyRouteColumns.COLUMN_MYROUTE_STRID,
				MyRouteColumns.TABLE_NAME,
				MyRouteColumns.COLUMN_MYROUTE_STRID);
		boolean bret = false;
		// String.valueOf on a null strid yields the text "null", so a null id is looked up as that
		// literal string rather than as SQL NULL.
		Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(markStrid) });
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				bret = true;
			}
			cursor.close();
		}
		return bret;
	}

	public boolean deleteMyRoute(String markStrid) {
		// Targets every row with this strid, the same key insertMyRoute uses for duplicates.
		String sql = String.format("delete from %s where %s=?",
				MyRouteColumns.TABLE_NAME,
				MyRouteColumns.COLUMN_MYROUTE_STRID);	
		boolean bret = false;
		Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(markStrid) });
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				bret = true;
			}
			cursor.close();
		}
		return bret;
	}

	/**
	 * get route num
	 * 
	 * @return
	 */
	public long getAllMyRouteCounts() {			
		// Counts rows by fetching strid for each one; an empty table gives 0.
		String sql = String.format("select %s from %s", MyRouteColumns.COLUMN_MYROUTE_STRID,
				MyRouteColumns.TABLE_NAME);
		long ret = 0;
		Cursor cursor = mDb.rawQuery(sql, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				ret = cursor.getCount();
			}
			cursor.close();
		}
		return ret;
	}
	/**
	 * @return all saved routes
	 */
	public List<JsonRouteInfo> fetchAllMyRoutes() {
		List<JsonRouteInfo> infos = new ArrayList<JsonRouteInfo>();

			// No order by, so callers must not rely on row order.
			String sql = String.format("select * from %s",
					MyRouteColumns.TABLE_NAME);
			Cursor cursor = mDb.rawQuery(sql, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					do {
						JsonRouteInfo info = MyRouteColumns.parseCursor(cursor);
						infos.add(info);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		
		return infos;
	}
}
