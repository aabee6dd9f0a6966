/*
 * Wraps the chat table behind one process-wide object whose synchronized methods each fetch the
 * chat DAO, run one query, insert, update or delete, and then release their use in a finally
 * block. registerDb and closeDb keep a use count in mReference and hand the ORMLite helper back to
 * OpenHelperManager when the count reaches zero; the next call fetches the helper again. Rows are
 * found by partner id and station id, plus either message id or create time. SQL failures are
 * logged or printed and come back as null or false instead of being thrown.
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
 * 单例模式
 */
public class DBChantInstance {

	private static final String TAG = "DBInstance";
	/**
	 * Created lazily by getInstance and never reset, so the first caller's context decides which
	 * application context is kept.
	 */
	private static DBChantInstance INSTANCE;

	/**
	 * Null between a release in closeDb and the next registerDb, which fetches it again.
	 */
	private DBHelper mDBHelper;
	private Context mContext;
	/**
	 * Number of open uses: registerDb raises it on each DAO fetch, and closeDb lowers it in each
	 * public method's finally block.
	 */
	private int mReference = 0;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	private DBChantInstance(Context context) {
		// Keeping the application context instead of the caller's stops the singleton from holding
		// on to an Activity.
		mContext = context.getApplicationContext();

		// init base
		mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
	}

	/**
	 * getInstance
	 * 
	 * @param context
	 * @return
	 */
	public static DBChantInstance getInstance(Context context) {

		// Creating and returning the instance under one lock stops two threads from each building
		// one; context arguments after the first call are ignored.
		synchronized (DBInstance.class) {
			if (null == INSTANCE) {
				INSTANCE = new DBChantInstance(context);
			}
			return INSTANCE;
		}
	}

	/**
	 * get DBChat dao
	 * @return
	 * @throws SQLException
	 */
	private Dao<DBChat, Integer> geDBChatDao() throws SQLException {
		// Counting the use here is what lets the caller's closeDb balance it; if registerDb were
		// skipped, closeDb would push the count below zero.
		registerDb();
		return mDBHelper.getDBChatDao();
	}

	/**
	 * register
	 */
	private synchronized void registerDb() {
		mReference++;
		// Fetches the helper again after closeDb has released and cleared it.
		if (mDBHelper == null) {
			mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
		}
	}

	/**
	 * close
	 */
	private synchronized void closeDb() {
		mReference--;
		// Every public method holds this object's lock, so the count goes 0 to 1 and back to 0
		// within each call, and the helper is released at the end of each call.
		if (mReference <= 0) {
			if (mDBHelper != null) {
				OpenHelperManager.releaseHelper();
				mDBHelper = null;
			}
		}
	}

	/**
	 * 
	 * save DB chat
	 * @return
	 */
	public synchronized boolean save(DBChat chat) {
		try {
			Dao<DBChat, Integer> chatDao = geDBChatDao();
			// Returns true whenever no SQLException is thrown, even if no row changed.
			chatDao.update(chat);
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeDb();
		}
		return true;
	}

	/**
	 * 从数据库中读取出会话页面的列表
	 * 返回
	 * @param stationId
	 * @param userId
	 * @return
	 */
	public synchronized List<DBChat> getDBChat(String stationId,
			String userId) {
		try {
			Dao<DBChat, Integer> chatDao = geDBChatDao();
			QueryBuilder<DBChat, Integer> qb = chatDao.queryBuilder();
			qb.orderBy(DBChat.CREATE_TIME, true);

			
			qb.where().eq(DBChat.STATION_ID, stationId).and().eq(DBChat.DISTINGUSISH_USER_ID, userId);

			
			List<DBChat> list = qb.query();
			if (list.isEmpty()) {
				// An empty result comes back as null, not as an empty list, and a logged
				// SQLException also gives null, so callers must check for null.
				return null;
			}
			return list;
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			closeDb();
		}
		return null;
	}

