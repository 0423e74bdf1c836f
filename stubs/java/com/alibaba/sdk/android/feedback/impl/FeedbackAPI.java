/*
 * Stand-in for Alibaba's feedback SDK, whose feedback screen is not rebuilt here. It only counts
 * how often the app asked to open it.
 */
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {

	private static int openCount;

	public static void openFeedbackActivity() {
		openCount++;
	}

	public static int getOpenCount() {
		return openCount;
	}
}
