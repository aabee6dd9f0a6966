/*
 * Defines the cross-process player interface and its Binder plumbing in the usual AIDL shape. A
 * client calls a method on Proxy, which writes the interface token and arguments into a Parcel,
 * sends them with a numeric transaction code and reads back the result. In the service process
 * ITingShuoPlayerStub.onTransact checks the token, reads the arguments in the same order, calls
 * the concrete implementation, then writes a no-exception header and the result. The codes and the
 * argument and reply order are a contract between stub and proxy, so both must change together.
 * asInterface decides whether a caller gets the local object or a Proxy.
 */
package cn.dorlavik.tingshuo.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call may cross processes; when caller and
 * implementation share a process, asInterface returns the object itself and no Parcel is involved.
 */
public interface ITingShuoPlayer extends IInterface{
	
	public abstract int openSource(String url) throws RemoteException;
	
	public abstract int openSourceAt(String url, long position) throws RemoteException;
	
	public abstract int getSourceStatus(String url) throws RemoteException;
	
	public abstract int getStationStatus(int freq) throws RemoteException;
	
	public abstract void play() throws RemoteException;
	
	public abstract void seekTo(long position) throws RemoteException;
	
	public abstract void stop() throws RemoteException;
	
	public abstract long getDuration() throws RemoteException;
	
	public abstract long getPosition() throws RemoteException;
	
	public abstract int getState() throws RemoteException;
	
	public abstract int getBufferPercent() throws RemoteException;
	
	public abstract boolean isPlaying() throws RemoteException;
	
	public abstract String getCurrentTitle() throws RemoteException;
	
    public abstract float getVolume() throws RemoteException;
	
    public abstract void setVolume(float fGain) throws RemoteException;
    
    public abstract boolean isFrequencySupported(int freq) throws RemoteException;
    
    public abstract void pause() throws RemoteException;
    
    public abstract void selectStation(int freq) throws RemoteException;
    
    public abstract void resume() throws RemoteException;
    
    public abstract void release() throws RemoteException;
    
    public abstract void setRepeatMode(int repeatMode) throws RemoteException;
    
    /**
     * Abstract base for the service side: a subclass supplies the real methods, and this class
     * turns incoming transactions into calls on them.
     */
    public static abstract class ITingShuoPlayerStub extends Binder implements ITingShuoPlayer
    {
    	/**
    	 * Proxy writes this token before every call, enforceInterface checks it in onTransact, and
    	 * asInterface uses it for the local lookup, so all three uses must stay the same string.
    	 */
    	private static final String DESCRIPTOR = "cn.dorlavik.tingshuo.player.ITingShuoPlayer";
    	
    	/**
    	 * One transaction code per interface method. Proxy sends them and onTransact switches on
    	 * them, so each code must be unique and name the same method on both sides; numbering
    	 * starts at 1, Binder's FIRST_CALL_TRANSACTION.
    	 */
    	static final int TRANSACTION_openSource = 1;
    	static final int TRANSACTION_openSourceAt = 2;
    	static final int TRANSACTION_getSourceStatus = 3;
    	static final int TRANSACTION_getStationStatus = 4;
    	static final int TRANSACTION_play = 5;
    	static final int TRANSACTION_seekTo = 6;
    	static final int TRANSACTION_stop = 7;
    	
    	static final int TRANSACTION_getDuration = 8;
    	static final int TRANSACTION_getPosition = 9;
    	static final int TRANSACTION_getState = 10;
    	static final int TRANSACTION_getBufferPercent = 11;
    	static final int TRANSACTION_isPlaying = 12;
    	static final int TRANSACTION_getCurrentTitle = 13;
    	
    	static final int TRANSACTION_getVolume = 14;
    	static final int TRANSACTION_setVolume = 15;
    	
    	static final int TRANSACTION_isFrequencySupported = 16;
    	static final int TRANSACTION_pause = 17;
    	static final int TRANSACTION_selectStation = 18;
    	static final int TRANSACTION_resume = 19;
    	static final int TRANSACTION_release = 20;
    	static final int TRANSACTION_setRepeatMode = 21;
    	
