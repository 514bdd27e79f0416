/*
 * Stand-in for the Google Analytics tracker library (com.google.android.apps.analytics), which no
 * registry serves. It stands in for the analytics service: it keeps the session state and logs
 * what it would track, and sends nothing.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalyticsTracker";

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private String accountId;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		this.accountId = accountId;
	}

	/**
	 * True until a session is started.
	 */
	public boolean isDryRun() {
		return accountId == null;
	}

	public void trackPageView(String page) {
		Log.d(TAG, "page view " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.d(TAG, "event " + category + " " + action + " " + label + " " + value);
	}
}
