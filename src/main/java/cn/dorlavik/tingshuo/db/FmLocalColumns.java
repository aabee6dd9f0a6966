/*
 * Describes the fm_local table of frequencies by province and city, together with its content URI
 * and MIME types. It also converts between JsonRadioFmInfo and rows: the frequency is stored as an
 * integer and handed back to JsonRadioFmInfo as a decimal string.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonRadioFmInfo;

public class FmLocalColumns implements BaseColumns {
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String MHZ = "mhz";
    public static String TABLE_NAME = "fm_local";

    public static final Uri CONTENT_URI = Uri.parse("content://cn.dorlavik.tingshuo.provider.media/fmlocal");

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/fmlocal";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/fmlocal";
    public static final String DEFAULT_SORT_ORDER = "_id DESC";

    /**
     * Columns: _id autoincrement, mhz integer, province and city text.
     */
    public static void createFmLocalTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        s.append(" (").append(_ID).append(" integer primary key autoincrement, ");
        s.append(MHZ).append(" integer, ");
        s.append(PROVINCE).append(" text, ");
        s.append(CITY).append(" text ");
        s.append(" );");

        db.execSQL("create table " + TABLE_NAME + s.toString());
    }

    /**
     * A missing table makes the drop throw; the exception is ignored so the table is created
     * either way.
     */
    public static void resetFmLocalTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table " + TABLE_NAME);
        } catch (SQLException e) {

        }
        createFmLocalTable(db);
    }

    public static ContentValues makeValues(JsonRadioFmInfo fmLocalInfo) {
        ContentValues iniValues = new ContentValues();

        iniValues.put(MHZ, Integer.valueOf(fmLocalInfo.getFm()));
        iniValues.put(PROVINCE, fmLocalInfo.getProvince());
        iniValues.put(CITY, fmLocalInfo.getCity());

        return iniValues;
    }

    /**
     * Reads positions 0 to 2, so the cursor must list mhz, province and city in that order, as
     * fetchAllFmLocals requests; a cursor over all columns would have _id at 0. Example: a stored
     * mhz of 971 comes back as the string "971".
     */
    public static JsonRadioFmInfo parseCursor(Cursor cursor) {
    	int mhz = cursor.getInt(0);
    	String prv = cursor.getString(1);
    	String city = cursor.getString(2);
        JsonRadioFmInfo radioInfo = new JsonRadioFmInfo(prv, city, Integer.toString(mhz));
        
        return radioInfo;
    }
}
