/*
 * Base for serializable API requests: subclasses perform the call, and getEmptyApiCallResponse
 * creates a response bound to this request.
 */
package reef.android.api;

import android.content.Context;

import java.io.Serializable;

public abstract class AbsApi<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract ApiCallResponse<T> call(Context context);

	public ApiCallResponse<T> getEmptyApiCallResponse() {
		return new ApiCallResponse<T>(this);
	}
}
