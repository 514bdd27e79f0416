/*
 * Binds a list of video play records to rows inflated from a shared layout, filling in the title,
 * duration and progress text for each position. getView stores each row's position and record as
 * view tags, so one listener created in the constructor can read them on click. On click it opens
 * the record's page URL through the activity and logs an event under the adapter's prefix.
 * setListData replaces the whole list and triggers a redraw.
 */
package reef.android.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import reef.android.app.BaseActivity;
import reef.android.app.R;
import reef.android.app.ReefUtils;
import reef.android.data.VideoPlayRecord;
import reef.android.widget.IHHListAdapter;
import reef.android.widget.ImageAdapter;

public class VideoPlayRecordAdapter extends ImageAdapter implements IHHListAdapter<VideoPlayRecord> {

	/**
	 * Held by reference: setListData swaps in the caller's list and getListData hands back that
	 * same object.
	 */
	private List<VideoPlayRecord> videoPlayRecords;

	private final String prefix;

	private final BaseActivity activity;

	public VideoPlayRecordAdapter(BaseActivity activity, String prefix) {
		this.activity = activity;
		this.videoPlayRecords = new ArrayList<VideoPlayRecord>();
		this.prefix = prefix;
		this.videoPlayRecordListener = new VideoPlayRecordListener();
	}

	@Override
	public int getCount() {
		return this.videoPlayRecords.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getDefaultImageResource() {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoPlayRecord videoPlayRecord = this.videoPlayRecords.get(position);

		View view = convertView;

		// Inflated only when there is no recycled view; otherwise the previous row's views are
		// rewritten.
		if (view == null) {
			view = this.activity.getLayoutInflater().inflate(
					R.layout.video_play_record_element, null);
		}

		if (TextUtils.isEmpty(videoPlayRecord.getTitle()) == false) {
			((TextView) view.findViewById(R.id.Title))
					.setText(videoPlayRecord.getTitle());
		} else if (TextUtils.isEmpty(videoPlayRecord.getVideoPageUrl()) == false) {
			String url = videoPlayRecord.getVideoPageUrl();
			// local files show only their file name
			if (url.startsWith("file://")) {
				url = url.substring(url.lastIndexOf('/') + 1);
			}
			((TextView) view.findViewById(R.id.Title)).setText(url);
		}

		// The duration is shown as minutes:seconds with the seconds zero-padded, so 125000 gives
		// 125 s, shown as "2:05".
		if (videoPlayRecord.getDuration() != null) {
			((TextView) view.findViewById(R.id.RightStatus)).setText(""
					+ videoPlayRecord.getDuration() / 1000 / 60 + ":"
					+ String.format("%02d", (videoPlayRecord.getDuration() / 1000) % 60));
		} else {
			((TextView) view.findViewById(R.id.RightStatus)).setText("时长：未知");
		}

		StringBuilder sb = new StringBuilder();

		if (videoPlayRecord.getPlayedTime() != null) {
			sb.append("已播放至 " + videoPlayRecord.getPlayedTime() / 1000 / 60 + ":"
					+ String.format("%02d", (videoPlayRecord.getPlayedTime() / 1000) % 60));
		}

		// The played time and page URL are joined with ", " only when both exist, so either one
		// alone shows with no separator.
		if (videoPlayRecord.getVideoPageUrl() != null) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(videoPlayRecord.getVideoPageUrl());
		}

		((TextView) view.findViewById(R.id.LeftStatus)).setText(sb.toString());

		// The tags carry the row's data to the click handler, because one listener instance serves
		// every row.
		view.setTag(R.id.Position, position);
		view.setTag(R.id.VideoPlayRecord, videoPlayRecord);

		view.setOnClickListener(this.videoPlayRecordListener);

		return view;
	}

	@Override
	public List<VideoPlayRecord> getListData() {
		return this.videoPlayRecords;
	}

	@Override
	public void setListData(List<VideoPlayRecord> data) {
		this.videoPlayRecords = data;
		notifyDataSetChanged();
	}

	private static final String GA_PREFIX = "_series";

	private final VideoPlayRecordListener videoPlayRecordListener;

	public class VideoPlayRecordListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			int position = (Integer) view.getTag(R.id.Position);
			VideoPlayRecord videoPlayRecord = (VideoPlayRecord) view
					.getTag(R.id.VideoPlayRecord);
			ReefUtils.openVideoPlayUrl(activity, videoPlayRecord
					.getVideoPageUrl());
			// The event label is "_series_" followed by the clicked position, logged under the
			// adapter's prefix.
			activity.trackEvent(prefix, GA_PREFIX + "_" + position);
		}

	}

}
