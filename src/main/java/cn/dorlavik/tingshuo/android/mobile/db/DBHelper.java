/*
 * Creates and upgrades the SQLite file data.db at schema version 6, and hands out one cached
 * ORMLite DAO per entity class. onCreate builds eight tables on a fresh install. onUpgrade runs
 * version-ranged steps that drop and recreate tables. deleteEventLogs empties the event log table
 * by recreating it, using the connection source kept from onCreate or onUpgrade, or the helper's
 * own.
 */
package cn.dorlavik.tingshuo.android.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.dorlavik.tingshuo.util.Logger2;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * DBHelper
 * 
 * @ClassName: DBHelper
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "data.db";
	/**
	 * Raising this number makes the Android open helper call onUpgrade with the stored and new
	 * versions; each step there checks its own version range, so a new step needs its own check.
	 */
	public static final int DATABASE_VERSION = 6;

	private Dao<DBUser, Integer> mDBUserDao;
	private Dao<DBChat, Integer> mDBChatDao;
	private Dao<DBTsActivity, Integer> mDBActivityDao;
	private Dao<DBRoomChatTsActivity, Integer> mDBChatRoomActivityDao;
	private Dao<DBRoomChat, Integer> mDBRoomDao;
	private Dao<DBLocationSearch, Integer> mLocationHistoryDao;
	private Dao<DBLocationCollect, Integer> mLocationCollectDao;
	private Dao<EventLogs, Integer> mEventLogsDao;
	private Dao<EventLogs_up, Integer> mEventLogs_upDao;
	/**
	 * Null until onCreate or onUpgrade runs in this process; a database already at the current
	 * version triggers neither.
	 */
	public ConnectionSource mConnectionSource;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DBHelper(Context context) {
		// Passing null as the cursor factory gives SQLite's default cursors.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {

		// If one createTable fails, the tables after it are not made; the error is only logged, so
		// onCreate returns normally and the open helper records the version as current.
		try {
			mConnectionSource = connectionSource;
			TableUtils.createTable(connectionSource, DBUser.class);
			TableUtils.createTable(connectionSource, DBChat.class);
			TableUtils.createTable(connectionSource, DBTsActivity.class);
			TableUtils.createTable(connectionSource, DBRoomChat.class);
			TableUtils.createTable(connectionSource, DBRoomChatTsActivity.class);
			TableUtils.createTable(connectionSource, DBLocationSearch.class);
			TableUtils.createTable(connectionSource, DBLocationCollect.class);
			TableUtils.createTable(connectionSource, EventLogs.class);

		} catch (SQLException e) {
			Log.e(DBHelper.class.getName(), "Unable to create datbases", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {

		try {
			mConnectionSource = connectionSource;
			
			// Moving from below 4 to 4 or later drops and recreates seven tables, so all users, chats,
			// activities, rooms and location history stored before are lost.
			if (oldVersion < 4 && newVersion >= 4) {
				
				Logger2.error("devuser", "devuser---数据库升级");
				
				Logger2.error("devuser", oldVersion+"oldVersion---数据库升级");
				Logger2.error("devuser", newVersion+"newVersion---数据库升级");
				
				// Passing true to dropTable ignores errors such as a table that is missing.
				TableUtils.dropTable(connectionSource, DBUser.class, true);
				TableUtils.createTable(connectionSource, DBUser.class);
				
				TableUtils.dropTable(connectionSource, DBLocationSearch.class, true);
				TableUtils.createTable(connectionSource, DBLocationSearch.class);
				
				TableUtils.dropTable(connectionSource, DBLocationCollect.class, true);
				TableUtils.createTable(connectionSource, DBLocationCollect.class);
				
				TableUtils.dropTable(connectionSource, DBChat.class, true);
				TableUtils.createTable(connectionSource, DBChat.class);
				
				TableUtils.dropTable(connectionSource, DBTsActivity.class, true);
				TableUtils.createTable(connectionSource, DBTsActivity.class);
				
				TableUtils.dropTable(connectionSource, DBRoomChat.class, true);
				TableUtils.createTable(connectionSource, DBRoomChat.class);
				
				TableUtils.dropTable(connectionSource, DBRoomChatTsActivity.class, true);
				TableUtils.createTable(connectionSource, DBRoomChatTsActivity.class);
				
			}
			// EventLogs is created when moving from below 5 to 5 or later.
			if (oldVersion < 5 && newVersion >= 5) {
				// IfNotExists avoids an error when the table is already there.
				TableUtils.createTableIfNotExists(connectionSource, EventLogs.class);
			}

			// Example: an upgrade from 3 to 6 runs all three steps, so DBUser is dropped and
			// recreated twice and EventLogs is created; from 5 to 6, only DBUser is recreated,
			// which empties stored users.
			if (6 == newVersion && oldVersion < 6) {
				TableUtils.dropTable(connectionSource, DBUser.class, true);
				TableUtils.createTable(connectionSource, DBUser.class);
			}

		} catch (SQLException e) {
			// As in onCreate, a failure skips the remaining steps and is only logged.
			Log.e(DBHelper.class.getName(), "Unable to create datbases", e);
		}
	}

	/**
	 * getDBUserDao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<DBUser, Integer> getDBUserDao() throws SQLException {
		// Each DAO getter caches the first DAO returned by getDao for the life of this helper; a
		// DBHelper fetched again through OpenHelperManager starts with empty caches.
		if (mDBUserDao == null) {
			mDBUserDao = getDao(DBUser.class);
		}
		return mDBUserDao;
	}

	/**
	 * getDBChatDao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<DBChat, Integer> getDBChatDao() throws SQLException {
		if (mDBChatDao == null) {
			mDBChatDao = getDao(DBChat.class);
		}
		return mDBChatDao;
	}

	/**
	 * getDBActivityDao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<DBTsActivity, Integer> getDBActivityDao() throws SQLException {
		if (mDBActivityDao == null) {
			mDBActivityDao = getDao(DBTsActivity.class);
		}
		return mDBActivityDao;
	}
	
	public Dao<DBRoomChat, Integer> getDBRoomChatDao() throws SQLException {
		if (mDBRoomDao == null) {
			mDBRoomDao = getDao(DBRoomChat.class);
		}
		return mDBRoomDao;
	}
	
	public Dao<DBRoomChatTsActivity, Integer> getDBRoomChatActivityDao() throws SQLException {
		if (mDBChatRoomActivityDao == null) {
			mDBChatRoomActivityDao = getDao(DBRoomChatTsActivity.class);
		}
		return mDBChatRoomActivityDao;
	}

	/**
	 * get History Dao
	 * @return
	 * @throws SQLException
	 */
	public Dao<DBLocationSearch, Integer> getDBLocationSearchDao() throws SQLException {
		if (mLocationHistoryDao == null) {
			mLocationHistoryDao = getDao(DBLocationSearch.class);
		}
		return mLocationHistoryDao;
	}

	/**
	 * get collect dao
	 * @return
	 * @throws SQLException
	 */
	public Dao<DBLocationCollect, Integer> getDBLocationCollectDao() throws SQLException {
		if (mLocationCollectDao == null) {
			mLocationCollectDao = getDao(DBLocationCollect.class);
		}
		return mLocationCollectDao;
	}
	public Dao<EventLogs, Integer> getEventLogsDao() throws SQLException {
		if (mEventLogsDao == null) {
			mEventLogsDao = getDao(EventLogs.class);
		}
		return mEventLogsDao;
	}
	public Dao<EventLogs_up, Integer> getEventLogsDao_up() throws SQLException {
		if (mEventLogs_upDao == null) {
			mEventLogs_upDao = getDao(EventLogs_up.class);
		}
		return mEventLogs_upDao;
	}
	
	public void deleteEventLogs(){
		
		try {
			Logger2.error("devuser----", "删除   EventLogs");
			// set only by onCreate/onUpgrade; fall back to the helper's own source
			if (mConnectionSource == null) {
				mConnectionSource = getConnectionSource();
			}
			// Dropping and recreating deletes every EventLogs row and rebuilds the table from the
			// current class mapping.
			TableUtils.dropTable(mConnectionSource, EventLogs.class, true);
			TableUtils.createTable(mConnectionSource, EventLogs.class);
		} catch (SQLException e) {
			// Failures only print a stack trace, so callers cannot tell whether the table was
			// cleared.
			e.printStackTrace();
		}
		
	}
}