    	/**
    	 * Registering this object under DESCRIPTOR makes queryLocalInterface on this binder return
    	 * it, which is how asInterface recognises a same-process caller.
    	 */
    	public ITingShuoPlayerStub() {
    		this.attachInterface(this, DESCRIPTOR);
    	}
    	/**
    	 * Given a binder, for example the one passed to onServiceConnected, returns null for null,
    	 * the stub object itself when the binder is local and implements ITingShuoPlayer, and
    	 * otherwise a new Proxy that marshals each call. Example: binding from the service's own
    	 * process yields the stub subclass instance; binding from another process yields a Proxy.
    	 */
    	public static ITingShuoPlayer asInterface(IBinder obj) {
    		IInterface localInterface;
    		if (obj == null) {
    			return (ITingShuoPlayer)null;
    		} else {
    			localInterface = obj.queryLocalInterface(DESCRIPTOR);
    			// queryLocalInterface returns null for a remote binder, so only a same-process
    			// stub passes this test.
    			if ((localInterface != null) && (localInterface instanceof ITingShuoPlayer)) {
    				return (ITingShuoPlayer)localInterface;
    			} else {
    				// A fresh Proxy is built on each call; it holds nothing but the binder, so
    				// several Proxies for one binder behave the same.
    				return new Proxy(obj);
    			}
    		}
    	}
    	
    	public IBinder asBinder() {
    		return this;
    	}
    	
