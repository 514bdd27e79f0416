/*
 * Stand-in for the Umeng update SDK, whose served versions lack this member. It stands in for the
 * update service: no update is ever found.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
