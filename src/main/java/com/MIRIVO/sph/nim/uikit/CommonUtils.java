/*
 * Logs the chat account saved in PreferenceUtils into the IM client and sends the user's nickname
 * to the client profile. loginNim only acts after the app login has stored both the login flag and
 * the chat account. It then records the chat login flag back in PreferenceUtils.
 */
package com.MIRIVO.sph.nim.uikit;

import android.content.Context;

import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.Util;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

/**
 * 云信相关工具
 */
public class CommonUtils {

	/** 用登录时保存的云信账号登录云信，callback可为null */
	public static void loginNim(Context context, Observer<StatusCode> callback) {
		String account = PreferenceUtils.getEasemobID(context);
		// Returns without calling the callback when the user is not logged in to the app or no
		// chat account is stored.
		if (!PreferenceUtils.isLogin(context) || Util.isEmpty(account)) {
			return;
		}
		NIMClient.getClient().login(account);
		PreferenceUtils.setHxLogin(context, true);
		if (callback != null) {
			// LOGINED is sent right after login(account) returns and the flag is saved; it is not
			// a status reported by the client.
			callback.onEvent(StatusCode.LOGINED);
		}
	}

	/** 同步云信资料里的昵称 */
	public static void updateProfileNickName(String nickName) {
		NIMClient.getClient().setNickName(nickName);
	}
}
