/*
 * Checks MyCreditAct's credit screen: the score, the base score and the first page of history
 * rows, then paging by pull-up. A pull-up while the backend is down must add nothing. Once a new
 * backend is started and logged into again, the next pull-up adds exactly one row. The test then
 * feeds a success reply with unreadable data straight into the activity's callbacks, and finally
 * opens the rules page from the top bar.
 */
package com.MIRIVO.sph;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyCreditActTest {

	private Backend backend;

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void scoreAndHistoryPageByPageThenRules() throws Exception {
		backend = TestBackend.start();
		TestBackend.login(backend, "13800000001", "123456");
		MyCreditAct act = Robolectric.buildActivity(MyCreditAct.class).setup().get();
		PullToRefreshListView refreshView = (PullToRefreshListView) act.findViewById(R.id.act_credit_listView);
		ListView list = refreshView.getRefreshableView();
		TextView score = (TextView) act.findViewById(R.id.act_credit_creditNumTv);
		TestBackend.await(() -> "615".equals(score.getText().toString()));
		assertEquals("基础分:600分", ((TextView) act.findViewById(R.id.act_credit_baseTv)).getText());
		assertEquals("信用分明细:", ((TextView) act.findViewById(R.id.act_credit_detailTv)).getText());
		// Header rows are subtracted from every count so that only history rows are compared.
		int headers = list.getHeaderViewsCount();
		assertEquals(10, list.getCount() - headers);
		assertEquals("+20", ((TextView) list.getAdapter().getView(headers, null, list).findViewById(R.id.item_credit_scoreTv)).getText());

		// A pull-up that gets no reply adds nothing: the earlier page is not appended again.
		backend.stop();
		act.onPullUpToRefresh(refreshView);
		// A failure leaves nothing on screen to await, so the test sleeps and then drains the main
		// looper so that any late callback runs first.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(10, list.getCount() - headers);
		backend = TestBackend.start();
		// The restarted backend has no session, so the login has to be repeated.
		TestBackend.login(backend, "13800000001", "123456");
		act.onPullUpToRefresh(refreshView);
		TestBackend.await(() -> list.getCount() - headers == 11);
		// a success whose data can't be read changes nothing
		BaseParamBean unreadable = new BaseParamBean();
		unreadable.setData(new JSONObject("{\"pageIndex\":\"x\"}"));
		// The callbacks are called directly, result first and then complete, with a pageIndex that
		// is not a number.
		act.onNetResult(unreadable, 0x123);
		act.onNetComplete(false, 0x123);
		assertEquals(11, list.getCount() - headers);

		act.findViewById(R.id.top_bar_rightTextBtn).performClick();
		Intent rules = shadowOf(act).getNextStartedActivity();
		assertEquals(WebViewClientAct.class.getName(), rules.getComponent().getClassName());
		assertEquals("信用分规则", rules.getStringExtra("key_title"));
		assertTrue(rules.getStringExtra("key_url").endsWith("creditRules.html"));
	}
}
