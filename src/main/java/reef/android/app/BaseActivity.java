/*
 * Shared base for the app's screens. The first onCreate in the process sets up the data manager
 * and the image loader, guarded by a static flag. Every onCreate then hooks up error reporting and
 * opens an analytics session. onPause and onResume forward to the Umeng agent. The track methods
 * prefix a path with the app version string and send it as a page view through the tracker. That
 * tracker is only set in onCreate, so subclasses must call super.onCreate before tracking
 * anything.
 */
package reef.android.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import reef.android.data.DataMgr;

public abstract class BaseActivity extends Activity {

    /**
     * The flag is static, so it spans all activities in the process. It is set before the setup
     * runs, so any later onCreate, in any subclass, skips the whole block.
     */
    private static boolean managersInitialized = false;

    private GoogleAnalyticsTracker tracker;
    private static String TAG = BaseActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!managersInitialized) {
            managersInitialized = true;
            DataMgr.init(this.getApplicationContext());

            // The disk cache goes in an "image/" folder under the app's own cache directory. The
            // disc cache below keeps at most 512 files there.
            File cacheDir = StorageUtils.getOwnCacheDirectory(this.getApplicationContext(), "image/");
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
            // Images are held in memory at up to 480x800 and re-saved to disk as JPEG at quality
            // 75. Two low-priority threads download in FIFO order, with a 10 s connect timeout and
            // a 30 s read timeout. The memory cache is capped at 2 * 1024 * 1024 = 2,097,152
            // bytes.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration
                    .Builder(this.getApplicationContext())
                    .memoryCacheExtraOptions(480, 800)
                    .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75)
                    .threadPoolSize(2)
                    .threadPriority(Thread.MIN_PRIORITY)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                    .discCache(new FileCountLimitedDiscCache(cacheDir, 512))
                    .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .imageDownloader(new BaseImageDownloader(this.getApplicationContext(), 10 * 1000, 30 * 1000))
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .defaultDisplayImageOptions(defaultOptions)
                    .build();

            // ImageLoader is a process-wide singleton, so this init must run before any screen
            // asks it to display an image.
            imageLoader.init(config);
        }

        MobclickAgent.onError(this);

        tracker = GoogleAnalyticsTracker.getInstance();
        // Start a session for this Activity, dispatching every 5 seconds
        tracker.startNewSession("UA-00000000-0", 5, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void trackError(String action) {
        // The error path has the form "<AppVersion>/error/<action>" and is sent as a page view,
        // not as an event.
        tracker.trackPageView(getString(R.string.AppVersion) + "/error/" + action);
    }

    public void trackEvent(String page, String action) {
        // For example, page "home" with action "play" gives "<AppVersion>/click/home_play".
        String eventKey = getString(R.string.AppVersion) + "/click/" + page + "_" + action;
        Log.d(TAG, "Tracking event: " + eventKey);
        tracker.trackPageView(eventKey);
    }

    public void trackPageView(String page) {
        String eventKey = getString(R.string.AppVersion) + "/" + page;
        Log.d(TAG, "Tracking page view: " + eventKey);
        tracker.trackPageView(eventKey);
    }
}
