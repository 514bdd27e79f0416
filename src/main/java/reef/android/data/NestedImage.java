package reef.android.data;

import java.io.Serializable;

/**
 * Image nested in an Activity or a Video.
 */
public class NestedImage implements Serializable {
	
	private static final long	serialVersionUID	= 1L;
}
