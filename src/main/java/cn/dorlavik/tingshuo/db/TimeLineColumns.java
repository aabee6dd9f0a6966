/*
 * Maps timeline items (JsonStationTimelineItemInfo) to and from rows of the timeline_info table.
 * createFmLocalTable builds the table with _ID followed by the named columns in a fixed order, all
 * declared as text, and resetFmLocalTable drops and rebuilds it, discarding every row. makeValues
 * fills ContentValues by column name for inserts. parseCursor reads a row back by column position,
 * so it relies on that exact creation order and on a query that returns every column in table
 * order, as "select *" does. Adding, removing or reordering a column means changing
 * createFmLocalTable and parseCursor together.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.dorlavik.tingshuo.info.JsonStationTimelineItemInfo;

/**
 * The columns of the timeline table used in the database.
 */
public class TimeLineColumns implements BaseColumns{

    /**
     * Table name used in every create, drop and query statement for timeline items.
     */
    public static final String TABLE_NAME = "timeline_info";
    
    /**
     * media title
     */
    public static final String COLUMN_MEDIA_TITLE = "media_title";
    /**
     *  singer
     */
    public static final String COLUMN_MEDIA_SINGER = "media_singer";
    /**
     * media url
     */
    public static final String COLUMN_MEDIA_URL = "media_url";
    /**
     * the media cover img
     */
    public static final String COLUMN_MEDIA_IMG = "media_img";

    /**
     * the media id
     */
    public static final String COLUMN_MEDIA_ID = "media_id";
    
    /**
     * content id
     */
    public static final String COLUMN_MEDIA_CONTENT_ID = "content_id";
    
    /**
     * media type
     */
    public static final String COLUMN_MEDIA_TYEP = "media_type";
    
    /**
     * whether the media is followed
     */
    public static final String COLUMN_MEDIA_IS_FOLLOW = "media_is_follow";
    
    /**
     * the media created time
     */
    public static final String COLUMN_CREATE_TIME = "create_time";
     
    /**
     * the media modify time
     */
    public static final String COLUMN_MODIFY_TIME = "modify_time";
    
    /**
     * order
     */
    public static final String COLUMN_ORDERS = "orders";
    
    /**
     * radio start time
     */
    public static final String COLUMN_RADIO_START_TIME = "radio_start_time";
    
    /**
     * radio end time
     */
    public static final String COLUMN_RADIO_END_TIME = "radio_end_time";
    
    /**
     * station id
     */
    public static final String COLUMN_STATION_ID = "station_id";
    
    /**
     * station description
     */
    public static final String COLUMN_STATION_DESCRIPTION = "description";
    
    /**
     * station name
     */
    public static final String COLUMN_STATION_NAME = "name";
    
    /**
     * week range
     */
    public static final String COLUMN_WEEK_RANGE = "week_range";
    
    /**
     * station logo
     */
    public static final String COLUMN_LOGO = "logo";
    
    /**
     * station cover
     */
    public static final String COLUMN_COVER = "cover";
    
    /**
     * station banner
     */
    public static final String COLUMN_BINNER = "binner";
    
    /**
     * source
     */
    public static final String COLUMN_SOURCE = "source";
    
    
    /**
     * Appends the column definitions inside " (...)" after the table name. Only the last
     * definition lacks a trailing comma, so ")" closes the list. Column order here fixes the
     * positions parseCursor reads: 0 is _ID, 1 is media_title, and so on up to 21 for source. The
     * statement has no "if not exists", so execSQL throws SQLException when the table is already
     * there.
     */
    public static void createFmLocalTable(SQLiteDatabase db) {

        StringBuilder query = new StringBuilder();
        query.append(" (");
        // _ID comes from BaseColumns. As an autoincrement primary key it gives each row the id
        // that SQLiteDatabase.insert returns.
        query.append(_ID + " integer primary key autoincrement, ");
        query.append(COLUMN_MEDIA_TITLE + " text,");
        query.append(COLUMN_MEDIA_SINGER + " text,");
        query.append(COLUMN_MEDIA_URL + " text,");
        query.append(COLUMN_MEDIA_IMG + " text,");
        query.append(COLUMN_MEDIA_ID + " text,");
        query.append(COLUMN_MEDIA_CONTENT_ID + " text,");
        query.append(COLUMN_MEDIA_TYEP + " text,");
        query.append(COLUMN_MEDIA_IS_FOLLOW + " text,");
        query.append(COLUMN_CREATE_TIME + " text,");
        query.append(COLUMN_MODIFY_TIME + " text,");
        query.append(COLUMN_ORDERS + " text,");
        query.append(COLUMN_RADIO_START_TIME + " text,");
        query.append(COLUMN_RADIO_END_TIME + " text,");
        query.append(COLUMN_STATION_ID + " text,");
        query.append(COLUMN_STATION_DESCRIPTION + " text,");
        query.append(COLUMN_STATION_NAME + " text,");
        query.append(COLUMN_WEEK_RANGE + " text,");
        query.append(COLUMN_LOGO + " text,");
        query.append(COLUMN_COVER + " text,");
        query.append(COLUMN_BINNER + " text,");
        query.append(COLUMN_SOURCE + " text ");
        query.append(")");

        db.execSQL("create table " + TABLE_NAME + query.toString());

    }

