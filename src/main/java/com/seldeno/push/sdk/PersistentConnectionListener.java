package com.seldeno.push.sdk;

import com.seldeno.push.sdk.util.LogUtil;

/**
 * Told by the socket threads when the connection broke: drops it and lets the manager's
 * reconnection thread connect again with growing pauses.
 */
public class PersistentConnectionListener {

	private static final String LOGTAG = "test";

	private final SocketManager mSocketManager;

	public PersistentConnectionListener(SocketManager socketManager) {
		this.mSocketManager = socketManager;
	}

	/**
	 * Closing the socket also ends the reader and keep-alive threads of the broken connection.
	 */
	public void reConnectionOnError() {
		LogUtil.d(LOGTAG, "reConnectionOnError()...");
		mSocketManager.disconnect();
		mSocketManager.startReconnectionThread();
	}

	public void reconnectionFailed(InterruptedException e) {
		LogUtil.e(LOGTAG, "reconnectionFailed: " + e);
	}
}
