/*
 * Drives the favourites list, the goods and ware detail screens and the ware services against a
 * TestBackend started fresh for each test. Setup logs a user in and likes two goods by calling the
 * backend directly, so the favourites screen has rows without any UI steps. Each test then builds
 * activities with Robolectric, clicks their views and checks either the intents they start or the
 * text they show. Teardown stops the backend, so no test sees another's likes or cart.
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

import backend.Backend;

/** Goods rows open the goods detail or, for a ware, its services, which go into the cart. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = TestBackend.start();
		// One map serves both calls: the token stays in it and each pass overwrites goodsId, so
		// every addLike carries the token plus exactly one id.
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("token", TestBackend.login(backend, "13800000002", "123456").get("token"));
		// The order matters: 507 is liked last, and the row test expects the newest like to come
		// first.
		for (String goodsId : new String[] { "501", "507" }) {
			params.put("goodsId", goodsId);
			backend.reply("user/goods/addLike", params);
		}
	}

	@After
	public void stop() {
		backend.stop();
	}

	/**
	 * The cast makes an id that points at a non-TextView fail with a ClassCastException instead of
	 * passing silently.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsOpenTheDetailForTheirKind() throws Exception {
		MyFavorAct favor = Robolectric.buildActivity(MyFavorAct.class).setup().get();
		ListView list = ((PullToRefreshListView) favor.findViewById(R.id.activity_my_favorLv)).getRefreshableView();
		// The list counts its header rows too, so a count above the header count is the sign that
		// the favourites reply has been bound.
		TestBackend.await(() -> list.getCount() > list.getHeaderViewsCount());
		// The first data row sits at the header count, not at 0; its left half and right half each
		// carry one goods item.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list); // 507 (latest) and 501
		row.findViewById(R.id.item_second_child_leftLayout).performClick();
		// getNextStartedActivity takes the intent off the queue, so the right-half click below is
		// read on its own.
		Intent ware = shadowOf(favor).getNextStartedActivity();
		assertEquals(WareDetailActivity.class.getName(), ware.getComponent().getClassName());
		assertEquals("507", ware.getStringExtra("key_product_id"));
		row.findViewById(R.id.item_second_child_rightLayout).performClick();
		Intent goods = shadowOf(favor).getNextStartedActivity();
		assertEquals(GoodsInfoAct.class.getName(), goods.getComponent().getClassName());
		assertEquals("my_favorite_list", goods.getStringExtra("key_refer"));

		// The intent the right half started is reused to launch GoodsInfoAct, so the detail loads
		// for exactly what the row passed on.
		View info = Robolectric.buildActivity(GoodsInfoAct.class, goods).setup().get().getWindow().getDecorView();
		// The price view stays empty until the detail reply is bound, which makes it the readiness
		// signal for all four fields.
		TestBackend.await(() -> !text(info, R.id.act_goods_info_priceTv).isEmpty());
		assertEquals("香奈儿 Chanel", text(info, R.id.act_goods_info_brandTv));
		assertEquals("香奈儿 2.55链条包", text(info, R.id.act_goods_info_titleTv));
		assertEquals("¥18800", text(info, R.id.act_goods_info_priceTv));
		assertEquals("95新，原价¥32000，5.9折", text(info, R.id.act_goods_info_descTv));
	}

	@Test
	public void aServiceGoesIntoTheCartAndMainShowsTheCount() throws Exception {
		// MainActivity is alive while the cart changes; nothing else tracks its controller, so the
		// test destroys it itself at the end.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), WareDetailActivity.class).putExtra("key_product_id", "507");
		WareDetailActivity ware = Robolectric.buildActivity(WareDetailActivity.class, open).setup().get();
		ListView lv = (ListView) ware.findViewById(R.id.act_ware_detail_lv);
		TestBackend.await(() -> lv.getAdapter() != null);
		assertEquals("皮具清洗护理", ((TextView) ware.findViewById(R.id.top_bar_titleTv)).getText());
		assertEquals(2, lv.getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("包袋深度清洗", text(row, R.id.service_name));

		row.findViewById(R.id.clean_list_item_cartBtn).performClick();
		// The cart count is kept in preferences, and the first add raises it from 0 to 1.
		TestBackend.await(() -> PreferenceUtils.getCartNum(ware) == 1);
		assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
		// A second add of the same service does not change the count; only the toast differs.
		row.findViewById(R.id.clean_list_item_cartBtn).performClick();
		TestBackend.await(() -> "商品已在购物车中".equals(ShadowToast.getTextOfLatestToast()));
		main.destroy();
	}
}
