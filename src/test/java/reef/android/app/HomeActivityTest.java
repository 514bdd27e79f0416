/*
 * Robolectric tests of HomeActivity and the storage behind it: the recent-plays list and its empty
 * image, the add dialog sending a typed address to WebVideoActivity or VideoPlayerActivity, VIEW
 * intents, tapping a row, settings through DataMgr and the content provider, and the cap on stored
 * play records. Each test starts from TestApp.reset(), and tests that save records pause and
 * resume the activity before reading the list.
 */
package reef.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import reef.android.data.DataMgr;
import reef.android.data.Setting;
import reef.android.data.VideoPlayRecord;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    /**
     * Fields may be null, which lets tests check how rows show a missing title, duration or played
     * time.
     */
    private static VideoPlayRecord record(String url, String title, Long duration, Long playedTime) {
        VideoPlayRecord record = new VideoPlayRecord(url);
        record.setTitle(title);
        record.setDuration(duration);
        record.setPlayedTime(playedTime);
        return record;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Rows of the list, below its header. */
    private static View row(HomeActivity home, int index) {
        // Idling the main looper runs the pending layout work, so the list has children to read;
        // the index is offset past the header views.
        ListView list = (ListView) home.findViewById(R.id.VideoPlayRecordList);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(list.getHeaderViewsCount() + index);
    }

    @Test
    public void recentPlaysShowNewestFirstElseTheEmptyImage() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // With no records the empty image shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ImageNoPlayRecord).getVisibility());

        // The record saved second is the newest and comes first in the list.
        ReefUtils.saveVideoPlayRecord(record("file:///sdcard/movies/a.mp4", null, null, null));
        ReefUtils.saveVideoPlayRecord(record("http://v.example/page", "Page title", 3725000L, 65000L));
        controller.pause().resume();

        assertEquals(View.GONE, home.findViewById(R.id.ImageNoPlayRecord).getVisibility());
        View newest = row(home, 0);
        assertEquals("Page title", text(newest, R.id.Title));
        // 3725000 ms shows as 62:05 and the 65000 ms played as 1:05.
        assertEquals("62:05", text(newest, R.id.RightStatus));
        assertEquals("已播放至 1:05, http://v.example/page", text(newest, R.id.LeftStatus));
        View older = row(home, 1);
        // With no title the row shows the URL's last path segment; no duration shows the unknown
        // text, and the left status holds only the URL.
        assertEquals("a.mp4", text(older, R.id.Title));
        assertEquals("时长：未知", text(older, R.id.RightStatus));
        assertEquals("file:///sdcard/movies/a.mp4", text(older, R.id.LeftStatus));
    }

    /**
     * Clicks add, types into the latest dialog's Input field, presses the button and idles. Any
     * button but positive must close the dialog; returns the next started intent, null if none.
     */
    private static Intent addAndConfirm(HomeActivity home, String typed, int button) {
        home.findViewById(R.id.BtnAdd).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Input)).setText(typed);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button == DialogInterface.BUTTON_POSITIVE || !dialog.isShowing());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void addOpensWebUrlsInThePageAndAnythingElseInThePlayer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // http and HTTPS, case aside, and ftp addresses open WebVideoActivity with the address as
        // the page URL.
        for (String web : new String[] { "http://v.example/a", "HTTPS://v.example/b", "ftp://v.example/c" }) {
            Intent intent = addAndConfirm(home, web, DialogInterface.BUTTON_POSITIVE);
            assertEquals(WebVideoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(web, intent.getStringExtra("videoPageUrl"));
        }
        // An address without a scheme goes to the player, as both the play URL and the page URL.
        Intent intent = addAndConfirm(home, "/sdcard/movie.mp4", DialogInterface.BUTTON_POSITIVE);
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/sdcard/movie.mp4", intent.getStringExtra("videoPlayUrl"));
        assertEquals("/sdcard/movie.mp4", intent.getStringExtra("videoPageUrl"));

        // The negative button starts nothing.
        assertNull(addAndConfirm(home, "http://v.example/a", DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void viewIntentOpensItsUrlAndClosesHome() {
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://v.example/page"));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/movie.mp4"), "video/mp4");
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // The manifest filters resolve both a web page link and a video file to HomeActivity.
        for (Intent link : new Intent[] { page, view }) {
            assertEquals(HomeActivity.class.getName(),
                    packageManager.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        }
        // Started with the video intent, home starts the player with the file URL and finishes
        // itself.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, view).setup().get();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("file:///sdcard/movie.mp4", intent.getStringExtra("videoPlayUrl"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void tappingARowReopensItsPageAndTracksTheClick() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Two is saved last and shows first, so row 1 is One, which opens in WebVideoActivity.
        ReefUtils.saveVideoPlayRecord(record("http://v.example/one", "One", null, null));
        ReefUtils.saveVideoPlayRecord(record("http://v.example/two", "Two", null, null));
        controller.pause().resume();

        row(controller.get(), 1).performClick();

        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://v.example/one", intent.getStringExtra("videoPageUrl"));
        // The tracked click is logged under BaseActivity's tag, its event name ending in the row
        // index 1.
        assertTrue(ShadowLog.getLogsForTag(BaseActivity.class.getName()).stream()
                .anyMatch(log -> log.msg.equals("Tracking event: android_1.0/click/home__series_1")));
    }

    @Test
    public void settingsAreInsertedRewrittenAndReadBackAfterRecreation() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The second update of the same name rewrites the value, so 7 is read back after
        // recreation; a name never stored gives null.
        DataMgr.getInstance().updateSetting(new Setting("Device.UpdatedAt", 5L));
        DataMgr.getInstance().updateSetting(new Setting("Device.UpdatedAt", 7L));
        DataMgr.getInstance().updateSetting(new Setting("FirstStarted", Boolean.TRUE));
        controller.recreate();

        assertEquals(Long.valueOf(7L), DataMgr.getInstance().getSetting("Device.UpdatedAt").getLongValue());
        assertEquals(Boolean.TRUE, DataMgr.getInstance().getSetting("FirstStarted").getBooleanValue());
        assertNull(DataMgr.getInstance().getSetting("Notification.UpdatedAt"));

        // A raw insert through the provider stores a byte blob, which getIntValue can't read: it
        // gives null and the default variant returns 3.
        ContentValues unreadable = new ContentValues();
        unreadable.put(Setting._NAME, "Series.Viewed.Video.Number");
        unreadable.put(Setting._VALUE, new byte[] { 1, 2, 3 });
        RuntimeEnvironment.getApplication().getContentResolver().insert(Setting.CONTENT_URI, unreadable);
        assertNull(DataMgr.getInstance().getSetting("Series.Viewed.Video.Number").getIntValue());
        assertEquals(3, DataMgr.getInstance().getSettingIntValueWithDefault("Series.Viewed.Video.Number", 3));
    }

    @Test
    public void playRecordsKeepTheNewestTwentyAndAReplayMovesToTheEnd() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // After 22 saves only 2 to 21 remain; saving 5 again removes its old entry and appends it,
        // so 20 records run from 2 and end with Again.
        for (int i = 0; i < 22; i++) {
            ReefUtils.saveVideoPlayRecord(record("http://v.example/" + i, null, null, null));
        }
        ReefUtils.saveVideoPlayRecord(record("http://v.example/5", "Again", null, null));

        @SuppressWarnings("unchecked")
        List<VideoPlayRecord> records = (List<VideoPlayRecord>) DataMgr.getInstance()
                .getSetting("VideoPlayer.PlayRecord").getListValue();
        assertEquals(20, records.size());
        assertEquals("http://v.example/2", records.get(0).getVideoPageUrl());
        assertEquals("Again", records.get(19).getTitle());
        assertEquals("Again", ReefUtils.getVideoPlayRecordByVideoPageUrl("http://v.example/5").getTitle());
    }
}
