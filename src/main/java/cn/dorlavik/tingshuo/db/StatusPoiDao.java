/*
 * Manages rows of the status_poi table through the inherited mDb handle, mapping them with
 * StatusPoiColumns. Although the methods carry Topic in their names, each one reads or writes
 * status_poi. insertToic checks isTopicExist first, so a duplicate id is not inserted.
 * deleteAllTopic empties the table by dropping and recreating it. getInstance lazily makes the
 * shared object.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.dorlavik.tingshuo.info.JsonStatusPoiInfo;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;

public class StatusPoiDao extends BaseDao {

	private static final String TAG = StatusPoiDao.class.getSimpleName();
	private static StatusPoiDao instance = null;
	
	/**
	 * Constructing an object directly also replaces the shared instance.
	 */
	public StatusPoiDao() {
		super();
		instance = this;
	}

	
	public static StatusPoiDao getInstance() {
		if(instance == null) {
			instance = new StatusPoiDao();
		}
		return instance;
	}
	
	/**
	 * Returns -1 when the id is already present or SQLiteDatabase.insert fails. Otherwise it
	 * returns the new row's _id.
	 */
	public long insertToic(JsonStatusPoiInfo info) {
		
		long ret = -1;
		if(isTopicExist(info.id)){
			LogUtil.d( TAG, "insert "+ TAG + " failed, insertTrafficChat: is Need update" );
		}else{
			
			ContentValues values = StatusPoiColumns.makeValues(info);
			ret = mDb.insert(StatusPoiColumns.TABLE_NAME,null, values);
			if( -1 == ret ){
				LogUtil.d( TAG, "insert " + TAG + " failed, ret:" + ret);
			}	
		}
		return ret;
	}
	
	
	public int updateTopic(String freq , JsonStatusPoiInfo info) {
		
		return 0;
	}
	
	
	
	/**
	 * Deletes the rows whose id column matches markStrid, through BaseDao.deleteRows.
	 */
	public boolean deleteTopic(String markStrid) {
		String sql = String.format("delete from %s where %s=?", 
			StatusPoiColumns.TABLE_NAME, StatusPoiColumns.ID);
		
		return deleteRows(sql, String.valueOf(markStrid));
	}
	
	public void deleteAllTopic(){
		StatusPoiColumns.resetStatusPoiTable(mDb);
	}
	
	/**
	 * Despite the parameter name, the value is matched against the id column. True when at least
	 * one such row exists.
	 */
	public boolean isTopicExist( String createTime) {
		boolean bret = false;
		
		String sql = String.format("select %s from %s where %s=?",
				StatusPoiColumns.ID ,StatusPoiColumns.TABLE_NAME,StatusPoiColumns.ID);
		
		Cursor cursor = mDb.rawQuery(sql, new String[]{ String.valueOf(createTime) } );
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				bret = true;
			}
			cursor.close();
		}
		
		return bret;
	}
	
	/**
	 * Zero for an empty table. Otherwise it is the number of rows the select returns.
	 */
	public long getAllTopicCounts(){
		long ret = 0; 
		
		String sql = String.format( "select %s from %s", StatusPoiColumns.ID,StatusPoiColumns.TABLE_NAME);
		Cursor cursor = mDb.rawQuery(sql, null);
		if( cursor!=null ){
			if( cursor.moveToFirst() ){
				ret = cursor.getCount();
			}
			cursor.close();
		}
		return ret;
	}
	
	/**
	 * Rows come back in SQLite's order. An empty table yields an empty list, never null.
	 */
	public ArrayList<JsonStatusPoiInfo> fetchAllTopic() {
		ArrayList<JsonStatusPoiInfo> infos = new ArrayList<JsonStatusPoiInfo>();
		String sql = String.format("select * from %s", StatusPoiColumns.TABLE_NAME);
		Cursor cursor = mDb.rawQuery(sql,  null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				do{
					JsonStatusPoiInfo info = StatusPoiColumns.parseCursor(cursor);
					infos.add(info);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return infos;
	}

}
