/*
 * Wraps android.util.Log with a level gate: a message is logged only when the static level is at
 * least its severity. ERROR is 0 and VERBOSE is 4, so a larger level logs more.
 */
package cn.dorlavik.tingshuo.util;

import android.util.Log;

/**
 * 日志工具类
 */
public abstract class Logger2{
	public static final int ERROR=0;
	public static final int WARN=1;
	public static final int INFO=2;
	public static final int DEBUG=3;
	public static final int VERBOSE=4;
	public static final int NONE=-1;
	
	/**
	 * Starts at 5, above VERBOSE, so every message logs; NONE (-1) silences all of them, since it
	 * is below ERROR.
	 */
	private static int level = 5;

	public static final void verbose(String TAG, String info)
	{
		if(level >= VERBOSE) Log.v(TAG, info);
	}
	
	public static final void debug(String TAG, String info){
		if(level >= DEBUG) Log.d(TAG, info);
	}

	public static final void info(String TAG, String info)
	{
		if(level >= INFO) Log.i(TAG,  info);
	}
	
	public static final void warn(String TAG, String info)
	{
		if(level >= WARN) Log.w(TAG, info);
	}
	
	public static final void error(String TAG, String info)
	{
		if(level >= ERROR) Log.e(TAG, info);
	}	
	
	public static final void log(String TAG, String msg, int l){
		// level >= ERROR shuts out NONE. An l outside 0 to 4 matches no case and logs nothing, and
		// INFO and DEBUG go through helpers that check the same level again.
		if(level >= ERROR && level >= l){
			switch(l){
				case ERROR:
					Log.e(TAG, msg);		
					break;
				case WARN:
					Log.w(TAG, msg);
					break;
				case INFO:
					info(TAG, msg);
					break;
				case DEBUG:
					debug(TAG,msg);
					break;
				case VERBOSE:
					Log.v(TAG, msg);
					break;
			}
		}
	}
	
	public static final void setLevel(int level){
		Logger2.level = level;
	}	
	
	public static final int getLevel()
	{
		return level;
	}
	
}
