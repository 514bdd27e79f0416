package reef.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public final class NetworkUtils {

	/**
	 * Plain http only: Android's own old org.apache.http.conn.ssl classes stand in the way of
	 * httpclient's SSL socket factory.
	 */
	private static final HttpClient client = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder
					.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.INSTANCE).build()))
			.build();

	/**
	 * Performs the request. The body is read into memory, so the connection is free again when
	 * this returns.
	 */
	public static HttpResponse httpQuery(HttpRequest request) throws ClientProtocolException, IOException {
		HttpResponse response = client.execute(new HttpGet(request.getUrl()));
		if (response.getEntity() != null) {
			response.setEntity(new BufferedHttpEntity(response.getEntity()));
		}
		return response;
	}

	private NetworkUtils() {
	}
}
