/*
 * Runs an Android service that keeps the push socket open and restarts itself unless a stop was
 * requested. The constructor creates a single-thread executor, a task submitter and a task
 * counter. onCreate takes a wifi lock, gets the telephony service and the "client_preferences"
 * store, builds the SocketManager, and queues start() on the executor. start() then registers the
 * data-connection listener and connects. onDestroy calls stop(), which releases the lock and the
 * listener, disconnects on its own thread, and shuts down the executor. It then restarts the
 * service or broadcasts an unbind result, depending on KEY_STOP_PUSH_SERVICE.
 */
package com.seldeno.push.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.seldeno.push.sdk.receiver.PhoneStateChangeListener;
import com.seldeno.push.sdk.util.LogUtil;
import com.seldeno.push.sdk.util.NetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 推送服务类
 */

public class PushService extends Service{

  public static final String TAG = "test";
  //推送客户端的SharedPreferences
  private SharedPreferences mSharedPrefs;

  private ExecutorService mExecutorService;

  private TaskSubmitter mTaskSubmitter;

  private TaskTracker mTaskTracker;

  /**
   * True from onCreate until the next onStart, so that first onStart does not connect a second
   * time while the queued start() is already connecting.
   */
  private boolean mIsOnCreate = false;

  //TelephonyManager对象,用于获得SIM卡和网络的相关信息
  private TelephonyManager mTelephonyManager;

  // 获得电话状态改变的监听器
  private PhoneStateListener mPhoneStateListener;
  /**
   * Created in onCreate and then shared by start, onStart and stop.
   */
  SocketManager mSocketManager;

  /**
   * This inner class is a wrapper on top of ExecutorService, which only
   * submits tasks while the executor is still running.
   * 
   */
  public class TaskSubmitter {

    @SuppressWarnings("unchecked")
    public  Future submit(Runnable task) {

      Future result = null;

      if (!mExecutorService.isTerminated()
          && !mExecutorService.isShutdown() && task != null) {

        result = mExecutorService.submit(task);

      }

      return result;

    }

  }

  /**
   * The {@code TaskTracker} is a helper class for {@link PushService} to keep
   * a count of tasks.
   * 
   */
  public class TaskTracker {

    /**
     * Shared counter, changed only while holding the lock on the service's tracker.
     */
    public int count;

    public TaskTracker() {

      count = 0;

    }

    /**
     * Increments the task count.
     */
    public void increase() {

      // The lock is the service's single tracker, which is this same instance, so increase and
      // decrease never interleave.
      synchronized (PushService.this.mTaskTracker) {

        PushService.this.mTaskTracker.count++;

        LogUtil.i(TAG, "Incremented task count to " + count);

      }
    }

    /**
     * Decrements the task count.
     */
    public void decrease() {

      synchronized (PushService.this.mTaskTracker) {

        PushService.this.mTaskTracker.count--;

        LogUtil.i(TAG, "Decremented task count to " + count);

      }
    }

  }

  /**
   * Only objects that need no system service are built here. Telephony, preferences and the socket
   * manager wait for onCreate, when the service's Context is usable.
   */
  public PushService() {
    LogUtil.d(TAG, "PushService()");
    mPhoneStateListener = new PhoneStateChangeListener(this);
    // A single thread runs submitted tasks one at a time, in submission order.
    mExecutorService = Executors.newSingleThreadExecutor();
    mTaskSubmitter = new TaskSubmitter();
    mTaskTracker = new TaskTracker();
  }

  /**
   * Used both by the receiver and by stop() to start this service.
   */
  public static Intent getIntent(Context context){
    return new Intent(context,PushService.class);
  }

  @Override
  public void onCreate() {
    LogUtil.d(TAG, "PushService onCreate()...");
    mIsOnCreate = true;
    //初始化和wifi相关的变量
    //初始化wifi锁
    NetworkUtil.getInstance(this).setWifiPowerLock(true);
    //获取wifi锁
    NetworkUtil.getInstance(this).acquireWifiPowerLock();

    //初始化和网络状态的相关变量
    mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    //初始化Shared Preferences
    mSharedPrefs = getSharedPreferences("client_preferences",MODE_PRIVATE);
    mSocketManager = new SocketManager(this);
    // Runs start() on the executor thread so that connecting stays off the main thread that calls
    // onCreate.
    mTaskSubmitter.submit(new Runnable() {
      @Override
      public void run() {
        start();
      }
    });
  }

