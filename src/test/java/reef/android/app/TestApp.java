package reef.android.app;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import reef.android.data.DBOpenHelper;
import reef.android.data.DataMgr;
import videoparse.VideoParseServer;

/**
 * What the tests share: a fresh app for each test, and the parse-service stand-in on a free
 * loopback port, serving the test's own page at /page.html too. The stand-in is never stopped, so
 * that no page that a test leaves loading waits for an answer that doesn't come.
 */
public final class TestApp {

    private static HttpServer server;
    private static volatile String page;

    /**
     * The app keeps its managers in static fields, which live as long as the process; each test
     * starts as a new process would.
     */
    public static void reset() throws Exception {
        if (DBOpenHelper.getInstance() != null) {
            DBOpenHelper.getInstance().close();
        }
        set(DataMgr.class, "instance", null);
        set(DBOpenHelper.class, "instance", null);
        set(BaseActivity.class, "managersInitialized", false);
    }

    public static synchronized HttpServer serve(String html) throws Exception {
        page = html;
        if (server == null) {
            server = VideoParseServer.start(0);
            server.createContext("/page.html", exchange -> {
                byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
        }
        System.setProperty("VIDEO_PARSE_URL", url(server, "Kiwi/video_parse.php"));
        System.setProperty("VIDEO_LIST_URL", url(server, "Kiwi/video_list.php"));
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private TestApp() {
    }
}
