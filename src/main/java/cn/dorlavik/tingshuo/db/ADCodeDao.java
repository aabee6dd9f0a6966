/*
 * Looks up a region code by city name through a read-only handle on the adcode database, opened
 * once per DAO through the shared ADCodeDBHelper.
 */
package cn.dorlavik.tingshuo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.TSApplication;

/**
 * 获取行政区划区划代码
 *
 */
public class ADCodeDao {
	
	private SQLiteDatabase db;
	
	public ADCodeDao() {
		ADCodeDBHelper helper = ADCodeDBHelper.Instance(TSApplication.mContext);
		db = helper.getReadableDatabase();
	}
	
	/**
	 * 按城市名称取区划代码
	 * 
	 * @param pname 城市名称
	 * @return adcode
	 */
	public String getADCode(String pname) {
		// Returns "" for an empty name or when no row matches. With several matching rows, only
		// the first row's code is returned.
		String adcode = "";
		if (TextUtils.isEmpty(pname))
			return adcode;
		
		final String sql = "SELECT adcode FROM adcode WHERE city=?";
		Cursor cr = db.rawQuery(sql, new String[] {pname});
		if (null != cr) {
			if (cr.moveToFirst()) {
				adcode = cr.getString(0);
			}
			cr.close();
		}
		return adcode;
	}
	
}
