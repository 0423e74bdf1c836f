/*
 * Drives the feedback screen under Robolectric: open() starts it with the intent that
 * AdsUtil.go2NextAct builds for a feedback app link. The tests then read rows back through row()
 * and check three things: the welcome row, the contact map stored with the feedback agent, and the
 * send button. Each test builds its own activity, so rows are compared with a count taken after
 * setup instead of fixed positions.
 */
package com.MIRIVO.sph.feedback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.constant.Config;
import com.MIRIVO.sph.util.AdsUtil;
import cn.jpush.android.api.JPushInterface;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	/** A feedback link opens the conversation; the contact map goes to the feedback agent. */
	private FeedBackActivity open() {
		// setup() runs the activity through create, start and resume, so the welcome row and the
		// contact are in place before any test reads them.
		return Robolectric.buildActivity(FeedBackActivity.class,
				AdsUtil.go2NextAct(RuntimeEnvironment.getApplication(), "sph://xinShangApp/startApp?target=feedback")).setup().get();
	}

	@Test
	public void feedbackLinkOpensTheConversationWithTheContact() {
		FeedBackActivity act = open();
		ListView list = (ListView) act.findViewById(R.id.list);
		assertEquals(Config.FEED_BACK_WELCOME, row(list, 0));
		Map<String, String> contact = new FeedbackAgent(act).getUserInfo().getContact();
		assertEquals("android", contact.get("market"));
		assertEquals("phone", contact.get("deviceType"));
		assertEquals("com.MIRIVO.sph", contact.get("appId"));
		String pushId = JPushInterface.getRegistrationID(act);
		// A missing push registration id is expected to be stored as an empty string, so the
		// expectation maps null to empty before comparing.
		assertEquals(pushId == null ? "" : pushId, contact.get("jpushId"));
	}

	@Test
	public void aTypedMessageShowsAndIsSentAnEmptyOneIsNot() {
		FeedBackActivity act = open();
		ListView list = (ListView) act.findViewById(R.id.list);
		EditText input = (EditText) act.findViewById(R.id.et_sendmessage);
		// Counting rows first lets the test check deltas. A click with an empty field leaves the
		// count unchanged. A typed message adds exactly one row at the old count's position and
		// clears the field.
		int rows = list.getCount();
		act.findViewById(R.id.btn_send).performClick();
		assertEquals(rows, list.getCount());

		input.setText("物流太慢");
		act.findViewById(R.id.btn_send).performClick();
		assertEquals("", input.getText().toString());
		assertEquals(rows + 1, list.getCount());
		assertEquals("物流太慢", row(list, rows));
		List<Reply> replies = new FeedbackAgent(act).getDefaultConversation().getReplyList();
		// The last reply in the agent's default conversation is the one just typed, and its status
		// shows it was sent, not only drawn in the list.
		assertEquals(Reply.STATUS_SENT, replies.get(replies.size() - 1).status);

		// a tap on the field scrolls to the end (editClick), the back button leaves
		input.performClick();
		act.findViewById(R.id.activity_chat_main_backBtn).performClick();
		assertTrue(act.isFinishing());
	}

	private static String row(ListView list, int position) {
		android.view.View row = list.getAdapter().getView(position, null, list);
		// Each row holds both a user text view and a developer text view, and whichever is visible
		// holds the message. Reading that one lets one helper check rows from either side.
		int id = ((TextView) row.findViewById(R.id.item_feedback_userTv)).getVisibility() == android.view.View.VISIBLE ? R.id.item_feedback_userTv : R.id.item_feedback_devTv;
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
