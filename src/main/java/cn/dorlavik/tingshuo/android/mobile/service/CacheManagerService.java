/*
 * Runs housekeeping on the IntentService worker thread each time it is started: it trims the cache
 * directory to at most 499 files, deletes private and room chat messages older than a month, then
 * resets and saves the user preferences. Trimming first records each cache file's last-modified
 * time in fileTimestamps, then repeatedly removes the entry with the smallest time. Because the
 * map is a field, entries recorded on an earlier start stay in it for later starts.
 */
package cn.dorlavik.tingshuo.android.mobile.service;

import android.app.IntentService;
import android.content.Intent;

import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBChantInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBChat;
import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChat;
import cn.dorlavik.tingshuo.android.mobile.db.DBRoomChatInstance;
import cn.dorlavik.tingshuo.android.mobile.utils.DateUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.FileUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.TimeUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CacheManagerService extends IntentService {

	// Map<缓存文件, 修改时间>
	private final Map<File, Long> fileTimestamps = Collections
			.synchronizedMap(new HashMap<File, Long>());

	public CacheManagerService() {
		super("cacheManager");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// listFiles returns null when the directory is missing or unreadable; the count then stays
		// 0 and no file is deleted.
		File[] files = new File(FileUtils.cacheDir).listFiles();
		int cacheNum = 0;
		if (files != null) {
			for (File file : files) {
				fileTimestamps.put(file, file.lastModified());
				cacheNum++;
			}
		}
		// 缓存文件过多时，从最早修改的开始删除
		while (cacheNum + 1 > 500) {
			int result = deleteOldestCacheFile();
			if (result == 0) {
				break;
			}
			cacheNum -= result;
		}

		deleteExpiredMessages();
		UserPreferences up = UserPreferences.getInstance(getApplication());
		up.resetDefaults();
		up.savePreferences();
	}

	/**
	 * Formats the current local time as yyyy-MM-dd HH:mm:ss and compares each message's formatted
	 * create time against it, deleting older messages under the current user id.
	 */
	private void deleteExpiredMessages() {
		List<DBChat> listDbChat = DBChantInstance.getInstance(
				getApplication()).getAllDBChat();
		List<DBRoomChat> listDbRoomChat = DBRoomChatInstance.getInstance(
				getApplication()).getDBAllRoomChat();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String localCurrentDate = sdf.format(new Date());
		if (listDbChat != null) {// 私聊消息
			for (int i = 0; i < listDbChat.size(); i++) {
				if (DateUtils.isMoreThanAMonthApart(localCurrentDate,
						TimeUtils.formatTime(listDbChat.get(i).getCreate_time()))) {
					DBChantInstance.getInstance(getApplication()).deleteOneMsg(
							UserManager.getInstance().getUserId(),
							listDbChat.get(i));
				}
			}
		}

		if (listDbRoomChat != null) {// 聊天室消息
			for (int i = 0; i < listDbRoomChat.size(); i++) {
				if (DateUtils.isMoreThanAMonthApart(localCurrentDate,
						TimeUtils.formatTime(listDbRoomChat.get(i).getCreate_time()))) {
					DBRoomChatInstance
							.getInstance(getApplication())
							.deleteOneMsg(UserManager.getInstance().getUserId(),
									listDbRoomChat.get(i));
				}
			}
		}
	}

	/**
	 * 删除最早修改的缓存文件
	 * 
	 * @return 没有记录的文件时为 0，否则为 1
	 */
	private int deleteOldestCacheFile() {
		if (fileTimestamps.isEmpty()) {
			return 0;
		}
		Set<Map.Entry<File, Long>> entrySet = fileTimestamps.entrySet();
		File file = null;
		Long time = null;
		// Iterating a synchronizedMap's entry set requires holding the map's own lock; the scan
		// keeps the first entry with the strictly smallest time, so on a tie the HashMap's
		// iteration order decides.
		synchronized (fileTimestamps) {
			for (Map.Entry<File, Long> entry : entrySet) {
				if (file == null) {
					file = entry.getKey();
					time = entry.getValue();
				} else {
					Long value = entry.getValue();
					if (value < time) {
						file = entry.getKey();
						time = value;
					}
				}
			}
		}
		// The entry is removed whether or not the delete succeeds, so each call shrinks the map by
		// one and the loop in onHandleIntent always moves forward.
		file.delete();
		fileTimestamps.remove(file);
		return 1;
	}
}
