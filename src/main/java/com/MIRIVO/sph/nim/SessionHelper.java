/*
 * Opens a one-to-one chat by passing context, account and anchor unchanged to
 * NimUIKit.startP2PSession.
 */
package com.MIRIVO.sph.nim;

import android.content.Context;

import com.MIRIVO.sph.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 会话入口
 */
public class SessionHelper {

	/** 打开单聊 */
	public static void startP2PSession(Context context, String account, IMMessage anchor) {
		NimUIKit.startP2PSession(context, account, anchor);
	}
}
