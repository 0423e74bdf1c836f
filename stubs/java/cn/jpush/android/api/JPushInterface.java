/*
 * Stand-in for the JPush push SDK, which no registry serves. There is no push service here, so
 * the device never gets a registration id.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}

	/** No push service: no registration id. */
	public static String getRegistrationID(Context context) {
		return null;
	}
}
