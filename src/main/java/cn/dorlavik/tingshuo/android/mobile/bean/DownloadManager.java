package cn.dorlavik.tingshuo.android.mobile.bean;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Programme downloads. Tasks are keyed by media url and kept in a database per user (the user
 * id when the manager is made, or when onUserLogin is called). One task downloads at a time, in
 * the order tasks were queued; a partly written file is continued with an HTTP Range request.
 * Listeners are called on the download thread.
 */
public class DownloadManager {
	static final String TAG = "DownloadManager";
	private static final long NOTIFY_INTERVAL = 500;

	private static DownloadManager instance;

	private final Context context;
	volatile DownloadDBHelper dbHelper;
	final DownloadQueue downloadQueue = new DownloadQueue();
	private final Map<String, DownloadTask> taskMap = Collections
			.synchronizedMap(new LinkedHashMap<String, DownloadTask>());
	private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();

	private DownloadManager(Context context) {
		this.context = context.getApplicationContext();
		openUserDatabase();
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/**
	 * Opens the current user's database and loads its tasks, oldest first.
	 */
	private synchronized void openUserDatabase() {
		String userId = UserManager.getInstance().getUserId();
		dbHelper = new DownloadDBHelper(context, TextUtils.isEmpty(userId) ? "download.db"
				: "download_" + userId + ".db");
		taskMap.clear();
		Cursor cursor = dbHelper.query(null, null, null, DownloadColumns.TIMESTAMP + " asc");
		try {
			while (cursor.moveToNext()) {
				DownloadTask task = new DownloadTask(cursor);
				taskMap.put(task.getUrl(), task);
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Switches to the downloads of the user who just logged in. Running and waiting tasks are
	 * paused first.
	 */
	public void onUserLogin() {
		for (DownloadTask task : getTasks()) {
			pause(task);
		}
		synchronized (this) {
			dbHelper.close();
			openUserDatabase();
		}
	}

	/**
	 * Stores a new task and queues it.
	 */
	public void addTask(DownloadTask task) {
		task.uuid = UUID.randomUUID().toString();
		if (task.timestamp == 0) {
			task.timestamp = System.currentTimeMillis();
		}
		task.status = DownloadColumns.STATUS_IDLE;
		taskMap.put(task.getUrl(), task);
		dbHelper.insert(task);
		enqueue(task);
	}

	/**
	 * Queues the task again; it starts when the tasks queued before it are done.
	 */
	public void enqueue(DownloadTask task) {
		task.status = DownloadColumns.STATUS_IDLE;
		dbHelper.update(task);
		for (DownloadListener listener : listeners) {
			listener.onEnqueued(task);
		}
		downloadQueue.enqueue(task);
	}

	public void startDownload(DownloadTask task) {
		enqueue(task);
	}

	/**
	 * Stops a waiting or running task; a running download ends after the block it is writing.
	 * Finished and deleted tasks stay as they are.
	 */
	public void pause(DownloadTask task) {
		synchronized (task) {
			if (DownloadColumns.STATUS_COMPLETE.equals(task.status)
					|| DownloadColumns.STATUS_DELETE.equals(task.status)) {
				return;
			}
			task.status = DownloadColumns.STATUS_PAUSE;
		}
		dbHelper.update(task);
		for (DownloadListener listener : listeners) {
			listener.onPaused(task);
		}
	}

	public void pauseDownload(DownloadTask task) {
		pause(task);
	}

	/**
	 * Forgets the tasks and their rows. Their files are left for the caller to delete.
	 */
	public void delete(List<DownloadTask> tasks) {
		for (DownloadTask task : tasks) {
			task.status = DownloadColumns.STATUS_DELETE;
			taskMap.remove(task.getUrl());
			dbHelper.delete(task);
		}
	}

	/**
	 * Every known task, oldest first.
	 */
	public List<DownloadTask> getTasks() {
		synchronized (taskMap) {
			return new ArrayList<DownloadTask>(taskMap.values());
		}
	}

	public List<DownloadTask> getAllDownloads() {
		return getTasks();
	}

	/**
	 * The tasks by media url.
	 */
	public Map<String, DownloadTask> getTaskMap() {
		return taskMap;
	}

	/**
	 * The tasks whose rows match the SQL selection, in the given order. Known tasks come back as
	 * the same objects the manager updates.
	 */
	public List<DownloadTask> query(String where, String[] args, String orderBy) {
		List<DownloadTask> result = new ArrayList<DownloadTask>();
		Cursor cursor = dbHelper.query(null, where, args, orderBy);
		try {
			while (cursor.moveToNext()) {
				DownloadTask task = new DownloadTask(cursor);
				DownloadTask known = taskMap.get(task.getUrl());
				result.add(known != null ? known : task);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	public void addListener(DownloadListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Downloads one task if it is still waiting. Progress is saved and reported through
	 * onStarted at most every NOTIFY_INTERVAL ms; a failure leaves the task in STATUS_ERROR and
	 * is reported through onPaused.
	 */
	void download(DownloadTask task) {
		synchronized (task) {
			if (!DownloadColumns.STATUS_IDLE.equals(task.status)) {
				return;
			}
			task.status = DownloadColumns.STATUS_START;
		}
		dbHelper.update(task);
		for (DownloadListener listener : listeners) {
			listener.onStarted(task);
		}
		HttpURLConnection conn = null;
		try {
			File file = new File(task.savePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			long done = file.exists() ? file.length() : 0;
			conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			boolean append;
			if (code == HttpURLConnection.HTTP_PARTIAL) {
				append = true;
				task.supportContinue = true;
			} else if (code == HttpURLConnection.HTTP_OK) {
				append = false;
				done = 0;
			} else {
				throw new IOException("HTTP " + code + " for " + task.url);
			}
			long length = conn.getContentLength();
			task.totalSize = length < 0 ? 0 : done + length;
			task.downloadedSize = done;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buffer = new byte[8192];
				int count;
				long lastNotify = System.currentTimeMillis();
				while (DownloadColumns.STATUS_START.equals(task.status)
						&& (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					task.downloadedSize += count;
					if (System.currentTimeMillis() - lastNotify >= NOTIFY_INTERVAL) {
						lastNotify = System.currentTimeMillis();
						dbHelper.update(task);
						for (DownloadListener listener : listeners) {
							listener.onStarted(task);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			synchronized (task) {
				if (!DownloadColumns.STATUS_START.equals(task.status)) {
					return;
				}
				task.status = DownloadColumns.STATUS_COMPLETE;
			}
			task.totalSize = task.downloadedSize;
			dbHelper.update(task);
			for (DownloadListener listener : listeners) {
				listener.onFinished(task);
			}
		} catch (IOException e) {
			e.printStackTrace();
			synchronized (task) {
				if (!DownloadColumns.STATUS_START.equals(task.status)) {
					return;
				}
				task.status = DownloadColumns.STATUS_ERROR;
			}
			dbHelper.update(task);
			for (DownloadListener listener : listeners) {
				listener.onPaused(task);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Runs queued tasks one after another on a single thread.
	 */
	class DownloadQueue {
		private final ExecutorService executor = Executors.newSingleThreadExecutor();

		void enqueue(final DownloadTask task) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					download(task);
				}
			});
		}
	}

	/**
	 * The table of DownloadColumns in one database file.
	 */
	static class DownloadDBHelper extends SQLiteOpenHelper {
		private static final String TABLE = "downloads";

		DownloadDBHelper(Context context, String name) {
			super(context, name, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + DownloadColumns._ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + DownloadColumns.UUID + " TEXT, "
					+ DownloadColumns.SRC_URL + " TEXT, " + DownloadColumns.DEST_URL + " TEXT, "
					+ DownloadColumns.TITLE + " TEXT, " + DownloadColumns.STATUS + " TEXT, "
					+ DownloadColumns.DOWNLOAD_SIZE + " INTEGER, " + DownloadColumns.TOTAL_SIZE
					+ " INTEGER, " + DownloadColumns.SUPPORT_CONTINUE + " INTEGER, "
					+ DownloadColumns.TIMESTAMP + " INTEGER, " + DownloadColumns.EXTRA_VALUE
					+ " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		Cursor query(String[] projection, String selection, String[] args, String orderBy) {
			return getReadableDatabase().query(TABLE, projection, selection, args, null, null,
					orderBy);
		}

		synchronized void insert(DownloadTask task) {
			getWritableDatabase().insert(TABLE, null, task.toContentValues());
		}

		synchronized void update(DownloadTask task) {
			getWritableDatabase().update(TABLE, task.toContentValues(),
					DownloadColumns.UUID + "=?", new String[] { task.uuid });
		}

		synchronized void delete(DownloadTask task) {
			getWritableDatabase().delete(TABLE, DownloadColumns.UUID + "=?",
					new String[] { task.uuid });
		}
	}
}
