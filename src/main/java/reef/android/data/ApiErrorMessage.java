/*
 * Holds the description text of a failed call's error body; serializable so it travels inside
 * ApiCallResponse.
 */
package reef.android.data;

import java.io.Serializable;

/**
 * Error body of a failed API call.
 */
public class ApiErrorMessage implements Serializable {
	
	private static final long	serialVersionUID	= 1L;
	
	private String			description;
	
	
	public String getDescription() {
		return description;
	}
	
	
	public void setDescription(String description) {
		this.description = description;
	}
}
