/*
 * Stand-in for the NetEase IM SDK (not served by any registry): kinds of chat session.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
	P2P, Team
}
