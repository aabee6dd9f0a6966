/*
 * Offers a shared accessor for DBTsActivity rows through ORMLite's DBHelper: listing by
 * station_id, insertion guarded by a duplicate check, deletion by chat_id and an update keyed on
 * chat_id. Every public call is synchronized, gets its DAO through geDBActivityDao, which counts a
 * reference and reacquires the helper if needed, and ends with closeDb in finally, releasing the
 * helper when the count falls to zero. SQL errors are logged and reported as null or false.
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
 * 活动管理
 */
public class DBTsActivityInstance {

	private static final String TAG = "DBTsActivityInstance";
	private Context mContext;

	private int mReference = 0;

	private DBHelper mDBHelper;

	private static DBTsActivityInstance INSTANCE = null;

	private DBTsActivityInstance(Context context) {
		this.mContext = context.getApplicationContext();
		mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
	}

	public static DBTsActivityInstance getInstance(Context context) {
		// Shares the DBInstance.class lock with the other getInstance methods here; only the first
		// caller's context matters, reduced to its application context.
		synchronized (DBInstance.class) {
			if (INSTANCE == null) {
				INSTANCE = new DBTsActivityInstance(context);
			}
		}
		return INSTANCE;
	}

	private Dao<DBTsActivity, Integer> geDBActivityDao()
			throws SQLException {
		registerDb();
		return mDBHelper.getDBActivityDao();
	}

	private synchronized void closeDb() {
		mReference--;
		// Release happens only at zero or below: with one operation running, 1 becomes 0 and the
		// helper goes back to OpenHelperManager; mDBHelper is nulled so registerDb knows to fetch
		// it again.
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
	 * 根据stationId获取DBTsActivity
	 * 
	 * @param chat_id 未使用
	 * @param id 未使用
	 * @param stationId
	 * @return 返回多个活动，无数据或出错时返回null
	 */
	synchronized public List<DBTsActivity> getDBActivity(String chat_id,
			String id, String stationId) {
		List<DBTsActivity> ts_activitys = null;
		try {
			Dao<DBTsActivity, Integer> dao = geDBActivityDao();
			QueryBuilder<DBTsActivity, Integer> qb = dao.queryBuilder();
			qb.where().eq("station_id", stationId);
			ts_activitys = qb.query();
			// Callers get null, never an empty list.
			if (ts_activitys.isEmpty()) {
				ts_activitys = null;
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
			ts_activitys = null;
		} finally {
			closeDb();
		}
		return ts_activitys;
	}

	/**
	 * 
	 * 插入一个活动，已存在相同记录时不插入
	 * 
	 * @param ts_activity
	 * @return 返回是否成功，true:成功， false:失败
	 */
	synchronized public boolean inserActivity(DBTsActivity ts_activity) {
		boolean isSucess = true;
		try {
			Dao<DBTsActivity, Integer> dao = geDBActivityDao();
			QueryBuilder<DBTsActivity, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("chat_id", ts_activity.chat_id).and()
					.eq("id", ts_activity.getId())
					.and().eq("station_id", ts_activity.station_id);
			// A row with the same chat_id, id and station_id blocks the insert and yields false;
			// the early return still passes through closeDb.
			if (queryBuilder.query().size() != 0) {
				return false;
			}
			// create returns the number of rows inserted; anything other than 1 counts as failure.
			int result = dao.create(ts_activity);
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
	 * 根据chat_id删除活动
	 * 
	 * @param chat_id
	 * @return 返回是否成功，true:成功， false:失败
	 */
	synchronized public boolean deleteUserByUserId(String chat_id) {
		boolean isSucess = false;
		try {

			Dao<DBTsActivity, Integer> dao = geDBActivityDao();
			DeleteBuilder<DBTsActivity, Integer> deleteBuilder = dao
					.deleteBuilder();
			deleteBuilder.where().eq("chat_id", chat_id);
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
	 * 更新活动信息
	 * 
	 * @param user_id
	 *            要更新记录的chat_id
	 * @param mActivity
	 *            要更新的信息
	 * @return isSucess 返回是否成功，true:成功， false:失败
	 */
	synchronized public boolean updateInfo(String user_id,
			DBTsActivity mActivity) {

		boolean isSucess = false;
		try {
			Dao<DBTsActivity, Integer> dao = geDBActivityDao();
			UpdateBuilder<DBTsActivity, Integer> updateBuilder = dao
					.updateBuilder();
			// All five columns are overwritten from mActivity on every row whose chat_id equals
			// user_id, so user_id "c1" with mActivity.chat_id "c2" moves those rows to chat_id
			// "c2".
			updateBuilder.updateColumnValue("chat_id",
					mActivity.chat_id);
			updateBuilder.updateColumnValue("content",
					mActivity.content);
			updateBuilder.updateColumnValue("id",
					mActivity.id);
			// The number column takes its value from total_num.
			updateBuilder.updateColumnValue("number",
					mActivity.total_num);
			updateBuilder.updateColumnValue("station_id",
					mActivity.station_id);
			updateBuilder.where().eq("chat_id", user_id);
			int result = updateBuilder.update();
			// False when no row matched user_id, as well as on error.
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
