/*
 * Runs the app under Robolectric as one long test and prints what each screen shows. With no url
 * property, it opens HomeActivity by a launcher intent; with one, it sends a VIEW intent and lets
 * the package manager pick the activity. A stack of ActivityControllers then mirrors Android's
 * back stack. Each started activity is pushed, and an activity that starts nothing is popped,
 * which restarts the one beneath. WebVideoActivity pages get the WebView's callbacks through
 * loadPage. VideoPlayerActivity runs five seconds of fake time and then finishes.
 */
package reef.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as Android's launcher does, or as another app opening a link (-Durl=URL, with an
 * optional MIME type -Dtype=TYPE) through the activity that the package manager resolves; follows
 * each activity that it starts as Android would, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Non-greedy with DOTALL, so it finds the first title even when it spans lines.
     */
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
    /**
     * Group 1 is the quoted JSON string literal passed to setResult. The lazy match ends at the
     * first quote that is followed by ");</script>". Escaped quotes inside the literal are
     * preceded by a backslash, so they don't end it early.
     */
    private static final Pattern SCRIPT = Pattern.compile("AndroidUtils\\.setResult\\((\".*?\")\\);</script>");

    /**
     * The last toast already printed, shared by every print call, so that each toast is printed
     * once and not again on later screens.
     */
    private static Toast shownToast;

    @Test
    public void launch() throws Exception {
        // The device's decoder: every video it is given lasts 1:30.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 500));
        // An unset property gives "", which takes the launcher path.
        String url = System.getProperty("url", "");
        // Only the launcher intent names its component. The VIEW intent may carry a null type when
        // -Dtype is not given.
        Intent intent = url.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class)
                : new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), System.getProperty("type"));
        // True only for the VIEW intent, which has to be resolved the way Android resolves an
        // implicit intent.
        if (intent.getComponent() == null) {
            // Another app's link: Android opens it in the activity whose filters take it.
            ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // No matching intent filter: the run ends after printing the intent.
            if (found == null) {
                System.out.println("No activity opens " + intent);
                return;
            }
            // The explicit class is what start loads by name.
            intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        }
        // The top of the stack is the foreground activity.
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(start(intent));
        while (!stack.isEmpty()) {
            // Peeking leaves the controller on the stack, so each branch below decides whether it
            // is popped.
            Activity activity = stack.peek().get();
            if (activity instanceof WebVideoActivity) {
                // Waits up to ten seconds of wall-clock time for the page.
                loadPage((WebVideoActivity) activity, 10000);
                print(activity);
            } else if (activity instanceof VideoPlayerActivity) {
                // Fake time on the main looper: five seconds of playback, ending at 0:05 on the
                // player's clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                print(activity);
                // Finishing ends the player, so the branch below pops it and returns to the
                // activity that started it.
                activity.finish();
            }
            // This call consumes the queued intent, so a later call returns only intents started
            // after it.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The current activity is paused before the next one starts, as on a device. A
                // finishing activity is also stopped and destroyed, so going back never returns to
                // it.
                stack.peek().pause();
                if (activity.isFinishing()) {
                    stack.pop().stop().destroy();
                }
                stack.push(start(next));
            } else {
                // Nothing was started: the top is ended as if Back were pressed, even when it did
                // not finish itself.
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    // The activity underneath comes back through onRestart and onResume and is
                    // printed again. Once the stack empties, the loop and the run end.
                    stack.peek().restart().resume();
                    print(stack.peek().get());
                }
            }
        }
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // Loads the component's class by name in this process, so it must be an Activity on the
        // test classpath. Otherwise asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible before its first
        // print.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        print(controller.get());
        return controller;
    }

    /**
     * Waits for the page that the parse service answers, then does the WebView's part: the page's
     * title, its end of loading and its script's call to AndroidUtils.setResult.
     */
    static void loadPage(WebVideoActivity activity, long timeoutMs) throws Exception {
        WebView web = (WebView) activity.findViewById(R.id.Web);
        ShadowWebView shadow = shadowOf(web);
        // The answer comes over real HTTP, handled on the server's own threads. The loop therefore
        // sleeps in real time and runs the main looper's tasks on each round. It stops at a loaded
        // page, a finishing activity or the timeout.
        for (long end = System.currentTimeMillis() + timeoutMs; shadow.getLastLoadDataWithBaseURL() == null
                && !activity.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (shadow.getLastLoadDataWithBaseURL() == null) {
            // With no page, none of the callbacks below are faked.
            return;
        }
        // Robolectric's WebView runs no HTML or JavaScript. The title, the end of loading and the
        // script's call are made by hand, in the order a browser would make them.
        String html = shadow.getLastLoadDataWithBaseURL().data;
        Matcher title = TITLE.matcher(html);
        if (title.find()) {
            shadow.getWebChromeClient().onReceivedTitle(web, title.group(1).trim());
        }
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadDataWithBaseURL().baseUrl);
        Matcher script = SCRIPT.matcher(html);
        // Present only when the parse server found at least one video and added its script.
        if (script.find()) {
            ((WebVideoActivity.JavaScriptHandler) shadow.getJavascriptInterface("AndroidUtils"))
                    .setResult(new ObjectMapper().readValue(script.group(1), String.class));
        }
    }

    static void print(Activity activity) {
        // Runs posted tasks first, so the views show their latest state before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // Toasts are compared by identity, so even a toast with the same text counts as new.
        if (ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped at its root.
        if (!view.isShown()) {
            return;
        }
        // An empty TextView prints nothing, yet its children are still visited. A Button is a
        // TextView and prints its label.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof SeekBar) {
            System.out.println("   [" + ((SeekBar) view).getProgress() + " / " + ((SeekBar) view).getMax() + "]");
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println("   [" + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        // The instanceof check sits in the loop condition, so a view that is not a group runs no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
