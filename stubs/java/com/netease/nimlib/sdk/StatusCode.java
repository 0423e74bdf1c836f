/*
 * Stand-in for the NetEase IM SDK (not served by any registry): the IM connection states.
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
	UNLOGIN, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN, PWD_ERROR;

	/** States after which the IM client does not log in again by itself. */
	public boolean wontAutoLogin() {
		return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
	}
}
