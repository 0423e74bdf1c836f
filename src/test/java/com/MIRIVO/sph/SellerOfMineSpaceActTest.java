package com.MIRIVO.sph;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.testutil.ViewTexts;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.widget.dialog.ChooseTimeDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SellerOfMineSpaceActTest {

	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = TestBackend.start();
	}

	@After
	public void stop() {
		backend.stop();
	}

	/** Opens the seller centre and waits for the summary it asks for 200 ms after it starts. */
	static SellerOfMineSpaceAct open() throws Exception {
		SellerOfMineSpaceAct act = Robolectric.buildActivity(SellerOfMineSpaceAct.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		TestBackend.await(() -> act.findViewById(R.id.act_seller_of_mine_moneyLayout).getVisibility() == View.VISIBLE);
		return act;
	}

	static String text(Activity act, int id) {
		View view = act.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "gone";
	}

	@Test
	public void summaryShowsWhatTheServerComputed() throws Exception {
		TestBackend.login(backend, "13800000001", "123456");
		SellerOfMineSpaceAct act = open();
		// 1001 is verified: the icon stands in for the prompt
		assertEquals(View.VISIBLE, act.findViewById(R.id.act_seller_of_mine_verifyIconIv).getVisibility());
		assertEquals("gone", text(act, R.id.act_seller_of_mine_verifyTv));
		assertEquals("2200.00", text(act, R.id.act_seller_of_mine_moneyTv));
		assertEquals("1", text(act, R.id.act_seller_of_mine_watiForPayPointTv));
		assertEquals("1", text(act, R.id.act_seller_of_mine_waitForSendPointTv));
		assertEquals("gone", text(act, R.id.act_seller_of_mine_waitForReceiverPointTv));
		assertEquals("1", text(act, R.id.act_seller_of_mine_rejectedPointTv));
		assertEquals(View.VISIBLE, act.findViewById(R.id.act_seller_of_mine_salesDataItem).getVisibility());
	}

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		TestBackend.login(backend, "13800000001", "123456");
		SellerOfMineSpaceAct act = open();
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
		// J120: the release chooser's publish entry
		act.findViewById(R.id.act_seller_of_mine_releaseC2cBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_release_publishBtn).performClick();
		assertEquals("ReleaseSecondHandAct null", started(act));

		// logged out: the gated entries open the login, goods management does not ask
		PreferenceUtils.setLogin(act, false);
		for (int id : new int[] { R.id.act_seller_of_mine_verifyTv, R.id.act_seller_of_mine_releaseC2cBtn,
				R.id.act_seller_of_mine_mySalesLayout, R.id.act_seller_of_mine_myShopLayout }) {
			act.findViewById(id).performClick();
			assertEquals("LoginActivity null", started(act));
		}
		act.findViewById(R.id.act_seller_of_mine_goodsManageLayout).performClick();
		assertEquals("GoodsControlAct null", started(act));
	}

	/** The next screen started: its class and the first of its extras key_tags, key_seller_id, key_url. */
	private static String started(Activity act) {
		Intent intent = shadowOf(act).getNextStartedActivity();
		Object extra = null;
		for (String key : new String[] { "key_tags", "key_seller_id", "key_url" }) {
			extra = extra != null || intent.getExtras() == null ? extra : intent.getExtras().get(key);
		}
		return intent.getComponent().getShortClassName().replace(".", "") + " " + extra;
	}

	@Test
	public void workTimeIsPostedAndShown() throws Exception {
		TestBackend.login(backend, "13800000001", "123456");
		SellerOfMineSpaceAct act = open();
		act.findViewById(R.id.act_seller_of_mine_workTimeItem).performClick();
		ChooseTimeDialog dialog = (ChooseTimeDialog) ShadowDialog.getLatestDialog();
		dialog.getLeftPickerView().setCurrentItem(10);
		dialog.getRightPickerView().setCurrentItem(22);
		dialog.findViewById(R.id.dialog_choose_time_okBtn).performClick();
		TestBackend.await(() -> "工作时间修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ViewTexts.of(act.findViewById(R.id.act_seller_of_mine_workTimeItem)).contains("10:00 - 22:00"));
		assertEquals("10:00 - 22:00", TestBackend.login(backend, "13800000001", "123456").get("workTime"));
	}
}
