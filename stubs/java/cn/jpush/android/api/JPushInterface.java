/*
 * Stand-in for the JPush push SDK, which no registry serves. There is no push service here: init
 * gives this device a random registration id, kept in memory; no push ever arrives.
 */
package cn.jpush.android.api;

import java.util.UUID;

import android.content.Context;

public class JPushInterface {

	private static String registrationId;

	public static void init(Context context) {
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
	}

	/** null until init has run. */
	public static String getRegistrationID(Context context) {
		return registrationId;
	}
}
