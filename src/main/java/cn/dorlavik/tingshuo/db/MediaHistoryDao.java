package cn.dorlavik.tingshuo.db;

import android.database.Cursor;

import cn.dorlavik.tingshuo.info.DBMediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for media_history.
 */
public class MediaHistoryDao extends BaseDao {

	public MediaHistoryDao() {
		super(MediaHistoryColumns.TABLE_NAME);
	}

	/**
	 * @return every played media, the latest first; an empty list when nothing was played
	 */
	public List<DBMediaInfo> fetchAllMediaHisotrys() {
		List<DBMediaInfo> infos = new ArrayList<DBMediaInfo>();
		String sql = String.format("select * from %s order by %s desc",
				MediaHistoryColumns.TABLE_NAME, MediaHistoryColumns.COLUMN_PLAY_TIME);
		Cursor cursor = mDb.rawQuery(sql, null);
		if (null != cursor) {
			if (cursor.moveToFirst()) {
				do {
					infos.add(MediaHistoryColumns.parseCursor(cursor));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return infos;
	}
}
