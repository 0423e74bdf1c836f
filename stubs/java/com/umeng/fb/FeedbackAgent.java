/*
 * Stand-in for Umeng's feedback SDK, which no registry serves. It keeps the user's contact info and
 * one feedback conversation in memory; there is no feedback server, so no developer replies arrive.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

	private static UserInfo userInfo;
	private static final Conversation DEFAULT_CONVERSATION = new Conversation();

	public FeedbackAgent(Context context) {
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	public Conversation getDefaultConversation() {
		return DEFAULT_CONVERSATION;
	}
}
