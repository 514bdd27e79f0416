/*
 * Robolectric tests of VideoParsePlayUrlApi against local HTTP servers: parsing a served page into
 * play URLs, the error text when a page can't be fetched, the single retry after an invalid device
 * token, and the query string ApiUtils builds. setUp resets TestApp and initialises DataMgr before
 * each test; tearDown stops the JDK HttpServer that a test started.
 */
package reef.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reef.android.app.TestApp;
import reef.android.data.DataMgr;
import reef.android.data.Setting;
import reef.android.data.VideoPlayInformation;

@RunWith(RobolectricTestRunner.class)
public class VideoParsePlayUrlApiTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        DataMgr.init(context);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Builds the api for the page URL, points it at apiUrl and calls it with the application
     * context, returning the response.
     */
    private ApiCallResponse<VideoPlayInformation> call(String pageUrl, String apiUrl) {
        VideoParsePlayUrlApi api = new VideoParsePlayUrlApi(pageUrl);
        api.setApiUrl(apiUrl);
        return api.call(context);
    }

    @Test
    public void theParseServiceListsThePageVideosElseAnErrorMessage() throws Exception {
        // base is the root URL of a server serving this HTML; one tag gives its src and
        // data-seconds, the other a root-relative src, and both resolve against base.
        String base = TestApp.url(TestApp.serve("<video data-seconds=\"61\" src=\"a.mp4\"></video><source src='/b.mp4'>"), "");

        ApiCallResponse<VideoPlayInformation> found = call(base + "page.html", base + "Kiwi/video_list.php");
        assertTrue(found.isSucceeded());
        assertEquals(base + "page.html", found.getData().getVideoPageUrl());
        // URLs keep document order; the second is section 1 of a sectionCount of 2, and seconds
        // come from data-seconds.
        assertEquals(2, found.getData().getPlayUrls().size());
        assertEquals(base + "a.mp4", found.getData().getPlayUrls().get(0).getUrl());
        assertEquals(61, found.getData().getPlayUrls().get(0).getSeconds());
        assertEquals(1, found.getData().getPlayUrls().get(1).getSection());
        assertEquals(2, found.getData().getPlayUrls().get(1).getSectionCount());

        // none.html is not served, so the call fails with a description that starts with the
        // unfetched URL.
        ApiCallResponse<VideoPlayInformation> missing = call(base + "none.html", base + "Kiwi/video_list.php");
        assertTrue(!missing.isSucceeded());
        assertTrue(missing.getErrorMessage().getDescription().startsWith("Can't fetch " + base + "none.html"));
    }

    /**
     * The first failures requests get 401 with an error description, later ones 200 with
     * videoPageUrl p. Port 0 picks a free loopback port, and Device.UpdatedAt is stored as 123 so
     * tests can see whether it changes.
     */
    private AtomicInteger tokenServer(int failures) throws Exception {
        AtomicInteger requests = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/list", exchange -> {
            // Counting starts at 1, so failures 1 fails only the first request.
            boolean fail = requests.incrementAndGet() <= failures;
            byte[] bytes = (fail ? "{\"description\": \"Invalid device token.\"}" : "{\"videoPageUrl\": \"p\"}")
                    .getBytes(StandardCharsets.UTF_8);
            // The body length is sent in the headers before the body is written.
            exchange.sendResponseHeaders(fail ? 401 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        DataMgr.getInstance().updateSetting(new Setting("Device.UpdatedAt", 123L));
        return requests;
    }

    @Test
    public void anInvalidDeviceTokenExpiresItAndRetriesOnce() throws Exception {
        // One 401, then success: two requests in all, and Device.UpdatedAt went from 123 to 0; the
        // -1 default shows the setting still exists.
        AtomicInteger requests = tokenServer(1);
        ApiCallResponse<VideoPlayInformation> response = call("p", TestApp.url(server, "list"));
        assertTrue(response.isSucceeded());
        assertEquals("p", response.getData().getVideoPageUrl());
        assertEquals(2, requests.get());
        assertEquals(0L, DataMgr.getInstance().getSettingLongValueWithDefault("Device.UpdatedAt", -1));
    }

    @Test
    public void aSecondInvalidTokenIsNotRetriedAgain() throws Exception {
        // Five failures are prepared but only two requests arrive; the second 401's description is
        // what the response returns.
        AtomicInteger requests = tokenServer(5);
        ApiCallResponse<VideoPlayInformation> response = call("p", TestApp.url(server, "list"));
        assertTrue(!response.isSucceeded());
        assertEquals("Invalid device token.", response.getErrorMessage().getDescription());
        assertEquals(2, requests.get());
    }

    @Test
    public void theQueryIsSortedEncodedAndSkipsNullValues() throws Exception {
        // TreeMap orders keys, so number comes before videoPageUrl; the null value is left out,
        // the URL is encoded with : as %3A, / as %2F and space as +, and each pair ends with &.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("videoPageUrl", "http://v.example/a b");
        params.put("empty", null);
        params.put("number", "3");
        assertEquals("http://h/x?number=3&videoPageUrl=http%3A%2F%2Fv.example%2Fa+b&",
                ApiUtils.getApiUrl(context, "http://h/x", params));
    }
}
