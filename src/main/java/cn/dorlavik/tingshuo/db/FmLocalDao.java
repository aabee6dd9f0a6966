/*
 * Reads and writes fm_local rows through the content resolver at FmLocalColumns.CONTENT_URI, not
 * through the database handle that BaseDao opens. Every query, insert, update and delete therefore
 * goes through the provider that serves that URI. Rows are matched by their mhz value.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import cn.dorlavik.tingshuo.info.JsonRadioFmInfo;

import java.util.ArrayList;
import java.util.List;

public class FmLocalDao  extends BaseDao {
    public FmLocalDao() {
        super(FmLocalColumns.TABLE_NAME);
    }

    /**
     * Inserts without checking for an existing row with the same mhz. The Uri the provider returns
     * is not kept, and the method returns 0.
     */
    public int insertFmLocal(JsonRadioFmInfo rif) {
        ContentValues values = FmLocalColumns.makeValues(rif);
        ContentResolver resolver = mContext.getContentResolver();
        resolver.insert(FmLocalColumns.CONTENT_URI, values);

        return 0;
    }

    public int updateFmLocal(String mhz, JsonRadioFmInfo rif) {
        ContentValues values = FmLocalColumns.makeValues(rif);
        ContentResolver resolver = mContext.getContentResolver();
        // Rows are matched by the given frequency. The count returned is what the provider
        // reports.
        return resolver.update(FmLocalColumns.CONTENT_URI, values, FmLocalColumns.MHZ + " = ?",
                new String[]{mhz});
    }

    /**
     * Deletes every row with that mhz and returns the count the provider reports.
     */
    public int deleteFmLocal(String mhz) {
        ContentResolver resolver = mContext.getContentResolver();
        return resolver.delete(FmLocalColumns.CONTENT_URI,
                FmLocalColumns.MHZ + " = ?",
                new String[] {mhz});
    }

    public int deleteAllFmLocals() {
        ContentResolver resolver = mContext.getContentResolver();
        // A null selection matches all rows.
        return resolver.delete(FmLocalColumns.CONTENT_URI, null, null);
    }

    /**
     * The int becomes its decimal string in the selection, so 971 matches rows whose mhz is 971. A
     * null cursor or an empty result gives false.
     */
    public boolean isFmLocalExist(int mhz) {
        boolean bFind = false;
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cr = resolver.query( FmLocalColumns.CONTENT_URI,
                null,//projection,
                FmLocalColumns.MHZ + "=?",
                new String[] {String.valueOf(mhz)},
                null);

        if (null != cr) {
            if (cr.getCount() > 0) {
                bFind = true;
            }

            cr.close();
        }

        return bFind;
    }

    public List<JsonRadioFmInfo> fetchAllFmLocals() {
        List<JsonRadioFmInfo> rif_list = new ArrayList<JsonRadioFmInfo>();
        ContentResolver resolver = mContext.getContentResolver();
        // parseCursor reads this projection order by index, so changing it changes which values
        // land in the frequency, province and city.
        Cursor cr = resolver.query(FmLocalColumns.CONTENT_URI,
                new String[] {
                    FmLocalColumns.MHZ, FmLocalColumns.PROVINCE, FmLocalColumns.CITY},
                null, null, null);

        if (null != cr) {
            if (cr.moveToFirst()) {
                do {
                    JsonRadioFmInfo rif = FmLocalColumns.parseCursor(cr);
                    rif_list.add(rif);
                } while (cr.moveToNext());
            }
            cr.close();
        }

        return rif_list;
    }
}
