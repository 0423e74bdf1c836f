package com.MIRIVO.sph.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.MIRIVO.sph.bean.AdvBean;
import com.MIRIVO.sph.bean.BrandBeanV171;
import com.MIRIVO.sph.bean.ClassifyBrandInfoBean;
import com.MIRIVO.sph.bean.LikeInfoBean;
import com.MIRIVO.sph.bean.MineInfoBean;
import com.MIRIVO.sph.bean.QuanBean;
import com.MIRIVO.sph.bean.SubBrandBean;
import com.MIRIVO.sph.testutil.NetRecorder;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.util.PreferenceUtils;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NetControllerV171Test {

	private Backend backend;
	private final NetControllerV171 net = new NetControllerV171();

	@Before
	public void start() throws Exception {
		backend = TestBackend.start();
	}

	@After
	public void stop() {
		backend.stop();
	}

	/** Sends keys and values given in turn, waits for onNetComplete and gives the recorder. */
	private NetRecorder send(boolean isPost, String path, String... keysAndValues) throws Exception {
		String[] keys = new String[keysAndValues.length / 2];
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = keysAndValues[2 * i];
			values[i] = keysAndValues[2 * i + 1];
		}
		NetRecorder rec = new NetRecorder();
		net.requestNet(isPost, path, keys, values, rec, false, false, 7, null);
		TestBackend.await(rec::done);
		return rec;
	}

	@Test
	public void writesShowInLaterReads() throws Exception {
		TestBackend.login(backend, "13900000001", "pw");
		NetRecorder rec = send(true, "user/perfect", "nickName", "新的昵称");
		assertEquals(Arrays.asList("result 0 7", "complete 7"), rec.calls);
		assertEquals("新的昵称", rec.bean.getData().getString("nickName"));

		rec = send(false, "order/mine");
		MineInfoBean mine = NetControllerV171.parseJsonToObj(rec.bean.getData(), MineInfoBean.class);
		assertEquals("新的昵称", mine.getUser().getNickName());
		assertEquals(0, mine.getOrderCount().getBonusValidCount());

		// A null listener is allowed, and its request still lands.
		new NetControllerV171().requestNet(true, "user/goods/addLike", net.getStrArr("goodsId"), net.getStrArr("502"), null, false, false, 0, null);
		TestBackend.await(() -> {
			try {
				return send(true, "user/goods/like/list", "pageIndex", "1").bean.getData().getJSONArray("result").length() == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		LikeInfoBean likes = NetControllerV171.parseJsonToObj(send(false, "user/goods/like/list").bean.getData(), LikeInfoBean.class);
		assertEquals("502", likes.getResult().get(0).getGoodsId());
		assertEquals("1", likes.getResult().get(0).getFavor());
		assertEquals(1, likes.getTotalPage());
	}

	@Test
	public void couponByCodeThenByOrderWithJsonBody() throws Exception {
		TestBackend.login(backend, "13900000002", "pw");
		assertEquals(0, send(true, "userBonus/receiveBonusByBonusCode", "bonusCode", "SPH50", "platformType", "2").bean.getCode());
		NetRecorder again = send(true, "userBonus/receiveBonusByBonusCode", "bonusCode", "SPH50");
		assertEquals(2, again.bean.getCode());
		assertNotNull(again.bean.getMsg());

		QuanBean[] quan = new QuanBean[2];
		String[] goods = { "501", "505" }; // 18800 reaches the coupon's 500, 450 does not
		for (int i = 0; i < 2; i++) {
			NetRecorder rec = new NetRecorder();
			JSONObject body = new JSONObject().put("goods", new JSONArray().put(new JSONObject().put("goodsId", goods[i])));
			net.requestNet(true, "v3/userBonus/getBonusByOrder", body, rec, 291);
			TestBackend.await(rec::done);
			quan[i] = NetControllerV171.parseJsonToObj(rec.bean.getData(), QuanBean.class);
		}
		assertEquals("50", quan[0].getResult().get(0).getBonusMoney());
		assertEquals("满500减50", quan[0].getResult().get(0).getBonusName());
		assertTrue(quan[1].getResult().isEmpty());
	}

	@Test
	public void refusalsAndNoReplyReachTheListener() throws Exception {
		NetRecorder rec = send(false, "order/mine");
		assertEquals(Arrays.asList("result 401 7", "complete 7"), rec.calls);
		assertEquals("请先登录", rec.bean.getMsg());

		backend.stop();
		rec = send(true, "cart/getNum");
		assertEquals(Arrays.asList("result -1 7", "complete 7"), rec.calls);
		assertEquals("网络不给力，请检查网络设置", rec.bean.getMsg());
		backend = TestBackend.start();
	}

	@Test
	public void cancelTaskStopsEveryCallbackOfThatInstance() throws Exception {
		NetRecorder first = new NetRecorder();
		NetRecorder second = new NetRecorder();
		net.requestNet(false, "goodsbrand/list", null, null, first, false, false, 1, null);
		net.requestNet(true, "app/getConfig", net.getStrArr("typeId"), net.getStrArr("2"), second, false, false, 2, null);
		net.cancelTask();

		NetRecorder other = send(true, "app/getConfig", "typeId", "2"); // same server, a later request
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("result 0 7", "complete 7"), other.calls);
		assertTrue(first.calls.isEmpty());
		assertTrue(second.calls.isEmpty());
	}

	@Test
	public void loginRegistersThenChecksPasswordAndLogoutEndsTheToken() throws Exception {
		NetRecorder first = send(true, "user/login", "phone", "13900000003", "password", "secret");
		assertEquals(0, first.bean.getCode());
		String userId = first.bean.getData().getString("userId");
		assertFalse(first.bean.getData().getString("token").isEmpty());
		assertFalse(first.bean.getData().getString("easemobId").isEmpty());

		NetRecorder wrong = send(true, "user/login", "phone", "13900000003", "password", "guess");
		assertNotEquals(0, wrong.bean.getCode());
		assertNotNull(wrong.bean.getMsg());
		NetRecorder again = send(true, "user/login", "phone", "13900000003", "password", "secret");
		assertEquals(userId, again.bean.getData().getString("userId"));

		// The identity is taken when the request is made: logout still carries it though the
		// settings are cleared right after, as MineSetAct does.
		String token = again.bean.getData().getString("token");
		PreferenceUtils.setToken(RuntimeEnvironment.getApplication(), token);
		assertEquals(0, send(true, "cart/getNum").bean.getCode());
		net.requestNet(false, "user/logout", null, null, null, false, false, 0, null);
		PreferenceUtils.clearUserData(RuntimeEnvironment.getApplication());
		PreferenceUtils.setToken(RuntimeEnvironment.getApplication(), token);
		TestBackend.await(() -> {
			try {
				return send(true, "cart/getNum").bean.getCode() == 401;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void parseJsonToObjFillsNestedBeansAndTypedLists() throws Exception {
		TestBackend.login(backend, "13900000004", "pw");
		assertEquals(0, send(true, "brand/addAttention", "brandId", "3").bean.getCode());
		JSONObject data = send(false, "goodsbrand/list").bean.getData();
		ClassifyBrandInfoBean info = NetControllerV171.parseJsonToObj(data, ClassifyBrandInfoBean.class);
		BrandBeanV171 g = info.getBrands().get(1);
		SubBrandBean gucci = g.getSubBrandList().get(0);
		assertEquals("G", g.getLetter());
		assertEquals("3", gucci.getBrandId());
		assertEquals("1", gucci.getIsFocus());
		AdvBean adv = info.getAdvGroup().getAdvs().get(0);
		assertNotNull(adv.getLinkUrl());

		assertNull(NetControllerV171.parseJsonToObj(null, ClassifyBrandInfoBean.class));
		assertNull(NetControllerV171.parseJsonToObj(new JSONObject("{\"brands\":\"none\"}"), ClassifyBrandInfoBean.class));
		assertNull(NetControllerV171.parseJsonToObj(new JSONObject("{\"totalPage\":\"many\"}"), LikeInfoBean.class));
	}
}
