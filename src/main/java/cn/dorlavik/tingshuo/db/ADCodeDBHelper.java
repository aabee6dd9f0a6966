/*
 * Opens adcode.db at version 1 through SQLiteOpenHelper and hands out one shared instance.
 * onCreate and onUpgrade do nothing, so the adcode table has to be in the file already.
 */
package cn.dorlavik.tingshuo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 行政区划区划代码数据库
 *
 */
public class ADCodeDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "adcode.db";
	private static final int VERSION = 1;

	private static ADCodeDBHelper helper;

	/**
	 * Creates the shared helper on the first call using that call's Context; later calls return it
	 * and ignore their argument.
	 */
	public static ADCodeDBHelper Instance(Context context) {
		if (null == helper) {
			helper = new ADCodeDBHelper(context);
		}
		return helper;
	}

	public ADCodeDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase dase, int oldVersion, int newVersion) {
		
	}

}
