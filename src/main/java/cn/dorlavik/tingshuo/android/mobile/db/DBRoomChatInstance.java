/*
 * Runs every read and write on the roomchat table through one ORMLite helper that the calls share.
 * It uses the same reference counting as DBInstance: each public method calls geDBRoomChatDao,
 * which increments mReference and reacquires the helper if it was released. Each method's finally
 * then calls closeDb, which decrements the count and releases the helper at zero. Methods are
 * synchronized on the instance, and SQL errors are logged or printed and returned as null or
 * false.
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
 * 单例----操纵RoomChat表
 */
public class DBRoomChatInstance {
    private static DBRoomChatInstance INSTANCE = null;
    private Context mContext;
    /**
     * Log lines from this class appear under the same tag as DBInstance.
     */
    private static final String TAG = "DBInstance";
    private DBHelper mDBHelper;
    /**
     * Counts operations in progress. The constructor's helper is not counted, so the first
     * completed call releases it.
     */
    private int mReference = 0;
    
    private DBRoomChatInstance(Context context){
        mContext = context.getApplicationContext();
        mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
    }

    public static DBRoomChatInstance getInstance(Context context){
        // Locks DBInstance.class, the same monitor DBInstance.getInstance uses, so creating either
        // singleton waits for the other. The first caller's context is the one kept.
        synchronized (DBInstance.class) {
            if (INSTANCE == null) {
                INSTANCE = new DBRoomChatInstance(context);
            }
            return INSTANCE;
        }
    }
    
    /**
     * Callers must match each call with one closeDb in a finally, even when the DAO lookup throws;
     * otherwise the count drifts and the helper is not released at the right time.
     */
    private Dao<DBRoomChat, Integer> geDBRoomChatDao() throws SQLException{
    	registerDb();
        return mDBHelper.getDBRoomChatDao();
    }

    private synchronized void registerDb() {
        mReference++;
        if (mDBHelper == null) {
            mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
        }
    }
    
    private synchronized void closeDb() {
        mReference--;
        if (mReference <= 0) {
            if (mDBHelper != null) {
                OpenHelperManager.releaseHelper();
                mDBHelper = null;
            }
        }
    }

    public synchronized boolean save(DBRoomChat dbRoomChat) {
        try {
          // Returns true whenever update does not throw, even if it changed zero rows.
          geDBRoomChatDao().update(dbRoomChat);
          return true;
        } catch (SQLException e) {
	e.printStackTrace();
	return false;
	} finally {
	    closeDb();
	}
    }

