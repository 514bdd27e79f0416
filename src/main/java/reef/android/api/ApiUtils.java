/*
 * Builds request URLs and runs HTTP API calls, turning each reply into an ApiCallResponse.
 * getApiCallResponseByHttpRequest wraps callForApi. It starts the analytics session when needed,
 * and if the server reports an invalid token it expires the device token and retries once. It then
 * reports how long the call took as an event. callForApi sends the request, deserializing a 200
 * body into the requested type and any other outcome into an error message. The getApiUrl
 * overloads all lead to the form with a flag, which encodes sorted query parameters.
 */
package reef.android.api;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;

import reef.android.data.ApiErrorMessage;
import reef.android.data.DataMgr;
import reef.android.data.Setting;
import reef.android.data.deserializer.DeserializerUtils;
import reef.network.HttpRequest;
import reef.network.NetworkUtils;

public final class ApiUtils {

	private static final String TAG = ApiUtils.class.getName();

    public static final String API_BASE_URL = "http://1.videoparse.example/Kiwi";

	private static final GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();


	public static void expireDeviceToken(Context context) {
		DataMgr mgr = DataMgr.getInstance();
		// Sets the stored "Device.UpdatedAt" setting to 0 through the shared DataMgr.
		mgr.updateSetting(new Setting("Device.UpdatedAt", 0L));
		Log.d(TAG, "Expire DeviceToken.");
	}

	public static <T> ApiCallResponse<T> getApiCallResponseByHttpRequest(
			Context context, AbsApi<T> api, HttpRequest request,
			Class<T> valueType) {
		// start tracker if not started
		if (tracker.isDryRun()) {
			tracker.startNewSession("UA-00000000-0", 5, context
					.getApplicationContext());
		}

		long startAt = System.currentTimeMillis();
		ApiCallResponse<T> apiCallResponse = callForApi(api, request, valueType);
		// The server's error description must match exactly; only this text triggers the token
		// expiry and a single retry with the same request object.
		if (apiCallResponse.isSucceeded() == false
				&& apiCallResponse.getErrorMessage() != null
				&& "Invalid device token."
						.equals(apiCallResponse.getErrorMessage().getDescription())) {
			expireDeviceToken(context);
			// retry api
			apiCallResponse = callForApi(api, request, valueType);
		}
		long elapsedTime = System.currentTimeMillis() - startAt;
		StringBuilder sb = new StringBuilder();
		// The event label buckets the elapsed time into a 10 ms range, so 1234 ms gives
		// "1230-1239"; the exact value goes in the event's value field.
		sb.append(elapsedTime / 10 * 10).append("-").append(
				(elapsedTime / 10 + 1) * 10 - 1);
		tracker.trackEvent("api_calling_time", apiCallResponse.getApi()
				.getClass().getName(), sb.toString(), (int) elapsedTime);
		return apiCallResponse;
	}

	public static <T> ApiCallResponse<T> callForApi(AbsApi<T> api,
			HttpRequest request, Class<T> valueType) {

		ApiCallResponse<T> apiCallResponse = api.getEmptyApiCallResponse();

		// Becomes false on any transport exception or on a status other than 200; httpStatusCode
		// stays 0 when no response arrived.
		boolean succeeded = true;
		HttpResponse httpResponse = null;
		int httpStatusCode = 0;
		try {
			httpResponse = NetworkUtils.httpQuery(request);
			httpStatusCode = httpResponse.getStatusLine().getStatusCode();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			succeeded = false;
		} catch (IOException e) {
			e.printStackTrace();
			succeeded = false;
		}

		Log.d(TAG, "Got result with http status code: " + httpStatusCode);

		if (succeeded) {
			if (httpStatusCode == HttpStatus.SC_OK) {
				try {
					InputStream inputStream = httpResponse.getEntity()
							.getContent();
					// On a 200, a parse error only clears the data; it does not run the failure
					// branch below, so no error message is read.
					if (inputStream != null) {
						T value = DeserializerUtils.DEFAULT_OBJECT_MAPPER
								.readValue(inputStream, valueType);
						apiCallResponse.setData(value);
					}
				} catch (JsonParseException e) {
					e.printStackTrace();
					apiCallResponse.setData(null);
				} catch (JsonMappingException e) {
					e.printStackTrace();
					apiCallResponse.setData(null);
				} catch (IOException e) {
					e.printStackTrace();
					apiCallResponse.setData(null);
				}
			} else {
				succeeded = false;
			}
		}

		if (succeeded == false) {
			apiCallResponse.setSucceeded(false);
			// After a transport failure there is no response to read. Otherwise the body is parsed
			// as ApiErrorMessage, and if that parse fails the error message stays unset.
			if (httpResponse != null) {
				try {
					InputStream inputStream = httpResponse.getEntity()
							.getContent();
					if (inputStream != null) {
						ApiErrorMessage value = DeserializerUtils.DEFAULT_OBJECT_MAPPER
								.readValue(inputStream, ApiErrorMessage.class);
						apiCallResponse.setErrorMessage(value);
					}
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return apiCallResponse;
	}

	public static String getApiUrl(Context context, String url,
			SortedMap<String, String> params) {
		return getApiUrl(context, url, params, new TreeMap<String, String>(),
				true);
	}

	public static String getApiUrl(Context context, String url,
			SortedMap<String, String> params, boolean includeDeviceToken) {
		return getApiUrl(context, url, params, new TreeMap<String, String>(),
				includeDeviceToken);
	}

	public static String getApiUrl(Context context, String baseUrl,
			SortedMap<String, String> params,
			SortedMap<String, String> postRequestParams) {
		return getApiUrl(context, baseUrl, params, postRequestParams, true);
	}

	public static String getApiUrl(Context context, String baseUrl,
			SortedMap<String, String> params,
			SortedMap<String, String> postRequestParams,
			boolean includeDeviceToken) {
		// Each entry with a non-null value is added as key=value&, UTF-8 encoded, in sorted key
		// order. For example, {b:"1", a:"x y"} gives "base?a=x+y&b=1&", and an empty map gives
		// "base?".
		StringBuilder urlSb = new StringBuilder(baseUrl);
		urlSb.append("?");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {

				try {
					urlSb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
					urlSb.append("=");
					urlSb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					urlSb.append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		
		// The post parameters are merged into the caller's params map after the URL text is built,
		// so they do not appear in the returned URL.
		params.putAll(postRequestParams);

		Log.d(TAG, "Encoded API URL: " + urlSb.toString());

		return urlSb.toString();
	}
}
