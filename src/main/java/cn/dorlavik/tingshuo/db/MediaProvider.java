/*
 * Gives content-resolver access to the fm_local table. Each provider call ignores the uri it is
 * handed, runs the matching SQLiteDatabase call on FmLocalColumns.TABLE_NAME and returns that
 * call's result unchanged.
 */
package cn.dorlavik.tingshuo.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves content://cn.dorlavik.tingshuo.provider.media/fmlocal, the fm_local table of media.db,
 * to FmLocalDao.
 */
public class MediaProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Opens nothing here; the database is first reached through db() when a call arrives.
		return true;
	}

	/**
	 * Every call below asks OpenHelper for the writable database again rather than keeping it in a
	 * field.
	 */
	private SQLiteDatabase db() {
		return OpenHelper.Instance(getContext()).getWritableDatabase();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null sortOrder falls back to FmLocalColumns.DEFAULT_SORT_ORDER, while selection and
		// its arguments pass straight through.
		return db().query(FmLocalColumns.TABLE_NAME, projection, selection, selectionArgs, null, null,
				sortOrder == null ? FmLocalColumns.DEFAULT_SORT_ORDER : sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return FmLocalColumns.CONTENT_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert gives -1 on failure, so a failed insert still returns a uri, one
		// that ends in /-1.
		return ContentUris.withAppendedId(uri, db().insert(FmLocalColumns.TABLE_NAME, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db().update(FmLocalColumns.TABLE_NAME, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db().delete(FmLocalColumns.TABLE_NAME, selection, selectionArgs);
	}
}
