/*
 * Reads each stored download row whose status is not complete, resets it to idle and puts it back
 * on the manager's download queue.
 */
package cn.dorlavik.tingshuo.android.mobile.bean;

import android.database.Cursor;

/**************
 * 将数据库中历史未完成下载的任务重新放入下载队列中
 */
class EnqueueHistoryTask implements Runnable {
	
	final DownloadManager manager;
	
	EnqueueHistoryTask(DownloadManager m){
		this.manager = m;
	}

	@Override
	public void run() {
		// Any status other than complete matches, so tasks that were paused, errored or deleted
		// are queued again as well.
		Cursor cursor = manager.dbHelper.query(null, 
				DownloadColumns.STATUS + "!='" + DownloadColumns.STATUS_COMPLETE + "'", null, null);
		DownloadLogger.logDebug(DownloadManager.TAG + " enqueueHistory start run");
		/*
		 * 逐条将任务重新放入下载队列中
		 */
		if(cursor != null && cursor.moveToFirst()){
			do{
				DownloadTask request = new DownloadTask(cursor);
				request.setStatus(DownloadColumns.STATUS_IDLE);
				DownloadLogger.logDebug(DownloadManager.TAG + " enqueueHistory request=" + request);
				manager.downloadQueue.enqueue(request);
			}while(cursor.moveToNext());
		}		
		if(cursor != null){
			cursor.close();
		}
	}
}
