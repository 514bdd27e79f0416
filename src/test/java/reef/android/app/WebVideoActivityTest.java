/*
 * Tests WebVideoActivity against TestApp's local server, which answers the parse request for a
 * page of two videos. Launcher.loadPage plays the WebView's part. The tests check the record and
 * the player intent built from the page's script result, a result with no URL, a link followed
 * inside the WebView, an empty page URL and the back button.
 */
package reef.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import reef.android.data.VideoPlayRecord;

@RunWith(RobolectricTestRunner.class)
public class WebVideoActivityTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // The first src is a root-relative path with a length, and the second has no length. Both
        // resolve against the page URL to the server's host and port.
        server = TestApp.serve("<html><head><title>两段视频</title></head><body>"
                + "<video src=\"/v/one.mp4\" data-seconds=\"60\"></video><video src=\"/v/two.mp4\"></video></body></html>");
    }

    private static WebVideoActivity open(String pageUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebVideoActivity.class);
        return Robolectric.buildActivity(WebVideoActivity.class, intent.putExtra("videoPageUrl", pageUrl)).setup().get();
    }

    @Test
    public void aPageFoundByTheParseServiceIsRecordedAndHandedToThePlayer() throws Exception {
        String page = TestApp.url(server, "page.html");
        WebVideoActivity activity = open(page);
        // The loading text shows until the page's title arrives.
        assertEquals("正在载入...", ((TextView) activity.findViewById(R.id.Title)).getText().toString());

        Launcher.loadPage(activity, 10000);

        // The answered HTML is loaded under this fixed, port-less base URL, not under the page's
        // own URL.
        assertEquals("http://127.0.0.1/", shadowOf((android.webkit.WebView) activity.findViewById(R.id.Web))
                .getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("两段视频", ((TextView) activity.findViewById(R.id.Title)).getText().toString());
        VideoPlayRecord record = ReefUtils.getVideoPlayRecordByVideoPageUrl(page);
        assertEquals("两段视频", record.getTitle());
        assertTrue(record.getLastPlayedTime() > 0);

        // The script's result fills the player intent: the first video's URL, one section for each
        // video tag, and the page title.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(page, player.getStringExtra("videoPageUrl"));
        assertEquals(TestApp.url(server, "v/one.mp4"), player.getStringExtra("videoPlayUrl"));
        assertEquals(2, player.getIntExtra("sectionCount", 0));
        assertEquals("两段视频", player.getStringExtra("title"));
        // startLoadingVideoTime is carried as a string of epoch milliseconds, not as a long extra.
        assertTrue(Long.parseLong(player.getStringExtra("startLoadingVideoTime")) <= System.currentTimeMillis());
        assertEquals("检测到网页视频，正在启动播放器...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        handler(activity).setResult("{\"url\": \"http://127.0.0.1/other.mp4\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static WebVideoActivity.JavaScriptHandler handler(WebVideoActivity activity) {
        // Null when no bridge object is registered under that name.
        return (WebVideoActivity.JavaScriptHandler) shadowOf((android.webkit.WebView) activity.findViewById(R.id.Web))
                .getJavascriptInterface("AndroidUtils");
    }

    @Test
    public void aResultWithoutUrlDoesNothing() {
        WebVideoActivity activity = open(TestApp.url(server, "page.html"));

        // A result that has a title and a section count but no url neither starts the player nor
        // closes the page.
        handler(activity).setResult("{\"title\": \"no video\", \"sectionCount\": 1}");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aLinkFollowedFromThePageLoadsWithoutTheBridge() {
        WebVideoActivity activity = open(TestApp.url(server, "page.html"));
        android.webkit.WebView web = (android.webkit.WebView) activity.findViewById(R.id.Web);

        // Returning true means the activity handles the link itself: it loads the URL directly and
        // removes the AndroidUtils bridge.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/other.html"));

        assertEquals("http://127.0.0.1/other.html", shadowOf(web).getLastLoadedUrl());
        assertNull(handler(activity));
    }

    @Test
    public void anEmptyPageUrlClosesWithAToast() {
        WebVideoActivity activity = open("");

        assertEquals("无法加载视频地址...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackButtonClosesThePage() {
        WebVideoActivity activity = open(TestApp.url(server, "page.html"));

        activity.findViewById(R.id.BtnBack).performClick();

        assertTrue(activity.isFinishing());
    }
}
