package reef.android.data;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every VideoPlayUrl in playUrls is written along with it.
 */
public class VideoPlayInformation implements Serializable {
	
	private static final long	serialVersionUID	= 1L;
	
	
	/**
	 * The <code>URL</code> of video playing page.
	 */
	
	private String			videoPageUrl;
							
	/**
	 * The list of play <code>URL</code>s of current <b>section</b>.
	 */
	
	private List<VideoPlayUrl> playUrls;
							
							
	/**
	 * Null until setPlayUrls is called.
	 */
	public List<VideoPlayUrl> getPlayUrls() {
		return playUrls;
	}
	
	
	public String getVideoPageUrl() {
		return videoPageUrl;
	}
	
	
	public void setPlayUrls(List<VideoPlayUrl> playUrls) {
		this.playUrls = playUrls;
	}
	
	
	public void setVideoPageUrl(String videoPageUrl) {
		this.videoPageUrl = videoPageUrl;
	}
	
}
