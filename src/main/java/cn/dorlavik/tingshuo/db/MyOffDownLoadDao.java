package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.dorlavik.tingshuo.info.JsonMyOffDownLoadInfo;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for my_offdownload, shared through getInstance.
 */
public class MyOffDownLoadDao extends BaseDao 
{
    private static final String TAG = MyOffDownLoadDao.class.getSimpleName();
	private static MyOffDownLoadDao instance = null;

	public static MyOffDownLoadDao getInstance() 
	{
		// Created on the first call and reused afterwards.
		if (instance == null)
			instance = new MyOffDownLoadDao();
		return instance;
	}

	private MyOffDownLoadDao() 
	{
		instance = this;
	}

	/**
	 * save the download to db
	 * 
	 * @param myofo
	 * @return the row id, or -1 if it already exists or the insert failed
	 */
	public long insertMyOffDown(JsonMyOffDownLoadInfo myofo) 
	{
		// Rows are keyed by timeCreate_ToDownload. A second item with the same value is not
		// inserted, and the caller gets the same -1 as for a failed insert.
		if (isMyOffDownExist(myofo.getTimeCreateToDownload())) 
		{
			LogUtil.d(TAG, "insert " + TAG
					+ " failed, insertTrafficChat: is Need update");
			return -1;
		}

		ContentValues values = MyOffDownLoadColumns.makeValues(myofo);
		long ret = mDb.insert(MyOffDownLoadColumns.TABLE_NAME, // 表名
				null, // if values is empty ,the row will not created
				values);
		if (-1 == ret) 
			LogUtil.d(TAG, "insert " + TAG + " failed, ret:" + ret);
		return ret;
	}

	/**
	 * update download, not implemented
	 * 
	 * @param freq
	 * @param myofo
	 * @return always 0
	 */
	public int updateMyOffDown(String freq,JsonMyOffDownLoadInfo myofo) 
	{
		return 0;
	}

	/**
	 * delete the downloads of an album
	 * 
	 * @param markStrid the album id
	 * @return
	 */
	public boolean deleteMyOffDown(String markStrid) 
	{
		String sql = String.format("delete from %s where %s=?",
				MyOffDownLoadColumns.TABLE_NAME, 
				MyOffDownLoadColumns.COLUMN_MYOFFDOWNLOAD_ALBUM_ID);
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
	 * delete all downloads by recreating the table
	 */
	public void deleteAllMyOffDowns() 
	{
		MyOffDownLoadColumns.resetMyOffDownLoadTable(mDb);
	}

	public boolean isMyOffDownExist(long createTime) 
	{
		// createTime is written into the SQL as a quoted literal. For example, 1400000000000 gives
		// timeCreate_ToDownload='1400000000000'. The column's numeric affinity converts the
		// literal, so it still matches the stored number.
		String sql = String.format("select %s from %s where %s='%d'",
				MyOffDownLoadColumns.COLUMN_MYOFFDOWNLOAD_TIMECREATE_TODOWNLOAD, MyOffDownLoadColumns.TABLE_NAME,
				MyOffDownLoadColumns.COLUMN_MYOFFDOWNLOAD_TIMECREATE_TODOWNLOAD, createTime);
		boolean bret = false;
		Cursor cursor = mDb.rawQuery(sql, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				bret = true;
			}
			cursor.close();
		}
		return bret;
	}

	/**
	 * get download num
	 * 
	 * @return
	 */
	public long getAllMyOffDownCounts() {			
		// Fetches one column of every row only to count them; an empty table gives 0.
		String sql = String.format("select %s from %s", MyOffDownLoadColumns.COLUMN_MYOFFDOWNLOAD_TIMECREATE_TODOWNLOAD,
				MyOffDownLoadColumns.TABLE_NAME);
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
	 * @return all downloads ordered by album id
	 */
	public List<JsonMyOffDownLoadInfo> fetchAllMyOffDowns() {
		List<JsonMyOffDownLoadInfo> infos = new ArrayList<JsonMyOffDownLoadInfo>();

		// album_id is a text column, so rows sort as strings: "10" comes before "9".
		String sql = String.format("select * from %s order by %s",
				MyOffDownLoadColumns.TABLE_NAME, MyOffDownLoadColumns.COLUMN_MYOFFDOWNLOAD_ALBUM_ID);
		Cursor cursor = mDb.rawQuery(sql, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				do {
					JsonMyOffDownLoadInfo info = MyOffDownLoadColumns.parseCursor(cursor);
					infos.add(info);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return infos;
	}



}
