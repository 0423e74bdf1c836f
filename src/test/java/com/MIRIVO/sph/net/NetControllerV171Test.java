/*
 * Tests NetControllerV171 against a local backend started and stopped around each test. send()
 * turns alternating keys and values into the two parallel arrays requestNet takes. It passes a
 * NetRecorder as the listener with flag 7 and waits until the last callback is a completion. The
 * tests check callback order for a refusal and for an unreachable server. They check that
 * cancelTask drops callbacks of requests already started. They check that parseJsonToObj fills
 * nested beans and gives null for data it cannot map.
 */
package com.MIRIVO.sph.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.MIRIVO.sph.bean.AdvBean;
import com.MIRIVO.sph.bean.BrandBeanV171;
import com.MIRIVO.sph.bean.ClassifyBrandInfoBean;
import com.MIRIVO.sph.bean.LikeInfoBean;
import com.MIRIVO.sph.bean.SubBrandBean;
import com.MIRIVO.sph.testutil.NetRecorder;
import com.MIRIVO.sph.testutil.TestBackend;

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
		// Integer division drops a trailing key without a value; example: five arguments give two
		// pairs.
		String[] keys = new String[keysAndValues.length / 2];
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = keysAndValues[2 * i];
			values[i] = keysAndValues[2 * i + 1];
		}
		NetRecorder rec = new NetRecorder();
		// Flag 7 comes back in every callback, which is why the expected lines end in 7.
		net.requestNet(isPost, path, keys, values, rec, false, false, 7, null);
		TestBackend.await(rec::done);
		return rec;
	}

	@Test
	public void refusalsAndNoReplyReachTheListener() throws Exception {
		NetRecorder rec = send(false, "order/mine");
		// Without a login, order/mine answers 401 with the login message, delivered through
		// onNetResult before onNetComplete.
		assertEquals(Arrays.asList("result 401 7", "complete 7"), rec.calls);
		assertEquals("请先登录", rec.bean.getMsg());

		// With the server stopped, the controller reports code -1 and the network message through
		// the listener instead of throwing. A new backend is started afterwards so @After has one
		// to stop.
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
		// Cancelling right after both requests are started means neither recorder may receive any
		// callback.
		net.cancelTask();

		NetRecorder other = send(true, "app/getConfig", "typeId", "2"); // same server, a later request
		// The sleep and idle give the cancelled requests time to deliver anything they still would
		// before their recorders are checked.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("result 0 7", "complete 7"), other.calls);
		assertTrue(first.calls.isEmpty());
		assertTrue(second.calls.isEmpty());
	}

	@Test
	public void parseJsonToObjFillsNestedBeansAndTypedLists() throws Exception {
		TestBackend.login(backend, "13900000004", "pw");
		// Following brand 3 first makes its isFocus 1 in the list read next.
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

		// parseJsonToObj gives null for null data and for a field whose JSON type does not fit,
		// such as a string where a list or a number is expected.
		assertNull(NetControllerV171.parseJsonToObj(null, ClassifyBrandInfoBean.class));
		assertNull(NetControllerV171.parseJsonToObj(new JSONObject("{\"brands\":\"none\"}"), ClassifyBrandInfoBean.class));
		assertNull(NetControllerV171.parseJsonToObj(new JSONObject("{\"totalPage\":\"many\"}"), LikeInfoBean.class));
	}
}
