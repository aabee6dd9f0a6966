/* Stand-in for the binder interface of HTC's FM radio service (AIDL style). There is no tuner here:
   asInterface gives a proxy that reports the tuner as off (state, signal level and volume 0) and does
   nothing on the other calls. */
package com.fmradio.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface FmRadioService extends IInterface {

	void powerOn() throws RemoteException;

	void powerOff() throws RemoteException;

	void mute() throws RemoteException;

	void setVolume(int value) throws RemoteException;

	int getMaxVolume() throws RemoteException;

	int getSignalLevel() throws RemoteException;

	void seekUp() throws RemoteException;

	void scanAll() throws RemoteException;

	void setRegion(int region) throws RemoteException;

	void setSampleRate(int rate) throws RemoteException;

	void setChannelSpacing(int spacing) throws RemoteException;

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
			public void powerOn() {
			}

			@Override
			public void powerOff() {
			}

			@Override
			public void mute() {
			}

			@Override
			public void setVolume(int value) {
			}

			@Override
			public int getMaxVolume() {
				return 0;
			}

			@Override
			public int getSignalLevel() {
				return 0;
			}

			@Override
			public void seekUp() {
			}

			@Override
			public void scanAll() {
			}

			@Override
			public void setRegion(int region) {
			}

			@Override
			public void setSampleRate(int rate) {
			}

			@Override
			public void setChannelSpacing(int spacing) {
			}
		}
	}
}
