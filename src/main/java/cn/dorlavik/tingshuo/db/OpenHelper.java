/*
 * Opens the SQLite file media.db at schema version 4 and builds the app's tables through the
 * static create and reset helpers of each column class. onCreate runs when the database is first
 * created and creates every listed table. onUpgrade runs when the stored version is lower than
 * VERSION; it drops and recreates each table, so stored rows are discarded rather than migrated.
 * Instance hands out one shared helper.
 */
package cn.dorlavik.tingshuo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class OpenHelper extends SQLiteOpenHelper {

	private static final String TAG = "OpenHelper";
    private static final String DB_NAME = "media.db";
	/**
	 * Raising this number makes the framework call onUpgrade on the next open, and that call
	 * empties every table listed there.
	 */
	private static final int VERSION = 4;
	private static OpenHelper instance;

	public OpenHelper(Context context) {
	    super(context, DB_NAME, null, VERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate()...");
		// build all tables
		MediaHistoryColumns.createFmLocalTable(db);
		FmLocalColumns.createFmLocalTable(db);
		
		MyCollectionColumns.createMyCollectionTable(db);
		MyConcernColumns.createMyConcernTable(db);
		MyRouteColumns.createMyRouteTable(db);
		MyOffDownLoadColumns.createMyOffDownLoadTable(db);
		TimeLineColumns.createFmLocalTable(db);
		
		StatusColumns.createStatusTable(db);
		
		TopicColumns.createTopicTable(db);
		TrafficChatColumns.createTrafficChatTable(db);
		UserColumns.createUserTable(db);
		ActivityColumns.createActivityTable(db);
		MyTopicColumns.createMyTopicTable(db);
		ProgramColumns.createProgramTable(db);
		
		Log.d(TAG, "onCreate()!!!");
	}
	
	/**
	 * Creates the shared helper lazily on the first call. Later calls ignore their context
	 * argument and return that first object.
	 */
	public static OpenHelper Instance(Context context) {
		if (instance == null) {
			instance = new OpenHelper(context);
		}
		return instance;
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    Log.d(TAG, "onUpgrade()...");
	
	    // oldVersion and newVersion are not consulted, so every table is reset the same way
	    // whatever the version jump.
	    MediaHistoryColumns.resetFmLocalTable(db);
	    FmLocalColumns.resetFmLocalTable(db);
	    
		MyCollectionColumns.resetMyCollectionTable(db);
		MyConcernColumns.resetMyConcernTable(db);
		MyRouteColumns.resetMyRouteTable(db);
		MyOffDownLoadColumns.resetMyOffDownLoadTable(db);
		TimeLineColumns.resetFmLocalTable(db);

	    StatusColumns.resetStatusTable(db);
	    
	    TopicColumns.resetTopicTable(db);
		TrafficChatColumns.resetTrafficChatTable(db);
		UserColumns.resetUserTable(db);
		ActivityColumns.resetActivityTable(db);
		MyTopicColumns.resetMyTopicTable(db);
		ProgramColumns.resetProgramTable(db);
	    Log.d(TAG, "onUpgrade()!!!");
	}
}
