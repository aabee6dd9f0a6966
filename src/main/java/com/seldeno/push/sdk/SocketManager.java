/*
 * Serializes socket setup through a one-at-a-time task queue: connect() queues a ConnectTask and
 * then a BindTask, and addTask either submits a task at once or parks it in mTaskList. Each task
 * calls runTask as its last step, which submits the next queued task, so tasks run strictly in the
 * order they were added. mTaskList's monitor guards the queue together with mRunning and
 * mFutureTask. ConnectTask opens a SocketConnection wired to the shared packet and connection
 * listeners. BindTask sends a signature built from shared preferences, or starts the reconnection
 * thread when the socket is down.
 */
package com.seldeno.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.seldeno.push.sdk.util.LogUtil;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;

/**
 * 功能： SOCKET连接管理器，调度SOCKET连接建立，断开
 **/
public class SocketManager {
	private final static String LOGTAG = "test";
	private PushService.TaskSubmitter mTaskSubmitter;// 线程池调度器
	private PushService.TaskTracker mTaskTracker;// 线程池对任务计数调度器（记数成功与失败）

    private SocketConnection mConnection;   // 全双工连接
    
	/**
	 * Tasks waiting while another runs, taken from index 0 so order is first-in first-out; only
	 * touched inside synchronized (mTaskList).
	 */
	private List<Runnable> mTaskList;
	/**
	 * True from the moment a task is submitted until it calls runTask; together with an empty
	 * queue it decides whether addTask submits directly.
	 */
	private boolean mRunning = false;
	/**
	 * Future of the task currently submitted, reset to null in runTask between tasks.
	 */
	private Future<?> mFutureTask;

	/**
	 * Replaced by a fresh ReconnectionThread once terminated, since a Java Thread can be started
	 * only once.
	 */
	private Thread mReconnection;
	private Context mContext;

	private PersistentConnectionListener mConnectionListener;
    private PacketListener mPacketListener;

	private SharedPreferences mSharedPrefs;
	private Handler mHandler;

	public SocketManager(PushService service) {
		LogUtil.d(LOGTAG, "SocketManager");
		this.mContext = service;
		mTaskSubmitter = service.getTaskSubmitter();
		mTaskTracker = service.getTaskTracker();

		mSharedPrefs = service.getSharedPreferences();
		mConnectionListener = new PersistentConnectionListener(this);
		mPacketListener = new PacketListener(this);
		// new Handler() binds to the Looper of the thread running this constructor, so the
		// constructor must run on a thread that has one.
		mHandler = new Handler();
		mTaskList = new ArrayList<Runnable>();
		mReconnection = new ReconnectionThread(this);

	}

	/**
	 * 判断SOCKET是否已连接
	 * 
	 * @return 是否已连接
	 */
	public boolean isConnected() {
		return mConnection != null && mConnection.isConnected();
	}

	/**
	 * 执行连接
	 */
	public void connect() {
		LogUtil.d(LOGTAG, "SocketManager connect()...");
        // Order matters: BindTask checks isConnected(), so it must run after ConnectTask has
        // finished.
        addTask(new ConnectTask());
		addTask(new BindTask());
	}

	/**
	 * 关闭连接
	 */
	public void disconnect() {
		LogUtil.d(LOGTAG, "SocketManager disconnect()...");
		// Only a connected socket is closed and dropped; nulling the field makes the next
		// ConnectTask build a new connection.
		if (isConnected()) {
			mConnection.disconnect();
			mConnection = null;
		}
	}
	
	/**
	 * 功能： 开启线程重连
	 */
	public void startReconnectionThread() {
		synchronized (mReconnection) {
			LogUtil.i(LOGTAG, "startReconnectionThread");
			// Starting a terminated Thread again would throw IllegalThreadStateException, so a new
			// instance is created and started.
			if (mReconnection.getState()==Thread.State.TERMINATED) {
				// 开启线程
				LogUtil.i(LOGTAG, "startReconnectionThread TERMINATED");
				mReconnection = new ReconnectionThread(this);
				mReconnection.start();
			} else {
				// Covers a thread still in the NEW state; a thread that is already running is left
				// alone.
				if (!mReconnection.isAlive()) {
					LogUtil.i(LOGTAG, "startReconnectionThread isnot isAlive");
					mReconnection.start();
				}
			}
		}
	}
	