    	/**
    	 * Runs in the service process for each incoming call. Every case first calls
    	 * enforceInterface, which throws SecurityException if the caller's token is not
    	 * DESCRIPTOR. It then reads the arguments in exactly the order Proxy wrote them, calls the
    	 * implementation, and writes writeNoException before any result so that Proxy's
    	 * readException finds a clean header. Returning true marks the code as handled.
    	 */
    	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    		boolean v;
    		switch (code) {
    			// Built-in request for the interface name: the reply is DESCRIPTOR, and no token
    			// is checked.
    			case INTERFACE_TRANSACTION: 
    				reply.writeString(DESCRIPTOR);
    				v = true;
    				break;
    			case TRANSACTION_openSource:
    				data.enforceInterface(DESCRIPTOR);
    				int rc = this.openSource(data.readString());
    				reply.writeNoException();
    				reply.writeInt(rc);
    				v = true;
    				break;
    			case TRANSACTION_openSourceAt:
    				data.enforceInterface(DESCRIPTOR);
    				// Java evaluates arguments left to right, so the string is read before the
    				// long, matching the write order in Proxy.openSourceAt; swapping the reads
    				// would misparse the parcel.
    				int rp = this.openSourceAt(data.readString(), data.readLong());
    				reply.writeNoException();
    				reply.writeInt(rp);
    				v = true;
    				break;
    			case TRANSACTION_getSourceStatus:
    				data.enforceInterface(DESCRIPTOR);
    				int rgs = this.getSourceStatus(data.readString());
    				reply.writeNoException();
    				reply.writeInt(rgs);
    				v = true;
    				break;
    			case TRANSACTION_getStationStatus:
    				data.enforceInterface(DESCRIPTOR);
    				int rgt = this.getStationStatus(data.readInt());
    				reply.writeNoException();
    				reply.writeInt(rgt);
    				v = true;
    				break;
    			// No arguments and no result: the reply carries only the no-exception header,
    			// which Proxy.play still waits for and checks.
    			case TRANSACTION_play:
	    			data.enforceInterface(DESCRIPTOR);
	    			this.play();
	    			reply.writeNoException();
    				v = true;
    				break;
    			case TRANSACTION_seekTo:
    				data.enforceInterface(DESCRIPTOR);
	    			this.seekTo(data.readLong());
	    			reply.writeNoException();
    				v = true;
    				break;
    			case TRANSACTION_stop:
    				data.enforceInterface(DESCRIPTOR);
	    			this.stop();
	    			reply.writeNoException();
    				v = true;
    				break;
    			// The braces give each case its own scope, so every case can declare a local named
    			// _result.
    			case TRANSACTION_getDuration:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				long _result = this.getDuration();
	    			reply.writeNoException();
	    			reply.writeLong(_result);
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_getPosition:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				long _result = this.getPosition();
	    			reply.writeNoException();
	    			reply.writeLong(_result);
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_getState:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				int _result = this.getState();
	    			reply.writeNoException();
	    			reply.writeInt(_result);
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_getBufferPercent:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				int _result = this.getBufferPercent();
	    			reply.writeNoException();
	    			reply.writeInt(_result);
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_isPlaying:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				boolean _result = this.isPlaying();
	    			reply.writeNoException();
	    			// The boolean travels as an int, 1 for true and 0 for false; Proxy.isPlaying
	    			// treats any nonzero value as true.
	    			reply.writeInt(_result?1:0);
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_getCurrentTitle:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				String _result = this.getCurrentTitle();
	    			reply.writeNoException();
	    			reply.writeString(_result);
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_getVolume:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				float _result = this.getVolume();
	    			reply.writeNoException();
	    			// The reply holds a float, so Proxy.getVolume must read it with readFloat and
	    			// not readInt.
	    			reply.writeFloat(_result); 
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_setVolume:
	    		{
    				data.enforceInterface(DESCRIPTOR);
	    			// The gain is read as a float, matching writeFloat in Proxy.setVolume.
	    			this.setVolume(data.readFloat());
	    			reply.writeNoException();
    				v = true;
    				break;
	    		}
    			case TRANSACTION_isFrequencySupported:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				boolean _result = this.isFrequencySupported(data.readInt());
	    			reply.writeNoException();
	    			reply.writeInt(_result ? 1: 0);
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_pause:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				this.pause();
	    			reply.writeNoException();
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_selectStation:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				this.selectStation(data.readInt());
	    			reply.writeNoException();
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_resume:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				this.resume();
	    			reply.writeNoException();
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_release:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				this.release();
	    			reply.writeNoException();
	    			v = true;
		    		break;
    			}
    			case TRANSACTION_setRepeatMode:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				this.setRepeatMode(data.readInt());
	    			reply.writeNoException();
	    			v = true;
		    		break;
    			}
    			// Unknown codes go to Binder.onTransact, which handles the framework's own codes
    			// and returns false for the rest, telling the caller the transaction was not
    			// handled.
    			default:
    				v = super.onTransact(code, data, reply, flags);
    		}
    		return v;
    	}
    	
    	/**
    	 * Client-side implementation used when the binder is remote. Each method writes DESCRIPTOR
    	 * and its arguments into a fresh Parcel, calls transact, rethrows any exception the
    	 * service reported through readException, reads the result, and recycles both parcels in
    	 * finally.
    	 */
    	private static class Proxy implements ITingShuoPlayer
    	{
    		private IBinder remote;
    		
    		Proxy(IBinder remote) {
    		    this.remote = remote;
    		}
    		
    		public IBinder asBinder() {
    			return this.remote;
    		}
    		
    		/**
    		 * Returns the same DESCRIPTOR the stub checks; this method is not part of
    		 * ITingShuoPlayer.
    		 */
    		public String getInterfaceDescriptor() {
    			return ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR;
    		}
    		
    		public int openSource(String url) throws RemoteException {
    			// The initial 0 is never returned: on any failure transact or readException throws
    			// before the return.
    			int i = 0;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				data.writeString(url);
    				// Flag 0 makes this a two-way call: transact returns only after onTransact has
    				// written the reply, so a slow service stalls the calling thread.
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_openSource, data, reply, 0);
    				// readException consumes the header written by writeNoException, or throws the
    				// exception the service sent; it has to come before readInt, otherwise the int
    				// would be read from the wrong offset.
    				reply.readException();
    				i = reply.readInt(); 
    				return i;
    			} finally {
    				// Recycling in finally returns both parcels to the pool even when transact or
    				// readException throws.
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public int openSourceAt(String url, long position) throws RemoteException {
    			int i = 0;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				data.writeString(url);
    				// The position follows the url, the same order onTransact reads them in.
    				data.writeLong(position);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_openSourceAt, data, reply, 0);
    				reply.readException();
    				i =reply.readInt();
    				return i;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public int getSourceStatus(String url) throws RemoteException {
    			int i = 0;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				data.writeString(url);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_getSourceStatus, data, reply, 0);
    				reply.readException();
    				i =reply.readInt();
    				return i;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public int getStationStatus(int freq) throws RemoteException {
    			int i = 0;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				// The frequency goes as an int, which onTransact reads back with readInt.
    				data.writeInt(freq);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_getStationStatus, data, reply, 0);
    				reply.readException();
    				i =reply.readInt();
    				return i;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public void play() throws RemoteException {
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_play, data, reply, 0);
    				reply.readException();
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public void seekTo(long position) throws RemoteException {
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				data.writeLong(position);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_seekTo, data, reply, 0);
    				reply.readException();
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public void stop() throws RemoteException {
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_stop, data, reply, 0);
    				reply.readException();
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public long getDuration() throws RemoteException {
    			long _result;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_getDuration, data, reply, 0);
    				reply.readException();
    				// Duration and position travel as 64-bit longs on both sides.
    				_result = reply.readLong();
    				return _result;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public long getPosition() throws RemoteException {
    			long _result;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_getPosition, data, reply, 0);
    				reply.readException();
    				_result = reply.readLong();
    				return _result;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public int getState() throws RemoteException {
    			int _result;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_getState, data, reply, 0);
    				reply.readException();
    				_result = reply.readInt();
    				return _result;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public int getBufferPercent() throws RemoteException {
    			int _result;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_getBufferPercent, data, reply, 0);
    				reply.readException();
    				_result = reply.readInt();
    				return _result;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		public boolean isPlaying() throws RemoteException {
    			boolean _result;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_isPlaying, data, reply, 0);
    				reply.readException();
    				// Decodes the int written by the stub: 0 is false, any other value true.
    				_result = 0 != reply.readInt();
    				return _result;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public String getCurrentTitle() throws RemoteException {
    			String _result;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_getCurrentTitle, data, reply, 0);
    				reply.readException();
    				// writeString and readString carry null as well, so a null title from the
    				// service arrives here as null.
    				_result = reply.readString();
    				return _result;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public float getVolume() throws RemoteException {
    			float _result;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_getVolume, data, reply, 0);
    				reply.readException();
    				_result = reply.readFloat();
    				return _result;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public void setVolume(float fGain) throws RemoteException {
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				data.writeFloat(fGain);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_setVolume, data, reply, 0);
    				reply.readException();
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public boolean isFrequencySupported(int freq) throws RemoteException {
    			boolean _result;
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				data.writeInt(freq);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_isFrequencySupported, data, reply, 0);
    				reply.readException();
    				_result = 0 != reply.readInt();
    				return _result;
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public void pause() throws RemoteException {
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_pause, data, reply, 0);
    				reply.readException();
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public void selectStation(int freq) throws RemoteException {
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				data.writeInt(freq);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_selectStation, data, reply, 0);
    				reply.readException();
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public void resume() throws RemoteException {
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_resume, data, reply, 0);
    				reply.readException();
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public void release() throws RemoteException {
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_release, data, reply, 0);
    				reply.readException();
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    		
    		public void setRepeatMode(int repeatMode) throws RemoteException {
    			Parcel data = Parcel.obtain();
    			Parcel reply = Parcel.obtain();
    			try {
    				data.writeInterfaceToken(ITingShuoPlayer.ITingShuoPlayerStub.DESCRIPTOR);
    				// The repeat mode travels as a raw int, and the stub passes it to
    				// setRepeatMode without checking its range.
    				data.writeInt(repeatMode);
    				this.remote.transact(ITingShuoPlayer.ITingShuoPlayerStub.TRANSACTION_setRepeatMode, data, reply, 0);
    				reply.readException();
    			} finally {
    				reply.recycle();
    				data.recycle();
    			}
    		}
    	}
    }

}
