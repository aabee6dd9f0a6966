package com.seldeno.push.sdk;

import com.seldeno.push.sdk.util.LogUtil;
import com.seldeno.push.sdk.util.NetworkUtil;

/**
 * 重连线程类
 *
 */
public class ReconnectionThread extends Thread {

  private static final String TAG = "test";

  private int waiting;

  final SocketManager mSocketManager;

  ReconnectionThread(SocketManager mSocketManager) {
    this.mSocketManager = mSocketManager;
    this.waiting = 0;
  }

  @Override
  public void run() {
    LogUtil.i(TAG, "ReconnectionThread run...");
      try {
        while(NetworkUtil.getInstance(mSocketManager.getContext()).checkNetworkState()
                && !this.isInterrupted()){
          LogUtil.i(TAG, "Trying to reconnect in " + waiting()
                  + " seconds");
          Thread.sleep(waiting() * 1000L);
          if(!mSocketManager.isConnected()){
            mSocketManager.connect();
            waiting++;
          }else{
            break;
          }
        }
      } catch (final InterruptedException e) {
        mSocketManager.getHandler().post(new Runnable() {

          @Override
          public void run() {
            mSocketManager.getConnectionListener().reconnectionFailed(e);

          }

        });

      }
  }

  /**
   * Get the next reconnection attempt waiting time, based on the number of
   * attempts so far: up to 7 attempts 30 seconds, up to 12 attempts 60
   * seconds, up to 20 attempts 300 seconds, then 600 seconds.
   *
   * @return the next reconnection time in seconds.
   */
  private int waiting() {
    int reconnectionWaiting;
    if (waiting > 20) {
      reconnectionWaiting = 10 * 60;
    } else if (waiting > 12) {
      reconnectionWaiting = 5 * 60;
    } else if (waiting > 7) {
      reconnectionWaiting = 60;
    } else {
      reconnectionWaiting = 30;
    }
    return reconnectionWaiting;
  }

}
