/*
 * Holds project-wide constants; AUTHORITY is the provider authority that Setting builds its
 * content URI from.
 */
package reef.android.constant;

public final class ProjectSpecificConstants {

	/**
	 * Authority.
	 */
	
	public static final String	AUTHORITY		= "reef.android.supervideoplayer.data";
	
	/**
	 * Google Analytics account id.
	 */
	
	public static final String	GA_ACCOUNT_ID	= "UA-XXXXXXXX-X";
	
}
