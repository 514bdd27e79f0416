/*
 * Converts between nullable Boolean and Integer flags; null stays null, non-zero means true.
 */
package reef.android.data;

public final class DataUtils {
	
	public static Boolean toBoolean(Integer obj) {
		return (obj == null) ? null : obj.intValue() != 0;
	}
	
	
	public static Integer toInt(Boolean obj) {
		return (obj == null) ? null : obj ? 1 : 0;
	}
}
