/*
 * Stores and reads activity rows through the writable database that BaseDao opens, using the
 * layout and mappings in ActivityColumns. Activities are keyed by aid: insertActivity refuses an
 * aid that is already present, and the existence check and single delete both match on aid.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import cn.dorlavik.tingshuo.info.JsonActivityInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityDao extends BaseDao {
    private static final String TAG = ActivityDao.class.getSimpleName();
    private static ActivityDao instance = null;

    /**
     * Returns the shared instance and creates it on the first call.
     */
    public static ActivityDao getInstance() {
        if ( null == instance ) {
            instance = new ActivityDao();
        }

        return instance;
    }

    /**
     * The constructor records this object as the shared instance itself, so any direct new
     * ActivityDao() replaces what getInstance returns.
     */
    public ActivityDao() {
    	Log.d(TAG, "ActivityDao()...");
        instance = this;
        Log.d(TAG, "ActivityDao()!!!");
    }

    /*
     * 失败：-1 成功：index
     * */
    public long insertActivity(JsonActivityInfo actInfo) {
        // The aid check comes first, so a repeated aid gives -1 without touching the table.
        // SQLite's own insert failure also gives -1.
        long ret = 0;
        if (this.isActivityExist(actInfo.aid)) {
            ret = -1;
            return ret;
        }

        ContentValues values = ActivityColumns.makeValues(actInfo);
        ret = mDb.insert(ActivityColumns.TABLE_NAME, null, values);
        if (-1 == ret) {
            Log.e(TAG, "insert " + ActivityDao.TAG + " failed, ret:"+ret);
        }

        return ret;
    }

    public int updateActivity(String actId, JsonActivityInfo actInfo) {
    	return 0;
    }

    public void deleteAllActivity() {
        // Drops and recreates the table instead of deleting its rows.
        ActivityColumns.resetActivityTable(mDb);
    }

    public boolean isActivityExist(String actId) {
        boolean bret = false;
        final String sql = String.format("select %s from %s where %s=?",
                ActivityColumns.AID, ActivityColumns.TABLE_NAME,
                ActivityColumns.AID);
        // String.valueOf turns a null id into the text "null", which is then matched like any
        // other aid.
        Cursor cr = mDb.rawQuery(sql, new String[] {String.valueOf(actId)});
        if (null != cr) {
            if (cr.moveToFirst()) {
                bret = true;
            }

            cr.close();
        }
        return bret;
    }

    public boolean deleteActivity(String actId) {
        final String sql = String.format("delete from %s where %s=?",
                ActivityColumns.TABLE_NAME,
                ActivityColumns.AID);
        // True only if at least one row was removed, as counted by deleteRows.
        return deleteRows(sql, String.valueOf(actId));
    }
    /**
     * Returns the number of rows as a long; an empty table gives 0 because moveToFirst fails.
     */
    public long getAllActivity() {
        final String sql = String.format("select %s from %s",
                ActivityColumns.AID,
                ActivityColumns.TABLE_NAME
        );

        long ret = 0;
        Cursor cr = mDb.rawQuery(sql, null);
        if (null != cr) {
            if (cr.moveToFirst()) {
                ret = cr.getCount();
            }

            cr.close();
        }
        return ret;
    }

    public List<JsonActivityInfo> fetchAllActivity() {
        List<JsonActivityInfo> item_list = new ArrayList<JsonActivityInfo>();

        // select * keeps the column order that parseCursor reads by index. An empty table yields
        // an empty list, never null.
        final String sql = String.format("select * from %s", ActivityColumns.TABLE_NAME);
        Cursor cr = mDb.rawQuery(sql, null);
        if (null != cr) {
            if (cr.moveToFirst()) {
                do {
                    JsonActivityInfo actInfo = ActivityColumns.parseCursor(cr);

                    item_list.add(actInfo);
                } while (cr.moveToNext());
            }
            cr.close();
        }

        return item_list;
    }
}
