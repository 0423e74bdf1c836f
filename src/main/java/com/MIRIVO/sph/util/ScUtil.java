/*
 * Builds a JSON object of event properties from parallel key and value arrays and writes it, with
 * the event name, to the debug log.
 */
package com.MIRIVO.sph.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件统计。统计SDK不在本工程中：事件和属性只记入日志，不发送
 */
public class ScUtil {

	private static final String TAG = "ScUtil";

	/** 记录事件，属性为keys[i]=values[i]；keys、values可为null */
	public static void scTrack(String event, String[] keys, String[] values) {
		JSONObject properties = new JSONObject();
		try {
			// Pairing stops at the shorter array: keys {a, b} with values {1} log {"a":"1"}.
			for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++) {
				properties.put(keys[i], values[i]);
			}
		} catch (JSONException e) {
			// key为null时跳过其余属性
		}
		Log.d(TAG, event + " " + properties);
	}

	/**
	 * Varargs shortcut for building the values array inline.
	 */
	public static String[] getValues(String... values) {
		return values;
	}
}
