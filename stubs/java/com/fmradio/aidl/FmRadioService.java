/* Stand-in for the binder interface of Huawei's FM radio service (AIDL style). There is no tuner here:
   asInterface gives a proxy that reports the tuner as not playing, with volume 0, and does nothing on the
   other calls. */
package com.fmradio.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface FmRadioService extends IInterface {

	void enable() throws RemoteException;

	void disable() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	int getVolume() throws RemoteException;

	void setVolume(int value) throws RemoteException;

	void setMute(boolean mute) throws RemoteException;

	public static abstract class FmRadioServiceStub {

		public static FmRadioService asInterface(IBinder binder) {
			return binder == null ? null : new Proxy(binder);
		}

		private static class Proxy implements FmRadioService {

			private final IBinder binder;

			Proxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}

			@Override
			public void enable() {
			}

			@Override
			public void disable() {
			}

			@Override
			public boolean isPlaying() {
				return false;
			}

			@Override
			public int getVolume() {
				return 0;
			}

			@Override
			public void setVolume(int value) {
			}

			@Override
			public void setMute(boolean mute) {
			}
		}
	}
}
