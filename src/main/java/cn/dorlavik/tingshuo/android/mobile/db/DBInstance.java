/*
 * Keeps one process-wide handle on the ORMLite DBHelper and runs every read and write for the
 * stored DBUser row and for the location search-history and saved-location tables. The user-table
 * methods are synchronized and go through geDBUserDao, which bumps mReference and reopens the
 * helper if needed. Each of them ends in closeDb, which drops the count and releases the helper at
 * zero. The location methods instead take and release their own helper from OpenHelperManager
 * within each call and never touch mReference or mDBHelper. Errors are caught inside every method
 * and returned as null or false.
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
 * 单例----操纵user表
 */
public class DBInstance {
    /**
     * Created lazily by getInstance and kept for the life of the process once set.
     */
    private static DBInstance INSTANCE = null;
    private Context mContext;
    private static final String TAG = "DBInstance";
    private DBHelper mDBHelper;
    /**
     * Number of user-table operations currently holding mDBHelper. The constructor's acquisition
     * is not counted, so the first closeDb after construction takes it from 1 back to 0 and
     * releases the helper.
     */
    private int mReference = 0;
    
    private DBInstance(Context context){
        // The application context is stored, so the singleton does not keep a passed-in Activity
        // or other short-lived Context alive.
        mContext = context.getApplicationContext();
        mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
    }

    /**
     * Only the first call's context is used; later calls get the same object whatever context they
     * pass. The class monitor makes the null check and the creation one step, so two threads
     * cannot create two instances.
     */
    public static DBInstance getInstance(Context context){
        synchronized (DBInstance.class) {
            if (INSTANCE == null) {
                INSTANCE = new DBInstance(context);
            }
            return INSTANCE;
        }
    }
    /**
     * The caller must pair this with closeDb. registerDb runs before the DAO lookup, so even when
     * getDBUserDao throws, the caller's finally still balances the count.
     */
    private Dao<DBUser, Integer> geDBUserDao() throws SQLException {
        registerDb();
        return mDBHelper.getDBUserDao();
    }
    /**
     * Reacquires the helper when an earlier closeDb has set it to null, so a call made after a
     * release still gets a live DAO.
     */
    private synchronized void registerDb() {
        mReference++;
        if (mDBHelper == null) {
            mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
        }
    }
    /**
     * Example: one operation in progress gives mReference 1. Its closeDb drops the count to 0,
     * calls releaseHelper once and clears the field, so the next registerDb fetches a fresh
     * helper.
     */
    private synchronized void closeDb() {
        mReference--;
        if (mReference <= 0) {
            if (mDBHelper != null) {
                OpenHelperManager.releaseHelper();
                mDBHelper = null;
            }
        }
    }
    
