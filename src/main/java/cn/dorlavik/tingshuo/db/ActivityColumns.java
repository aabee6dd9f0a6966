/*
 * Defines the activity table: its column names, its create and reset statements, and the mapping
 * between a JsonActivityInfo and a row. makeValues builds insert values from every info field, and
 * parseCursor reads them back by position. The column order in createActivityTable, the indexes in
 * parseCursor and the cursor's column order must therefore all agree.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonActivityInfo;

public class ActivityColumns implements BaseColumns {
    public static final String AID = "aid";
    public static final String TITLE = "title";
    public static final String TAGS = "tags";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String PICS = "pics";
    public static final String CONTENT = "content";
    public static final String PROVINCE_ADCODE = "province_adcode";
    public static final String CITY_ADCODE = "city_adcode";
    public static final String POI_JSON = "poi_json";
    public static final String APPLY_WAY = "apply_way";
    public static final String APPLY_URL = "apply_url";
    public static final String PAYMENT_WAY = "payment_way";
    public static final String APPLY_PHONE = "apply_phone";
    public static final String PAYMENT_MONEY = "payment_money";
    public static final String STATION_ID = "station_id";

    public static final String TABLE_NAME = "activity";

    /**
     * Builds _id as an autoincrement key followed by sixteen text columns, in the order
     * parseCursor reads: aid at index 1 through station_id at index 16.
     */
    public static void createActivityTable(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        // Every value, including the times and the payment amount, is stored as text.
        s.append(" (").append(_ID).append(" integer primary key autoincrement, ");
        s.append(AID).append(" text, ");
        s.append(TITLE).append(" text, ");
        s.append(TAGS).append(" text, ");
        s.append(START_TIME).append(" text, ");
        s.append(END_TIME).append(" text, ");
        s.append(PICS).append(" text, ");
        s.append(CONTENT).append(" text, ");
        s.append(PROVINCE_ADCODE).append(" text, ");
        s.append(CITY_ADCODE).append(" text, ");
        s.append(POI_JSON).append(" text, ");
        s.append(APPLY_WAY).append(" text, ");
        s.append(APPLY_URL).append(" text, ");
        s.append(PAYMENT_WAY).append(" text, ");
        s.append(APPLY_PHONE).append(" text, ");        
        s.append(PAYMENT_MONEY).append(" text, ");
        s.append(STATION_ID).append(" text ");
        s.append(" )");

        db.execSQL("create table " + TABLE_NAME + s.toString());
    }

    /**
     * Drops and recreates the table, which erases all rows. When the table does not exist yet, the
     * drop throws SQLException; that is ignored so the create still runs.
     */
    public static void resetActivityTable(SQLiteDatabase db) {
        try {
            db.execSQL("drop table " + TABLE_NAME);
        } catch (SQLException e) {

        }
        createActivityTable(db);
    }

    /**
     * _id is left out, so SQLite assigns it on insert. Values are matched to columns by name, so
     * the put order does not matter.
     */
    public static ContentValues makeValues(JsonActivityInfo activityInfo) {
        ContentValues iniValues = new ContentValues();

        iniValues.put(AID, activityInfo.aid);
        iniValues.put(TITLE, activityInfo.title);
        iniValues.put(TAGS, activityInfo.tags);
        iniValues.put(START_TIME, activityInfo.start_time);
        iniValues.put(END_TIME, activityInfo.end_time);
        iniValues.put(PICS, activityInfo.pics);
        iniValues.put(CONTENT, activityInfo.content);
        iniValues.put(PROVINCE_ADCODE, activityInfo.province_adcode);
        iniValues.put(CITY_ADCODE, activityInfo.city_adcode);
        iniValues.put(POI_JSON, activityInfo.poi_json);
        iniValues.put(APPLY_WAY, activityInfo.apply_way);
        iniValues.put(APPLY_URL, activityInfo.apply_url);
        iniValues.put(PAYMENT_WAY, activityInfo.payment_way);
        iniValues.put(PAYMENT_MONEY, activityInfo.payment_money);
        iniValues.put(STATION_ID, activityInfo.station_id);
        iniValues.put(APPLY_PHONE, activityInfo.apply_phone);

        return iniValues;
    }

    /**
     * Reads by index and skips index 0 (_id), so the cursor must come from a select * on this
     * table or a query with the same column order. Example: index 14 is apply_phone and 15 is
     * payment_money, matching the create order even though makeValues puts them the other way
     * round.
     */
    public static JsonActivityInfo parseCursor(Cursor cursor) {
        JsonActivityInfo actInfo = new JsonActivityInfo();

        actInfo.aid = cursor.getString(1);
        actInfo.title = cursor.getString(2);
        actInfo.tags = cursor.getString(3);
        actInfo.start_time = cursor.getString(4);
        actInfo.end_time = cursor.getString(5);
        actInfo.pics = cursor.getString(6);
        actInfo.content = cursor.getString(7);
        actInfo.province_adcode = cursor.getString(8);
        actInfo.city_adcode = cursor.getString(9);
        actInfo.poi_json = cursor.getString(10);
        actInfo.apply_way = cursor.getString(11);
        actInfo.apply_url = cursor.getString(12);
        actInfo.payment_way = cursor.getString(13);
        actInfo.apply_phone = cursor.getString(14);        
        actInfo.payment_money = cursor.getString(15);
        actInfo.station_id = cursor.getString(16);

        return actInfo;
    }
}
