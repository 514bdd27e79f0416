/*
 * Turns a video page address into a playable stream. onCreate reads the page URL from the intent,
 * and showWebView configures a WebView. A background task then fetches HTML about that page from a
 * parse service and loads it under the page's own host root. Script in that HTML calls
 * AndroidUtils.setResult with JSON, and the handler starts VideoPlayerActivity with the play URL
 * it finds and finishes this screen. Meanwhile each received page title is saved as a play record,
 * and the nav bar fades out when a page finishes loading.
 */
package reef.android.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

import reef.android.data.VideoPlayRecord;
import reef.android.data.VideoPlayUrl;
import reef.android.data.deserializer.DeserializerUtils;
import reef.misc.IOUtils;

public class WebVideoActivity extends BaseActivity {

    private static final String GA_PREFIX = "web_video";

    /**
     * This is used when the online config value is shorter than 4 characters or does not start
     * with "http".
     */
    private static final String DEFAULT_VIDEO_PARSE_URL = "http://parser.example/Kiwi/video_parse.php";
    private String videoPageUrl;
    private WebView webView;
    /**
     * Set once in onCreate and passed to the player as milliseconds since the epoch.
     */
    private Date startLoadingVideoTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_video);

        Intent intent = getIntent();
        // A missing extra gives null, which the empty check below catches.
        videoPageUrl = (String) intent.getSerializableExtra("videoPageUrl");
        webView = (WebView) findViewById(R.id.Web);

        // webView and this time are assigned before the early exit, so onDestroy still finds a
        // WebView to detach after finish.
        startLoadingVideoTime = new Date();
        if (TextUtils.isEmpty(videoPageUrl)) {
            Toast.makeText(this, "无法加载视频地址...", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        TextView title = (TextView) findViewById(R.id.Title);
        title.setText("正在载入...");

        findViewById(R.id.BtnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the WebView before destroying it. Note that removeAllViews clears every child
        // of the parent, not just the WebView.
        ViewGroup parent = (ViewGroup) webView.getParent();
        parent.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageView(GA_PREFIX);
    }

    @SuppressLint({
            "SetJavaScriptEnabled", "NewApi"
    })
    private void showWebView() {
        webView.getSettings().setJavaScriptEnabled(true);

        // Plugins are turned on through PluginState from API 8 onward and through the older
        // boolean setter below that. The NewApi suppression covers this split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        } else {
            webView.getSettings().setPluginsEnabled(true);
        }

        // HTML5 database storage goes in a private "database" directory of the app.
        String databaseDirectory = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(databaseDirectory);
        webView.getSettings().setDomStorageEnabled(true);// 支持HTML5的
        // This fixed mobile browser user agent is sent with every page this WebView loads.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.2; en-us; Galaxy Nexus Build/ICL53F) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");

        // Exposes the handler to page script as AndroidUtils. A call to its setResult from the
        // page is what starts the player.
        webView.addJavascriptInterface(new JavaScriptHandler(), "AndroidUtils");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                TextView titleView = (TextView) findViewById(R.id.Title);
                titleView.setText(title);

                VideoPlayRecord playRecord = ReefUtils.getVideoPlayRecordByVideoPageUrl(videoPageUrl);
                if (playRecord == null) {
                    playRecord = new VideoPlayRecord(videoPageUrl);
                }
                playRecord.setLastPlayedTime(System.currentTimeMillis());
                playRecord.setTitle(title);
                ReefUtils.saveVideoPlayRecord(playRecord);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                View navBar = findViewById(R.id.NavBar);
                // Skipping when an animation is already attached keeps the fade from restarting on
                // later loads. Fill-before and fill-after hold the bar at the faded end state.
                if (navBar != null && navBar.getAnimation() == null) {
                    Animation hideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
                    hideAnim.setFillBefore(true);
                    hideAnim.setFillAfter(true);
                    navBar.startAnimation(hideAnim);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 不弹出外部浏览器
                // Only the page that the parse service answers reports its video: pages that its
                // links lead to get no bridge.
                view.removeJavascriptInterface("AndroidUtils");
                view.loadUrl(url);
                return true;
            }
        });
        new AsyncTask<Integer, Integer, String>() {
            @Override
            protected String doInBackground(Integer... progress) {
                try {
                    // Runs off the main thread. The service address comes from the online config
                    // and falls back to the default when the value does not look like an http
                    // address.
                    String parseUrl = MobclickAgent.getConfigParams(getApplicationContext(), "VIDEO_PARSE_URL");
                    if (parseUrl.length() < 4 || !parseUrl.substring(0, 4).equals("http")) {
                        parseUrl = DEFAULT_VIDEO_PARSE_URL;
                    }

                    StringBuilder sb = new StringBuilder();
                    // The page URL is form-encoded into the url parameter, so characters such as
                    // "&" or "?" in it cannot split the query.
                    sb.append(parseUrl).append("?url=").append(URLEncoder.encode(videoPageUrl));

                    URL url = new URL(sb.toString());
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();

                    // Any IOException, including an HTTP error status surfacing from
                    // getInputStream, yields null, which onPostExecute treats as failure.
                    return IOUtils.toString(urlConnection.getInputStream());
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            protected void onPostExecute(String result) {
                if (result != null) {
                    try {
                        URL url = new URL(videoPageUrl);
                        webView.loadDataWithBaseURL(url.getProtocol() + "://" + url.getHost() + "/", result,
                                "text/html", "UTF-8", "");// 为接收到的HTML中的js加载到根域
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(WebVideoActivity.this, "无法加载视频地址...", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }.execute();
    }

    public class JavaScriptHandler {

        /**
         * Set once a player has been started, so later setResult calls from the same page are
         * ignored.
         */
        private boolean videoPlayerStarted;

        public JavaScriptHandler() {
            videoPlayerStarted = false;
        }

        @JavascriptInterface
        public void setResult(String result) {
            if (!videoPlayerStarted) {
                try {
                    VideoPlayUrl videoPlayUrl = DeserializerUtils.DEFAULT_OBJECT_MAPPER.readValue(result,
                            VideoPlayUrl.class);
                    if (videoPlayUrl.getUrl() != null) {
                        Intent intent = new Intent(WebVideoActivity.this, VideoPlayerActivity.class);
                        intent.putExtra("videoPageUrl", videoPageUrl);
                        intent.putExtra("videoPlayUrl", videoPlayUrl.getUrl());
                        intent.putExtra("sectionCount", videoPlayUrl.getSectionCount());
                        // The start time is passed as a decimal string, not a long.
                        intent.putExtra("startLoadingVideoTime", String.valueOf(startLoadingVideoTime.getTime()));

                        // The title comes from the JSON if present, otherwise from the current
                        // page title. If both are null, no title extra is set.
                        if (videoPlayUrl.getTitle() != null) {
                            intent.putExtra("title", videoPlayUrl.getTitle());
                        } else if (webView.getTitle() != null) {
                            intent.putExtra("title", webView.getTitle());
                        }
                        startActivity(intent);

                        videoPlayerStarted = true;

                        Toast.makeText(WebVideoActivity.this, "检测到网页视频，正在启动播放器...", Toast.LENGTH_LONG).show();
                        finish();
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
    }
}
