/*
 * Requests the play information for a video page URL and item number. It uses the video list
 * endpoint, or a custom endpoint set through setApiUrl. call sends both values as query parameters
 * and returns the parsed VideoPlayInformation response.
 */
package reef.android.api;

import android.content.Context;

import java.util.SortedMap;
import java.util.TreeMap;

import reef.android.data.VideoPlayInformation;
import reef.network.HttpRequest;

public class VideoParsePlayUrlApi extends AbsApi<VideoPlayInformation> {

	private static final long serialVersionUID = 1L;

	private static final String URL = ApiUtils.API_BASE_URL + "/video_list.php" ;

	private String apiUrl;

	private final String videoPageUrl;

	private int number;
	
	public VideoParsePlayUrlApi(String videoPageUrl) {
		this.apiUrl = "";
		this.videoPageUrl = videoPageUrl;
		this.number = 0;
	}
	
	public VideoParsePlayUrlApi(String videoPageUrl, int number) {
		this.apiUrl = "";
		this.videoPageUrl = videoPageUrl;
		this.number = number;
	}
	
	/**
	 * Copies only the page URL and number, so a copy or clone starts with an empty apiUrl and uses
	 * the default endpoint.
	 */
	public VideoParsePlayUrlApi(VideoParsePlayUrlApi api) {
		this(api.videoPageUrl, api.number);
	}

	@Override
	public VideoParsePlayUrlApi clone() {
		return new VideoParsePlayUrlApi(this);
	}

	@Override
	public ApiCallResponse<VideoPlayInformation> call(Context context) {
		SortedMap<String, String> params = new TreeMap<String, String>();

		params.put("videoPageUrl", this.videoPageUrl);
		params.put("number", String.valueOf(this.number));

		
		// a custom http(s) endpoint overrides the default one
		String url = URL;
		// The override needs more than four characters and must start with "http", so "http" alone
		// or an empty string keeps the default.
		if (apiUrl.length() > 4 && apiUrl.substring(0, 4).equals("http")) {
			url = apiUrl;
		}
		HttpRequest httpRequest = new HttpRequest(ApiUtils.getApiUrl(context,
				url, params));
		return ApiUtils.getApiCallResponseByHttpRequest(context, this,
				httpRequest, VideoPlayInformation.class);
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public int getNumber() { return number; }

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
