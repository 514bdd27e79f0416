/*
 * Keeps one process-wide SQLiteOpenHelper for the reef.db database at version 1. init must run
 * before getInstance, which returns null until then; it keeps the application context so no
 * activity is held. onCreate builds the settings table from Setting's parallel name and type
 * arrays, then one index for each column list in Setting.INDEX_COLUMNS.
 */
package reef.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * Opens the app's database and creates the settings table from Setting's column lists.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	
	private static final String	DATABASE_NAME		= "reef.db";
	
	private static final int	DATABASE_VERSION	= 1;
	
	private static DBOpenHelper	instance			= null;
	
	
	public static DBOpenHelper getInstance() {
		return instance;
	}
	
	
	/**
	 * Synchronized so that two threads calling init at once cannot create two helpers.
	 */
	public static synchronized void init(Context c) {
		if (instance == null) {
			instance = new DBOpenHelper(c.getApplicationContext());
		}
	}
	
	
	private DBOpenHelper(Context c){
		super(c, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder("CREATE TABLE ").append(Setting.TABLE_NAME).append(" (");
		for (int i = 0; i < Setting.COLUMNS.length; i++) {
			// Names and types pair by index and are joined by commas: two columns give CREATE
			// TABLE <table> (<col0> <type0>, <col1> <type1>).
			sb.append(i > 0 ? ", " : "").append(Setting.COLUMNS[i]).append(" ").append(Setting.COLUMNS_TYPE[i]);
		}
		db.execSQL(sb.append(")").toString());
		for (String[] columns : Setting.INDEX_COLUMNS) {
			// The index name joins its columns with underscores and its column list with commas.
			db.execSQL("CREATE INDEX " + Setting.TABLE_NAME + "_" + TextUtils.join("_", columns) + "_index ON "
				+ Setting.TABLE_NAME + " (" + TextUtils.join(", ", columns) + ")");
		}
	}
	
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
