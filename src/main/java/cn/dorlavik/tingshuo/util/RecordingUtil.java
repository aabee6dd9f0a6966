/*
 * Records microphone audio to a fixed AMR-NB file and reports the result to a listener. Call
 * start, then stop, then returnData: start resets the file and recorder and records the start
 * time; stop ends recording and computes the duration in whole seconds; returnData passes the path
 * and duration to the listener once. mVoiceStartTime set to -1 marks a finished or failed
 * recording, so that returnData reports nothing. Errors go to onRecordingError, and the method
 * carries on.
 */
package cn.dorlavik.tingshuo.util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class RecordingUtil {

	public interface OnRecordingListener {
		public void onRecordingComplete(String file, long voiceTime);
		public void onRecordingError(Exception e);
	}

	private MediaRecorder mRecorder;
	private long mVoiceStartTime;
	private long mVoiceTime;
	private String recordingFilePath;
	private OnRecordingListener mListener;
	private Object mTag;

	private static final String TAG = "RecordingUtil";

	private RecordingUtil() {
	}

	public static RecordingUtil newRecordingUtil(OnRecordingListener listener) {
		RecordingUtil obj = new RecordingUtil();
		obj.mListener = listener;
		return obj;
	}

	public void start() {
		// The start time is recorded before setup, so setup time is counted in the duration.
		mVoiceStartTime = System.currentTimeMillis();
		File folder=new File(FileUtil.tmpFolderPath);
        if (!folder.exists()) {
        	folder.mkdirs();
        }
		recordingFilePath = FileUtil.tmpFolderPath+"/"+"voicetmp.amr";
		File file=new File(recordingFilePath);
		// Each recording overwrites the same file, so an earlier result must be used before the
		// next start.
		if (file.exists()) {
			file.delete();
		}
		try {
		// A recorder left from an earlier start is stopped and always released in finally; an
		// error is reported, and setup then continues.
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} finally {
				mRecorder.release();
				mRecorder = null;
			}
		}
		}
		catch(Exception e)
		{
			LogUtil.e(TAG, "" + e.toString());
			if (mListener != null) {
				mListener.onRecordingError(e);
			}
		}
		mRecorder = new MediaRecorder();
		// MediaRecorder requires this order: source, then output format, then file and encoder,
		// then prepare and start.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setOutputFile(recordingFilePath);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// Handle IOException
		try {
			// A prepare failure is reported, but start is still attempted below and will report
			// its own error.
			mRecorder.prepare();
		} catch (IOException e) {
			LogUtil.e(TAG, "prepare() failed");
			if (mListener != null) {
				mListener.onRecordingError(e);
			}
		}
		try {
			mRecorder.start();
		} catch (Exception e) {
			LogUtil.e(TAG, "start() failed");
			if (mListener != null) {
				mListener.onRecordingError(e);
			}
		}
	}

	/**
	 * 停止录音
	 */
	public void stop() {
		try {
			if (mRecorder != null) {
				try {
					mRecorder.stop();
				} finally {
					mRecorder.release();
					mRecorder = null;
				}
			}
			if (mVoiceStartTime != -1) {
				long time = System.currentTimeMillis();
				// Integer division drops the fraction: 4500 ms gives 4 seconds.
				mVoiceTime = (time - mVoiceStartTime) / 1000;
			}
		}
		catch(Exception e) {
			// On failure the recording is marked invalid, so returnData skips the callback.
			mVoiceStartTime = -1;
			mVoiceTime = 0;
			LogUtil.e(TAG, "" + e.toString());
			if (mListener != null) {
				mListener.onRecordingError(e);
			}
		}
	}

	public void returnData() {
		if (mVoiceStartTime != -1) {
			// Calls the listener only if the file exists; either way the state is reset, so a
			// repeat call does nothing.
			if (new File(recordingFilePath).exists() && mListener != null) {
				mListener.onRecordingComplete(recordingFilePath, mVoiceTime);
			}
			mVoiceStartTime = -1;
			mVoiceTime = 0;
		}
	}
	
	/**
	 * 存储和录音相关的数据
	 * @param tag
	 */
	public void setTag(Object tag) {
		mTag = tag;
	}

	/**
	 * 录音相关数据
	 * @return
	 */
	public Object getTag() {
		return mTag;
	}
}
