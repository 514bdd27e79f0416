package reef.android.constant;

/**
 * Keys for values passed in Intent extras. Each value is the literal key string, so a sender and a
 * receiver only match when both use the same string. Renaming a value affects anything that still
 * reads or writes the old literal. FILTER_TAG_NAME keeps its brackets because it is also a query
 * parameter name.
 */
public final class IntentKeyConstants {

	/**
	 * Activity's <code>oid</code>.
	 */
	
	public static final String	ACTIVITY				= "activity";
	
	/**
	 * Activity's <code>description</code>.
	 */
	
	public static final String	DESCRIPTION				= "description";
	
	/**
	 * For <code>?filter[xxxxxxx]=<code>.
	 */
	
	public static final String	FILTER_TAG_NAME			= "filter[tagName]";
	
	/**
	 * Entity's <code>id</code>.
	 */
	
	public static final String	ID						= "id";
	
	/**
	 * Keyword.
	 */
	
	public static final String	KEYWORD					= "keyword";
	
	/**
	 * Web page <code>URL</code>.
	 */
	
	public static final String	PAGE_URL				= "pageUrl";
	
	/**
	 * Flag use wheter play video in app or browser.
	 */
	
	public static final String	PLAY_IN_APP				= "playInApp";
	
	/**
	 * <code>Series</code> section count.
	 */
	
	public static final String	SECTION_COUNT			= "sectionCount";
	
	/**
	 * <code>Series</code> object.
	 */
	
	public static final String	SERIES					= "series";
	
	/**
	 * <code>Series</code> <code>oid</code>.
	 */
	
	public static final String	SERIES_ID				= "seriesId";
	
	/**
	 * Start loading video system time.
	 */
	
	public static final String	START_LOADING_VIDEO_TIME= "startLoadingVideoTime";
	
	/**
	 * <code>Tag</code> object.
	 */
	
	public static final String	TAG						= "tag";
	
	/**
	 * <code>Tag</code> <code>oid</code>.
	 */
	
	public static final String	TAG_ID					= "tagId";
	
	/**
	 * Tag name.
	 */
	
	public static final String	TAG_NAME				= "tagName";
	
	/**
	 * Title.
	 */
	
	public static final String	TITLE					= "title";
	
	/**
	 * <code>Video</code> object.
	 */
	
	public static final String	VIDEO					= "video";
	
	/**
	 * <code>Video</code> <code>oid</code>.
	 */
	
	public static final String	VIDEO_ID				= "videoId";
	
	/**
	 * <code>Video</code> <code>oid</code> list.
	 */
	
	public static final String	VIDEO_IDS				= "videoIds";
	
	/**
	 * Web page <code>URL</code> of video.
	 */
	
	public static final String	VIDEO_PAGE_URL			= "videoPageUrl";
	
	/**
	 * Play end time when use browser play video.
	 */
	
	public static final String	VIDEO_PLAY_END_TIME		= "videoPlayEndTime";
	
	/**
	 * Play start time when use browser play video.
	 */
	
	public static final String	VIDEO_PLAY_START_TIME	= "videoPlayStartTime";
	
	/**
	 * True <code>URL</code> of video.
	 */
	
	public static final String	VIDEO_PLAY_URL			= "videoPlayUrl";
	
	/**
	 * <code>VideoUrl</code> object.
	 */
	
	public static final String	VIDEO_URL				= "videoUrl";
	
}
