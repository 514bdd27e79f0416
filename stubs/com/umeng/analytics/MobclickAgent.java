/*
 * Stand-in for the Umeng analytics SDK, whose served versions lack these members. It stands in for
 * the analytics and online-settings service: it sends nothing, and the online settings are the
 * Java system properties of the same name (e.g. -DVIDEO_PARSE_URL=...), "" where unset.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return System.getProperty(key, "");
	}
}
