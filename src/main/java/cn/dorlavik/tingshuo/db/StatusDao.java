/*
 * Stores and queries status rows in status_columns through the inherited mDb handle, using
 * StatusColumns for the mapping. Besides insert-if-absent, delete by id and a full reset, it
 * offers paging within a topic: fetchStatuses picks one of four queries depending on whether a
 * timestamp is given and on the direction flag way. getStatus looks rows up by the local _id key,
 * while isStatusExist and isRowExist look them up by the id column.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class StatusDao extends BaseDao {

	private static final String TAG = StatusDao.class.getSimpleName();
	private static StatusDao instance = null;
	
	/**
	 * Each new object becomes the shared instance and replaces any earlier one.
	 */
	public StatusDao() {
		super();
		instance = this;
	}

	
	public static StatusDao getInstance() {
		if(instance == null) {
			instance = new StatusDao();
		}
		return instance;
	}
	
	/**
	 * Returns -1 if a row with info.id is already stored or the insert fails. Otherwise it returns
	 * the new _id.
	 */
	public long insertStatus(JsonStatusInfo info) {
		
		long ret = -1;
		if(isStatusExist(info.id)){
			LogUtil.d( TAG, "insert "+ TAG + " failed, insertTrafficChat: is Need update" );
		}else{
			
			ContentValues values = StatusColumns.makeValues(info);
			ret = mDb.insert(StatusColumns.TABLE_NAME,null, values);
			if( -1 == ret ){
				LogUtil.d( TAG, "insert " + TAG + " failed, ret:" + ret);
			}	
		}
		return ret;
	}
	
	
	public int updateStatus(String freq , JsonStatusInfo info) {
		
		return 0;
	}
	
	
	
	/**
	 * Removes every row whose id column equals markStrid. The boolean result comes from
	 * BaseDao.deleteRows.
	 */
	public boolean deleteStatus(String markStrid) {
		String sql = String.format("delete from %s where %s=?", 
			StatusColumns.TABLE_NAME, StatusColumns.ID);
		
		return deleteRows(sql, String.valueOf(markStrid));
	}
	
	public void deleteAllStatus(){
		StatusColumns.resetStatusTable(mDb);
	}
	
	public boolean isStatusExist( String createTime) {
		boolean bret = false;
		
		String sql = String.format("select %s from %s where %s=?",
				StatusColumns.ID ,StatusColumns.TABLE_NAME,StatusColumns.ID);
		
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
	 * ret stays 0 for an empty table. Otherwise it is the number of rows selected.
	 */
	public long getAllStatusCounts(){
		long ret = 0; 
		
		String sql = String.format( "select %s from %s", StatusColumns.ID,StatusColumns.TABLE_NAME);
		Cursor cursor = mDb.rawQuery(sql, null);
		if( cursor!=null ){
			if( cursor.moveToFirst() ){
				ret = cursor.getCount();
			}
			cursor.close();
		}
		return ret;
	}
	
	public List<JsonStatusInfo> fetchAllStatus() {
		
		List<JsonStatusInfo> infos = new ArrayList<JsonStatusInfo>();
		String sql = String.format("select * from %s ", StatusColumns.TABLE_NAME);
		Cursor cursor = mDb.rawQuery(sql,  null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				do{
					JsonStatusInfo info = StatusColumns.parseCursor(cursor);
					infos.add(info);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return infos;
	}
	
	/**
	 * create_time is text, so the < and >= tests and the sort compare strings, not numbers. With
	 * way 0 and timestamp T, the query returns up to count rows of the topic created strictly
	 * before T, newest first. Any other value of way returns rows created at or after T, oldest
	 * first. With an empty or null timestamp, only the topic filter applies. For example, count 20
	 * with way 0 and no timestamp gives the topic's 20 newest statuses.
	 */
	public List<JsonStatusInfo> fetchStatuses( String topicid, String timestamp , int count , int way ) {
		
		List<JsonStatusInfo> infos = new ArrayList<JsonStatusInfo>();
		String sql = "";
		String[] args;
		if( !TextUtils.isEmpty(timestamp) ){
			args = new String[]{ String.valueOf(topicid), timestamp };
			// count is formatted straight into the limit clause, and SQLite treats a negative
			// limit as no limit.
			if( way==0 ){
				sql = String.format( "select * from %s where %s=? and %s < ? order by %s desc limit %d", 
						StatusColumns.TABLE_NAME,StatusColumns.TOPIC_ID,StatusColumns.CREATE_TIME,StatusColumns.CREATE_TIME, count );	
			}else{
				sql = String.format( "select * from %s where %s=? and %s >= ? order by %s asc limit %d", 
						StatusColumns.TABLE_NAME,StatusColumns.TOPIC_ID,StatusColumns.CREATE_TIME,StatusColumns.CREATE_TIME, count );	
			}
		}else{
			args = new String[]{ String.valueOf(topicid) };
			if( way==0 ){
				sql = String.format( "select * from %s where %s=? order by %s desc limit %d",
						StatusColumns.TABLE_NAME,StatusColumns.TOPIC_ID,StatusColumns.CREATE_TIME, count);
			}else{
				sql = String.format( "select * from %s where %s=? order by %s asc limit %d",
						StatusColumns.TABLE_NAME,StatusColumns.TOPIC_ID,StatusColumns.CREATE_TIME, count);
			}
		}
		Cursor cursor = mDb.rawQuery(sql,  args);
		if(cursor != null){
			if(cursor.moveToFirst()){
				do{
					JsonStatusInfo info = StatusColumns.parseCursor(cursor);
					infos.add(info);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return infos;
	}
	
	
	/**
	 * localid is compared with the autoincrement _id, not with the id column. Returns null when no
	 * row matches.
	 */
	public JsonStatusInfo getStatus(String localid){
		JsonStatusInfo j_status = null;
		String sql = String.format( "select * from %s where _id=?", StatusColumns.TABLE_NAME );
		Cursor cursor = mDb.rawQuery( sql, new String[]{ String.valueOf(localid) } );
		if( cursor != null ){
			if( cursor.moveToFirst() ){
				j_status = StatusColumns.parseCursor(cursor);
			}
			cursor.close();
		}
		return j_status;
	}
	
	/**
	 * Performs the same test as isStatusExist: true when any row's id column equals status_id.
	 */
	public boolean isRowExist(String status_id){
		boolean isExist = false;
		String sql = String.format( "select id from %s where id=? ", StatusColumns.TABLE_NAME);
		Cursor cursor = mDb.rawQuery( sql, new String[]{ String.valueOf(status_id) } );
		if( cursor != null ){
			if( cursor.moveToFirst() ){
				isExist = true;
			}
			cursor.close();
		}
		return isExist;
	}

}
