/*
 * Lets a player control take a listener and show playing or paused state.
 */
package reef.android.widget;

public interface IPlayerControl {
	void setOnPlayerControlListener(OnPlayerControlListener listener);
	void setState(boolean isPlaying);
}
