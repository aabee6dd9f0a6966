/* Stand-in for the binder interface of Motorola's FM player service (AIDL style). There is no tuner here:
   asInterface gives a proxy that reports the tuner as off and not available (state and volume 0, every
   question answered false); tuning does nothing and answers false. */
package com.fmradio.ipc2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface FmPlayerService extends IInterface {

	int getState() throws RemoteException;

	int getVolume() throws RemoteException;

	boolean hasPreset(int preset) throws RemoteException;

	boolean isAvailable() throws RemoteException;

	boolean isMuted() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	boolean isRunning() throws RemoteException;

	boolean isSeeking() throws RemoteException;

	boolean tuneToChannel(int frequency) throws RemoteException;

	public static abstract class FmPlayerServiceStub {

		public static FmPlayerService asInterface(IBinder binder) {
			return binder == null ? null : new Proxy(binder);
		}

		private static class Proxy implements FmPlayerService {

			private final IBinder binder;

			Proxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}

			@Override
			public int getState() {
				return 0;
			}

			@Override
			public int getVolume() {
				return 0;
			}

			@Override
			public boolean hasPreset(int preset) {
				return false;
			}

			@Override
			public boolean isAvailable() {
				return false;
			}

			@Override
			public boolean isMuted() {
				return false;
			}

			@Override
			public boolean isPlaying() {
				return false;
			}

			@Override
			public boolean isRunning() {
				return false;
			}

			@Override
			public boolean isSeeking() {
				return false;
			}

			@Override
			public boolean tuneToChannel(int frequency) {
				return false;
			}
		}
	}
}
