/*
 * Names the columns of the download task table, in addition to the _ID and _COUNT columns from
 * BaseColumns, together with the string values stored in the status column. The STATUS_ constants
 * are values for that column, not column names. EnqueueHistoryTask selects rows whose status is
 * not STATUS_COMPLETE, and ProgramAdapter compares a task's status against STATUS_COMPLETE.
 */
package cn.dorlavik.tingshuo.android.mobile.bean;

import android.provider.BaseColumns;

/********
 * 下载列
 */
public final class DownloadColumns implements BaseColumns {
	
	/**
	 * UUID: 该任务的唯一标识符
	 */
	public static final String UUID = "uuid";
	/**
	 * 该资源的网络地址
	 */
    public static final String SRC_URL = "src_url";
    /**
     * 该资源下载到本地的路径
     */
    public static final String DEST_URL = "dest_url";
    /**
     * 该资源的标题，供显示用
     */
    public static final String TITLE = "title";
    /** 下载任务的状态IDLE，任务尚未开始下载 */
    public static final String STATUS_IDLE = "status_idle";
    /** 任务开始 */
    public static final String STATUS_START = "status_start";
    /** 任务暂停 */
    public static final String STATUS_PAUSE = "status_pause";
    /** 任务出现错误 */
    public static final String STATUS_ERROR = "status_error";
    /** 任务完成 */
    public static final String STATUS_COMPLETE = "status_complete";
    /** 任务被删除 */
    public static final String STATUS_DELETE = "status_delete";
    /**
     * 下载过的资源在本地文件中的大小
     */
    public static final String DOWNLOAD_SIZE = "download_size";
    /**
     * 资源的大小
     */
    public static final String TOTAL_SIZE = "total_size";
    /**
     * 该任务的当前状态，参考{@link #STATUS_IDLE}、{@link #STATUS_START}、{@link #STATUS_PAUSE}、
     * 	{@link #STATUS_ERROR}、{@link #STATUS_COMPLETE}、{@link #STATUS_DELETE}
     */
    public static final String STATUS = "status";
    /**
     * 断点续传的标志位
     */
    public static final String SUPPORT_CONTINUE = "support_continue";
    /**
     * 该任务的下载时间戳
     */
    public static final String TIMESTAMP = "timestamp";
    /**
     * A column name whose content is not described in this class.
     */
    public static final String EXTRA_VALUE = "extra_value";

}
