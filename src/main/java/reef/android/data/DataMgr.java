/*
 * Process-wide access point for settings kept in the content provider at Setting.CONTENT_URI. init
 * must run before getInstance, which otherwise returns null. init is synchronized, creates the
 * single instance only once and initializes DBOpenHelper with the given context. getSetting
 * rebuilds the first row matching a name, and updateSetting inserts or updates by first checking
 * whether such a row exists.
 */
package reef.android.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

public class DataMgr {
	
	private static DataMgr	instance	= null;
										
										
	public static DataMgr getInstance() {
		return instance;
	}
	
	
	public static synchronized void init(Context c) {
		if (instance == null) {
			instance = new DataMgr(c);
		}
	}
	
	private final Context	context;
	
	
	private DataMgr(Context c){
		DBOpenHelper.init(c);
		context = c;
	}
	
	
	public Setting getSetting(String name) {
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(Setting.CONTENT_URI, null, "name=?",
			new String[] { name }, null);
		Setting setting = null;
		if (cur.moveToFirst()) {
			setting = Setting.fromCursor(cur);
		}
		
		cur.close();
		
		return setting;
	}
	
	
	public int getSettingIntValueWithDefault(String name, int defaultData) {
		Setting setting = getSetting(name);
		// A missing or unreadable value gives the default; any other stored value must be an
		// Integer, otherwise this throws ClassCastException.
		return setting != null && setting.getValue() != null ? ((Integer) setting.getValue()).intValue() : defaultData;
	}
	
	
	public long getSettingLongValueWithDefault(String name, long defaultData) {
		Setting setting = getSetting(name);
		// Same rule as the int variant: a stored value that isn't a Long, an Integer included,
		// throws ClassCastException.
		return setting != null && setting.getValue() != null ? ((Long) setting.getValue()).longValue() : defaultData;
	}
	
	
	public void updateSetting(Setting setting) {
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(Setting.CONTENT_URI,
			new String[] { Setting._NAME }, "name=?",
			new String[] { setting.getName() }, null);
			
		// With no row, both name and value are inserted; otherwise only the value is updated, so
		// the stored name is never rewritten.
		if (cur.getCount() == 0) {
			cr.insert(Setting.CONTENT_URI, setting.toContentValues());
		} else {
			cr.update(Setting.CONTENT_URI, setting.toUpdateContentValues(),
				Setting._NAME + "=?", new String[] { setting.getName() });
		} // if
		
		cur.close();
	} // updateSetting()
	
}
