/*
 * Stand-in for Umeng's feedback SDK: told what a sync sent and received.
 */
package com.umeng.fb;

import java.util.List;

import com.umeng.fb.model.Reply;

public interface SyncListener {

	void onSendUserReply(List<Reply> replies);

	void onReceiveDevReply(List<Reply> replies);
}
