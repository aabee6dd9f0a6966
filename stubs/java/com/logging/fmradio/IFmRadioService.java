/* Stand-in for the binder interface of MediaTek's FM radio service (AIDL style). There is no tuner here:
   asInterface gives a proxy that reports the tuner as off (every question false, audio state 0, no
   channels); tuning answers false and the other calls do nothing. */
package com.logging.fmradio;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IFmRadioService extends IInterface {

	boolean isPowerOn() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	boolean isMuted() throws RemoteException;

	boolean isRecording() throws RemoteException;

	boolean isScanning() throws RemoteException;

	boolean isSearching() throws RemoteException;

	int getAudioState() throws RemoteException;

	int[] getChannelList() throws RemoteException;

	boolean tuneTo(float frequency) throws RemoteException;

	void seekTo(float frequency) throws RemoteException;

	void pauseAudio() throws RemoteException;

	void setVolume(int value) throws RemoteException;

	public static abstract class Stub {

		public static IFmRadioService asInterface(IBinder binder) {
			return binder == null ? null : new Proxy(binder);
		}

		private static class Proxy implements IFmRadioService {

			private final IBinder binder;

			Proxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}

			@Override
			public boolean isPowerOn() {
				return false;
			}

			@Override
			public boolean isPlaying() {
				return false;
			}

			@Override
			public boolean isMuted() {
				return false;
			}

			@Override
			public boolean isRecording() {
				return false;
			}

			@Override
			public boolean isScanning() {
				return false;
			}

			@Override
			public boolean isSearching() {
				return false;
			}

			@Override
			public int getAudioState() {
				return 0;
			}

			@Override
			public int[] getChannelList() {
				return new int[0];
			}

			@Override
			public boolean tuneTo(float frequency) {
				return false;
			}

			@Override
			public void seekTo(float frequency) {
			}

			@Override
			public void pauseAudio() {
			}

			@Override
			public void setVolume(int value) {
			}
		}
	}
}
