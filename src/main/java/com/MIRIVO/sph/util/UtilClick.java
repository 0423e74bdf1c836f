/*
 * Drops taps that arrive less than 800 ms after the last accepted one. The timestamp is static, so
 * all callers share one window.
 */
package com.MIRIVO.sph.util;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public class UtilClick {

	/** 两次点击的最小间隔（毫秒） */
	private static final long INTERVAL = 800;

	private static long lastClickTime;

	/** 距上次有效点击不足INTERVAL时为true，这次点击应丢弃 */
	public static boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < INTERVAL) {
			return true;
		}
		// Only accepted taps move the timestamp, so steady rapid tapping does not keep extending
		// the block.
		lastClickTime = now;
		return false;
	}
}
