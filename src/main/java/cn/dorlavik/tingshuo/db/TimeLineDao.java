/*
 * Stores and reads timeline items in the timeline_info table through the mDb handle inherited from
 * BaseDao, with TimeLineColumns converting rows both ways. Items are keyed on content id:
 * insertMedia calls isMediaExist first and skips an item whose content id is already stored, and
 * getTimeLineInfo looks items up by that same column. deleteAllTiemline clears everything by
 * rebuilding the table rather than deleting rows.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which simplifies adding, querying or deleting timeline items in the database.
 */
public class TimeLineDao extends BaseDao{
    
    private static final String TAG = "TimeLineDao";

    /**
     * insert  new single media 
     * @return
     */
    public long insertMedia(JsonStationTimelineItemInfo media) {
        
        // A result of -1 covers both a duplicate content id and a failed insert. Otherwise it
        // holds the new row's _ID.
        long bret = -1;
        boolean isIsExist = false;
        isIsExist = isMediaExist(media.getContent_id());
        if (isIsExist) {
            // current media is already exist
            return -1;
        } else {
            ContentValues values = TimeLineColumns.makeValues(media);
            bret = mDb.insert(TimeLineColumns.TABLE_NAME, null, values);
            if (-1 == bret) {
                Log.d(TAG, "insert media failed, ret:" + bret);
            }
        }
        
        return bret;
    }

    /**
     * query exists the media  is or not
     * @return boolean
     */
    public boolean isMediaExist(String id) {
        boolean bret = false;
        String sql = String.format("select %s from %s where %s=?",
                                   TimeLineColumns.COLUMN_MEDIA_CONTENT_ID,
                                   TimeLineColumns.TABLE_NAME,
                                   TimeLineColumns.COLUMN_MEDIA_CONTENT_ID);
        // String.valueOf turns a null id into the text "null", so the query then matches only rows
        // whose content_id holds that text. Only whether a first row exists matters; the selected
        // value is never read.
        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(id) });
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                bret = true;
            }
            cursor.close();
        }
        return bret;
    }
    
    
    /**
     * get  the timeline info
     * @return JsonStationTimelineItemInfo
     */
    public JsonStationTimelineItemInfo getTimeLineInfo(String mediaid) {
        
        JsonStationTimelineItemInfo pHItemInfo = null;
        String sql = String.format("select * from %s where %s=?",
                                   TimeLineColumns.TABLE_NAME,
                                   TimeLineColumns.COLUMN_MEDIA_CONTENT_ID);
        // If several rows share the content id, only the first one the cursor yields is parsed. If
        // there is none, the method returns null.
        Cursor cursor = mDb.rawQuery(sql, new String[] { String.valueOf(mediaid) });
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                pHItemInfo = TimeLineColumns.parseCursor(cursor);
            }
            cursor.close();
        }

        return pHItemInfo;
    }
    
    /**
     * fetch all timeline info
     * @return
     */
    public List<JsonStationTimelineItemInfo> fetchAllTimeline() {
        // Returns an empty list, never null, when the table has no rows. The query has no "order
        // by", so rows come in whatever order SQLite returns them.
        List<JsonStationTimelineItemInfo> infos = new ArrayList<JsonStationTimelineItemInfo>();
        String sql = String.format("select * from %s", TimeLineColumns.TABLE_NAME);
        Cursor cursor = mDb.rawQuery(sql, null);
        if (null != cursor) {
            if(cursor.moveToFirst()){
                do {
                    JsonStationTimelineItemInfo info = TimeLineColumns.parseCursor(cursor);
                    infos.add(info);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        return infos;
    }
    
    /**
     * delete all timeline items from database
     * @return
     */
    public long deleteAllTiemline() {
        long ret = 0;
        // Rebuilds the table instead of deleting rows. The returned value is always 0, not a count
        // of removed items.
        TimeLineColumns.resetFmLocalTable(mDb);
        return ret;
    }

}
