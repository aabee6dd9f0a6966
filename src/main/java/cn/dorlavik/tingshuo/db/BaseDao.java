package cn.dorlavik.tingshuo.db;

import android.content.Context;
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
}
