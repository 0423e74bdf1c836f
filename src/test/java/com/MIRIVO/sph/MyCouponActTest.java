/*
 * Drives the coupon screen MyCouponAct against a TestBackend that is started before each test and
 * stopped after it, so every test begins with a fresh server. The first test walks the browse
 * path: a refusal while logged out, then a retry from the error panel after login. It goes on to
 * redeem a code, try the same code again and follow the banner link. The second test opens the
 * screen in pick mode with goods given as JSON and checks the result handed back to the caller.
 * Background replies are waited on with TestBackend.await rather than fixed sleeps.
 */
package com.MIRIVO.sph;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.testutil.TestBackend;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActTest {

	/**
	 * The server for the current test; it is replaced in start and stopped in stop, so no server
	 * state carries over between tests.
	 */
	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = TestBackend.start();
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void browseRetryExchangeOnceAndBanner() throws Exception {
		// setup() takes the activity through create, start and resume, which sends its first
		// coupon request while no user is logged in.
		MyCouponAct act = Robolectric.buildActivity(MyCouponAct.class).setup().get();
		TextView errText = (TextView) act.findViewById(R.id.net_err_textview);
		// Refused while logged out: the message shows, and a tap on the error area retries.
		TestBackend.await(() -> "请先登录".equals(errText.getText().toString()));
		TestBackend.login(backend, "13800000002", "123456");
		// The login only changes the server session; nothing reloads on screen until the error
		// area is clicked.
		act.findViewById(R.id.net_err).performClick();
		TestBackend.await(() -> "暂时没有优惠券".equals(errText.getText().toString()));

		EditText code = (EditText) act.findViewById(R.id.my_coupon_quannumberE);
		View exchange = act.findViewById(R.id.my_coupon_exchange);
		// A blank code is refused before any request is sent, which is why the toast is read at
		// once without awaiting.
		code.setText("  ");
		exchange.performClick();
		assertEquals("请填写兑换码", ShadowToast.getTextOfLatestToast());
		// The spaces around the code must be trimmed: the same code typed without spaces is
		// refused further down as already used.
		code.setText(" SPH50 ");
		exchange.performClick();
		ListView list = (ListView) act.findViewById(R.id.mycoupon_listView);
		TestBackend.await(() -> list.isShown() && list.getCount() == 2); // the banner header and one coupon
		assertEquals("优惠码兑换成功", ShadowToast.getTextOfLatestToast());
		// A successful exchange empties the input box.
		assertEquals("", code.getText().toString());
		// Position 1 is the first coupon because position 0 is the banner header.
		assertEquals("满500减50", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_my_coupon_nameTv)).getText());

		code.setText("SPH50");
		exchange.performClick();
		TestBackend.await(() -> "该兑换码已兑换过".equals(ShadowToast.getTextOfLatestToast()));

		// The banner is found by a literal view id rather than an R.id constant.
		View banner = act.findViewById(0x223);
		assertTrue(banner.isShown());
		banner.performClick();
		ShadowActivity.IntentForResult link = shadowOf(act).getNextStartedActivityForResult();
		// The banner opens its page for a result, and receiveResult below hands this same request
		// code back to the activity.
		assertEquals(291, link.requestCode);
		assertEquals("http://m.shop.example/coupons", link.intent.getStringExtra("key_url"));
		// Returning RESULT_OK makes the activity reload, which shows as a loading dialog that is
		// open at once.
		shadowOf(act).receiveResult(link.intent, Activity.RESULT_OK, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // coming back reloads
		TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// After the reload the list still holds only the header and one coupon, so a reload
		// replaces the rows rather than appending to them.
		assertEquals(2, list.getCount());
	}

	@Test
	public void checkModeReturnsThePickedCouponOrNone() throws Exception {
		// Both codes are redeemed directly through backend.reply, so the screen opens with two
		// coupons without going through the exchange UI.
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("token", TestBackend.login(backend, "13800000002", "123456").get("token"));
		for (String code : new String[] { "SPH50", "SPH200" }) {
			params.put("bonusCode", code);
			// A reply code of 0 means the backend accepted the redemption.
			assertEquals(0, backend.reply("userBonus/receiveBonusByBonusCode", params).get("code"));
		}
		// Goods 502 costs 1600: it reaches the 500 of SPH50 but not the 2000 of SPH200.
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyCouponAct.class).putExtra("check_mode", true)
				.putExtra("key_goods_bean", "[{\"goodsId\":\"502\"}]");
		MyCouponAct act = Robolectric.buildActivity(MyCouponAct.class, pick).setup().get();
		assertEquals("选择优惠券", ((TextView) act.findViewById(R.id.top_bar_titleTv)).getText());
		ListView list = (ListView) act.findViewById(R.id.mycoupon_listView);
		// Of the two redeemed coupons only one is listed under the header, because the other's
		// minimum is not met by the goods.
		TestBackend.await(() -> list.isShown() && list.getCount() == 2);
		// the banner header row picks nothing
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		assertFalse(act.isFinishing());
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		// A pick sets COUPON_FLAG as the result code, puts the coupon's money, description and
		// number in the result intent, and finishes the activity.
		assertEquals(MyCouponAct.COUPON_FLAG, shadowOf(act).getResultCode());
		assertEquals("50", shadowOf(act).getResultIntent().getStringExtra("quan_money"));
		assertEquals("满500减50", shadowOf(act).getResultIntent().getStringExtra("quan_desc"));
		assertTrue(act.isFinishing());

		// No goods given: nothing is asked for, and no loading dialog is left open. "不使用" then
		// drops the order's coupon.
		pick.putExtra("check_id", shadowOf(act).getResultIntent().getStringExtra("quan_number")).removeExtra("key_goods_bean");
		act = Robolectric.buildActivity(MyCouponAct.class, pick).setup().get();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The right top-bar button clears the pick; back then returns COUPON_FLAG with a result
		// intent that carries no extras.
		act.findViewById(R.id.top_bar_rightTextBtn).performClick();
		act.onBackPressed();
		assertEquals(MyCouponAct.COUPON_FLAG, shadowOf(act).getResultCode());
		assertNull(shadowOf(act).getResultIntent().getExtras());
	}
}
