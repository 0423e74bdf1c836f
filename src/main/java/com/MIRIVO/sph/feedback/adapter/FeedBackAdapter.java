/*
 * Adapts a feedback conversation to a list with one extra leading row. Position 0 has no Reply and
 * shows the welcome text, and position n maps to reply n-1. Each row holds two text views, and
 * only one of them is visible.
 */
package com.MIRIVO.sph.feedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.constant.Config;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

/**
 * 反馈会话：第一行是欢迎语，之后是会话里的回复，开发者的在左，用户的在右
 */
public class FeedBackAdapter extends BaseAdapter {

	private Conversation conversation;

	public FeedBackAdapter(Conversation conversation) {
		this.conversation = conversation;
	}

	@Override
	public int getCount() {
		// The +1 is the welcome row, so an empty conversation still shows one row.
		return conversation.getReplyList().size() + 1;
	}

	@Override
	public Reply getItem(int position) {
		return position == 0 ? null : conversation.getReplyList().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
		}
		Reply reply = getItem(position);
		// The welcome row, whose reply is null, goes to the developer side, and so does any reply
		// whose type is not the user type.
		boolean isUser = reply != null && Reply.TYPE_USER_REPLY.equals(reply.type);
		TextView devTv = (TextView) convertView.findViewById(R.id.item_feedback_devTv);
		TextView userTv = (TextView) convertView.findViewById(R.id.item_feedback_userTv);
		devTv.setVisibility(isUser ? View.GONE : View.VISIBLE);
		userTv.setVisibility(isUser ? View.VISIBLE : View.GONE);
		(isUser ? userTv : devTv).setText(reply == null ? Config.FEED_BACK_WELCOME : reply.content);
		return convertView;
	}
}
