/*
 * Starts a one-to-one chat with account by handing it to startP2PSession on the client from
 * NIMClient.getClient(); this is the last step of the SessionHelper call.
 */
package com.MIRIVO.sph.nim.uikit;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 云信界面入口
 */
public class NimUIKit {

	/** 打开与account的单聊 */
	public static void startP2PSession(Context context, String account, IMMessage anchor) {
		NIMClient.getClient().startP2PSession(account);
	}
}
