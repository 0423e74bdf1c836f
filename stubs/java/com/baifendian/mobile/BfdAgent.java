/*
 * Stand-in for the Baifendian recommendation/analytics SDK, which no registry serves.
 * It only lets the app's calls run: nothing is recorded or sent.
 */
package com.baifendian.mobile;

import java.util.Map;

import android.content.Context;

public class BfdAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, Map<String, Object> params) {
	}

	public static void onFeedback(Context context, String requestId, String itemId, Map<String, String> params) {
	}

	public static void onPageStart(Context context, String pageId) {
	}

	public static void onPageEnd(Context context, String pageId) {
	}
}
