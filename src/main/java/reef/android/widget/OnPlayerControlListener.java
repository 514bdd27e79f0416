/*
 * Callbacks a player control fires for play/pause, previous or next video, showing info, seeking
 * and the start of a wheel gesture.
 */
package reef.android.widget;

public interface OnPlayerControlListener {

	public void onPlayPause();
	public void onRequestForPreviousVideo();
	public void onRequestForNextVideo();
	public void onShowInfo(String VideoTitle);
	public void onSeekTo(long positionMillis);
	public void onSeek(int reference);
	public long onWheelStart();
}
