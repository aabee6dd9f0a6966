package cn.dorlavik.tingshuo.android.mobile.bean;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One programme download: the media url, the local file it is written to, its title and
 * station, and its progress. Rows follow DownloadColumns; the station name is kept in
 * EXTRA_VALUE and the creation time in TIMESTAMP.
 */
public class DownloadTask {
	String uuid;
	String url;
	String savePath;
	String title;
	String stationName;
	volatile String status = DownloadColumns.STATUS_IDLE;
	volatile long downloadedSize;
	volatile long totalSize;
	boolean supportContinue;
	long timestamp;

	public DownloadTask(String url, String savePath) {
		this.url = url;
		this.savePath = savePath;
	}

	/**
	 * Reads the row the cursor stands on.
	 */
	public DownloadTask(Cursor cursor) {
		uuid = cursor.getString(cursor.getColumnIndex(DownloadColumns.UUID));
		url = cursor.getString(cursor.getColumnIndex(DownloadColumns.SRC_URL));
		savePath = cursor.getString(cursor.getColumnIndex(DownloadColumns.DEST_URL));
		title = cursor.getString(cursor.getColumnIndex(DownloadColumns.TITLE));
		stationName = cursor.getString(cursor.getColumnIndex(DownloadColumns.EXTRA_VALUE));
		status = cursor.getString(cursor.getColumnIndex(DownloadColumns.STATUS));
		downloadedSize = cursor.getLong(cursor.getColumnIndex(DownloadColumns.DOWNLOAD_SIZE));
		totalSize = cursor.getLong(cursor.getColumnIndex(DownloadColumns.TOTAL_SIZE));
		supportContinue = cursor.getInt(cursor.getColumnIndex(DownloadColumns.SUPPORT_CONTINUE)) != 0;
		timestamp = cursor.getLong(cursor.getColumnIndex(DownloadColumns.TIMESTAMP));
	}

	ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.UUID, uuid);
		values.put(DownloadColumns.SRC_URL, url);
		values.put(DownloadColumns.DEST_URL, savePath);
		values.put(DownloadColumns.TITLE, title);
		values.put(DownloadColumns.EXTRA_VALUE, stationName);
		values.put(DownloadColumns.STATUS, status);
		values.put(DownloadColumns.DOWNLOAD_SIZE, downloadedSize);
		values.put(DownloadColumns.TOTAL_SIZE, totalSize);
		values.put(DownloadColumns.SUPPORT_CONTINUE, supportContinue ? 1 : 0);
		values.put(DownloadColumns.TIMESTAMP, timestamp);
		return values;
	}

	/**
	 * The media url the task downloads from.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * getDestUrl, getSavePath and getFilePath all give the local file's path.
	 */
	public String getDestUrl() {
		return savePath;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getFilePath() {
		return savePath;
	}

	/**
	 * getName and getTitle both give the programme title.
	 */
	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The station name.
	 */
	public String getDescription() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	/**
	 * Milliseconds since 1970 as text; they order the download lists.
	 */
	public void setCreateTime(String createTime) {
		this.timestamp = Long.parseLong(createTime);
	}

	/**
	 * One of the DownloadColumns.STATUS_* values.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public long getTotalSize() {
		return totalSize;
	}
}
