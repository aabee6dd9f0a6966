/*
 * Holds a single shared instance with the same counted DBHelper handling as EventLogsInstance,
 * pointed at EventLogs_up rows through getEventLogsDao_up. It offers no public operation beyond
 * getInstance; any added one should fetch its DAO through getEventLogsDao and call closeDb in
 * finally, as the sibling classes do.
 */
package cn.dorlavik.tingshuo.android.mobile.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class EventLogsInstance_up {

	private static final String TAG = "EventLogsInstance";
	private Context mContext;

	private int mReference = 0;

	private DBHelper mDBHelper;

	private static EventLogsInstance_up INSTANCE = null;

	private EventLogsInstance_up(Context context) {
		this.mContext = context.getApplicationContext();
		mDBHelper = OpenHelperManager.getHelper(mContext, DBHelper.class);
	}

	public static EventLogsInstance_up getInstance(Context context) {
		synchronized (DBInstance.class) {
			if (INSTANCE == null) {
				INSTANCE = new EventLogsInstance_up(context);
			}
		}
		return INSTANCE;
	}

	private Dao<EventLogs_up, Integer> getEventLogsDao()
			throws SQLException {
		registerDb();
		return mDBHelper.getEventLogsDao_up();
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
	
}
