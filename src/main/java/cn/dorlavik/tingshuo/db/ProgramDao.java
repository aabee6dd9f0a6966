/*
 * Reads and writes the program table through the mDb handle inherited from BaseDao, using
 * ProgramColumns to map rows. Each insert is preceded by a lookup on the id column, so a second
 * row with the same id is not added. Deleting everything drops and recreates the table. A shared
 * instance is reachable through getInstance.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.dorlavik.tingshuo.info.JsonStationProgramInfo;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.ArrayList;

public class ProgramDao extends BaseDao {

	private static final String TAG = ProgramDao.class.getSimpleName();
	private static ProgramDao instance = null;
	
	/**
	 * Each construction overwrites the static instance, so building one directly replaces the
	 * object that getInstance returns.
	 */
	public ProgramDao() {
		super();
		instance = this;
	}

	
	public static ProgramDao getInstance() {
		if(instance == null) {
			instance = new ProgramDao();
		}
		return instance;
	}
	
	/**
	 * Returns -1 when a row with info.id already exists or the insert fails. Otherwise it returns
	 * the new row's _id from SQLiteDatabase.insert.
	 */
	public long insertProgram(JsonStationProgramInfo info) {
		
		long ret = -1;
		if(isProgramExist(info.id)){
			LogUtil.d( TAG, "insert "+ TAG + " failed, insertTrafficChat: is Need update" );
		}else{
			
			ContentValues values = ProgramColumns.makeValues(info);
			ret = mDb.insert(ProgramColumns.TABLE_NAME,null, values);
			if( -1 == ret ){
				LogUtil.d( TAG, "insert " + TAG + " failed, ret:" + ret);
			}	
		}
		return ret;
	}
	
	
	public int updateProgram(String freq , JsonStationProgramInfo info) {
		
		return 0;
	}
	
	
	
	public boolean deleteProgram(String markStrid) {
		String sql = String.format("delete from %s where %s=?", 
			ProgramColumns.TABLE_NAME, ProgramColumns.ID);
		
		return deleteRows(sql, String.valueOf(markStrid));
	}
	
	/**
	 * Drops and recreates the table, so all rows go at once instead of through a delete statement.
	 */
	public void deleteAllProgram(){
		ProgramColumns.resetProgramTable(mDb);
	}
	
	/**
	 * The argument is matched against the id column, not against a time. The result is true when
	 * at least one row has that id.
	 */
	public boolean isProgramExist( String createTime) {
		boolean bret = false;
		
		String sql = String.format("select %s from %s where  %s=?",
				ProgramColumns.ID ,ProgramColumns.TABLE_NAME,ProgramColumns.ID);
		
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
	 * The count comes from the cursor's row count. An empty table leaves ret at 0.
	 */
	public long getAllProgramCounts(){
		long ret = 0; 
		
		String sql = String.format( "select %s from %s", ProgramColumns.ID,ProgramColumns.TABLE_NAME);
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
	 * Returns every row as an info object, in the order SQLite yields them. An empty table gives
	 * an empty list, never null.
	 */
	public ArrayList<JsonStationProgramInfo> fetchAllTopic() {
		ArrayList<JsonStationProgramInfo> infos = new ArrayList<JsonStationProgramInfo>();
		String sql = String.format("select * from %s", ProgramColumns.TABLE_NAME);
		Cursor cursor = mDb.rawQuery(sql,  null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				do{
					JsonStationProgramInfo info = ProgramColumns.parseCursor(cursor);
					infos.add(info);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		return infos;
	}
}
