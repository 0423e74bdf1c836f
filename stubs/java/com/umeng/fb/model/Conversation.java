/*
 * Stand-in for Umeng's feedback SDK: a conversation kept in memory. A user reply shows at once;
 * sync() marks the unsent ones sent and reports them. No developer replies arrive here.
 */
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

import com.umeng.fb.SyncListener;

public class Conversation {

	private final List<Reply> replies = new ArrayList<Reply>();

	public List<Reply> getReplyList() {
		return replies;
	}

	public void addUserReply(String content) {
		replies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis(), Reply.STATUS_NOT_SENT));
	}

	public void sync(SyncListener listener) {
		List<Reply> sent = new ArrayList<Reply>();
		for (Reply reply : replies) {
			if (Reply.STATUS_NOT_SENT.equals(reply.status)) {
				reply.status = Reply.STATUS_SENT;
				sent.add(reply);
			}
		}
		if (listener != null) {
			listener.onSendUserReply(sent);
		}
	}
}
