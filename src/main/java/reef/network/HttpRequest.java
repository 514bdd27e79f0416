package reef.network;

/**
 * A GET request for one URL.
 */
public class HttpRequest {

	private final String url;

	public HttpRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
