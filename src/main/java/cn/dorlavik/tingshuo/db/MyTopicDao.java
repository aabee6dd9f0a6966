package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.dorlavik.tingshuo.info.JsonMyTopicInfo;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for my_topic, usually reached through getInstance.
 */
public class MyTopicDao extends BaseDao {
	private static final String TAG = MyTopicDao.class.getSimpleName();
	private static MyTopicDao instance = null;

	public static MyTopicDao getInstance() {
		if (instance == null)
			instance = new MyTopicDao();
		return instance;
	}

	/**
	 * Every construction replaces the shared instance, so getInstance returns the most recently
	 * created one.
	 */
	public MyTopicDao() {
		instance = this;
	}

	/**
	 * save the topic to db
	 * 
	 * @param mytopicinfo
	 * @return the row id, or -1 if it already exists or the insert failed
	 */
	public long insertMyTopic(JsonMyTopicInfo mytopicinfo) {
		// Duplicates are judged by station_id, so only one topic per station is stored. A later
		// one returns -1, the same as a failed insert.
		if (isMyTopicExist(mytopicinfo.station_id)) {
			LogUtil.d(TAG, "insert " + TAG
					+ " failed, insertTrafficChat: is Need update");
			return -1;
		}

		ContentValues values = MyTopicColumns.makeValues(mytopicinfo);
		long ret = mDb.insert(MyTopicColumns.TABLE_NAME, // 表名
				null, // if values is empty ,the row will not created
				values);
		if (-1 == ret)
			LogUtil.d(TAG, "insert " + TAG + " failed, ret:" + ret);
		return ret;
	}

	/**
	 * update status, not implemented
	 * 
	 * @param freq
	 * @param stafusinfo
	 * @return always 0
	 */
	public int updateStatus(String freq, JsonStatusInfo stafusinfo) {
		return 0;
	}

	/**
	 * delete the topics of a station
	 * 
	 * @param markStrid the station id
	 * @return
	 */
	public boolean deleteStatus(String markStrid) {
		// Targets every topic of the given station.
		String sql = String.format("delete from %s where %s=?",
				MyTopicColumns.TABLE_NAME, MyTopicColumns.STATION_ID);
		return deleteRows(sql, String.valueOf(markStrid));
	}

	/**
	 * delete all topics by recreating the table
	 */
	public void deleteAllMyTopic() {
		MyTopicColumns.resetMyTopicTable(mDb);
	}

	public boolean isMyTopicExist(String createTime) {
		// The argument is matched against station_id whatever its name. A null argument is bound
		// as the text "null".
		String sql = String.format("select %s from %s where %s=?",
				MyTopicColumns.STATION_ID, MyTopicColumns.TABLE_NAME,
				MyTopicColumns.STATION_ID);
		boolean bret = false;
		Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(createTime) });
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				bret = true;
			}
			cursor.close();
		}
		return bret;
	}

	/**
	 * get topic num
	 * 
	 * @return
	 */
	public long getAllMyTopicCounts() {
		// Counts rows by reading station_id for each one; an empty table gives 0.
		String sql = String.format("select %s from %s", MyTopicColumns.STATION_ID,
				MyTopicColumns.TABLE_NAME);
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
	 * @return all saved topics
	 */
	public List<JsonMyTopicInfo> fetchAllMyTopic() {
		List<JsonMyTopicInfo> infos = new ArrayList<JsonMyTopicInfo>();

		String sql = String.format("select * from %s ",
				MyTopicColumns.TABLE_NAME);
		Cursor cursor = mDb.rawQuery(sql, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				do {
					JsonMyTopicInfo info = MyTopicColumns.parseCursor(cursor);
					infos.add(info);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return infos;
	}

	/**
	 * 
	 * @param topicid
	 * @param timestamp
	 * @param count
	 *            maximum number of rows
	 * @param way
	 *            0 for rows created before timestamp, otherwise at or after it
	 * @return
	 */
	public List<JsonMyTopicInfo> fetchStatuses(String topicid,
			String timestamp, int count, int way) {
		List<JsonMyTopicInfo> infos = new ArrayList<JsonMyTopicInfo>();

		String sql;
		// way 0 selects create_time strictly before timestamp. Any other value includes rows equal
		// to it, so the two directions from one timestamp never both return the boundary row.
		if (way == 0) { // rows created before timestamp
			// count goes straight into LIMIT: 0 returns no rows, and a negative count lets SQLite
			// return all matches.
			sql = String
					.format("select * from status_columns where topic_id=? and create_time < ? limit %d",
							count);
		} else { // rows created at or after timestamp
			sql = String
					.format("select * from status_columns where topic_id=? and create_time >= ? limit %d",
							count);
		}

		Cursor cursor = mDb.rawQuery(sql,
				new String[] { String.valueOf(topicid), String.valueOf(timestamp) });
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				do {
					JsonMyTopicInfo info = MyTopicColumns.parseCursor(cursor);
					infos.add(info);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return infos;
	}

	public JsonMyTopicInfo getStatus(String localid) {
		JsonMyTopicInfo j_status = null;
		// Only the first match is parsed. Null is returned when no row has this _id.
		String sql = "select * from status_columns where _id=?";
		Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(localid) });
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				j_status = MyTopicColumns.parseCursor(cursor);
			}
			cursor.close();
		}
		return j_status;
	}	
}
