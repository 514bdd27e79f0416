/*
 * Plays one video, possibly split into sections, with a MediaPlayer drawn on a SurfaceView, an
 * overlay of time, length, info text and seek bar, and a PlayerControlClassic bar. onCreate reads
 * the intent extras and any saved play record, then either plays the given URL as section 0 or
 * asks VideoLoader for the saved section. Loaded URLs return through onFinishLoading into play(),
 * whose asynchronous prepare ends in onPrepared. onPrepared seeks to the resume point inside the
 * section, starts playback and starts progressUpdater, which reposts itself each second while
 * playing. onPause saves the whole-video position, and onCompletion asks the loader for the next
 * section.
 */
package reef.android.app;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import reef.android.api.VideoParsePlayUrlApi;
import reef.android.data.VideoPlayRecord;
import reef.android.widget.OnPlayerControlListener;
import reef.android.widget.PlayerControlClassic;
import reef.android.widget.VideoLoader;

/**
 * Plays a video URL. A video of several sections loads each section through VideoLoader; the play
 * record is saved on pause and resumed when the same page is played again.
 */
public class VideoPlayerActivity extends BaseActivity implements OnPlayerControlListener, VideoLoader.OnLoadListener,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Used as the page-view name in onResume and as the event category for the loading time.
     */
    private static final String GA_PREFIX = "player";
    /**
     * While playing, progressUpdater reposts itself at this delay, so the time text and seek bar
     * change once a second.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    private String videoPageUrl;
    private String title;
    /**
     * Wall-clock ms when loading began; onPrepared reports the seconds elapsed since then.
     */
    private long startLoadingVideoTime;
    /**
     * Zero-based index of the playing section; previousSectionsLength uses it to turn section
     * positions into whole-video positions.
     */
    private int section;
    // ms into the whole video at which the next prepared section starts, 0 for its beginning
    private long resumeTime;
    /**
     * True from onPrepared until the next play(); every player call that needs a prepared player
     * checks it first.
     */
    private boolean prepared;
    /**
     * Makes the loading-time event fire for the first prepared section only.
     */
    private boolean loadingTimeTracked;
    private MediaPlayer mediaPlayer;
    /**
     * Stays null when the intent gives a sectionCount of 1 or less; then previous, next and
     * completion do not load anything.
     */
    private VideoLoader videoLoader;
    private PlayerControlClassic control;
    private TextView timeView;
    private TextView lengthView;
    private TextView infoView;
    private SeekBar seekBar;
    private final Handler handler = new Handler();
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Dropping any queued copy first lets run() be called directly from many places
            // without ever queuing two updates.
            handler.removeCallbacks(this);
            int position = mediaPlayer.getCurrentPosition();
            timeView.setText(formatTime(position));
            // The seek bar's max is the section duration, so progress and position are both ms
            // within the section.
            seekBar.setProgress(position);
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);

        Intent intent = getIntent();
        videoPageUrl = intent.getStringExtra("videoPageUrl");
        String videoPlayUrl = intent.getStringExtra("videoPlayUrl");
        // Defaults to 1, which means the video has a single section and no loader is made.
        int sectionCount = intent.getIntExtra("sectionCount", 1);
        String startTime = intent.getStringExtra("startLoadingVideoTime");
        // The extra is a string of epoch ms; without it the loading time is measured from this
        // moment.
        startLoadingVideoTime = startTime != null ? Long.parseLong(startTime) : System.currentTimeMillis();
        title = intent.getStringExtra("title");
        // Without a play URL there is nothing to prepare, so a toast is shown and the return skips
        // building the player.
        if (TextUtils.isEmpty(videoPlayUrl)) {
            Toast.makeText(this, "无法加载视频地址...", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Records are keyed by page URL; a match restores the section and the whole-video played
        // time.
        VideoPlayRecord record = ReefUtils.getVideoPlayRecordByVideoPageUrl(videoPageUrl);
        if (record != null) {
            section = record.getSection();
            // A record without a played time resumes from the start of the section.
            resumeTime = record.getPlayedTime() != null ? record.getPlayedTime() : 0;
            // A title from the intent wins over the stored one.
            title = title != null ? title : record.getTitle();
        }

        ((TextView) findViewById(R.id.player_overlay_title)).setText(title);
        timeView = (TextView) findViewById(R.id.player_overlay_time);
        lengthView = (TextView) findViewById(R.id.player_overlay_length);
        infoView = (TextView) findViewById(R.id.player_overlay_info);
        seekBar = (SeekBar) findViewById(R.id.player_overlay_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        // The control bar is built here and added to the player_control container; its buttons
        // call back into this activity.
        control = new PlayerControlClassic(this);
        control.setOnPlayerControlListener(this);
        ((ViewGroup) findViewById(R.id.player_control)).addView(control);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        ((SurfaceView) findViewById(R.id.player_surface)).getHolder().addCallback(this);

        if (sectionCount > 1) {
            VideoParsePlayUrlApi api = new VideoParsePlayUrlApi(videoPageUrl);
            // The loader's API URL comes from the online config parameter VIDEO_LIST_URL.
            api.setApiUrl(MobclickAgent.getConfigParams(this, "VIDEO_LIST_URL"));
            videoLoader = new VideoLoader(this, api);
            videoLoader.setOnLoadListener(this);
            videoLoader.setSectionCount(sectionCount);
            // The loader starts at section 0, the section of the intent's URL.
            videoLoader.setSection(0);
        }
        // A saved section above 0 is loaded again through the loader; otherwise section is reset
        // to 0 so the offsets match the intent's URL.
        if (videoLoader != null && section > 0) {
            videoLoader.loadSection(section);
        } else {
            section = 0;
            play(videoPlayUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageView(GA_PREFIX);
    }

    @Override
    public void onPause() {
        super.onPause();
        // No more progress updates after pausing; pausing, showing the play icon and saving happen
        // only when a prepared player has a position.
        handler.removeCallbacks(progressUpdater);
        if (prepared) {
            mediaPlayer.pause();
            control.setState(false);
            saveVideoPlayRecord();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoLoader != null) {
            // Detaching the listener stops a load that ends after destroy from calling play() on
            // the released player.
            videoLoader.setOnLoadListener(null);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    private void play(String url) {
        // Clearing prepared first blocks seeks and toggles until the new source is ready.
        prepared = false;
        handler.removeCallbacks(progressUpdater);
        // reset() returns the player to idle, so setDataSource is allowed even after an earlier
        // section played.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            // Returns at once; onPrepared follows when the source is ready.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On failure a toast is shown and the player stays unprepared.
            e.printStackTrace();
            Toast.makeText(this, "无法播放视频...", Toast.LENGTH_LONG).show();
        }
    }

    private long previousSectionsLength() {
        // Adds to section positions in ms; 0 when the video has no sections.
        return videoLoader != null ? videoLoader.getPreviousSectionVideoLength(section) : 0;
    }

    private void saveVideoPlayRecord() {
        long previous = previousSectionsLength();
        long playedTime = previous + mediaPlayer.getCurrentPosition();
        // Integer.MAX_VALUE asks the loader for the length before every section, the whole length;
        // the max keeps the current section's duration if that sum is smaller.
        long allSections = videoLoader != null ? videoLoader.getPreviousSectionVideoLength(Integer.MAX_VALUE) : 0;
        long duration = Math.max(allSections, previous + mediaPlayer.getDuration());
        VideoPlayRecord record = new VideoPlayRecord(videoPageUrl);
        record.setTitle(title);
        record.setDuration(duration);
        record.setPlayedTime(playedTime);
        // Example: sections of 60000 and 90000 ms, at 30000 in section 1: played 90000, duration
        // 150000, position 0.6; duration 0 gives position 0.
        record.setPosition(duration > 0 ? (float) playedTime / duration : 0);
        record.setSection(section);
        record.setLastPlayedTime(System.currentTimeMillis());
        ReefUtils.saveVideoPlayRecord(record);
    }

    private static String formatTime(long ms) {
        // Minutes are not split into hours and seconds get two digits: 3725000 ms gives 62:05,
        // 65000 gives 1:05.
        return ms / 1000 / 60 + ":" + String.format("%02d", ms / 1000 % 60);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (!loadingTimeTracked) {
            loadingTimeTracked = true;
            // Integer division buckets the seconds: 2500 ms gives loading_time_2s.
            trackEvent(GA_PREFIX, "loading_time_" + (System.currentTimeMillis() - startLoadingVideoTime) / 1000 + "s");
        }
        // Example: resume 90000 with 60000 in earlier sections seeks to 30000; an offset of 0 or
        // below, or past the section, starts from the beginning.
        long offset = resumeTime - previousSectionsLength();
        // Cleared so later sections start at their beginning.
        resumeTime = 0;
        if (offset > 0 && offset < mp.getDuration()) {
            mp.seekTo((int) offset);
        }
        // Clears the loading text that onStartLoading showed.
        infoView.setText("");
        lengthView.setText(formatTime(mp.getDuration()));
        seekBar.setMax(mp.getDuration());
        mp.start();
        control.setState(true);
        progressUpdater.run();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        control.setState(false);
        // Shows the final position once; the updater does not repost since the player has stopped.
        progressUpdater.run();
        if (videoLoader != null) {
            videoLoader.loadNextSection();
        }
    }

    @Override
    public void onStartLoading(VideoLoader sender, int section) {
        // Shows the section number counting from 1 until onPrepared clears it.
        onShowInfo("正在载入第" + (section + 1) + "段...");
    }

    @Override
    public void onFinishLoading(VideoLoader sender, int section, String url) {
        // Set before play() so onPrepared and saved records use the new section's offset.
        this.section = section;
        play(url);
    }

    @Override
    public void onLoadingError(VideoLoader loader) {
        // The current section's playback state is left as it is.
        Toast.makeText(this, "视频地址载入失败...", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPlayPause() {
        if (prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            // The icon follows the state read after the toggle; run() restarts updates after a
            // resume and stops after a pause.
            control.setState(mediaPlayer.isPlaying());
            progressUpdater.run();
        }
    }

    @Override
    public void onRequestForPreviousVideo() {
        if (videoLoader != null) {
            videoLoader.loadPreviousSection();
        }
    }

    @Override
    public void onRequestForNextVideo() {
        if (videoLoader != null) {
            videoLoader.loadNextSection();
        }
    }

    @Override
    public void onShowInfo(String text) {
        infoView.setText(text);
    }

    @Override
    public void onSeekTo(long positionMillis) {
        if (prepared) {
            // Clamps into the current section: -4000 becomes 0, and no seek crosses into another
            // section.
            mediaPlayer.seekTo((int) Math.max(0, Math.min(positionMillis, mediaPlayer.getDuration())));
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Refreshes the time and seek bar even when paused, as the position changed.
        progressUpdater.run();
    }

    @Override
    public void onSeek(int reference) {
        // Relative seek: at 5000 ms, the backward step of -10000 gives -5000, which onSeekTo
        // clamps to 0.
        onSeekTo(onWheelStart() + reference);
    }

    @Override
    public long onWheelStart() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags seek; the updater's own setProgress calls come with fromUser false and
        // so cause no seek.
        if (fromUser) {
            onSeekTo(progress);
        }
    }

    /**
     * Seeking already happens in onProgressChanged while the thumb moves, so neither tracking
     * callback does anything.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
