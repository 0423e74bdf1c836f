/*
 * Robolectric tests take a listing from tag choice to goods management, with each screen running
 * against the backend that the TestBackend.Running rule serves. HotTagAct is started for a result,
 * built by hand from that intent, and its result is handed back with receiveResult, as the system
 * would do. The price comes through PriceInputDialog, publishing posts to the server, and the
 * goods management tabs then reload from it. Replies arrive off the main thread, so every wait
 * goes through TestBackend.await. The screen-reading helpers come from SellerOfMineSpaceActTest,
 * so both classes read views the same way.
 */
package com.MIRIVO.sph;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.widget.FlowLayout;
import com.MIRIVO.sph.widget.KeyboardListenerEt;
import com.MIRIVO.sph.widget.dialog.PriceInputDialog;
import com.MIRIVO.sph.widget.dialog.SecondGoodsWarmDialog;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class ReleaseSecondHandActTest {

	/**
	 * The rule starts the backend before each test and stops it after, so every test begins from
	 * the server's own data.
	 */
	@Rule
	public final TestBackend.Running server = new TestBackend.Running();

	/**
	 * The cast is unchecked, so an id whose view is not an EditText fails the test with a
	 * ClassCastException.
	 */
	private static void type(Object view, String text) {
		((EditText) view).setText(text);
	}

	/** What goods management's tab page shows, once its list has loaded. */
	private static String goodsOnTab(GoodsControlAct act, int page) throws Exception {
		// The fragment's root is taken to be a frame whose first child is the pull-to-refresh
		// list, and its view exists only because the activity has already been set up.
		ViewGroup frame = (ViewGroup) act.getFragList().get(page).getView();
		PullToRefreshListView lv = (PullToRefreshListView) frame.getChildAt(0);
		// Waiting for the first refresh to end means the rows read next are the server's, not an
		// empty list shown during loading.
		TestBackend.await(() -> !lv.isRefreshing());
		return SellerOfMineSpaceActTest.shown(lv.getRefreshableView());
	}

	@Test
	public void publishedGoodsShowUnderPendingReview() throws Exception {
		TestBackend.login(server.backend, "13800000002", "123456");
		ReleaseSecondHandAct act = Robolectric.buildActivity(ReleaseSecondHandAct.class).setup().get();
		// The commission text reaches preferences only after the activity's own request returns.
		// The price dialog reads it from there, so opening the dialog before this wait would show
		// the default fee text instead.
		TestBackend.await(() -> "5%-8%".equals(PreferenceUtils.getCommissionStr(act)));

		// the hot tags; the top back button leaves, a tapped tag comes back
		act.findViewById(R.id.act_release_second_hand_tagTv).performClick();
		// getNextStartedActivityForResult also consumes the intent, so the same intent object is
		// kept to build both HotTagAct instances and to match the result delivered back.
		Intent toTags = shadowOf(act).getNextStartedActivityForResult().intent;
		HotTagAct tags = Robolectric.buildActivity(HotTagAct.class, toTags).setup().get();
		tags.findViewById(R.id.top_bar_backBtn).performClick();
		// Back must finish the tag screen, so a second instance is built for the tap, because the
		// first is already finishing.
		assertTrue(tags.isFinishing());
		tags = Robolectric.buildActivity(HotTagAct.class, toTags).setup().get();
		FlowLayout flow = (FlowLayout) tags.findViewById(R.id.act_hot_tag_flowLayout);
		// Tags are listed one per line in flow order, so child 1 is the second tag, the one the
		// tag label is then expected to show.
		assertEquals("经典款\n全新未用\n专柜购入\n限量\n", SellerOfMineSpaceActTest.shown(flow));
		flow.getChildAt(1).performClick();
		shadowOf(act).receiveResult(toTags, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		assertEquals("全新未用", SellerOfMineSpaceActTest.text(act, R.id.act_release_second_hand_tagTv));

		type(act.findViewById(R.id.act_release_second_hand_titleEt), "普拉达 手提包");
		type(act.findViewById(R.id.act_release_second_hand_describeEt), "专柜购入，用过两次");
		act.findViewById(R.id.act_release_second_hand_publishBtn).performClick();
		// With no price, publishing is refused by a toast before any request is sent.
		assertEquals("请填写售价", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.act_release_second_hand_priceTv).performClick();
		Dialog prices = ShadowDialog.getLatestDialog();
		// The fee hint carries the commission waited for above, which proves the dialog reads the
		// stored value.
		assertTrue(SellerOfMineSpaceActTest.shown(prices.getWindow().getDecorView()).contains("服务费5%-8%"));
		type(prices.findViewById(R.id.dialog_price_input_priceEt), "1200");
		type(prices.findViewById(R.id.dialog_price_input_buypriceEt), "3000");
		prices.findViewById(R.id.dialog_price_input_okBtn).performClick();
		// The label joins the sale price and the original price with four spaces between them.
		assertEquals("售价 ¥1200    原价 ¥3000", SellerOfMineSpaceActTest.text(act, R.id.act_release_second_hand_priceTv));
		act.findViewById(R.id.act_release_second_hand_publishBtn).performClick();
		// The activity finishes only after the server accepts the listing, so waiting for
		// isFinishing is waiting for that reply.
		TestBackend.await(act::isFinishing);
		assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());

		// goods management opens on the pending tab, with its hint once
		GoodsControlAct control = Robolectric.buildActivity(GoodsControlAct.class).setup().get();
		// The hint dialog is read right after setup, before any other dialog can become the
		// latest.
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint instanceof SecondGoodsWarmDialog);
		assertTrue(goodsOnTab(control, 0).contains("普拉达 手提包"));
		Robolectric.buildActivity(GoodsControlAct.class).setup();
		// A second goods management screen that showed the hint again would make a new dialog the
		// latest, so assertSame shows the hint appears only once.
		assertSame(hint, ShadowDialog.getLatestDialog());
	}

	@Test
	public void goodsManagementTabsListTheSellersGoodsByState() throws Exception {
		TestBackend.login(server.backend, "13800000001", "123456");
		// key_tags is passed as the String "1" here, and it selects pager page 1 and checks the
		// sales button.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsControlAct.class).putExtra("key_tags", "1");
		GoodsControlAct act = Robolectric.buildActivity(GoodsControlAct.class, intent).setup().get();
		assertEquals(1, act.getVp().getCurrentItem());
		assertTrue(((RadioButton) act.findViewById(R.id.act_goods_control_salesBtn)).isChecked());
		String onSale = goodsOnTab(act, 1);
		// The on-sale tab must list two goods and leave out a third, which checks the filter by
		// state both ways, and the message prints the list on failure.
		assertTrue(onSale, onSale.contains("香奈儿 2.55链条包") && onSale.contains("爱马仕 丝巾") && !onSale.contains("古驰 腰带"));
		act.findViewById(R.id.act_goods_control_noPassBtn).performClick();
		// Tapping the not-passed button moves the pager to page 3, and for this account that page
		// holds only the empty-list text.
		assertEquals(3, act.getVp().getCurrentItem());
		assertEquals("暂无商品\n", goodsOnTab(act, 3));
	}

	@Test
	public void priceDialogReportsSaleBuyAndBargain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PriceInputDialog dialog = new PriceInputDialog(activity, true);
		List<String> results = new ArrayList<>();
		// The listener's argument is added to a List<String>, so each report is one string: sale
		// price, buy price and a flag joined by "|". An empty buy price is reported as 0.
		dialog.setDismissListener(results::add);
		dialog.setSalesPrice("100");
		dialog.showDialog();
		assertEquals("100", ((EditText) dialog.findViewById(R.id.dialog_price_input_priceEt)).getText().toString());
		// no commission stored: the default text, and the fee block hidden
		assertEquals("服务费5%-10%", ((TextView) dialog.findViewById(R.id.dialog_choose_servicePriceHintTv)).getText().toString());
		// With no commission stored, the fee breakdown block stays hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.include_service_price_all).getVisibility());
		dialog.findViewById(R.id.dialog_price_input_okBtn).performClick();
		assertEquals("[100|0|true]", results.toString());
		assertFalse(dialog.isShowing());

		// with commission on, the rules link opens its dialog; the keyboard's back closes
		PreferenceUtils.setOpenCommission(activity, true);
		// Commission on plus a rules URL makes the rule link active, and tapping it shows a dialog
		// other than the price dialog.
		PreferenceUtils.setCommissionUrl(activity, "http://m.shop.example/seller/commission");
		PriceInputDialog other = new PriceInputDialog(activity);
		other.showDialog();
		other.findViewById(R.id.dialog_choose_servicePriceRuleTv).performClick();
		assertNotSame(other, ShadowDialog.getLatestDialog());
		((KeyboardListenerEt) other.findViewById(R.id.dialog_price_input_buypriceEt)).onKeyPreIme(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The back key, sent through onKeyPreIme before any keyboard takes it, closes the second
		// dialog. The list still holds only the first dialog's report, because this dialog has no
		// listener set.
		assertFalse(other.isShowing());
		assertEquals("[100|0|true]", results.toString());
	}
}