  @Override
  public void onStart(Intent intent, int startId) {
    Log.d(TAG, "PushService onStart()...");
    // Skipped on the start that follows onCreate. Later starts, such as those the receiver sends
    // on boot or network change, reconnect only when the socket is down.
    if(!mIsOnCreate && ! mSocketManager.isConnected()){
      LogUtil.d(TAG,"Socket socket is not connect");
      mSocketManager.connect();
    }
    // Cleared so every later onStart checks the connection.
    mIsOnCreate = false;
  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "PushService onDestroy()...");
    stop();
  }

  @Override
  public IBinder onBind(Intent intent) {
    Log.d(TAG, "PushService onBind()...");
    // Returning null means no client can bind to this service.
    return null;
  }

  @Override
  public void onRebind(Intent intent) {
    Log.d(TAG, "PushService onRebind()...");
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // Returning true makes the system call onRebind when new clients bind later.
    Log.d(TAG, "PushService onUnbind()...");
    /**
     * Return true if you would like to have the service's onRebind(Intent)
     * method later called when new clients bind to it.
     */
    return true;
  }

  /**
   * Runs on the executor thread. The listener is registered before connecting, so data-connection
   * changes are reported from the first attempt on.
   */
  final void start(){
    Log.d(TAG,"PushServcie start()...");
    registerPhoneStateListener();
    mSocketManager.connect();
  }

  private void stop(){
    Log.d(TAG,"PushService stop()...");
    //释放wifi锁
    NetworkUtil.getInstance(this).releaseWifiPowerLock();
    unregisterPhoneStateListener();
    // Socket teardown runs on its own thread so onDestroy, on the main thread, does not wait for
    // it.
    new Thread(new Runnable() {
      @Override
      public void run() {
        mSocketManager.disconnect();
      }
    }).start();
    // Queued tasks may still finish, but new ones are refused, so later TaskSubmitter.submit calls
    // return null.
    mExecutorService.shutdown();
    // A missing flag counts as false, which means the service was destroyed without a stop
    // request, so it starts itself again. When the flag is true, it broadcasts the unbind result
    // instead.
    if(!mSharedPrefs.getBoolean("KEY_STOP_PUSH_SERVICE",false)){
      LogUtil.i(TAG, "service stoped by system，start service");
      startService(getIntent(this));
    }else{
      sendUnbindBroadcast();
    }
  }

  private void sendUnbindBroadcast() {
    // The action is the package name plus ".action.RECEIVE". For a package a.b, the action is
    // a.b.action.RECEIVE.
    Intent intent = new Intent(getPackageName() + ".action.RECEIVE");
    intent.putExtra("EXTRA_METHOD", "METHOD_UN_BIND");
    intent.putExtra("EXTRA_CODE", Constants.RESPONSE_CODE_SUCCEED);
    sendBroadcast(intent);
  }

  public TaskSubmitter getTaskSubmitter() {
    return mTaskSubmitter;
  }

  /**
   * Null until onCreate has run.
   */
  public SharedPreferences getSharedPreferences() {
    return mSharedPrefs;
  }

  public TaskTracker getTaskTracker() {
    return mTaskTracker;
  }

  /**
   * 注册PhoneStateListener监听网络状态的改变
   */
  private void registerPhoneStateListener(){
    Log.d(TAG, "registerPhoneStateListener()");
    // Only data-connection state changes are reported to the listener.
    mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
  }

  /**
   * 注销PhoneStateListener
   */
  private void unregisterPhoneStateListener(){
    Log.d(TAG,"unregisterPhoneStateListener()...");
    // LISTEN_NONE stops all callbacks to this listener.
    mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
  }


}
