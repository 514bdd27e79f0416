/*
 * Models one activity record as plain mutable state: twelve integer type codes, counters,
 * identifiers, an optional image and the latest watched video. Each field is reached through a
 * getter and setter that neither checks nor copies its value. A caller holding the NestedImage or
 * Video returned by a getter therefore shares that object with this activity.
 */
package reef.android.data;

import android.content.ContentValues;

public class Activity extends Entity {
	
	/**
	 * User video watch and unwatch codes; each device counterpart below is one higher, e.g. 110000
	 * for a user watch and 110001 for a device watch.
	 */
	public static final int	TYPE_USER_VIDEO_WATCH				= 110000;
	public static final int	TYPE_USER_VIDEO_UNWATCH				= 110002;
	
	/**
	 * Tag vote codes step by 10 in the order user vote, user unvote, device vote, device unvote:
	 * 110010, 110020, 110030, 110040.
	 */
	public static final int	TYPE_USER_SERIES_TAG_VOTE			= 110010;
	public static final int	TYPE_USER_SERIES_TAG_UNVOTE			= 110020;
	
	/**
	 * Follow codes follow the same order in steps of 100, from 110100 to 110400, so all twelve
	 * type codes are distinct.
	 */
	public static final int	TYPE_USER_SERIES_FOLLOW				= 110100;
	public static final int	TYPE_USER_SERIES_UNFOLLOW			= 110200;
	
	public static final int	TYPE_DEVICE_VIDEO_WATCH				= 110001;
	public static final int	TYPE_DEVICE_VIDEO_UNWATCH			= 110003;
	
	public static final int	TYPE_DEVICE_SERIES_TAG_VOTE			= 110030;
	public static final int	TYPE_DEVICE_SERIES_TAG_UNVOTE		= 110040;
	
	public static final int	TYPE_DEVICE_SERIES_FOLLOW			= 110300;
	public static final int	TYPE_DEVICE_SERIES_UNFOLLOW			= 110400;
	
	private static final long	serialVersionUID	= 1L;
	
	
	private String			content;
	
	private int				commentCount;
							
	/**
	 * Starts null and stays so until setImage is called, so getImage must be null-checked.
	 */
	private NestedImage		image			= null;
							
	private String			oid;
							
	/**
	 * Held as an int, so a stored value must fit in 32 bits; weiboMid by contrast is a long.
	 */
	private int				postedTime;
							
	private String			rid;
							
	private String			ruid;
							
	private int				t;
							
	private String			uid;
							
	private String			ukey;
							
	private int				voteCount;
							
	private int				voteForCoverCount;
							
	private Video			watchedLatestVideo;
							
	private long			weiboMid;
	
							
	@Override
	public ContentValues toContentValues() {
		return null;
	}
	
	
	@Override
	public ContentValues toUpdateContentValues() {
		return null;
	}
	
	
	public int getCommentCount() {
		return commentCount;
	}
	
	
	public String getContent() {
		return content;
	}
	
	
	public NestedImage getImage() {
		return image;
	}
	
	
	public String getOid() {
		return oid;
	}
	
	
	public int getPostedTime() {
		return postedTime;
	}
	
	
	public String getRid() {
		return rid;
	}
	
	
	public String getRuid() {
		return ruid;
	}
	
	
	public int getT() {
		return t;
	}
	
	
	public String getUid() {
		return uid;
	}
	
	
	public String getUkey() {
		return ukey;
	}
	
	
	public int getVoteCount() {
		return voteCount;
	}
	
	
	public int getVoteForCoverCount() {
		return voteForCoverCount;
	}
	
	
	public Video getWatchedLatestVideo() {
		return watchedLatestVideo;
	}
	
	
	public long getWeiboMid() {
		return weiboMid;
	}
	
	
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	
	
	public void setContent(String content) {
		this.content = content;
	}
	
	
	public void setImage(NestedImage image) {
		this.image = image;
	}
	
	
	public void setOid(String oid) {
		this.oid = oid;
	}
	
	
	public void setPostedTime(int postedTime) {
		this.postedTime = postedTime;
	}
	
	
	public void setRid(String rid) {
		this.rid = rid;
	}
	
	
	public void setRuid(String ruid) {
		this.ruid = ruid;
	}
	
	
	public void setT(int t) {
		this.t = t;
	}
	
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}
	
	
	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}
	
	
	public void setVoteForCoverCount(int voteForCoverCount) {
		this.voteForCoverCount = voteForCoverCount;
	}
	
	
	public void setWatchedLatestVideo(Video watchedLatestVideo) {
		this.watchedLatestVideo = watchedLatestVideo;
	}
	
	
	public void setWeiboMid(long weiboMid) {
		this.weiboMid = weiboMid;
	}
	
}
