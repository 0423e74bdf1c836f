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
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.MIRIVO.sph.adapter.GoodsSaledControlAdapter;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.testutil.ViewTexts;
import com.MIRIVO.sph.util.PreferenceUtils;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GoodsSaledControlActTest {

	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = TestBackend.start();
		TestBackend.login(backend, "13800000001", "123456");
	}

	@After
	public void stop() {
		backend.stop();
	}

	private static ListView list(GoodsSaledControlAct act, int page) {
		return (ListView) ((GoodsSaledControlAdapter) act.getVp().getAdapter()).getItem(page).getView()
				.findViewById(R.id.saled_order_frag_lv);
	}

	@Test
	public void unpaidOrderPriceIsChangedAndShown() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSaledControlAct.class).putExtra("key_tags", 1);
		GoodsSaledControlAct act = Robolectric.buildActivity(GoodsSaledControlAct.class, intent).setup().get();
		assertEquals(1, act.getVp().getCurrentItem());
		ListView waitPay = list(act, 1);
		ListView all = list(act, 0);
		TestBackend.await(() -> waitPay.getAdapter().getCount() == 1 && all.getAdapter().getCount() == 4);
		assertEquals("爱马仕 丝巾\n¥1600.00    待付款\n", ViewTexts.ofRows(waitPay));

		// J56: the unpaid order opens the price change, for a result
		waitPay.performItemClick(null, 0, 0);
		Intent toPrice = shadowOf(act).getNextStartedActivityForResult().intent;
		EditOrderPriceAct edit = Robolectric.buildActivity(EditOrderPriceAct.class, toPrice).setup().get();
		assertEquals("9001", toPrice.getStringExtra("key_order_id"));
		assertEquals("商品金额：  ¥1600.00", SellerOfMineSpaceActTest.text(edit, R.id.act_edit_order_price_orderIdTv));
		edit.findViewById(R.id.act_edit_order_price_commitBtn).performClick();
		assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		((EditText) edit.findViewById(R.id.act_edit_order_price_inputEt)).setText("1500");
		edit.findViewById(R.id.act_edit_order_price_commitBtn).performClick();
		TestBackend.await(edit::isFinishing);
		// the broadcast refreshes every page
		TestBackend.await(() -> ViewTexts.ofRows(waitPay).contains("¥1500.00") && ViewTexts.ofRows(all).contains("¥1500.00"));

		// J102: a result reaches the page on show: after a swipe to page 0, only that page reloads
		act.getVp().setCurrentItem(0);
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("token", PreferenceUtils.getToken(act));
		params.put("orderId", "9001");
		params.put("goodsPrice", "1400");
		assertEquals(0, backend.reply("order/seller/modify", params).get("code"));
		shadowOf(act).receiveResult(toPrice, Activity.RESULT_CANCELED, null);
		TestBackend.await(() -> ViewTexts.ofRows(all).contains("¥1400.00"));
		assertTrue(ViewTexts.ofRows(waitPay).contains("¥1500.00"));
	}
}
