/*
 * Control bar view that inflates its five buttons and forwards each click to the
 * OnPlayerControlListener. Previous and next ask for another video, backward and forward call
 * onSeek with minus or plus SEEK_STEP, and the middle button toggles play and pause. Only that
 * button is kept in a field, so setState can swap its pause and play icons.
 */
package reef.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import reef.android.app.R;

/**
 * The classic control bar: previous, backward, play/pause, forward and next.
 */
public class PlayerControlClassic extends LinearLayout implements IPlayerControl {

	/**
	 * Backward and forward move by this many ms.
	 */
	public static final int SEEK_STEP = 10000;

	/**
	 * Must be set before any button is clicked, since each click handler calls it without a check.
	 */
	private OnPlayerControlListener listener;

	private final ImageButton playButton;

	public PlayerControlClassic(Context context) {
		super(context);
		// Attaching to this LinearLayout adds the layout's buttons as children, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.player_contol_classic, this, true);
		playButton = (ImageButton) findViewById(R.id.player_overlay_play);
		findViewById(R.id.player_overlay_previous).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRequestForPreviousVideo();
			}
		});
		findViewById(R.id.player_overlay_backward).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With VideoPlayerActivity as listener, a position of 25000 ms moves to 15000.
				listener.onSeek(-SEEK_STEP);
			}
		});
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPlayPause();
			}
		});
		findViewById(R.id.player_overlay_forward).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSeek(SEEK_STEP);
			}
		});
		findViewById(R.id.player_overlay_next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRequestForNextVideo();
			}
		});
	}

	@Override
	public void setOnPlayerControlListener(OnPlayerControlListener listener) {
		this.listener = listener;
	}

	@Override
	public void setState(boolean isPlaying) {
		// True shows the pause icon, false the play icon.
		playButton.setImageResource(isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
	}
}
