/*
 * Stand-in for the NetEase IM SDK (not served by any registry): a chat message, as carried by an
 * IM notification.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface IMMessage extends Serializable {

	SessionTypeEnum getSessionType();

	String getSessionId();
}
