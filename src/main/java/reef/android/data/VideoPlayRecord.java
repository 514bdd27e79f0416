/*
 * Holds playback progress for one video page. Equality and hash code depend only on videoPageUrl,
 * so two records with the same page URL act as the same key in a map or set. The other fields are
 * plain mutable state with no range checks.
 */
package reef.android.data;

import java.io.Serializable;

/**
 * Video playing record for current user.
 */

public class VideoPlayRecord implements Serializable {
	
	private static final long	serialVersionUID	= 6L;
	
	/**
	 * The time of the last playing.
	 */

	private Long	lastPlayedTime;
	
	private Long	duration;
					
	/**
	 * [0, duration]
	 */
	
	private Long	playedTime;
					
	/**
	 * [0, 1]
	 */
	
	private float	position;
					
	private String	videoPageUrl;
					
	/**
	 * The watched section in a series' list.
	 */

	private int		section;
					
	private String	title;
	
	
	/**
	 * The only constructor, so each record starts with a page URL; the Long fields start null and
	 * position and section start at 0.
	 */
	public VideoPlayRecord(String videoPageUrl){
		this.videoPageUrl = videoPageUrl;
	}
	
	
	@Override
	public boolean equals(Object o) {
		// A record whose videoPageUrl is null equals only itself, because a null URL on either
		// side fails the check.
		return this == o || o instanceof VideoPlayRecord && ((VideoPlayRecord) o).videoPageUrl != null
			&& ((VideoPlayRecord) o).videoPageUrl.equals(videoPageUrl);
	}
	
	
	@Override
	public int hashCode() {
		// Uses the identity hash when the URL is null, in step with equals, which then accepts
		// only the same object.
		return videoPageUrl != null ? videoPageUrl.hashCode() : super.hashCode();
	}
	
	
	public Long getDuration() {
		return duration;
	}
	
	
	public Long getLastPlayedTime() {
		return lastPlayedTime;
	}
	
	
	public Long getPlayedTime() {
		return playedTime;
	}
	
	
	public float getPosition() {
		return position;
	}
	
	
	public int getSection() {
		return section;
	}
	
	
	public String getTitle() {
		return title;
	}
	
	
	public String getVideoPageUrl() {
		return videoPageUrl;
	}
	
	
	public void setDuration(Long duration) {
		this.duration = duration;
	}
	
	
	public void setLastPlayedTime(Long lastPlayTime) {
		lastPlayedTime = lastPlayTime;
	}
	
	
	public void setPlayedTime(Long playedTime) {
		this.playedTime = playedTime;
	}
	
	
	public void setPosition(float position) {
		this.position = position;
	}
	
	
	public void setSection(int section) {
		this.section = section;
	}
	
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	public void setVideoPageUrl(String videoPageUrl) {
		this.videoPageUrl = videoPageUrl;
	}
	
}
