package reef.android.api;

import java.io.Serializable;

import reef.android.data.ApiErrorMessage;

/**
 * Result of one API call: the api that made it, its data, and the error body when it failed.
 */
public class ApiCallResponse<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final AbsApi<T> api;

	private T data;

	private ApiErrorMessage errorMessage;

	private boolean succeeded = true;

	public ApiCallResponse(AbsApi<T> api) {
		this.api = api;
	}

	public AbsApi<T> getApi() {
		return api;
	}

	public T getData() {
		return data;
	}

	public ApiErrorMessage getErrorMessage() {
		return errorMessage;
	}

	public boolean isSucceeded() {
		return succeeded;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setErrorMessage(ApiErrorMessage errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setSucceeded(boolean succeeded) {
		this.succeeded = succeeded;
	}
}
