package cn.dorlavik.tingshuo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dorlavik.tingshuo.TSApplication;

public class BaseDao {
    protected Context mContext;
    protected SQLiteDatabase mDb;
    protected String tableName;

    /**
     * Every DAO shares the writable database of the OpenHelper singleton, so
     * TSApplication.mContext must be set first.
     */
    public BaseDao() {
        mContext = TSApplication.mContext;
        mDb = (OpenHelper.Instance(mContext)).getWritableDatabase();

        // The no-argument constructor leaves tableName empty.
        tableName = "";
    }

    public BaseDao(String table) {
        mContext = TSApplication.mContext;
        mDb = (OpenHelper.Instance(mContext)).getWritableDatabase();

        tableName = table;
    }

    /**
     * Runs a delete statement with its arguments and tells whether it removed a row. A delete run
     * through rawQuery gives a cursor with no rows, whatever it removed.
     */
    protected boolean deleteRows(String sql, String... args) {
        mDb.execSQL(sql, args);
        Cursor cursor = mDb.rawQuery("select changes()", null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
