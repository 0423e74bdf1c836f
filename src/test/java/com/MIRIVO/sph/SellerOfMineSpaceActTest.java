/*
 * Robolectric tests cover the seller centre and the screens it opens: its summary, its entries,
 * identity verification, and the price change on sold orders. Every test logs in to the
 * TestBackend account it needs first, because the summary, verification state and orders all
 * depend on who is signed in. The static helpers are shared with other test classes. open waits
 * out the delayed summary request, shown lets pending layout run before reading text, text folds
 * several views into one line, and started reads the next launched screen. Much of the work
 * replies off the main thread, so checks poll with TestBackend.await instead of asserting right
 * away.
 */
package com.MIRIVO.sph;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.adapter.GoodsSaledControlAdapter;
import com.MIRIVO.sph.bean.AuthBean;
import com.MIRIVO.sph.testutil.Screens;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.widget.dialog.ChooseTimeDialog;

/** The seller centre and what it opens: the summary and entries, verification, sold orders and their price change. */
@RunWith(RobolectricTestRunner.class)
public class SellerOfMineSpaceActTest {

	/**
	 * A fresh backend for each test means changes made by one test, such as a stored work time,
	 * never leak into another.
	 */
	@Rule
	public final TestBackend.Running server = new TestBackend.Running();

	/** Opens the seller centre and waits for the summary it asks for 200 ms after it starts. */
	static SellerOfMineSpaceAct open() throws Exception {
		// Idling the looper by the activity's own 200 ms delay lets it send the summary request.
		// Without that the money layout would stay hidden and the await would time out.
		SellerOfMineSpaceAct act = Robolectric.buildActivity(SellerOfMineSpaceAct.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		TestBackend.await(() -> act.findViewById(R.id.act_seller_of_mine_moneyLayout).getVisibility() == View.VISIBLE);
		return act;
	}

	/** What the user sees in view, once the screen has been laid out (list rows included). */
	static String shown(View view) {
		// Twenty milliseconds of looper time runs posted layout passes and adapter updates, so
		// list rows exist before their texts are read. When called inside an await, it also moves
		// the main looper forward on each poll.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		return Screens.texts(view);
	}

	/** The texts of the views, a space between ("gone" for one not shown). */
	static String text(Activity act, int... ids) {
		// Example: for three ids whose second view is hidden, the result is "a gone c". The
		// separator is added only once something is already in the builder, and a visible view
		// that is not a TextView fails the cast.
		StringBuilder texts = new StringBuilder();
		for (int id : ids) {
			View view = act.findViewById(id);
			texts.append(texts.length() > 0 ? " " : "").append(view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() : "gone");
		}
		return texts.toString();
	}

	@Test
	public void summaryShowsWhatTheServerComputed() throws Exception {
		TestBackend.login(server.backend, "13800000001", "123456");
		SellerOfMineSpaceAct act = open();
		// 1001 is verified: the icon stands in for the prompt
		assertEquals(View.VISIBLE, act.findViewById(R.id.act_seller_of_mine_verifyIconIv).getVisibility());
		// The six ids are read in the order given: hidden verify prompt, balance formatted to two
		// decimals, three order counts, and one count view hidden for this account.
		assertEquals("gone 2200.00 1 1 gone 1", text(act, R.id.act_seller_of_mine_verifyTv, R.id.act_seller_of_mine_moneyTv,
				R.id.act_seller_of_mine_watiForPayPointTv, R.id.act_seller_of_mine_waitForSendPointTv,
				R.id.act_seller_of_mine_waitForReceiverPointTv, R.id.act_seller_of_mine_rejectedPointTv));
		assertEquals(View.VISIBLE, act.findViewById(R.id.act_seller_of_mine_salesDataItem).getVisibility());
	}

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		TestBackend.login(server.backend, "13800000001", "123456");
		SellerOfMineSpaceAct act = open();
		// ids and opened are paired by index. Each click must start exactly the screen listed,
		// with the extra that started() finds, where "null" means none of its keys were present.
		// The order matters, because each started() call consumes one intent.
		int[] ids = { R.id.act_seller_of_mine_verifyTv, R.id.act_seller_of_mine_mySalesItem,
				R.id.act_seller_of_mine_watiForPayFatherLayout, R.id.act_seller_of_mine_waitForSendFatherLayout,
				R.id.act_seller_of_mine_waitForReceiverFatherLayout, R.id.act_seller_of_mine_rejectedFatherLayout,
				R.id.act_seller_of_mine_goodsManageLayout, R.id.act_seller_of_mine_mySalesLayout,
				R.id.act_seller_of_mine_myShopLayout, R.id.act_seller_of_mine_salesDataItem };
		String[] opened = { "AuthenticateBusinessAct null", "GoodsSaledControlAct null", "GoodsSaledControlAct 1",
				"GoodsSaledControlAct 2", "GoodsSaledControlAct 4", "GoodsSaledControlAct 5", "GoodsControlAct null",
				"MyGlovesAct null", "PersonalSpaceActV271 1001", "WebViewClientAct http://m.shop.example/seller/data" };
		for (int i = 0; i < ids.length; i++) {
			act.findViewById(ids[i]).performClick();
			assertEquals(opened[i], started(act));
		}
		// the release chooser's publish entry
		act.findViewById(R.id.act_seller_of_mine_releaseC2cBtn).performClick();
		// The release button only opens a chooser dialog, and it is the dialog's publish button
		// that starts the release screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_release_publishBtn).performClick();
		assertEquals("ReleaseSecondHandAct null", started(act));

		// logged out: the gated entries open the login, goods management does not ask
		PreferenceUtils.setLogin(act, false);
		for (int id : new int[] { R.id.act_seller_of_mine_verifyTv, R.id.act_seller_of_mine_releaseC2cBtn,
				R.id.act_seller_of_mine_mySalesLayout, R.id.act_seller_of_mine_myShopLayout }) {
			act.findViewById(id).performClick();
			assertEquals("LoginActivity null", started(act));
		}
		// Goods management is not gated, so it opens the same screen while logged out.
		act.findViewById(R.id.act_seller_of_mine_goodsManageLayout).performClick();
		assertEquals("GoodsControlAct null", started(act));
	}

