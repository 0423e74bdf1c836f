/*
 * Checks the settings screen: cache size and clearing, the web pages its rows open, feedback, the
 * hotline, chat, switching the base URL and logout. The backend comes from the TestBackend.Running
 * rule, and tests reach it as server.backend. Each test calls open only after preparing files,
 * preferences or a login, because the activity reads that state as it is built. The helpers tap a
 * row and return the intent it started, confirm the SPHDialog after checking its question, and
 * write filler files into the app's directories.
 */
package com.MIRIVO.sph;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.testutil.NetRecorder;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.util.FileUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.netease.nimlib.sdk.NIMClient;

@RunWith(RobolectricTestRunner.class)
public class MineSetActTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final TestBackend.Running server = new TestBackend.Running();
	private MineSetAct act;

	private void open() {
		act = Robolectric.buildActivity(MineSetAct.class).setup().get();
	}

	private TextView right(int item) {
		// Each row is an included layout, so its value view is found inside the row by the shared
		// id.
		return (TextView) act.findViewById(item).findViewById(R.id.layout_mine_fragment_item_rightValueTv);
	}

	private Intent tap(int id) {
		act.findViewById(id).performClick();
		// Returns null when the click started no activity.
		return shadowOf(act).getNextStartedActivity();
	}

	/** Confirms the SPHDialog the tap opened, after checking its question. */
	private void confirm(String question) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) dialog.findViewById(R.id.dialog_sph_msgTv)).getText().toString());
		dialog.findViewById(R.id.dialog_sph_btn_right).performClick();
	}

	/**
	 * Writes a single zero-filled file named "f", replacing it on every call.
	 */
	private static void write(String dir, int bytes) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getDir(dir), "f"))) {
			out.write(new byte[bytes]);
		}
	}

	@Test
	public void showsAndClearsTheCache() throws Exception {
		// 2048 + 1024 = 3072 bytes, and 3072 / 1024 is shown as "3.00KB".
		write("tempdata", 2048);
		write("cache_data", 1024);
		// With the update flag set, the version row shows its update marker.
		PreferenceUtils.setNeedToUpdate(app, true);
		open();
		TestBackend.await(() -> right(R.id.act_mine_set_cleanCache_Item).getVisibility() == View.VISIBLE);
		assertEquals("3.00KB", right(R.id.act_mine_set_cleanCache_Item).getText().toString());
		View version = act.findViewById(R.id.act_mine_set_versionInfoItem);
		assertEquals("版本信息 V1.0", ((TextView) version.findViewById(R.id.layout_mine_fragment_item_nameTv)).getText().toString());
		assertEquals(View.VISIBLE, version.findViewById(R.id.layout_mine_fragment_item_updateIv).getVisibility());
		// Logged out, the logout button is hidden.
		assertEquals(View.GONE, act.findViewById(R.id.act_mine_set_logoutBtn).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.act_mine_set_qqItem).getVisibility());

		act.findViewById(R.id.act_mine_set_cleanCache_Item).performClick();
		// After clearing, the size value turns INVISIBLE rather than GONE.
		TestBackend.await(() -> right(R.id.act_mine_set_cleanCache_Item).getVisibility() == View.INVISIBLE);
		assertEquals(0, FileUtils.getSize(new File(FileUtils.getDir("tempdata"))) + FileUtils.getSize(new File(FileUtils.getDir("cache_data"))), 0);
		// The last dialog the screen showed is closed by the time clearing ends.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pagesOpenInTheWebViewUnderTheirTitles() {
		TestBackend.login(server.backend, "13800000002", "123456");
		open();
		String pages = "http://m.shop.example/activity/AppViews/";
		// Each row holds the row's view id, the title the page must carry and the page file
		// appended to the common base.
		Object[][] rows = { { R.id.act_mine_set_aboutItem, "关于我们", "About.html" },
				{ R.id.act_mine_set_versionInfoItem, "版本信息", "appVersion.html" },
				{ R.id.act_mine_set_returnGoods_Item, "退换货政策", "RefundPolicy.html" },
				{ R.id.act_mine_set_qqItem, "官方QQ群", "Group.html" } };
		for (Object[] row : rows) {
			// The QQ row is clicked even though it is hidden, because performClick does not check
			// visibility.
			Intent page = tap((Integer) row[0]);
			assertEquals(row[1], page.getStringExtra("key_title"));
			assertEquals(pages + row[2], page.getStringExtra("key_url"));
			WebViewClientAct web = Robolectric.buildActivity(WebViewClientAct.class, page).setup().get();
			assertEquals(row[1], ((TextView) web.findViewById(R.id.top_bar_titleTv)).getText().toString());
			Uri loaded = Uri.parse(shadowOf((WebView) web.findViewById(R.id.act_web_view_client_webView)).getLastLoadedUrl());
			// The query is stripped so that the rest of the loaded URL can be compared to the
			// page, while the token is checked on its own.
			assertEquals(pages + row[2], loaded.buildUpon().clearQuery().build().toString());
			// the version page goes without the user's token
			assertEquals(row[1].equals("版本信息") ? null : PreferenceUtils.getToken(web), loaded.getQueryParameter("token"));
		}
	}

	@Test
	public void feedbackPushHotlineChatAndTheBaseUrl() throws Exception {
		open();
		// Feedback starts no activity, so a counter is snapshotted instead to show the click
		// reached FeedbackAPI.
		int opened = FeedbackAPI.getOpenCount();
		assertNull(tap(R.id.act_mine_set_feedback_Item));
		assertEquals(opened + 1, FeedbackAPI.getOpenCount());
		assertEquals(PushMsgSetAct.class.getName(), tap(R.id.act_mine_set_pushInfo_Item).getComponent().getClassName());
		// the hidden rows
		assertNull(tap(R.id.act_mine_set_2PhoneItem));
		confirm("拨打官方客服电话400-000-0000");
		Intent call = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:400-000-0000"), call.getData());
		assertEquals(LoginActivity.class.getName(), tap(R.id.act_mine_set_2ChatItem).getComponent().getClassName());
		// The login flag is set directly so that the chat row opens chat instead of login.
		PreferenceUtils.setLogin(app, true);
		tap(R.id.act_mine_set_2ChatItem);
		assertEquals("400-000-0000", NIMClient.getClient().getChatAccount());

		// the address the net layer uses
		Intent switchUrl = tap(R.id.act_mine_set_changeBaseUrlItem);
		// Pointing the saved URL at port 1 before the save means the request below succeeds only
		// if the saved address took effect.
		PreferenceUtils.setBaseUrl(app, "http://127.0.0.1:1/");
		SwitchBaseUrlAct sw = Robolectric.buildActivity(SwitchBaseUrlAct.class, switchUrl).setup().get();
		EditText url = (EditText) sw.findViewById(R.id.act_switch_base_url_et);
		url.setText("http://127.0.0.1:" + server.backend.port());
		sw.findViewById(R.id.act_switch_base_url_saveBtn).performClick();
		assertTrue(sw.isFinishing());
		NetRecorder rec = new NetRecorder();
		new NetControllerV171().requestNet(true, "app/getConfig", new String[] { "typeId" }, new String[] { "2" }, rec, false, false, 0, null);
		TestBackend.await(rec::done);
		assertEquals(0, rec.bean.getCode());
	}

	@Test
	public void logoutEndsTheSessionAndClearsTheUser() throws Exception {
		Map<String, Object> login = TestBackend.login(server.backend, "13800000002", "123456");
		// A nonzero pending-payment count is stored so that the logout is seen to reset it to 0.
		PreferenceUtils.setWaitPayCount(app, 2);
		open();
		assertEquals(View.VISIBLE, act.findViewById(R.id.act_mine_set_logoutBtn).getVisibility());
		tap(R.id.act_mine_set_logoutBtn);
		confirm("是否确定退出登录");
		assertTrue(act.isFinishing());
		assertFalse(PreferenceUtils.isLogin(app));
		assertNull(PreferenceUtils.getToken(app));
		assertEquals(0, PreferenceUtils.getWaitPayCount(app));
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.MIRIVO.sph.action_logout".equals(i.getAction())));
		// the server no longer knows the token
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("token", login.get("token"));
		// The logout request to the server runs asynchronously, so the test polls until the old
		// token gets code 401.
		TestBackend.await(() -> Integer.valueOf(401).equals(server.backend.reply("order/mine", params).get("code")));
	}
}