    /**
     * @param host_id user_id对应的用户的Id
     * @return 返回查询到的所有的消息
     */
    public synchronized List<DBRoomChat> getDBRoomChat(String host_id,String distingusish_user_id) {
        try {
            QueryBuilder<DBRoomChat, Integer> queryBuilder = geDBRoomChatDao().queryBuilder();
            // Ascending create_time returns the oldest message first.
            queryBuilder.orderBy("create_time", true);
            queryBuilder.where().eq("host_id", host_id).and().eq("distingusish_user_id", distingusish_user_id);
            List<DBRoomChat> lists = queryBuilder.query();
            // Returns null rather than an empty list when nothing matches, so callers must check
            // for null before iterating.
            if (lists.isEmpty()) {
                return null;
            } else {
                return lists;
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }
    public synchronized List<DBRoomChat> getDBAllRoomChat() {
        try {
            QueryBuilder<DBRoomChat, Integer> queryBuilder = geDBRoomChatDao().queryBuilder();
            queryBuilder.orderBy("create_time", true);
            // Reads the whole table for all hosts and rooms, oldest first, and again returns null
            // for an empty table.
            List<DBRoomChat> lists = queryBuilder.query();
            if (lists.isEmpty()) {
                return null;
            } else {
                return lists;
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            closeDb();
        }
        return null;
    }

    /**
     * 根据onecDBRoomChat对象插入新聊天内容
     * @param onecDBRoomChat
     * @return: true 插入成功
     *   false 插入失败
     */
    public synchronized boolean inserRoomChat(DBRoomChat onecDBRoomChat,String host_id) {
        try {
            Dao<DBRoomChat, Integer> dao = geDBRoomChatDao();
            QueryBuilder<DBRoomChat, Integer> queryBuilder = dao.queryBuilder();
            // The duplicate check uses the host_id argument, while the inserted row carries the
            // object's own host_id field. Example: inserting a message with msg_id "a1" twice for
            // the same room and host returns true, then false, and leaves one row.
            queryBuilder.where().eq("distingusish_user_id", onecDBRoomChat.getDistingusish_user_id()).and()
            			.eq("host_id", host_id).and()
            			.eq("msg_id", onecDBRoomChat.msg_id);
            if (queryBuilder.query().size() != 0) {
            	return false;
			}else {
				return dao.create(onecDBRoomChat) ==1 ?  true : false;
			}
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }finally{closeDb();}
        return false;
    }
    
    public synchronized boolean inserNOmsg_idChat(DBRoomChat onecDBRoomChat) {
        try {
            Dao<DBRoomChat, Integer> dao = geDBRoomChatDao();
            QueryBuilder<DBRoomChat, Integer> queryBuilder = dao.queryBuilder();
            // Only a message whose msg_id is the empty string is stored here, with no duplicate
            // check, so the same message can be inserted more than once. A non-empty msg_id
            // returns false. A null msg_id throws NullPointerException, which is not caught,
            // though closeDb still runs.
            if (!onecDBRoomChat.getMsg_id().equals("")) {
				return false;
            }else {
				return dao.create(onecDBRoomChat) ==1 ?  true : false;
			}
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }finally{closeDb();}
        return false;
    }
    
    /**
     * 根据distingusish_user_id、create_time、host_id删除一条记录
     * @param distinguish_user_id
     * @return:true 删除成功；
     *   false 删除失败
     */
    public synchronized boolean deleteOneMsg(String distinguish_user_id,DBRoomChat oneDBRoomChat) {
        boolean isDelete = false;
        try {
            DeleteBuilder<DBRoomChat, Integer> deleteBuilder = geDBRoomChatDao().deleteBuilder();
            // The room comes from the distinguish_user_id argument, while create_time and host_id
            // come from oneDBRoomChat. Every row matching all three is deleted, and true means at
            // least one row was removed.
            deleteBuilder.where().eq("distingusish_user_id", distinguish_user_id)
                                 .and()
                                 .eq("create_time", oneDBRoomChat.getCreate_time())
                                 .and()
                                 .eq("host_id", oneDBRoomChat.getHost_id());
            int deleteRow = deleteBuilder.delete();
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
     * 根据user_id删除用户
     * @param user_id
     * @return:true 删除成功；
     *   false 删除失败
     */
    public synchronized boolean deleteUserByUserId(String user_id) {
        boolean isDelete = false;
        try {
            DeleteBuilder<DBRoomChat, Integer> deleteBuilder = geDBRoomChatDao().deleteBuilder();
            // Removes every message whose sender user_id matches, across all hosts and rooms.
            // Returns true when at least one row was deleted.
            deleteBuilder.where().eq("user_id", user_id);
            int deleteRow = deleteBuilder.delete();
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
     * 根据create_time查询一个信息对象用于传入修改方法中
     * @param distingusish_user_id
     * @return 查询到的消息
     */
    public synchronized DBRoomChat selectRoomChat(long create_time,		String host_id,		String distingusish_user_id) {
        try {
            QueryBuilder<DBRoomChat, Integer> queryBuilder = geDBRoomChatDao().queryBuilder();
            // When several rows share the three values, only the first one the query returns is
            // given back, and the query sets no order.
            queryBuilder.where().eq("create_time", create_time).and().eq("distingusish_user_id", distingusish_user_id).and().eq("host_id", host_id);
            List<DBRoomChat> query = queryBuilder.query();
            return query.isEmpty() ? null : query.get(0);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        } finally{
            closeDb();
        }
        return null;
    }
    
    /**
     * 根据distingusish_user_id修改对应信息
     * @param distingusish_user_id
     * @return: true 更新数据库成功
     *   false 更新数据库失败
     */
    public synchronized boolean updateInfo(	  String distingusish_user_id,String host_id,	  long create_time , 
    										  DBRoomChat onecDBRoomChat) {
        // The three key arguments locate the stored row. All 21 columns, those keys included, are
        // then overwritten from onecDBRoomChat, null strings included.
        boolean isUpdate = false;
        try {
            UpdateBuilder<DBRoomChat, Integer> updateBuilder = geDBRoomChatDao().updateBuilder();
            updateBuilder.updateColumnValue("distingusish_user_id", onecDBRoomChat.distingusish_user_id);
            updateBuilder.updateColumnValue("host_id", onecDBRoomChat.host_id);
            updateBuilder.updateColumnValue("msg_id", onecDBRoomChat.msg_id);
            updateBuilder.updateColumnValue("user_id", onecDBRoomChat.user_id);
            updateBuilder.updateColumnValue("user_nick_name", onecDBRoomChat.user_nick_name);
            updateBuilder.updateColumnValue("user_logo", onecDBRoomChat.user_logo);
            updateBuilder.updateColumnValue("station_id", onecDBRoomChat.station_id);
            updateBuilder.updateColumnValue("content_type", onecDBRoomChat.content_type);
            // create_time is rewritten too. If onecDBRoomChat holds a different time than the
            // create_time argument, later lookups must use the new value.
            updateBuilder.updateColumnValue("create_time", onecDBRoomChat.create_time);
            updateBuilder.updateColumnValue("room_type", onecDBRoomChat.room_type);
            updateBuilder.updateColumnValue("media_duration", onecDBRoomChat.media_duration);
            updateBuilder.updateColumnValue("media_url", onecDBRoomChat.media_url);
            updateBuilder.updateColumnValue("content", onecDBRoomChat.content);
            updateBuilder.updateColumnValue("activity_id", onecDBRoomChat.activity_id);
            updateBuilder.updateColumnValue("topic_id", onecDBRoomChat.topic_id);
            updateBuilder.updateColumnValue("sender_type", onecDBRoomChat.sender_type);
            updateBuilder.updateColumnValue("is_read", onecDBRoomChat.is_read);
            updateBuilder.updateColumnValue("is_failure", onecDBRoomChat.is_failure);
            updateBuilder.updateColumnValue("image_url", onecDBRoomChat.image_url);
            updateBuilder.updateColumnValue("img_small_url", onecDBRoomChat.img_small_url);
            updateBuilder.updateColumnValue("is_senior", onecDBRoomChat.is_senior);
            //整体修改where
            updateBuilder.where().eq("distingusish_user_id", distingusish_user_id).
                 and().eq("host_id", host_id).and().eq("create_time", create_time);
            
            // False when no row matched the three keys or when the update threw.
            int updateRow = updateBuilder.update();
            if (updateRow > 0) {
                isUpdate = true;
            }
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            isUpdate = false;
        }finally{
            closeDb();
        }
        return isUpdate;
    }
}
