/*
 * Callbacks for the stages of a DownloadTask: queued, started, paused and finished.
 */
package cn.dorlavik.tingshuo.android.mobile.bean;

public interface DownloadListener {
	
	void onEnqueued(DownloadTask request);
	
	void onStarted(DownloadTask request);
	
	void onPaused(DownloadTask request);
	
	void onFinished(DownloadTask request);

}
