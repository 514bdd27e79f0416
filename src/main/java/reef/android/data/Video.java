/*
 * Holds the fields of one video in nullable wrapper types, so a field never set reads as null
 * rather than 0 or false. Every field is reached through a plain getter and setter with no checks.
 * The watched flag is read through isWatched. Activity keeps one of these as its latest watched
 * video.
 */
package reef.android.data;

import android.content.ContentValues;

public class Video extends Entity {

	public static final int	TYPE_NORMAL	= 0;
	public static final int	TYPE_CLIP	= 1;
	
	private static final long	serialVersionUID	= 6L;
	
	
	private Float			hot;
							
	/**
	 * Starts null and stays so until setImage is called.
	 */
	private NestedImage		image		= null;
							
	private String			intro;
							
	private String			name;
							
	private Integer			number;
							
	private Long			publishedTime;
							
	private String			source;
							
	private Integer			t;
							
	private Boolean			watched;
	
	
	@Override
	public ContentValues toContentValues() {
		return null;
	}
	
	
	@Override
	public ContentValues toUpdateContentValues() {
		return null;
	}
	
	
	public Float getHot() {
		return hot;
	}
	
	
	public NestedImage getImage() {
		return image;
	}
	
	
	public String getIntro() {
		return intro;
	}
	
	
	public String getName() {
		return name;
	}
	
	
	public Integer getNumber() {
		return number;
	}
	
	
	public Long getPublishedTime() {
		return publishedTime;
	}
	
	
	public String getSource() {
		return source;
	}
	
	
	public Integer getT() {
		return t;
	}
	
	
	/**
	 * May return null, so unboxing it directly in a condition throws NullPointerException when
	 * watched was never set.
	 */
	public Boolean isWatched() {
		return watched;
	}
	
	
	public void setHot(Float hot) {
		this.hot = hot;
	}
	
	
	public void setImage(NestedImage image) {
		this.image = image;
	}
	
	
	public void setIntro(String intro) {
		this.intro = intro;
	}
	
	
	public void setName(String name) {
		this.name = name;
	}
	
	
	public void setNumber(Integer number) {
		this.number = number;
	}
	
	
	public void setPublishedTime(Long publishedTime) {
		this.publishedTime = publishedTime;
	}
	
	
	public void setSource(String source) {
		this.source = source;
	}
	
	
	public void setT(Integer t) {
		this.t = t;
	}
	
	
	public void setWatched(Boolean watched) {
		this.watched = watched;
	}
}