    /**
	 * 获取
	 * @return 返回获取到的用户信息
	 */
    public synchronized DBUser getDBUser() {
        // Returns the first row of the table, which createDBUser keeps to at most one. An empty
        // table or a SQLException gives null, and the finally releases the helper on every path.
        try {
            List<DBUser> lists = geDBUserDao().queryForAll();
            if (lists.isEmpty()) {
                return null;
            } else {
                return lists.get(0);
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }


    /**
	 * 创建DBUser
	 * @param dbUser
	 * @return
	 */
    public synchronized boolean createDBUser(DBUser dbUser) {
        try {
            Dao<DBUser, Integer> dao = geDBUserDao();
            // Clears all existing user rows before inserting, so only the newest user remains.
            dao.deleteBuilder().delete();
            // create returns the number of rows inserted, so true means exactly one row was
            // written.
            return dao.create(dbUser) == 1 ? true : false;
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return false;
    }
    
    /**
     * 根据user_id删除用户
     * @param user_id
     * @return:true 删除成功；
     *   false 删除失败
     */
    public synchronized boolean deleteUserByUserId(String user_id) {
        boolean isDelete = false;
        try {
            DeleteBuilder<DBUser, Integer> deleteBuilder = geDBUserDao().deleteBuilder();
            deleteBuilder.where().eq("user_id", user_id);
            int deleteRow = deleteBuilder.delete();
            // True only when at least one row matched user_id; no match and a SQLException both
            // give false.
            if (deleteRow > 0) {
                isDelete = true;
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            isDelete = false;
        }finally{
            closeDb();
        }
        return isDelete;
    }
    
    /**
     * 根据user_id修改对应信息
     * @param dbUser
     * @return: true 更新数据库成功
     *   false 更新数据库失败
     */
    public synchronized boolean updateInfo(String user_id, DBUser dbUser) {
        boolean isUpdate = false;
        try {
            // Every listed column is overwritten from dbUser, null values included, so callers
            // must pass a fully populated object. The literal names must match DBUser's column
            // names.
            UpdateBuilder<DBUser, Integer> updateBuilder = geDBUserDao().updateBuilder();
            updateBuilder.updateColumnValue("phone", dbUser.getPhone());
            updateBuilder.updateColumnValue("email", dbUser.getEmail());
            updateBuilder.updateColumnValue("nick_name", dbUser.getNick_name());
            updateBuilder.updateColumnValue("logo", dbUser.getLogo());
            updateBuilder.updateColumnValue("gender", dbUser.getGender());
            updateBuilder.updateColumnValue("gender_isshow", dbUser.getGender_isshow());
            updateBuilder.updateColumnValue("birthday", dbUser.getBirthday());
            updateBuilder.updateColumnValue("birthday_isshow", dbUser.getBirthday_isshow());
            updateBuilder.updateColumnValue("is_verify", dbUser.getIs_verify());
            updateBuilder.updateColumnValue("city", dbUser.getCity());
            updateBuilder.updateColumnValue("bind_phone", dbUser.getBind_phone());
            updateBuilder.updateColumnValue("bind_email", dbUser.getBind_email());
            updateBuilder.updateColumnValue("bind_sina", dbUser.getBind_sina());
            updateBuilder.updateColumnValue("bind_qq", dbUser.getBind_qq());
            updateBuilder.updateColumnValue("bind_tencent", dbUser.getBind_tencent());
            updateBuilder.updateColumnValue("is_messenger", dbUser.getIs_messenger());
            updateBuilder.updateColumnValue("seniorStr", dbUser.getSeniorStr());
            updateBuilder.updateColumnValue("dou_account", dbUser.getDou_account());
            //整体修改where
            updateBuilder.where().eq("user_id", user_id);
            // Zero affected rows means no stored user has that user_id, and isUpdate then stays
            // false.
            int updateRow = updateBuilder.update();
            if (updateRow > 0) {
                isUpdate = true;
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return isUpdate;
    }

    /**
     * 获取搜索历史
     * @return
     */
	public List<DBLocationSearch> getLocationHistory() {
		try {
			// Each location method gets a helper here and releases it in finally, one release per
			// get, independent of mReference. None of these methods is synchronized.
			DBHelper dbHelper = OpenHelperManager.getHelper(mContext,DBHelper.class);
			Dao<DBLocationSearch, Integer> deeDao = dbHelper.getDBLocationSearchDao();
			QueryBuilder<DBLocationSearch,Integer> qb = deeDao.queryBuilder();
			// Descending addTime puts the most recently added search first. Any Exception makes
			// the method return null instead of a list.
			qb.orderBy("addTime", false);
			List<DBLocationSearch> list = qb.query();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			OpenHelperManager.releaseHelper();
		}
		return null;
	}
	
	/**
	 * 根据名字删除搜索历史
	 * @param name
	 */
	public void deleteLocationHistory(String name){
		try {
			DBHelper dbHelper = OpenHelperManager.getHelper(mContext,DBHelper.class);
			Dao<DBLocationSearch, Integer> deeDao = dbHelper.getDBLocationSearchDao();
			DeleteBuilder<DBLocationSearch,Integer> db = deeDao.deleteBuilder();
			// Removes every history row whose locationName equals name, so all rows that share the
			// name are deleted.
			db.where().eq("locationName", name);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			OpenHelperManager.releaseHelper();
		}
	}
	
	/**
	 * 保存搜索历史记录
	 * @param dbLocationSearch
	 */
	public void addLocationHistory(DBLocationSearch dbLocationSearch) {
		try {
			DBHelper dbHelper = OpenHelperManager.getHelper(mContext,DBHelper.class);
			Dao<DBLocationSearch, Integer> deeDao = dbHelper.getDBLocationSearchDao();
			// Inserts without any duplicate check, so saving the same place twice leaves two rows.
			deeDao.create(dbLocationSearch);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			OpenHelperManager.releaseHelper();
		}
	}
	/**
	 * 保存收藏地址信息
	 * @param dbLocationCollect
	 */
	public void addLocationCollect(DBLocationCollect dbLocationCollect) {
		try {
			DBHelper dbHelper = OpenHelperManager.getHelper(mContext,DBHelper.class);
			Dao<DBLocationCollect, Integer> deeDao = dbHelper.getDBLocationCollectDao();
			// No lookup comes before the insert, so repeated saves create separate rows.
			deeDao.create(dbLocationCollect);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			OpenHelperManager.releaseHelper();
		}
	}
	
	/**
	 * 根据经纬度查询收藏信息
	 * @param longitude
	 * @param latitude
	 */
	public DBLocationCollect getCollect(double longitude, double latitude) {
		try {
			DBHelper dbHelper = OpenHelperManager.getHelper(mContext,DBHelper.class);
			Dao<DBLocationCollect, Integer> deeDao = dbHelper.getDBLocationCollectDao();
			QueryBuilder<DBLocationCollect, Integer> qb= deeDao.queryBuilder();
			// The doubles become strings by concatenation; for example, 116.4 becomes "116.4". A
			// row matches only when its stored value equals exactly that text, and the method
			// returns the first match or null.
			qb.where().eq("latitude", longitude + "").and().eq("longtitude",latitude + "");
			List<DBLocationCollect> list = qb.query();
			if(list != null && list.size() > 0){
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			OpenHelperManager.releaseHelper();
		}
		return null;
	}

	/**
	 * 根据id删除收藏信息
	 * @param id
	 */
	public void removeCollect(int id) {
		try {
			DBHelper dbHelper = OpenHelperManager.getHelper(mContext,DBHelper.class);
			Dao<DBLocationCollect, Integer> deeDao = dbHelper.getDBLocationCollectDao();
			DeleteBuilder<DBLocationCollect,Integer> db = deeDao.deleteBuilder();
			// Deletes by row id. An id that has no row deletes nothing and gives no signal to the
			// caller.
			db.where().eq("id", id);
			db.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			OpenHelperManager.releaseHelper();
		}
	}
	
	/**
	 * 获取家的保存信息
	 * @return
	 */
	public DBLocationCollect getHomeCollect() {
		try {
			DBHelper dbHelper = OpenHelperManager.getHelper(mContext,DBHelper.class);
			Dao<DBLocationCollect, Integer> deeDao = dbHelper.getDBLocationCollectDao();
			QueryBuilder<DBLocationCollect, Integer> qb= deeDao.queryBuilder();
			// type 0 selects the home entry. Only the first match is returned, and the result is
			// null if there is none.
			qb.where().eq("type", 0);
			List<DBLocationCollect> list = qb.query();
			if(list != null && list.size() > 0){
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			OpenHelperManager.releaseHelper();
		}
		return null;
	}
	
	/**
	 * 获取校园的保存信息
	 * @return
	 */
	public DBLocationCollect getSchoolCollect() {
		try {
			DBHelper dbHelper = OpenHelperManager.getHelper(mContext,DBHelper.class);
			Dao<DBLocationCollect, Integer> deeDao = dbHelper.getDBLocationCollectDao();
			QueryBuilder<DBLocationCollect, Integer> qb= deeDao.queryBuilder();
			// type 1 selects the school entry, with the same first-or-null result.
			qb.where().eq("type", 1);
			List<DBLocationCollect> list = qb.query();
			if(list != null && list.size() > 0){
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			OpenHelperManager.releaseHelper();
		}
		return null;
	}
	
	/**
	 * 获取收藏表信息
	 * @return
	 */
	public List<DBLocationCollect> getLocationCollectList() {
		try {
			DBHelper dbHelper = OpenHelperManager.getHelper(mContext,DBHelper.class);
			Dao<DBLocationCollect, Integer> deeDao = dbHelper.getDBLocationCollectDao();
			QueryBuilder<DBLocationCollect, Integer> qb= deeDao.queryBuilder();
			// A type greater than 1 leaves out the home and school entries. Ascending addTime
			// lists the oldest saved location first.
			qb.where().gt("type", 1);
			qb.orderBy("addTime", true);
			List<DBLocationCollect> list = qb.query();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			OpenHelperManager.releaseHelper();
		}
		return null;
	}
}