	/** The next screen started: its class and the first of its extras key_tags, key_seller_id, key_url, userId. */
	static String started(Activity act) {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk through the
		// started screens. A null here, when nothing was started, would fail with a
		// NullPointerException below.
		Intent intent = shadowOf(act).getNextStartedActivity();
		Object extra = null;
		for (String key : new String[] { "key_tags", "key_seller_id", "key_url", "userId" }) {
			// The first key found wins, because extra is kept once it is non-null. An intent with
			// no extras leaves it null. Example: extras holding key_tags 2 and userId 7 give 2.
			extra = extra != null || intent.getExtras() == null ? extra : intent.getExtras().get(key);
		}
		// A class in the app's package has a short class name starting with a dot, and removing
		// the dots leaves the bare class name.
		return intent.getComponent().getShortClassName().replace(".", "") + " " + extra;
	}

	@Test
	public void workTimeIsPostedAndShown() throws Exception {
		TestBackend.login(server.backend, "13800000001", "123456");
		SellerOfMineSpaceAct act = open();
		act.findViewById(R.id.act_seller_of_mine_workTimeItem).performClick();
		ChooseTimeDialog dialog = (ChooseTimeDialog) ShadowDialog.getLatestDialog();
		dialog.getLeftPickerView().setCurrentItem(10);
		// Picker items 10 and 22 show as "10:00 - 22:00", so an item's index is its hour here.
		dialog.getRightPickerView().setCurrentItem(22);
		dialog.findViewById(R.id.dialog_choose_time_okBtn).performClick();
		// The toast comes only after the server accepts the new time.
		TestBackend.await(() -> "工作时间修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(act.findViewById(R.id.act_seller_of_mine_workTimeItem)).contains("10:00 - 22:00"));
		// Logging in again returns the server's stored profile, which shows the time was saved on
		// the server and not just displayed.
		assertEquals("10:00 - 22:00", TestBackend.login(server.backend, "13800000001", "123456").get("workTime"));
	}

	@Test
	public void verificationIsSubmittedAndShowsPending() throws Exception {
		TestBackend.login(server.backend, "13800000002", "123456");
		SellerOfMineSpaceAct seller = open();
		assertEquals("加速售卖，立即实名认证 >>", text(seller, R.id.act_seller_of_mine_verifyTv));

		AuthenticateBusinessAct business = Robolectric.buildActivity(AuthenticateBusinessAct.class).setup().get();
		// The state text loads from the server, so the test waits for it before filling the form.
		TestBackend.await(() -> "认证状态：未认证".equals(text(business, R.id.act_authenticate_business_stateTv)));
		((EditText) business.findViewById(R.id.act_authenticate_business_nameEt)).setText("张三");
		((EditText) business.findViewById(R.id.act_authenticate_business_idcardEt)).setText("310101199001011234");
		((EditText) business.findViewById(R.id.act_authenticate_business_wechatEt)).setText("zhangsan");
		// Without both ID pictures, the next step is refused with a toast and no screen is
		// started.
		business.findViewById(R.id.act_authenticate_business_nextBtn).performClick();
		assertEquals("请填写真实姓名和身份证号，并上传身份证正反面", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(business).getNextStartedActivity());
		// both sides of the ID card from the album (a drawable the image loader reads)
		pick(business, R.id.act_authenticate_business_idcardFrontIv, R.drawable.work_bottom);
		pick(business, R.id.act_authenticate_business_idcardBackIv, R.drawable.tab_cursor_bg);
		business.findViewById(R.id.act_authenticate_business_nextBtn).performClick();
		// This intent carries the filled-in details to AuthenticateInfoAct.
		Intent toInfo = shadowOf(business).getNextStartedActivity();

		AuthenticateInfoAct info = Robolectric.buildActivity(AuthenticateInfoAct.class, toInfo).setup().get();
		String rows = shown(info.findViewById(R.id.act_authenticate_info_layout));
		// Filled fields appear as label, tab, value rows, and a field that was never filled gets
		// no row at all.
		assertTrue(rows, rows.contains("真实姓名：\t张三") && rows.contains("微信账号：\tzhangsan") && !rows.contains("微博"));
		info.findViewById(R.id.act_authenticate_info_commitBtn).performClick();
		TestBackend.await(() -> info.findViewById(R.id.act_authenticate_info_succ_layout).getVisibility() == View.VISIBLE);
		// the seller centre was told to refresh and shows the application under review
		TestBackend.await(() -> "实名认证已提交，正在审核中 >>".equals(text(seller, R.id.act_seller_of_mine_verifyTv)));

		// every way out reports COMMIT_SUCC; the verification page then shows the state
		info.findViewById(R.id.layout_auth_succ_btn).performClick();
		assertEquals(AuthenticateInfoAct.COMMIT_SUCC, shadowOf(info).getResultCode());
		assertTrue(info.isFinishing());
		shadowOf(business).receiveResult(toInfo, AuthenticateInfoAct.COMMIT_SUCC, null);
		TestBackend.await(() -> "认证状态：已提交，正在审核中".equals(text(business, R.id.act_authenticate_business_stateTv)));
		assertEquals(View.GONE, business.findViewById(R.id.act_authenticate_business_nextBtn).getVisibility());
	}

	private static void pick(Activity act, int slot, int picture) {
		act.findViewById(slot).performClick();
		Intent album = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		shadowOf(act).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("drawable://" + picture)));
	}

	@Test
	public void aRefusedApplicationIsToldOrClosesThePage() throws Exception {
		// The bean is built directly and passed as a serializable extra, so this test opens
		// AuthenticateInfoAct without going through the business screen.
		AuthBean bean = new AuthBean();
		bean.setRealName("李四");
		bean.setIdcard("310101199001015678");
		// the same picture for both sides: the image loader cancels one of the loads, which counts as done
		bean.setIdcardFront("drawable://" + R.drawable.work_bottom);
		bean.setIdcardBack("drawable://" + R.drawable.work_bottom);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticateInfoAct.class).putExtra("bean", bean);
		// a side missing: the server's message is shown and the page stays
		TestBackend.login(server.backend, "13800000002", "123456");
		AuthenticateInfoAct info = Robolectric.buildActivity(AuthenticateInfoAct.class, intent).setup().get();
		info.findViewById(R.id.act_authenticate_info_commitBtn).performClick();
		// The server rejects the application, its message is shown in a toast, and the page does
		// not finish.
		TestBackend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("缺少参数idcard"));
		assertFalse(info.isFinishing());
		// a second tap sends it once more, not once per picture: one reply, told by a toast or as a success
		int[] replies = { -ShadowToast.shownToastCount() };
		// A successful commit calls this application-wide refresh listener, so replacing it counts
		// each success.
		SphApplication.getInstance().sellerofMineSpaceRefreshListener = (view, text, position) -> replies[0]++;
		info.findViewById(R.id.act_authenticate_info_commitBtn).performClick();
		TestBackend.await(() -> replies[0] + ShadowToast.shownToastCount() > 0);
		// After the first reply, 300 ms of sleep plus an idle give any duplicate reply time to
		// arrive. A total of exactly one proves the commit went out once, not once per picture.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(1, replies[0] + ShadowToast.shownToastCount());
		// code 1 (already verified) closes the page
		TestBackend.login(server.backend, "13800000001", "123456");
		AuthenticateInfoAct verified = Robolectric.buildActivity(AuthenticateInfoAct.class, intent).setup().get();
		verified.findViewById(R.id.act_authenticate_info_commitBtn).performClick();
		// This account is already verified, so the reply closes the page and the success layout
		// never appears.
		TestBackend.await(verified::isFinishing);
		assertEquals(View.GONE, verified.findViewById(R.id.act_authenticate_info_succ_layout).getVisibility());
	}

	private static ListView list(GoodsSaledControlAct act, int page) {
		// The adapter's item for a page is its fragment, whose view must already exist, so this
		// relies on the pager having created that page.
		return (ListView) ((GoodsSaledControlAdapter) act.getVp().getAdapter()).getItem(page).getView()
				.findViewById(R.id.saled_order_frag_lv);
	}

	@Test
	public void unpaidOrderPriceIsChangedAndShown() throws Exception {
		TestBackend.login(server.backend, "13800000001", "123456");
		// Here key_tags is an int, unlike the String passed to goods management.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSaledControlAct.class).putExtra("key_tags", 1);
		GoodsSaledControlAct act = Robolectric.buildActivity(GoodsSaledControlAct.class, intent).setup().get();
		assertEquals(1, act.getVp().getCurrentItem());
		ListView waitPay = list(act, 1);
		ListView all = list(act, 0);
		// The wait-to-pay list should end up with one order and the all list with four.
		TestBackend.await(() -> waitPay.getAdapter().getCount() == 1 && all.getAdapter().getCount() == 4);
		assertEquals("爱马仕 丝巾\n¥1600.00    待付款\n", shown(waitPay));

		// the unpaid order opens the price change, for a result
		waitPay.performItemClick(null, 0, 0);
		Intent toPrice = shadowOf(act).getNextStartedActivityForResult().intent;
		EditOrderPriceAct edit = Robolectric.buildActivity(EditOrderPriceAct.class, toPrice).setup().get();
		assertEquals("9001", toPrice.getStringExtra("key_order_id"));
		assertEquals("商品金额：  ¥1600.00", text(edit, R.id.act_edit_order_price_orderIdTv));
		edit.findViewById(R.id.act_edit_order_price_commitBtn).performClick();
		// An empty price is refused by a toast, and the screen stays open.
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		((EditText) edit.findViewById(R.id.act_edit_order_price_inputEt)).setText("1500");
		// Submitting 1500 posts the change, and the screen finishes only once the server accepts
		// it.
		edit.findViewById(R.id.act_edit_order_price_commitBtn).performClick();
		TestBackend.await(edit::isFinishing);
		// the broadcast refreshes every page
		TestBackend.await(() -> shown(waitPay).contains("¥1500.00") && shown(all).contains("¥1500.00"));

		// a result reaches the page on show: after a swipe to page 0, only that page reloads
		act.getVp().setCurrentItem(0);
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("token", PreferenceUtils.getToken(act));
		params.put("orderId", "9001");
		params.put("goodsPrice", "1400");
		// Changing the price on the server directly, with code 0 meaning accepted, gives a value
		// the app has not yet seen.
		assertEquals(0, server.backend.reply("order/seller/modify", params).get("code"));
		// Even a cancelled result triggers the reload, so after it page 0 shows 1400 while the
		// unpaid page keeps the 1500 it loaded earlier.
		shadowOf(act).receiveResult(toPrice, Activity.RESULT_CANCELED, null);
		TestBackend.await(() -> shown(all).contains("¥1400.00"));
		assertTrue(shown(waitPay).contains("¥1500.00"));
	}
}
