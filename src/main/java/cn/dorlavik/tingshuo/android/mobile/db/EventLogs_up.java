/*
 * Copies buffered user event records from the EventLogsInstance store into an SQLite table,
 * uploads the database file, and empties the table once the upload reports success. The single
 * instance opens or creates the file when it is built and starts MyThread, which inserts every
 * source row and, if there were any, posts message 1 to handler. handleMessage then calls
 * EventLogs_upFile on the handler's thread. That method clears the source store and, when the
 * table has rows, closes sqlitedb and hands the file to LogUploader. onLogUploaded with code 0
 * empties the table through resetMyConcernTable, which reopens and closes the shared sqlitedb
 * handle.
 */
package cn.dorlavik.tingshuo.android.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.dorlavik.tingshuo.android.mobile.task.upload.LogUploader;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.util.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 上传用户行为数据日志数据库
 */
public class EventLogs_up implements LogUploader.LogUploadListener {
	
	/**
	 * Created lazily by getInstance; the Context passed to the first call is the one kept.
	 */
	private static EventLogs_up instance = null;
	Thread th;
	MyThread thre;

	//数据表名称
	String mDbname = "event_logs_up";
	
	Context mContext;
	
	SQLiteDatabase sqlitedb;

	File event_log = new File(FileUtils.eventLogsDir + "/userdb.db");

	private EventLogs_up(Context context) {
		mContext = context;
		// A missing file gets the table created; an existing file is opened as is, and its table
		// is expected to exist already.
		if (!event_log.exists()) {
			createEvent_logsDb();
		} else {
			sqlitedb = SQLiteDatabase.openOrCreateDatabase(event_log, null);
		}
		// The copy pass runs once per instance and starts as soon as the constructor runs.
		thre = new MyThread(mContext);
		th = new Thread(thre);
		th.start();
		
	}

	public static EventLogs_up getInstance(Context mcxt) {
		if (instance == null)
			instance = new EventLogs_up(mcxt);
		return instance;

	}

	/**
	 * Runs on the handler's thread once MyThread has copied the rows. The source event store is
	 * cleared first. Only if the upload table still has rows is the database closed and the file
	 * handed to LogUploader; the result arrives in onLogUploaded.
	 */
	public void EventLogs_upFile() {
		//删除上传文件成功的数据数据
		boolean suceess = EventLogsInstance.getInstance(mContext).deleteAll();
		Logger2.error("全部删除数据是否成功", suceess+"");
		
		if (getAll() != 0) {
			
		if (sqlitedb != null)
			sqlitedb.close();
		String path = FileUtils.eventLogsDir + "userdb.db";
		Logger2.error("eventlog--", path+"");
		File evet_log = new File(path);
		LogUploader up = new LogUploader(this);
		up.uploadLog(mContext, evet_log);
		}
	}

	public void getDb(Context ctx) {

	}

	public void createEvent_logsDb() {
		File file_dir = new File(FileUtils.eventLogsDir);
		File logFile = new File(FileUtils.eventLogsDir + "userdb.db");
		if (!file_dir.exists()) {
			file_dir.mkdirs();
		}
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}
		sqlitedb = SQLiteDatabase.openOrCreateDatabase(event_log, null);
		
		//上传数据库
		sqlitedb.execSQL("create table " + mDbname
				+ " (user_id text, platform integer,channel text,province text,city text,add_time long,event integer,event_attr text )");

	}
	
	/**
	 * 插入数据
	 * @param p
	 * @return 返回插入的ID, == -1表示失败
	 */
	public long insertDB(EventLogs p) {
		ContentValues values = makeValues(p);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, instead of
		// throwing.
		long ret = sqlitedb.insert(mDbname, null, values);
		if (-1 == ret) {
			Log.d("eventlog--", "insert fm local failed, ret:" + ret);
		}
		return ret;
	}

	
	/**
	 * Returns the row count, not the rows. An empty table gives 0 because moveToFirst fails, and
	 * three rows give 3.
	 */
	public long getAll() {
		long getTime = 0;
		String sql = String.format("select * from %s", mDbname);
		Cursor c = sqlitedb.rawQuery(sql, null);
		if (c != null) {

			if (c.moveToFirst()) {
				getTime = c.getCount();
			}
			c.close();
		}
		return getTime;

	}
	
	/**
	 * 删除所有数据
	 */
	public void deleteAll() {
		resetMyConcernTable();
	}
	
	public void resetMyConcernTable() {
		try {
			// Reopens first because EventLogs_upFile closed the handle before uploading. Dropping
			// and recreating the table empties it, the handle ends closed, and a SQLException is
			// swallowed without logging.
			sqlitedb = SQLiteDatabase.openOrCreateDatabase(event_log, null);
			sqlitedb.execSQL("drop table " + mDbname);
			sqlitedb.execSQL("create table " + mDbname
					+ " (user_id text, platform integer,channel text,province text,city text,add_time long,event integer,event_attr text )");
			sqlitedb.close();
		} catch (SQLException e) {

		}

	}
	
	/**
	 * Fills one ContentValues per record, keyed by the same column names as the constants below
	 * and the table schema.
	 */
	public ContentValues makeValues(EventLogs p) {
		ContentValues cv = new ContentValues();
		cv.put("user_id", p.getUser_id());
		cv.put("platform", p.getPlatform());
		cv.put("channel", p.getChannel());
		cv.put("province", p.getProvince());
		cv.put("city", p.getCity());
		cv.put("add_time", p.getAdd_time());
		cv.put("event", p.getEvent());
		cv.put("event_attr", p.getEvent_attr());
		return cv;
	}

	public final static String USER_ID = "user_id";
	public final static String PLATFORM = "platform";
	public final static String CHANNEL = "channel";
	public final static String PROVINCE = "province";
	public final static String CITY = "city";
	public final static String ADD_TIME = "add_time";
	public final static String EVENT = "event";
	public final static String EVENT_ATTR = "event_attr";

	public class MyThread implements Runnable {
		Context refContext;
		 LogUploader netAction;

		public MyThread(Context ctx) {
			refContext = ctx;
		}

		@Override
		public void run() {
			// Any exception, including a null list from the source store, ends the pass silently
			// without posting a message.
			try {

				EventLogs_up.this.getDb(refContext);
				List<EventLogs> mEventLogsList = EventLogsInstance.getInstance(
						mContext).getAll();
				// An empty source list only logs, so no upload starts.
				if (mEventLogsList.size() != 0) {
					for (EventLogs events : mEventLogsList) {
						long b = insertDB(events);
						Logger2.error("eventlog--数据插入成功", b+"");
					}
					Message msg = new Message();
					msg.what = 1;
					
					handler.sendMessage(msg);
					
				}
				else {
					Logger2.error("eventlog  ", "mEventLogsList==null");
				}

			} catch (Exception e) {
			}

		}
	}
 
	/**
	 * A Handler built without a Looper argument binds to the thread that constructs EventLogs_up.
	 * That thread needs a Looper, and EventLogs_upFile runs there rather than on the copy thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				EventLogs_upFile();
				break;

			}
			super.handleMessage(msg);
		}
	};
	

	@Override
	public void onLogUploaded(Integer code) {
		Logger2.error("eventlog--上传文件是否成功---", code+"");
		// Only code 0 empties the table; any other code leaves the copied rows in place.
		if (code == 0) {
			deleteAll();
		}

	}
}