	/**
	 * Like getDBChat without the filter: every chat row, oldest first, or null.
	 */
	public synchronized List<DBChat> getAllDBChat() {
		try {
			Dao<DBChat, Integer> chatDao = geDBChatDao();
			QueryBuilder<DBChat, Integer> qb = chatDao.queryBuilder();
			qb.orderBy(DBChat.CREATE_TIME, true);

			List<DBChat> list = qb.query();
			if (list.isEmpty()) {
				return null;
			}
			return list;
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			closeDb();
		}
		return null;
	}
	/**
	 * 
	 *插入说说聊天数据
	 *@return
	 */
	public synchronized boolean inserChat(DBChat chat){
		
		boolean result = false;
		try {
			Dao<DBChat, Integer> chatDao = geDBChatDao();
			QueryBuilder<DBChat, Integer> qb = chatDao.queryBuilder();
			
			// Partner id, message id and station id together act as the row's identity: any
			// existing match turns the insert into a no-op that returns false, so a message
			// received twice is stored once.
			qb.where().eq(DBChat.DISTINGUSISH_USER_ID, chat.getDistingusish_user_id()).and()
			          .eq(DBChat.MSG_ID, chat.getMsg_id()).and()
			          .eq(DBChat.STATION_ID, chat.getStation_id());

			
			List<DBChat> list = qb.query();
			if (list.size()!=0) {
				return result;
			}
			// Dao.create returns the number of rows inserted; any count other than 1 is reported
			// as false.
			if(chatDao.create(chat)!=1){
				return result;
			}
			result = true;
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			closeDb();
		}
		return result;
		
	}
	/**
	 * 
	 *插入说说聊天数据
	 *@return
	 */
	public synchronized boolean inserNOmsg_idChat(DBChat chat){
		
		boolean result = false;
		try {
			Dao<DBChat, Integer> chatDao = geDBChatDao();
			QueryBuilder<DBChat, Integer> qb = chatDao.queryBuilder();
			
			String mgsid = chat.getMsg_id();
			// Inserts only chats whose message id is the empty string, with no duplicate check; a
			// null message id throws NullPointerException, which is not caught here, although
			// finally still runs closeDb.
			if (!mgsid.equals("")) {
				return result;
			}
			if(chatDao.create(chat)!=1){
				return result;
			}
			result = true;
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			closeDb();
		}
		return result;
		
	}
	public synchronized boolean deleteOneMsg(String msgId, DBChat chat) {
		boolean result = false;
		try {
			Dao<DBChat, Integer> chatDao = geDBChatDao();
			
			DeleteBuilder<DBChat, Integer> db = chatDao.deleteBuilder(); 
			// The first argument is matched against the DISTINGUSISH_USER_ID column, and the chat
			// supplies create time and station id; every row matching all three is removed.
			db.where().eq(DBChat.DISTINGUSISH_USER_ID, msgId).and()
			          .eq(DBChat.CREATE_TIME, chat.getCreate_time()).and()
			          .eq(DBChat.STATION_ID, chat.getStation_id());
			if (db.delete() > 0) {
               result = true;
            }
			
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			closeDb();
		}

		return result;
	}
	/**
	 * 
	 * @param create_time
	 * @param stationId
	 * @param distinguishUserId
	 * @return
	 */
	public synchronized DBChat selectChat(long create_time, String stationId, String distinguishUserId) {
		try {
            Dao<DBChat, Integer> chatDao = geDBChatDao();
            QueryBuilder<DBChat, Integer> qb = chatDao.queryBuilder();
            qb.where().eq(DBChat.DISTINGUSISH_USER_ID, distinguishUserId).and()
                      .eq(DBChat.STATION_ID, stationId).and()
                      .eq(DBChat.CREATE_TIME, create_time);
            List<DBChat> list = qb.query();
            // If several rows match, the first one returned is used.
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            closeDb();
        }
		return null;
	}
	
	public synchronized DBChat selectChat(String msg_id, String stationId, String distinguishUserId) {
		try {
            Dao<DBChat, Integer> chatDao = geDBChatDao();
            QueryBuilder<DBChat, Integer> qb = chatDao.queryBuilder();
            // Same as the create-time overload, but matched on message id.
            qb.where().eq(DBChat.DISTINGUSISH_USER_ID, distinguishUserId).and()
                      .eq(DBChat.STATION_ID, stationId).and()
                      .eq(DBChat.MSG_ID, msg_id);
            List<DBChat> list = qb.query();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            closeDb();
        }
		return null;
	}
	/**
	 * 修改指定聊天
	 * @param distinguishUserId
	 * @param station_id
	 * @param create_time
	 * @param chat
	 * @return
	 */
	public synchronized boolean updateOneInfo(String distinguishUserId,String station_id,long create_time,DBChat chat) {
		boolean result = false;
		try {
			Dao<DBChat, Integer> chatDao = geDBChatDao();
			UpdateBuilder<DBChat, Integer> ub = chatDao.updateBuilder();
			// Overwrites all 20 mapped columns, including the three used to find the row; the
			// arguments carry the old key values.
			ub.updateColumnValue(DBChat.DISTINGUSISH_USER_ID, chat.getDistingusish_user_id());
			ub.updateColumnValue(DBChat.MSG_ID, chat.getMsg_id());
			ub.updateColumnValue(DBChat.USER_ID, chat.getUser_id());
			ub.updateColumnValue(DBChat.USER_NICK_NAME, chat.getUser_nick_name());
			ub.updateColumnValue(DBChat.USER_LOGO, chat.getUser_logo());
			
			ub.updateColumnValue(DBChat.STATION_ID, chat.getStation_id());
			ub.updateColumnValue(DBChat.CONTENT_TYPE, chat.getContent_type());
			ub.updateColumnValue(DBChat.CREATE_TIME, chat.getCreate_time());
			ub.updateColumnValue(DBChat.ROOM_TYPE, chat.getRoom_type());
			ub.updateColumnValue(DBChat.MEDIA_DURATION, chat.getMedia_duration());
			
			ub.updateColumnValue(DBChat.MEDIA_URL, chat.getMedia_url());
			ub.updateColumnValue(DBChat.CONTENT, chat.getContent());
			ub.updateColumnValue(DBChat.ACTIVITY_ID, chat.getActivity_id());
			ub.updateColumnValue(DBChat.TOPIC_ID, chat.getTopic_id());
			ub.updateColumnValue(DBChat.SENDER_TYPE, chat.getSender_type());
			
			ub.updateColumnValue(DBChat.IS_READ, chat.getIs_read());
			ub.updateColumnValue(DBChat.IS_FAILURE, chat.getIs_failure());
			ub.updateColumnValue(DBChat.IMAGE_URL, chat.getImage_url());
			ub.updateColumnValue(DBChat.IMAGE_SMALL_URL, chat.getImg_small_url());
			ub.updateColumnValue(DBChat.IS_SENIOR, chat.getIs_senior());


			// Example: passing ("u1", "s1", 1000) with chat.create_time set to 2000 rewrites the
			// row stored at 1000, and any later lookup must use 2000.
			ub.where().eq(DBChat.DISTINGUSISH_USER_ID, distinguishUserId).and()
			          .eq(DBChat.STATION_ID, station_id).and()
			          .eq(DBChat.CREATE_TIME, create_time);

			// If no row matches, the result is false without an exception.
			if (ub.update() > 0) {
				result = true;
			}
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			closeDb();
		}
		return result;
	}
}
