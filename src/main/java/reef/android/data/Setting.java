/*
 * Represents one named row of the settings table, whose value is any serializable object stored as
 * a BLOB. fromCursor reads the name as text and deserializes the value through DBUtils.
 * toContentValues and toUpdateContentValues serialize it back; the update form leaves the name out
 * because DataMgr matches rows by name. The typed getters check the runtime type and return null
 * on a mismatch rather than throwing.
 */
package reef.android.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import reef.android.constant.ProjectSpecificConstants;

public class Setting extends Entity implements Serializable {
	
	private static final long		serialVersionUID		= 1L;
	
	/**
	 * Parallel to COLUMNS_TYPE: name pairs with TEXT PRIMARY KEY and value with BLOB, so both
	 * arrays must change together.
	 */
	public static final String[]	COLUMNS					= { Setting._NAME, Setting._VALUE };
															
	public static final String[]	COLUMNS_TYPE			= {
														"TEXT PRIMARY KEY",
															"BLOB" };
															
	/**
	 * TABLE_NAME is declared further down, but as a compile-time constant it is already set when
	 * this initializer runs.
	 */
	public static final Uri			CONTENT_URI				= Uri
																.parse("content://"
																	+ ProjectSpecificConstants.AUTHORITY
																	+ "/"
																	+ Setting.TABLE_NAME);
																	
	public static final String[][]	INDEX_COLUMNS			= { { Setting._NAME } };
																
	public static final String		NAME_HOME_HOME_TAB_BANNERITEMS= "Home.HomeTab.BannerItems";
																	
	public static final String		NAME_HOME_HOME_TAB_SERIES_LIST= "Home.HomeTab.SeriesList";
																	
	public static final String		NAME_HOME_HOME_TAB_VIDEOS= "Home.HomeTab.Episodes";
																
	public static final String		NAME_HOME_HOME_TAB_TAGS	= "Home.HomeTab.HuoLists";
															
	public static final String		NAME_HOME_SEARCH_TAB_TAG_GROUPS= "Home.SearchTab.TagGroups";
																	
	/**
	 * Mark the latest video time the video for notification.
	 * 
	 * type: Map<String, Long>
	 * 
	 * key: Series API: series item field oid
	 * 
	 * value: Videos API: videos field postedTime
	 */
	
	public static final String		NAME_NOTIFICATION_UPDATED_AT= "Notification.UpdatedAt";
	
	
	public static final String		NAME_DEVICE				= "Device";
	
	public static final String		NAME_DEVICE_UPDATED_AT	= "Device.UpdatedAt";
															
	public static final String		NAME_SERIES_VIEWED_VIDEO_NUMBER= "Series.Viewed.Video.Number";
	
	/**
	 * Flag shows that is first time started this application.
	 * 
	 * type: Boolean
	 */
															
	public static final String		NAME_FIRST_STARTED		= "FirstStarted";
															
	/**
	 * The name of video player's setting's value.
	 * 
	 * Pair<videoPageUrl, videoPlayRecord> for current user.
	 * 
	 * type: Map<String, VideoPlayRecord>
	 * 
	 * key: Videos API: videos field pageUrl
	 * 
	 * value: VideoPlayRecord
	 */
	
	public static final String		NAME_VIDEO_PLAYER_PLAY_RECORD	= "VideoPlayer.PlayRecord";
	
	public static final String		TABLE_NAME				= "settings";
	
	public static final String		_NAME					= "name";
	public static final String		_VALUE					= "value";

	
	/**
	 * A missing name column gives a null name, and an unreadable or missing value gives a null
	 * value, not an exception.
	 */
	public static Setting fromCursor(Cursor cur) {
		return new Setting(DBUtils.getStringFromCursor(cur, _NAME),
			DBUtils.getObjectFromCursor(cur, _VALUE));
	}
	
	private String	name;
	
	private Object	value;
	
	
	public Setting(){
		init(null, null);
	}
	
	
	public Setting(String name, Object value){
		init(name, value);
	}
	
	
	/**
	 * Returns null both when no value is set and when it holds another type, e.g. a stored Integer
	 * 1 gives null here, not true.
	 */
	public Boolean getBooleanValue() {
		return value instanceof Boolean ? (Boolean) value : null;
	}
	
	
	public Integer getIntValue() {
		return value instanceof Integer ? (Integer) value : null;
	}
	
	
	public List<?> getListValue() {
		return value instanceof List<?> ? (List<?>) value : null;
	}
	
	
	public Long getLongValue() {
		return value instanceof Long ? (Long) value : null;
	}
	
	
	public Map<?, ?> getMapValue() {
		return value instanceof Map<?, ?> ? (Map<?, ?>) value : null;
	}
	
	
	public String getName() {
		return name;
	}
	
	
	public String getStringValue() {
		return value instanceof String ? (String) value : null;
	}
	
	
	public Object getValue() {
		return value;
	}
	
	
	private void init(String name, Object value) {
		this.name = name;
		this.value = value;
	}
	
	
	public void setName(String name) {
		this.name = name;
	}
	
	
	public void setValue(Object value) {
		this.value = value;
	}
	
	
	@Override
	public ContentValues toContentValues() {
		// putObject skips a null value, so a setting whose value is null inserts only its name.
		ContentValues cv = new ContentValues(2);
		DBUtils.putNotNull(cv, _NAME, name);
		DBUtils.putObject(cv, _VALUE, value);
		return cv;
	}
	
	
	@Override
	public ContentValues toUpdateContentValues() {
		ContentValues cv = new ContentValues(1);
		// Carries only the value; DataMgr.updateSetting supplies the name in its where clause.
		DBUtils.putObject(cv, _VALUE, value);
		return cv;
	}
	
}
