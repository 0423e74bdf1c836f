/*
 * Stand-in for Umeng analytics. The served SDK posts usage logs to its vendor, so the app's calls
 * land here instead: nothing is recorded or sent.
 */
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
	}
}
