/*
 * Tests the nickname and signature editors, each with a backend run by the TestBackend.Running
 * rule and a user logged in before every test. Each result is checked three ways: the toast or
 * screen state, the value the server stored (read back with TestBackend.mine), and the local
 * copies in PreferenceUtils. A successful save finishes the editor and broadcasts the head-update
 * action with the nick flag set, which assertProfileRedrawn reads from the last broadcast sent.
 */
package com.MIRIVO.sph;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.netease.nimlib.sdk.NIMClient;

/** EditNickNameAct and EditSignatureAct, the two editors EditProfileAct opens. */
@RunWith(RobolectricTestRunner.class)
public class NickNameAndSignatureTest {

	/**
	 * The shared application context, used both for preferences and to read the broadcasts the
	 * editors send.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final TestBackend.Running server = new TestBackend.Running();

	@Before
	public void login() {
		TestBackend.login(server.backend, "13800000002", "123456");
	}

	/** The editor has told the profile screens to redraw the name and signature. */
	private void assertProfileRedrawn() {
		// Only the last broadcast is checked, so this must be called right after the save, before
		// anything else broadcasts.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.MIRIVO.sph.action_update_head", last.getAction());
		assertTrue(last.getBooleanExtra("nick", false));
	}

	@Test
	public void refusesAThreeLetterAndAnEmptyName() {
		// Only the local copy of the name is set; the server's name stays as it was, which the
		// last assert relies on.
		PreferenceUtils.setNickName(app, "二手控");
		Activity act = Robolectric.buildActivity(EditNickNameAct.class).setup().get();
		EditText input = (EditText) act.findViewById(R.id.edit_nick_name_main_inputEt);
		View clear = act.findViewById(R.id.edit_nick_name_main_clearBtn);
		assertEquals("二手控", input.getText().toString());
		input.setText(" abc ");
		// " abc " is trimmed to three letters, under the four-character minimum, so the commit is
		// refused before any request.
		act.findViewById(R.id.edit_nick_name_main_commitBtn).performClick();
		assertEquals("用户名长度应为4~25个字符", ShadowToast.getTextOfLatestToast());
		clear.performClick();
		assertEquals("", input.getText().toString());
		// The clear button hides itself once the box is empty.
		assertEquals(View.INVISIBLE, clear.getVisibility());
		act.findViewById(R.id.edit_nick_name_main_commitBtn).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		// Neither refusal reached the server.
		assertEquals("二手控", TestBackend.mine(server.backend, "user").get("nickName"));
	}

	@Test
	public void keepsTheNameTheServerStored() throws Exception {
		Activity act = Robolectric.buildActivity(EditNickNameAct.class).setup().get();
		// two ideographs weigh 4
		((EditText) act.findViewById(R.id.edit_nick_name_main_inputEt)).setText(" 小明 ");
		// The surrounding spaces are trimmed before the name is sent, as the stored value shows.
		act.findViewById(R.id.edit_nick_name_main_commitBtn).performClick();
		TestBackend.await(act::isFinishing);
		assertEquals("用户名修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("小明", TestBackend.mine(server.backend, "user").get("nickName"));
		assertEquals("小明", PreferenceUtils.getNickName(app));
		// The new name is also passed to the chat client.
		assertEquals("小明", NIMClient.getClient().getNickName());
		assertProfileRedrawn();
	}

	@Test
	public void signatureIsPostedAndKept() throws Exception {
		// none stored yet: the counter shows all 50 left, typing counts down and stops at 50
		Activity act = Robolectric.buildActivity(EditSignatureAct.class).setup().get();
		EditText input = (EditText) act.findViewById(R.id.act_edit_signatureEt);
		android.widget.TextView counter = (android.widget.TextView) act.findViewById(R.id.act_edit_signatureTv);
		assertEquals("50", counter.getText().toString());
		// Appending 53 characters is capped at 50, and the counter shows how many remain, here 0.
		input.append("12345678901234567890123456789012345678901234567890xyz");
		assertEquals("0 50", counter.getText() + " " + input.length());
		// The spaces are trimmed again, so a four-character signature is stored.
		input.setText(" 周末发货 ");
		act.findViewById(R.id.act_edit_signatureBtn).performClick();
		TestBackend.await(act::isFinishing);
		assertEquals("个性签名修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("周末发货", TestBackend.mine(server.backend, "user").get("signature"));
		assertEquals("周末发货", PreferenceUtils.getUsrSign(app));
		assertProfileRedrawn();

		// refused (the session is gone): the message, and the screen stays
		PreferenceUtils.setToken(app, "ended");
		Activity again = Robolectric.buildActivity(EditSignatureAct.class).setup().get();
		assertEquals("周末发货", ((EditText) again.findViewById(R.id.act_edit_signatureEt)).getText().toString());
		// The reopened editor loads the saved signature, so 50 minus its 4 characters leaves 46.
		assertEquals("46", ((android.widget.TextView) again.findViewById(R.id.act_edit_signatureTv)).getText().toString());
		again.findViewById(R.id.act_edit_signatureBtn).performClick();
		TestBackend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}
}
