/*
 * Describes one playable URL of a video section: its title, seconds, section number and the total
 * section count. Every field is plain mutable state with no checks. The class is Serializable, so
 * a VideoPlayInformation holding a list of these can be serialized too.
 */
package reef.android.data;

import android.content.ContentValues;

import java.io.Serializable;

public class VideoPlayUrl extends Entity implements Serializable {
	
	private static final long	serialVersionUID	= 2L;

	private int		seconds;
					
	private int		section;
					
	private int		sectionCount;
					
	private String	title;
					
	private String	url;
					
					
	public int getSeconds() {
		return seconds;
	}
	
	
	public int getSection() {
		return section;
	}
	
	
	public int getSectionCount() {
		return sectionCount;
	}
	
	
	public String getTitle() {
		return title;
	}
	
	
	public String getUrl() {
		return url;
	}
	
	
	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}
	
	
	public void setSection(int section) {
		this.section = section;
	}
	
	
	public void setSectionCount(int sectionCount) {
		this.sectionCount = sectionCount;
	}
	
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	
	@Override
	public ContentValues toContentValues() {
		return null;
	}
	
	
	@Override
	public ContentValues toUpdateContentValues() {
		return null;
	}
}