	public PersistentConnectionListener getConnectionListener() {
		return mConnectionListener;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public SharedPreferences getSharedPreferences() {
		return mSharedPrefs;
	}

	public Context getContext() {
		return mContext;
	}

	public Future<?> getFutureTask() {
		return mFutureTask;
	}

	/**
	 * 功能： 添加任务到任务列表
	 * 
	 * @param runnable
	 *            : 任务
	 */
	private void addTask(Runnable runnable) {
		LogUtil.d(LOGTAG, "addTask(runnable)...");
		// One increase per added task, balanced by the decrease in runTask when that task
		// finishes, or right away when submit returns null.
		mTaskTracker.increase();
		synchronized (mTaskList) {
			// Direct submission only when nothing is queued or running, so a new task can never
			// overtake a queued one.
			if (mTaskList.isEmpty() && !mRunning) {
				mRunning = true;
				mFutureTask = mTaskSubmitter.submit(runnable);
				if (mFutureTask == null) {
					mTaskTracker.decrease();
				}
			} else {
				mTaskList.add(runnable);
			}
		}

		LogUtil.d(LOGTAG, "addTask(runnable)... done");
	}

	/**
	 * Called by every task as its final step. Example: connect() on an idle manager submits
	 * ConnectTask and queues BindTask (tracker 2); ConnectTask ends, so BindTask is submitted and
	 * the tracker drops to 1; BindTask ends with an empty queue, leaving mRunning false and the
	 * tracker at 0.
	 */
	public void runTask() {
		LogUtil.d(LOGTAG, "runTask()...");
		synchronized (mTaskList) {
			mRunning = false;
			mFutureTask = null;
			if (!mTaskList.isEmpty()) {
				Runnable runnable = mTaskList.get(0);
				mTaskList.remove(0);
				mRunning = true;
				mFutureTask = mTaskSubmitter.submit(runnable);
				if (mFutureTask == null) {
					mTaskTracker.decrease();
				}
			}
		}

		// Decrease for the task that is now finishing, separate from any decrease for a failed
		// submit above.
		mTaskTracker.decrease();
		LogUtil.d(LOGTAG, "runTask()...done");
	}

	/**
	 * 功能 : 获取签名类
	 * 
	 * @return : 签名类
	 */
	private SecuritySignature getSecuritySignature() {
		String appKey = mSharedPrefs.getString("APP_KEY", "");
		
		// An empty app key stops push work, then throws out of the calling task.
		if (TextUtils.isEmpty(appKey)) {
			PushManager.getInstance().stopWork(mContext);

			throw new IllegalArgumentException("appKey is null!");
		}
		// Missing secret or token read as empty strings and are sent as such.
		String appSecret = mSharedPrefs.getString("APP_SECRET", "");
		String deviceToken = mSharedPrefs.getString("DEVICE_TOKEN", "");
		
		SecuritySignature signature = new SecuritySignature();
		signature.setApp_key(appKey);
		signature.setAppSecret(appSecret);
		// A fresh millisecond timestamp and nonce on every call make each signature distinct.
		signature.setTimestamp(System.currentTimeMillis());
		signature.setNonce(newRandomUUID());
		signature.setDevice_token(deviceToken);

		return signature;
	}

	/**
	 * 生成去掉连字符的随机UUID
	 * 
	 * @return uuid
	 */
	private String newRandomUUID() {
		String uuidRaw = UUID.randomUUID().toString();
		// The 36-character UUID text loses its four hyphens, giving 32 hex characters.
		return uuidRaw.replaceAll("-", "");
	}

	/**
	 * 功能： 连接SOCKET任务
	 */
	private class ConnectTask implements Runnable {

		public void run() {
			LogUtil.i(LOGTAG, "ConnectTask.run()...");
			if (!isConnected()) {
				try {
					// 开启连接
					mConnection = new SocketConnection();
					mConnection.addPacketListener(mPacketListener);
					mConnection.addConnectionListener(mConnectionListener);
					// Connection errors are only printed; the queue still advances, and BindTask's
					// own isConnected() check decides what happens next.
					mConnection.connect(getContext(), getSharedPreferences());
				} catch (UnknownHostException e) {
					// 无主机异常

					e.printStackTrace();
				} catch (IOException e) {
					// 连接异常

					e.printStackTrace();
				}

				runTask();

			} else {

				// 执行下一条任务
				LogUtil.i(LOGTAG, "Socket connected already");
				runTask();
			}

		}

	}
	 
	/**
	 * 功能： 发送帐号注册任务
	 */
	private class BindTask implements Runnable {

		public void run() {
			LogUtil.i(LOGTAG, "BindTask.run()...");
			if (isConnected()) {
				// 发送登录凭证
				mConnection.bind(getSecuritySignature());
				
				runTask();

			} else {
				// 执行下一条任务
				LogUtil.i(LOGTAG, "socket is not connect");
				// The queue is advanced before reconnecting, so the reconnection thread starts
				// only after the next task, if any, has been submitted.
				runTask();
				// 重连
				startReconnectionThread();

			}

		}

	}

}
