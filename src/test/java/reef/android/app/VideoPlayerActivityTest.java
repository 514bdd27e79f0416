/*
 * Tests VideoPlayerActivity under Robolectric. ShadowMediaPlayer plays registered media of known
 * length, and the main looper's clock is advanced to stand for playback time. The tests cover the
 * overlay controls, the play record saved on leaving and the resume from it, and two sections
 * played in turn through TestApp's local server. They also cover closing on an empty URL. Each
 * test first resets the app's static managers, so records from one test never reach another.
 */
package reef.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import reef.android.data.VideoPlayRecord;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * Nothing is read from this path. The shadow player plays the media info registered for this
     * data source.
     */
    private static final String FILE = "file:///sdcard/movie.mp4";

    /**
     * Shadow of the most recently created MediaPlayer. A new player replaces it, so the assertions
     * always follow the latest one.
     */
    private ShadowMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        // A file of 90000 ms that finishes preparing 100 ms after it is asked to.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new ShadowMediaPlayer.MediaInfo(90000, 100));
    }

    private boolean playing() {
        return player.getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static void play(long ms) {
        // Advancing the fake clock moves the shadow player's position and runs the activity's
        // timed updates. play(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(VideoPlayerActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted before anything is asserted.
        play(0);
    }

    private static String text(VideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ActivityController<VideoPlayerActivity> start(String pageUrl, String playUrl, int sectionCount) {
        // sectionCount 0 stands for a single file with no sections.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoPageUrl", pageUrl).putExtra("videoPlayUrl", playUrl)
                .putExtra("sectionCount", sectionCount).putExtra("title", "Movie");
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    @Test
    public void aFilePlaysWithItsControls() {
        Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(FILE))).setup();
        VideoPlayerActivity activity = start(FILE, FILE, 0).get();
        // 100 ms of preparation plus about 3.4 s of play. The time label shows whole seconds, so
        // it reads 0:03.
        play(3500);
        assertTrue(playing());
        assertEquals("Movie", text(activity, R.id.player_overlay_title));
        assertEquals("0:03", text(activity, R.id.player_overlay_time));
        assertEquals("1:30", text(activity, R.id.player_overlay_length));
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.player_overlay_seekbar);
        assertEquals(3000, seekBar.getProgress(), 100);

        click(activity, R.id.player_overlay_play);
        assertTrue(!playing());
        // Position saved while paused, so a seek can be measured exactly. Forward adds 10000 ms.
        int paused = player.getCurrentPositionRaw();
        click(activity, R.id.player_overlay_forward);
        assertEquals(paused + 10000, player.getCurrentPositionRaw());
        click(activity, R.id.player_overlay_backward);
        click(activity, R.id.player_overlay_backward);
        // Two steps back from paused + 10 s go below zero, so the player clamps the position at
        // the start, 0.
        assertEquals(0, player.getCurrentPositionRaw());
        // Calls the listener as a user drag (fromUser true). Progress is in milliseconds, so 60000
        // seeks to 1:00.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        play(0);
        assertEquals(60000, player.getCurrentPositionRaw());
        assertEquals("1:00", text(activity, R.id.player_overlay_time));
        click(activity, R.id.player_overlay_play);
        assertTrue(playing());
    }

    @Test
    public void leavingSavesTheRecordThatHomeShowsAndAReplayResumesAt() {
        ActivityController<VideoPlayerActivity> controller = start(FILE, FILE, 1);
        // 100 ms of preparation, then about 5000 ms played before the activity is destroyed.
        play(5100);
        // Leaving the player is what writes the record read below.
        controller.pause().stop().destroy();

        VideoPlayRecord record = ReefUtils.getVideoPlayRecordByVideoPageUrl(FILE);
        assertEquals(Long.valueOf(90000), record.getDuration());
        assertEquals(5000, record.getPlayedTime(), 100);
        // Position is the fraction played: about 5000 / 90000, or 0.056.
        assertEquals(record.getPlayedTime() / 90000f, record.getPosition(), 1e-6);
        assertEquals("Movie", record.getTitle());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // HomeActivity, built after the record is saved, shows the played time (0:05) and the
        // length (1:30).
        assertTrue(((TextView) home.findViewById(R.id.LeftStatus)).getText().toString().startsWith("已播放至 0:05"));
        assertEquals("1:30", ((TextView) home.findViewById(R.id.RightStatus)).getText().toString());

        start(FILE, FILE, 1);
        play(100);
        // A new player for the same page starts at the saved played time, within 100 ms.
        assertEquals(record.getPlayedTime(), player.getCurrentPositionRaw(), 100);
    }

    private void awaitSource(String url) throws InterruptedException {
        // The next section's URL arrives over real HTTP, so the wait runs in wall-clock time, up
        // to 10 s. Each 20 ms round advances the fake clock by 200 ms. The wait ends once the
        // latest player has this source and is started.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !(player.getDataSource() != null && player.getDataSource().equals(DataSource.toDataSource(url))
                        && playing()); Thread.sleep(20)) {
            play(200);
        }
        // Repeated outside the loop, so a timeout fails with the source it actually found.
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        assertTrue(playing());
    }

    @Test
    public void sectionsFollowOneAnotherAndResumeInTheirSection() throws Exception {
        // Two videos of 60 s and 30 s. Their relative src values resolve against /page.html to the
        // server's one.mp4 and two.mp4.
        HttpServer server = TestApp.serve("<title>Two parts</title><video src=\"one.mp4\" data-seconds=\"60\"></video>"
                + "<video src=\"two.mp4\" data-seconds=\"30\"></video>");
        String page = TestApp.url(server, "page.html");
        String one = TestApp.url(server, "one.mp4");
        String two = TestApp.url(server, "two.mp4");
        // Durations registered to match data-seconds, so the player's ends agree with the page.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(one), new ShadowMediaPlayer.MediaInfo(60000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(two), new ShadowMediaPlayer.MediaInfo(30000, 100));

        ActivityController<VideoPlayerActivity> controller = start(page, one, 2);
        awaitSource(one);
        // Plays past the end of section one, which moves playback on to section two.
        play(60000);
        awaitSource(two);
        click(controller.get(), R.id.player_overlay_previous);
        awaitSource(one);
        click(controller.get(), R.id.player_overlay_next);
        awaitSource(two);
        play(2000);
        controller.pause().stop().destroy();

        VideoPlayRecord record = ReefUtils.getVideoPlayRecordByVideoPageUrl(page);
        // Sections are zero-based, so 1 is the second. The duration, 90000, is the sum of 60000
        // and 30000.
        assertEquals(1, record.getSection());
        assertEquals(Long.valueOf(90000), record.getDuration());
        // Played time counts across sections: 60000 for section one plus about 2000 into section
        // two.
        assertTrue(record.getPlayedTime() >= 62000 && record.getPlayedTime() < 63000);

        // Started with the first URL again, the saved record still sends playback to section two.
        start(page, one, 2);
        awaitSource(two);
        // Inside section two, the position is the played time less section one's 60000 ms.
        assertEquals(record.getPlayedTime() - 60000, player.getCurrentPositionRaw(), 300);
    }

    @Test
    public void anEmptyPlayUrlClosesWithAToast() {
        VideoPlayerActivity activity = start("", "", 0).get();

        assertEquals("无法加载视频地址...", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
