/*
 * Helpers for play history and for opening an address. Both history methods read the list stored
 * in the "VideoPlayer.PlayRecord" setting through DataMgr, and treat a missing setting or list as
 * empty. Records are matched with equals against a record built from the page URL alone.
 */
package reef.android.app;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import reef.android.data.DataMgr;
import reef.android.data.Setting;
import reef.android.data.VideoPlayRecord;

public final class ReefUtils {
	
	/**
	 * When saving, the oldest records beyond this count are dropped.
	 */
	private static final int VIDEO_PLAY_RECORD_LIMIT = 20;// 最多保存20条最近播放记录

	private ReefUtils() {}
	
	public static VideoPlayRecord getVideoPlayRecordByVideoPageUrl(String videoPageUrl) {
		DataMgr dataMgr = DataMgr.getInstance();
		Setting sPlayRecords = dataMgr.getSetting("VideoPlayer.PlayRecord");
		List<VideoPlayRecord> playRecords = null;
		if (sPlayRecords != null && sPlayRecords.getListValue() != null) {
			@SuppressWarnings("unchecked")
			List<VideoPlayRecord> tmp = (List<VideoPlayRecord>)sPlayRecords.getListValue();
			playRecords = tmp;
		} else {
			playRecords = new ArrayList<VideoPlayRecord>();
		}
		// Returns the first stored record equal to a new record for this page URL. Returns null
		// when none matches or no list is stored.
		for(VideoPlayRecord record: playRecords) {
			if(record.equals(new VideoPlayRecord(videoPageUrl))) {
				return record;
			}
		}
		
		return null;
	}
	
	public static void openVideoPlayUrl(Activity activity, String url) {
		String loweredUrl = url.toLowerCase(Locale.getDefault());
		if(loweredUrl.startsWith("http://") || loweredUrl.startsWith("https://") || loweredUrl.startsWith("ftp://")) {
			Intent webIntent = new Intent(activity, WebVideoActivity.class);
			webIntent.putExtra("videoPageUrl", url);
			activity.startActivity(webIntent);
		} else {
			Intent playerIntent = new Intent(activity, VideoPlayerActivity.class);
			playerIntent.putExtra("videoPageUrl", url);
			playerIntent.putExtra("videoPlayUrl", url);
			activity.startActivity(playerIntent);
		}
	}
	
	public static void saveVideoPlayRecord(VideoPlayRecord record) {
		DataMgr dataMgr = DataMgr.getInstance();
		Setting sPlayRecords = dataMgr.getSetting("VideoPlayer.PlayRecord");
		List<VideoPlayRecord> playRecords = null;
		if (sPlayRecords != null && sPlayRecords.getListValue() != null) {
			@SuppressWarnings("unchecked")
			List<VideoPlayRecord> tmp = (List<VideoPlayRecord>)sPlayRecords.getListValue();
			playRecords = tmp;
		} else {
			playRecords = new ArrayList<VideoPlayRecord>();
		}
		
		// Removing and then appending moves an equal record to the end instead of adding a second
		// copy. For example, 20 stored records plus a new one give a size of 21, and index 0, the
		// oldest, is dropped.
		playRecords.remove(record);
		playRecords.add(record);
		while(playRecords.size() > VIDEO_PLAY_RECORD_LIMIT) {
			playRecords.remove(0);
		}
		dataMgr.updateSetting(new Setting("VideoPlayer.PlayRecord", playRecords));
	}
}
