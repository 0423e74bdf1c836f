/*
 * Tests the "me" tab of MainActivity against a local backend that the Running rule starts and
 * stops around each test. open() builds the main activity through a controller, kept for later
 * pause and resume, and switches to the tab. view() and text() find the page's views by the suffix
 * of their resource id name. tap() first waits out UtilClick's fast-click guard on the main
 * looper, because a rejected tap would start nothing. The tests check started intents and their
 * extras, the page's texts as backend data and broadcasts change them, and the logged-out state.
 */
package com.MIRIVO.sph.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MIRIVO.sph.MainActivity;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.SphApplication;
import com.MIRIVO.sph.SplashActivity;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.UtilClick;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshScrollView;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentV170Test {

	/**
	 * The rule has the backend running and the base URL pointed at it before each test, so open()
	 * talks to it unless a test changes the URL.
	 */
	@Rule
	public final TestBackend.Running server = new TestBackend.Running();
	/**
	 * Kept so a test can pause and resume the same activity and check what the page refreshes on
	 * resume.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	/** The main screen, on the "me" tab. */
	private void open() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.act_main_mine_btn).performClick();
	}

	/** The page's view mine_fragment_v170_&lt;name&gt;. */
	private View view(String name) {
		// getIdentifier resolves the id from its name at runtime and gives 0 for an unknown name,
		// so a misspelled name shows up only when the view is used.
		return main.findViewById(main.getResources().getIdentifier("mine_fragment_v170_" + name, "id", main.getPackageName()));
	}

	private String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	private static String right(View item) {
		return ((TextView) item.findViewById(R.id.layout_mine_fragment_item_rightValueTv)).getText().toString();
	}

	/** Taps v once UtilClick lets a tap through, and gives the screen it started (or null). */
	private Intent tap(View v) {
		// Advances the main looper an hour per round until the guard lets a tap through.
		while (UtilClick.isFastClick()) {
			shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
		}
		// A further second separates this tap from the guard's last check.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.performClick();
		// Null when the tap started no activity, as for the feedback row and the hotline icon.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Taps the view and gives the simple class name of the screen it opened. */
	private String opens(String name) {
		// Strips the package prefix so rows compare against short class names; a tap that starts
		// nothing fails here on the null intent.
		return tap(view(name)).getComponent().getClassName().replace("com.MIRIVO.sph.", "");
	}

	@Test
	public void showsTheCacheThenPullsTheCountsTheServerComputed() throws Exception {
		TestBackend.login(server.backend, "13800000002", "123456");
		SphApplication app = SphApplication.getInstance();
		// A cached wait-receive count of 7 is what the page must show before any server reply.
		PreferenceUtils.setWaitReceiveCount(app, 7);
		// with no server, the page stays as cached
		PreferenceUtils.setBaseUrl(app, "http://127.0.0.1:1/");
		open();
		// The sleep lets the failing request come back before idle runs its callbacks.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		View orders = view("secondOrderItem");
		assertEquals("7", text("secondOrderItemPointwaitReceiveLayout_pointTv"));
		// The orders row gets the label awaited below only from a server reply, so its absence
		// shows no data arrived.
		assertNotEquals("查看全部", right(orders));

		// a pull shows order/mine's counts, a coupon taken meanwhile included
		PreferenceUtils.setBaseUrl(app, "http://127.0.0.1:" + server.backend.port() + "/");
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("token", PreferenceUtils.getToken(app));
		params.put("bonusCode", "SPH50");
		// Taking a coupon on the server before the pull checks that the pull reads fresh data,
		// which shows as the coupon count of 1 asserted below.
		server.backend.reply("userBonus/receiveBonusByBonusCode", params);
		((PullToRefreshScrollView) view("refreshScrollView")).setRefreshing(true);
		TestBackend.await(() -> "查看全部".equals(right(orders)));
		// Expected counts come from the backend's own order/mine reply, so the assertions follow
		// whatever it computes.
		Map<String, Object> n = TestBackend.mine(server.backend, "orderCount");
		assertEquals(String.valueOf(n.get("waitPayOrderCount")), text("secondOrderItemPointwaitPayLayout_pointTv"));
		// The wait-receive badge is hidden now, so the cached 7 no longer shows.
		assertEquals(View.GONE, view("secondOrderItemPointwaitReceiveLayout_pointTv").getVisibility());
		assertEquals("1", text("couponTv"));
		assertEquals("¥ 50.00", text("redPackageTv"));
		assertEquals("¥ " + n.get("cashTotal"), text("earnTv"));
		assertEquals("二手控", text("loginBtn"));
	}

	@Test
	public void loggedOutShowsDashesAndEveryGateOpensLogin() throws Exception {
		open();
		assertEquals("点击登录", text("loginBtn"));
		assertEquals("--", text("earnTv"));
		assertEquals(View.INVISIBLE, view("editProfileLayout").getVisibility());
		for (String header : new String[] { "topBgLayout", "photo" }) {
			Intent login = tap(view(header));
			assertTrue(login.getComponent().getClassName().endsWith(".LoginActivity"));
			// Both header views lead to login with key_focus_brand set to true.
			assertTrue(login.getBooleanExtra("key_focus_brand", false));
		}
		// the rows behind the login gate
		for (String row : new String[] { "cartBtn", "couponLayout", "redPackageLayout", "recycleEarnLayout", "earnLayout",
				"secondOrderItem", "secondOrderItemPointFinishedLayout", "releaseOrderItem", "likeOrderItem", "focusItem",
				"myDailyItem" }) {
			// The row name is the assertion message, so a failure names the row.
			assertEquals(row, "LoginActivity", opens(row));
		}
		// feedback needs no login
		int opened = FeedbackAPI.getOpenCount();
		assertNull(tap(view("feedbackItem")));
		assertEquals(opened + 1, FeedbackAPI.getOpenCount());
	}

	@Test
	public void eachRowOpensItsScreenWithTheCodesExtras() throws Exception {
		TestBackend.login(server.backend, "13800000002", "123456");
		open();
		TestBackend.await(() -> "二手控".equals(text("loginBtn")));
		assertEquals(View.GONE, view("auth_img").getVisibility());
		assertEquals(View.VISIBLE, view("perfectIconIv").getVisibility());
		// Tapping the profile-completion icon opens EditProfileAct with the nick name and hides
		// the icon afterwards.
		Intent edit = tap(view("perfectIconIv"));
		assertTrue(edit.getComponent().getClassName().endsWith(".EditProfileAct"));
		assertEquals("二手控", edit.getStringExtra("nick"));
		assertEquals(View.GONE, view("perfectIconIv").getVisibility());
		assertEquals("二手控", tap(view("editProfileLayout")).getStringExtra("nick"));
		// Pairs of view name and the short class name that row should open.
		String[][] rows = { { "set", "MineSetAct" }, { "redPackageLayout", "MyRedPacketAct" },
				{ "recycleEarnLayout", "MyRecycleEarnAct" }, { "earnLayout", "MyearnAct" },
				{ "releaseOrderItem", "SellerOfMineSpaceAct" }, { "likeOrderItem", "MyFavorAct" },
				{ "focusItem", "SellerListAct" }, { "myDailyItem", "MyDailyListAct" } };
		for (String[] row : rows) {
			assertEquals(row[1], opens(row[0]));
		}
		assertEquals("mine_refer", tap(view("cartBtn")).getStringExtra("key_refer"));
		// The default of true makes a missing check_mode extra fail, so the coupon screen must be
		// opened with it set to false.
		assertFalse(tap(view("couponLayout")).getBooleanExtra("check_mode", true));
		String[] orders = { "secondOrderItem", "secondOrderItemPointwaitPayLayout", "secondOrderItemPointwaitSendLayout",
				"secondOrderItemPointwaitReceiveLayout", "secondOrderItemPointFinishedLayout" };
		// The array index is the tagId each entry passes to OrderListAct. The whole row gives 0,
		// then the pay, send, receive and finished points give 1 to 4.
		for (int tagId = 0; tagId < orders.length; tagId++) {
			Intent next = tap(view(orders[tagId]));
			assertTrue(next.getComponent().getClassName().endsWith(".OrderListAct"));
			assertEquals(tagId, next.getIntExtra("tagId", -1));
		}
	}

	@Test
	public void startConfiguresTheHotlineAndServerRowsWhichOpenTheirLinks() throws Exception {
		TestBackend.login(server.backend, "13800000002", "123456");
		// The splash screen loads the start configuration from the backend; the test waits until
		// it finishes.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestBackend.await(() -> splash.isFinishing());
		// Discards the intent the splash started, so later taps read only their own intents.
		shadowOf(splash).getNextStartedActivity();
		open();
		// one row per configured title; a missing alias and a "-" link are empty
		ViewGroup rows = (ViewGroup) view("netLayout");
		// Three configured rows. The first shows its alias as right text, and the second has no
		// alias, so that text is gone. The third has a "-" link, so tapping it starts nothing.
		assertEquals(3, rows.getChildCount());
		assertEquals("查看信用分", right(rows.getChildAt(0)));
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.layout_mine_fragment_item_rightValueTv).getVisibility());
		assertTrue(tap(rows.getChildAt(0)).getComponent().getClassName().endsWith(".MyCreditAct"));
		assertEquals("http://m.shop.example/gloves/about", tap(rows.getChildAt(1)).getStringExtra("key_url"));
		assertNull(tap(rows.getChildAt(2)));

		// the hotline asks first, then calls
		assertEquals(View.VISIBLE, view("phoneLayout").getVisibility());
		// The phone icon only shows a confirmation dialog, so no intent is started yet.
		assertNull(tap(view("phoneIv")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("拨打官方客服电话400-000-0000", ((TextView) dialog.findViewById(R.id.dialog_sph_msgTv)).getText().toString());
		// Confirming with the right button starts an ACTION_CALL intent for the hotline and
		// dismisses the dialog.
		dialog.findViewById(R.id.dialog_sph_btn_right).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:400-000-0000"), call.getData());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void broadcastsRedrawThePage() throws Exception {
		open();
		// cart badge, task red points
		main.sendBroadcast(new Intent("com.MIRIVO.sph.action_refresh_cart_num_succ").putExtra("key_cart_num", 3));
		main.sendBroadcast(new Intent("com.new.sph.action_login_task_finish").putExtra("key_is_show", true));
		// Idle runs the receivers on the main looper before the views are read.
		shadowOf(getMainLooper()).idle();
		assertEquals("3", ((TextView) main.findViewById(R.id.layout_cart_num_cartNumTv)).getText().toString());
		assertEquals(View.VISIBLE, view("redPointIv").getVisibility());

		// login: order/mine fills the header and rows
		TestBackend.login(server.backend, "13800000001", "123456");
		main.sendBroadcast(new Intent("com.MIRIVO.sph.action_login"));
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, view("editProfileLayout").getVisibility());
		// a verified merchant's badge, checked on resume
		PreferenceUtils.setSupplierStateID(main, 1);
		controller.pause().resume();
		assertEquals(View.VISIBLE, view("auth_img").getVisibility());
		// The nick name comes from order/mine, so the test waits for the reload to finish.
		TestBackend.await(() -> "小香的衣橱".equals(text("loginBtn")));
		assertEquals(String.valueOf(TestBackend.mine(server.backend, "orderCount").get("sellerOrderCount")),
				((TextView) view("releaseOrderItem").findViewById(R.id.layout_mine_fragment_item_rightValueTv2)).getText().toString());

		// a changed nick name, and draw_succ reloads
		PreferenceUtils.setNickName(main, "新名字");
		// With the nick extra set, the update_head broadcast shows the nick name stored in
		// preferences.
		main.sendBroadcast(new Intent("com.MIRIVO.sph.action_update_head").putExtra("nick", true));
		shadowOf(getMainLooper()).idle();
		assertEquals("新名字", text("loginBtn"));
		// draw_succ reloads from the server, which puts the server's nick name back.
		main.sendBroadcast(new Intent("com.new.sph.action_draw_succ"));
		TestBackend.await(() -> "小香的衣橱".equals(text("loginBtn")));

		// logout: the logged-out look
		SphApplication.getInstance().logout(false);
		shadowOf(getMainLooper()).idle();
		assertEquals("点击登录", text("loginBtn"));
		assertEquals("--", text("redPackageTv"));
		assertEquals(View.GONE, view("redPointIv").getVisibility());
		assertEquals(View.INVISIBLE, view("editProfileLayout").getVisibility());
	}
}
