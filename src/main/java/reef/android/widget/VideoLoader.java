/*
 * Loads the play URL for one numbered section of a video at a time. loadSection records the wanted
 * section, sends a copy of the API with that number from a new thread, and retries every 3 s until
 * a call succeeds. The response goes through one static Handler back to that handler's thread,
 * which checks the URL list and notifies the listener. sectionCount is set only from a successful
 * response, so next and previous moves depend on a section having loaded first.
 */
package reef.android.widget;

import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import reef.android.api.ApiCallResponse;
import reef.android.api.VideoParsePlayUrlApi;
import reef.android.data.VideoPlayInformation;
import reef.android.data.VideoPlayUrl;

/**
 * Manage video URL loading section by section, retrying failed calls and
 * reporting missing sections as errors.
 */
public class VideoLoader {
	public static interface OnLoadListener {
		void onStartLoading(VideoLoader sender, int section);

		void onFinishLoading(VideoLoader sender, int section, String url);

		void onLoadingError(VideoLoader loader);
	}

	private static final int MSG_VIDEO_URL_CALL_FINISHED = 0;
	private static final String BUNDLE_KEY_RESPONSE = "response";
	private static final int INVALID_SECTION = -1;

	/**
	 * Static, so all loaders share it; the loader travels in msg.obj and the response in the
	 * bundle. A Handler built with no Looper binds to the thread that first loads this class.
	 */
	private static final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that do not carry a loader are ignored.
			if (!(msg.obj instanceof VideoLoader))
				return;

			VideoLoader vl = (VideoLoader) msg.obj;
			switch (msg.what) {
			case MSG_VIDEO_URL_CALL_FINISHED:
				ApiCallResponse<VideoPlayInformation> apiResponse = (ApiCallResponse<VideoPlayInformation>) msg
						.getData().getSerializable(BUNDLE_KEY_RESPONSE);

				if (apiResponse.isSucceeded()) {
					vl.information = apiResponse.getData();
					VideoParsePlayUrlApi api = (VideoParsePlayUrlApi) apiResponse
							.getApi();
					// Reports an error when the list is missing or too short for the requested
					// number; number 3 with three URLs (indices 0 to 2) fails.
					if (vl.information != null
							&& vl.information.getPlayUrls() != null
							&& vl.information.getPlayUrls().size() > api
									.getNumber()) {
						// A reply for a section other than the current one, because a later
						// loadSection changed it, is dropped with no callback.
						if (api.getNumber() == vl.section) {
							List<VideoPlayUrl> urls = vl.information
									.getPlayUrls();
							// A null URL also ends the reply with no callback.
							if (urls.get(vl.section).getUrl() != null) {
								vl.sectionCount = vl.information.getPlayUrls()
										.size();
								vl.notifyOnFinishLoading(
										vl.section,
										vl.information.getPlayUrls()
												.get(vl.section).getUrl());
							}
						}

					} else
						vl.notifyOnLoadingError();
				} else {
					vl.notifyOnLoadingError();
				}
				break;

			default:
				break;
			}
		}
	};

	final Context context;
	final VideoParsePlayUrlApi listAPI;
	private OnLoadListener onLoadListener;
	/**
	 * INVALID_SECTION (-1) until the first load, and set before that load's call finishes.
	 */
	private int section;
	/**
	 * Stays 0 until a reply succeeds, so loadNextSection does nothing at first: with section -1, 0
	 * < 0 is false.
	 */
	private int sectionCount;
	private VideoPlayInformation information;

	public VideoLoader(Context context, VideoParsePlayUrlApi api) {
		super();
		// The application context keeps the loader and its threads from holding an Activity.
		this.context = context.getApplicationContext();
		this.listAPI = api;
		this.section = INVALID_SECTION;
		this.sectionCount = 0;
	}

	public OnLoadListener getOnLoadListener() {
		return onLoadListener;
	}

	/**
	 * Sums the lengths of sections numbered below currentSection, in ms. Sections of 12 s and
	 * 30 s before section 2 give 42000.
	 */
	public long getPreviousSectionVideoLength(int currentSection) {
		long videoLength = 0;
		if (information != null && information.getPlayUrls() != null) {
			for (VideoPlayUrl url : information.getPlayUrls())
				if (url.getSection() < currentSection)
					videoLength += url.getSeconds() * 1000;
		}
		return videoLength;
	}

	public int getSection() {
		return section;
	}

	public int getSectionCount() {
		return sectionCount;
	}

	/**
	 * Load next section
	 */
	public void loadNextSection() {
		// With section 1 and count 3 it loads 2; at 2, 3 < 3 fails and nothing happens.
		if (section + 1 < sectionCount)
			loadSection(section + 1);
	}

	/**
	 * Load previous section
	 */
	public void loadPreviousSection() {
		// Stops at section 0.
		if (section > 0)
			loadSection(section - 1);
	}

	/**
	 * Load an arbitrary section <section>
	 */
	public void loadSection(int aSection) {
		// Set before the call starts so the handler can match the reply's number against it.
		this.section = aSection;
		// Each thread gets its own copy, leaving listAPI unchanged; the URL is copied over
		// explicitly.
		final VideoParsePlayUrlApi newAPI = listAPI.clone();
		newAPI.setApiUrl(listAPI.getApiUrl());
		newAPI.setNumber(aSection);

		// The loop ends only on success, and each loadSection call starts a new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Retry every 3 seconds until the call succeeds
				while (true) {
					ApiCallResponse<VideoPlayInformation> response = newAPI
							.call(context);
					if (response.isSucceeded()) {
						Message msg = handler.obtainMessage(
								MSG_VIDEO_URL_CALL_FINISHED, VideoLoader.this);
						Bundle data = new Bundle();
						data.putSerializable(BUNDLE_KEY_RESPONSE, response);
						msg.setData(data);
						handler.sendMessage(msg);
						break;
					} else
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				}

			}
		}).start();
		notifyOnStartLoading(aSection);
	}

	public void notifyOnFinishLoading(int section, String url) {
		if (onLoadListener != null)
			onLoadListener.onFinishLoading(this, section, url);

	}

	private void notifyOnLoadingError() {
		if (onLoadListener != null)
			onLoadListener.onLoadingError(this);

	}

	private void notifyOnStartLoading(int section) {
		if (onLoadListener != null)
			onLoadListener.onStartLoading(this, section);

	}

	/**
	 * Set the listener of video loading
	 * 
	 * @param onLoadListener
	 */
	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public void setSectionCount(int sectionCount) {
		this.sectionCount = sectionCount;
	}

}
