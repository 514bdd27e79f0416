/*
 * Content provider that works on the settings table alone and ignores the URI, except that insert
 * appends the new row id to it. onCreate initialises DBOpenHelper, whose instance every other
 * method reads. delete throws UnsupportedOperationException and getType returns null.
 */
package reef.android.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves Setting.CONTENT_URI from the settings table that DBOpenHelper opens.
 */
public class DataProvider extends ContentProvider {
	
	@Override
	public boolean onCreate() {
		DBOpenHelper.init(getContext());
		return true;
	}
	
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
		String sortOrder) {
		return DBOpenHelper.getInstance().getReadableDatabase()
			.query(Setting.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
	}
	
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = DBOpenHelper.getInstance().getWritableDatabase().insert(Setting.TABLE_NAME, null, values);
		// SQLiteDatabase.insert gives -1 when the row is not inserted, so the returned URI then
		// ends in -1.
		return ContentUris.withAppendedId(uri, id);
	}
	
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return DBOpenHelper.getInstance().getWritableDatabase()
			.update(Setting.TABLE_NAME, values, selection, selectionArgs);
	}
	
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
	
	
	@Override
	public String getType(Uri uri) {
		return null;
	}
}
