/*
 * Provides a shared store for EventLogs rows through ORMLite's DBHelper: reading all rows in
 * add_time order, inserting with a duplicate check, clearing the table and updating matching rows.
 * Each public method is synchronized, gets its DAO via getEventLogsDao, which counts a reference
 * and reacquires a released helper, and finishes with closeDb in finally, releasing the helper
 * when the count reaches zero. Errors are logged and surface as null or false. Rows are told apart
 * by user_id, add_time and event together, as EventLogs has no id field.
 */
package cn.dorlavik.tingshuo.android.mobile.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 事件日志
 */
public class EventLogsInstance {

	private static final String TAG = "EventLogsInstance";
	private Context mContext;

	private int mReference = 0;

	private DBHelper mDBHelper;

	private static EventLogsInstance INSTANCE = null;

	private EventLogsInstance(Context context) {
		this.mContext = context.getApplicationContext();
		mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
	}

	public static EventLogsInstance getInstance(Context context) {
		// Uses the DBInstance.class lock like the other getInstance methods here; the first
		// caller's application context is kept.
		synchronized (DBInstance.class) {
			if (INSTANCE == null) {
				INSTANCE = new EventLogsInstance(context);
			}
		}
		return INSTANCE;
	}

	private Dao<EventLogs, Integer> getEventLogsDao()
			throws SQLException {
		registerDb();
		return mDBHelper.getEventLogsDao();
	}

	private synchronized void closeDb() {
		mReference--;
		if (mReference <= 0 && mDBHelper != null) {
			OpenHelperManager.releaseHelper();
			mDBHelper = null;
		}
	}

	private synchronized void registerDb() {
		mReference++;
		if (mDBHelper == null) {
			mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
		}
	}

	/**
	 * 获取所有日志数据
	 * 
	 * @return 按时间排序的日志，无数据或出错时返回null
	 */
	synchronized public List<EventLogs> getAll() {
		List<EventLogs> eventLogsList = null;
		try {
			Dao<EventLogs, Integer> dao = getEventLogsDao();
			QueryBuilder<EventLogs, Integer> qb = dao.queryBuilder();
			// true means ascending, so the oldest add_time comes first.
			qb.orderBy(EventLogs.ADD_TIME, true);
			eventLogsList = qb.query();
			// An empty table gives null, not an empty list.
			if (eventLogsList.isEmpty()) {
				eventLogsList = null;
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
			eventLogsList = null;
		} finally {
			closeDb();
		}
		return eventLogsList;
	}

	synchronized public boolean deleteAll(){
		boolean isSucess = false;
		try {
			Dao<EventLogs, Integer> dao = getEventLogsDao();
			DeleteBuilder<EventLogs, Integer> deleteBuilder = dao
					.deleteBuilder();
			// No where clause, so every row is deleted; an already empty table returns false
			// without any error.
			int result = deleteBuilder.delete();
			if (result > 0) {
				isSucess = true;
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			closeDb();
		}
		return isSucess;
	}
	
	/**
	 * 
	 * 插入一条日志，已存在相同记录时不插入
	 * 
	 * @param mEventLogs
	 * @return 返回是否成功，true:成功， false:失败
	 */
	synchronized public boolean inserEventLogs(EventLogs mEventLogs) {
		boolean isSucess = true;
		try {
			Dao<EventLogs, Integer> dao = getEventLogsDao();
			QueryBuilder<EventLogs, Integer> queryBuilder = dao
					.queryBuilder();
			queryBuilder.where().eq(EventLogs.USER_ID, mEventLogs.getUser_id()).and()
					.eq(EventLogs.ADD_TIME, mEventLogs.getAdd_time()).and()
					.eq(EventLogs.EVENT, mEventLogs.getEvent());
			// A row with the same user_id, add_time and event, for example user "u1" at 1000 with
			// event 0, blocks a second insert of that triple and returns false; closeDb still runs
			// in finally.
			if (queryBuilder.query().size() != 0) {
				return false;
			}
			int result = dao.create(mEventLogs);
			if (result != 1) {
				isSucess = false;
			}
		} catch (SQLException e) {
			isSucess = false;
			Log.e(TAG, e.getMessage());
		} finally {
			closeDb();
		}
		return isSucess;
	}

	/**
	 * 删除所有日志，userId未使用
	 * 
	 * @param userId
	 * @return 返回是否成功，true:成功， false:失败
	 */
	synchronized public boolean deleteUserByUserId(String userId) {
		boolean isSucess = false;
		try {

			Dao<EventLogs, Integer> dao = getEventLogsDao();
			DeleteBuilder<EventLogs, Integer> deleteBuilder = dao
					.deleteBuilder();
			// Returns true only if at least one row was removed; an empty table gives false.
			int result = deleteBuilder.delete();
			if (result > 0) {
				isSucess = true;
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			closeDb();
		}
		return isSucess;
	}
	
	synchronized public boolean updateInfo(EventLogs mEventLogs) {

		boolean isSucess = false;
		try {
			Dao<EventLogs, Integer> dao = getEventLogsDao();
			UpdateBuilder<EventLogs, Integer> updateBuilder = dao
					.updateBuilder();
			updateBuilder.updateColumnValue(EventLogs.USER_ID,
					mEventLogs.getUser_id());
			updateBuilder.updateColumnValue(EventLogs.PLATFORM,
					mEventLogs.getPlatform());
			updateBuilder.updateColumnValue(EventLogs.CHANNEL,
					mEventLogs.getChannel());
			updateBuilder.updateColumnValue(EventLogs.PROVINCE,
					mEventLogs.getProvince());
			updateBuilder.updateColumnValue(EventLogs.CITY,
					mEventLogs.getCity());
			updateBuilder.updateColumnValue(EventLogs.ADD_TIME,
					mEventLogs.getAdd_time());
			updateBuilder.updateColumnValue(EventLogs.EVENT,
					mEventLogs.getEvent());
			updateBuilder.updateColumnValue(EventLogs.EVENT_ATTR,
					mEventLogs.getEvent_attr());
			
			// The where clause uses the same three values that the SET writes for user_id,
			// add_time and event, so those stay unchanged and only platform, channel, province,
			// city and event_attr actually change on the matched rows.
			updateBuilder.where().eq(EventLogs.USER_ID, mEventLogs.getUser_id()).and()
			.eq(EventLogs.ADD_TIME, mEventLogs.getAdd_time()).and()
			.eq(EventLogs.EVENT, mEventLogs.getEvent());
			int result = updateBuilder.update();
			// False when no row had that triple, as well as on error.
			if (result > 0) {
				isSucess = true;
			}

		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			closeDb();
		}
		return isSucess;
	}
	
}