    /**
     * Drops and recreates the table, so every stored timeline item is lost. Dropping a missing
     * table throws SQLException. Catching and ignoring it lets the create still run, so this works
     * on a fresh database as well as an existing one.
     */
    public static void resetFmLocalTable(SQLiteDatabase db) {

        try {
            db.execSQL("drop table " + TABLE_NAME);
        } catch (SQLException ex) {
        }
        createFmLocalTable(db);
        
    }

    /**
     * Builds insert values keyed by column name, so the order of the put calls has no effect. _ID
     * is left out so SQLite assigns it, and each getter result is stored as returned.
     */
    public static ContentValues makeValues(JsonStationTimelineItemInfo timeline) {

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_MEDIA_TITLE,timeline.getTitle());
        cv.put(COLUMN_MEDIA_SINGER,timeline.getSinger());
        cv.put(COLUMN_MEDIA_URL,timeline.getMediaUrl());
        cv.put(COLUMN_MEDIA_IMG,timeline.getImg());
        cv.put(COLUMN_MEDIA_ID,timeline.getId());
        cv.put(COLUMN_MEDIA_CONTENT_ID,timeline.getContent_id());
        cv.put(COLUMN_MEDIA_TYEP,timeline.getType());
        cv.put(COLUMN_MEDIA_IS_FOLLOW, timeline.getIsFollow());
        cv.put(COLUMN_CREATE_TIME,timeline.getCreate_time());
        cv.put(COLUMN_MODIFY_TIME,timeline.getModify_time());
        cv.put(COLUMN_ORDERS,timeline.getOrders());
        cv.put(COLUMN_RADIO_START_TIME, timeline.getStart_time());
        cv.put(COLUMN_RADIO_END_TIME, timeline.getEnd_time());
        cv.put(COLUMN_STATION_ID, timeline.getStation_id());
        cv.put(COLUMN_STATION_DESCRIPTION, timeline.getDescription());
        cv.put(COLUMN_STATION_NAME, timeline.getName());
        cv.put(COLUMN_WEEK_RANGE, timeline.getWeek_range());
        cv.put(COLUMN_LOGO, timeline.getLogo());
        cv.put(COLUMN_COVER, timeline.getCover());
        cv.put(COLUMN_BINNER, timeline.getBinner());
        cv.put(COLUMN_SOURCE, timeline.getSource());
        return cv;
    }

    /**
     * Reads the row the cursor currently points at, so callers must move the cursor onto a row
     * first. Values are taken by position in createFmLocalTable's order. The constructor's
     * parameter order differs from the column order (description comes second, media_content_id
     * near the end), so each local must stay matched to its own parameter.
     */
    public static JsonStationTimelineItemInfo parseCursor(Cursor cursor) {
        

        // Position 0 is the autoincrement _ID, read as a long.
        long index_id = cursor.getLong(0);
        String media_title = cursor.getString(1);
        String media_singer = cursor.getString(2);
        String media_url = cursor.getString(3);
        String media_img = cursor.getString(4);
        String media_id = cursor.getString(5);
        String media_content_id = cursor.getString(6);
        String media_type = cursor.getString(7);
        // The column is declared text but read as an int. SQLite converts the stored text, so "1"
        // reads as 1.
        int media_is_follow = cursor.getInt(8);
        String create_time = cursor.getString(9);
        String modify_time = cursor.getString(10);
        String orders = cursor.getString(11);
        String start_time = cursor.getString(12);
        String end_time = cursor.getString(13);
        String station_id = cursor.getString(14);
        String description = cursor.getString(15);
        String name = cursor.getString(16);
        String week_range = cursor.getString(17);
        String logo = cursor.getString(18);
        String cover = cursor.getString(19);
        String binner = cursor.getString(20);
        String source = cursor.getString(21);
        
        
        JsonStationTimelineItemInfo timeline = new JsonStationTimelineItemInfo(
                        index_id,description, media_title, 
                        media_singer, media_url,
                        media_img, media_id, 
                        media_type , create_time,
                        modify_time, media_is_follow,
                        orders, start_time, end_time, 
                        station_id,
                        week_range, media_content_id,
                        name, logo, cover , binner, source);
        return timeline;
    }

}
