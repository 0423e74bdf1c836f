/*
 * Tests a seller's space screen, PersonalSpaceActV271: its header, its three goods tabs in a
 * ViewPager, following and chat, and the screens its entries open. A TestBackend.Running rule
 * gives each test its own server, and open returns only once the header nickname is filled. Tab
 * lists are reached through the fragments of the pager's CleanPagerAdapter. Row text and started
 * screens are read with helpers from SellerOfMineSpaceActTest. Effects on the server, such as the
 * fans count, are checked by asking the backend directly.
 */
package com.MIRIVO.sph;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.MIRIVO.sph.adapter.CleanPagerAdapter;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.widget.SharedDialog;
import com.MIRIVO.sph.widget.dialog.HomeFloatDialog;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshScrollView;
import com.netease.nimlib.sdk.NIMClient;

@RunWith(RobolectricTestRunner.class)
public class PersonalSpaceActV271Test {

	@Rule
	public final TestBackend.Running server = new TestBackend.Running();

	/** Opens sellerId's space on tab key_tags and waits for its header. */
	private static PersonalSpaceActV271 open(String sellerId, int tag) throws Exception {
		// key_tags picks the tab shown first.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalSpaceActV271.class)
				.putExtra("key_seller_id", sellerId).putExtra("key_tags", tag);
		PersonalSpaceActV271 act = Robolectric.buildActivity(PersonalSpaceActV271.class, intent).setup().get();
		// A filled nickname means the header reply has arrived; the tab lists may still be
		// loading.
		TestBackend.await(() -> !text(act, R.id.layout_person_space_nickNameTv).isEmpty());
		return act;
	}

	private static String text(PersonalSpaceActV271 act, int... ids) {
		return SellerOfMineSpaceActTest.text(act, ids);
	}

	private static ViewPager pager(PersonalSpaceActV271 act) {
		return (ViewPager) act.findViewById(R.id.personal_space_vp);
	}

	/** The goods list of pager page (0 on sale, 1 sold, 2 gloves). */
	private static ListView goods(PersonalSpaceActV271 act, int page) {
		// Each tab fragment's view holds its goods ListView as its first child. getView returns
		// null until the fragment's view exists, so call this only for a tab that has been shown.
		return (ListView) ((ViewGroup) ((CleanPagerAdapter) pager(act).getAdapter()).getItem(page).getView()).getChildAt(0);
	}

	/** The seller's fans count as the server now gives it. */
	@SuppressWarnings("unchecked")
	private String fans(String sellerId) {
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("sellerId", sellerId);
		// Reads data.seller.fansNum from the userzone reply; String.valueOf turns a numeric value
		// into the text that is compared.
		return String.valueOf(((Map<String, Object>) ((Map<String, Object>) server.backend.reply("v3/merchant/userzone", params).get("data")).get("seller")).get("fansNum"));
	}

	@Test
	public void followingASellerChangesTheFansCount() throws Exception {
		TestBackend.login(server.backend, "13800000002", "123456");
		PersonalSpaceActV271 space = open("1001", 0);
		assertEquals("只卖正品", text(space, R.id.layout_person_space_signTv));
		assertEquals("0 28 4.9 4.8", text(space, R.id.layout_person_space_fansNumTv, R.id.layout_person_space_evaluateNumTv,
				R.id.layout_person_space_descTv, R.id.layout_person_space_serviceTv));
		assertEquals("在售 2 已售 1 白手套 1", text(space, R.id.personal_space_salingBtn, R.id.personal_space_saledBtn, R.id.personal_space_glovesBtn));
		String onSale = SellerOfMineSpaceActTest.shown(goods(space, 0));
		assertTrue(onSale, onSale.contains("香奈儿 2.55链条包") && onSale.contains("爱马仕 丝巾"));

		space.findViewById(R.id.layout_person_space_focusBtn).performClick();
		// The follow state changes on screen at once, without waiting for the server.
		assertEquals("已关注", text(space, R.id.layout_person_space_focusStateTv));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent focus = sent.get(sent.size() - 1);
		// A follow also broadcasts the seller id, with 1 meaning followed.
		assertEquals("com.MIRIVO.sph.action_focus_seller 1001 1", focus.getAction() + " " + focus.getStringExtra("key_seller_id")
				+ " " + focus.getIntExtra("key_is_focus", -1));
		// The server count is polled because the follow request finishes in the background.
		TestBackend.await(() -> "1".equals(fans("1001")));
		PersonalSpaceActV271 again = open("1001", 0);
		// A newly opened space reads the count and the state from the server, so both reflect the
		// follow.
		assertEquals("1 已关注", text(again, R.id.layout_person_space_fansNumTv, R.id.layout_person_space_focusStateTv));

		again.findViewById(R.id.layout_person_space_focusBtn).performClick();
		assertEquals("关注", text(again, R.id.layout_person_space_focusStateTv));
		TestBackend.await(() -> "0".equals(fans("1001")));
		assertEquals("0", text(open("1001", 0), R.id.layout_person_space_fansNumTv));
	}

	@Test
	public void tabsLoadOnDemandAndRefresh() throws Exception {
		// key_tags 1 opens the sold tab
		PersonalSpaceActV271 space = open("1001", 1);
		TestBackend.await(() -> pager(space).getCurrentItem() == 1);
		assertTrue(SellerOfMineSpaceActTest.shown(goods(space, 1)).contains("古驰 腰带"));
		// the gloves tab shows its tip once
		space.findViewById(R.id.personal_space_glovesBtn).performClick();
		// The gloves tip appears as a HomeFloatDialog, and its preference is cleared so that it
		// won't show again.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HomeFloatDialog));
		assertFalse(PreferenceUtils.isShowGlovesTip(space));
		TestBackend.await(() -> pager(space).getCurrentItem() == 2);
		assertTrue(SellerOfMineSpaceActTest.shown(goods(space, 2)).contains("路易威登 老花手袋"));
		// a loaded tab shows again at once
		space.findViewById(R.id.personal_space_salingBtn).performClick();
		// The on-sale tab was loaded already, so switching back needs no wait.
		assertEquals(0, pager(space).getCurrentItem());

		// pulling down reloads; the header fades in as the page scrolls
		PullToRefreshScrollView refresh = (PullToRefreshScrollView) space.findViewById(R.id.personal_space_refreshView);
		refresh.setRefreshing(true);
		TestBackend.await(() -> !refresh.isRefreshing());
		refresh.getRefreshableView().scrollTo(0, 100);
		// At a scroll of 100 the top bar's background alpha reads 100.
		assertEquals(100, ((ColorDrawable) space.findViewById(R.id.personal_space_topLayout).getBackground()).getAlpha());

		// an empty tab's row asks the space to refresh that tab
		PersonalSpaceActV271 other = open("1002", 0);
		other.findViewById(R.id.personal_space_saledBtn).performClick();
		TestBackend.await(() -> pager(other).getCurrentItem() == 1);
		ListView sold = goods(other, 1);
		// An empty tab shows a single placeholder row.
		assertEquals("暂无商品\n", SellerOfMineSpaceActTest.shown(sold));
		// Clicking the placeholder starts a refresh of the space at once.
		sold.performItemClick(null, 0, 0);
		PullToRefreshScrollView otherRefresh = (PullToRefreshScrollView) other.findViewById(R.id.personal_space_refreshView);
		assertTrue(otherRefresh.isRefreshing());
		TestBackend.await(() -> !otherRefresh.isRefreshing());
	}

	@Test
	public void aPageForATabLeftWhileItLoadedIsNotShownInTheNewTab() throws Exception {
		PersonalSpaceActV271 space = open("1001", 0);
		// the on-sale tab's next page comes after the sold tab was tapped: it isn't put in the sold tab
		space.onPullUpToRefresh((PullToRefreshScrollView) space.findViewById(R.id.personal_space_refreshView));
		Thread.sleep(500);
		space.findViewById(R.id.personal_space_saledBtn).performClick();
		TestBackend.await(() -> pager(space).getCurrentItem() == 1);
		String sold = SellerOfMineSpaceActTest.shown(goods(space, 1));
		// The sold tab holds only sold goods; the late on-sale page went to tab 0.
		assertTrue(sold, sold.contains("古驰 腰带") && !sold.contains("爱马仕 丝巾"));
		assertTrue(SellerOfMineSpaceActTest.shown(goods(space, 0)).contains("爱马仕 丝巾"));
	}

	@Test
	public void aFailedLoadIsRetriedFromTheErrorPanel() throws Exception {
		// no user 20001 yet: the server's message stands in the error panel
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalSpaceActV271.class).putExtra("key_seller_id", "20001");
		PersonalSpaceActV271 space = Robolectric.buildActivity(PersonalSpaceActV271.class, intent).setup().get();
		View err = space.findViewById(R.id.net_err);
		// The panel's click listener is set once the failure has been handled, so the test waits
		// on that.
		TestBackend.await(err::hasOnClickListeners);
		assertEquals("userId不存在：20001", text(space, R.id.net_err_textview));
		// the first login of a new phone registers user 20001; a tap on the panel loads again
		TestBackend.login(server.backend, "13900000000", "123456");
		err.performClick();
		// The panel hides once the retried load succeeds.
		TestBackend.await(() -> err.getVisibility() == View.GONE);
		assertEquals("用户0000", text(space, R.id.layout_person_space_nickNameTv));
	}

	@Test
	public void spaceEntriesOpenTheirScreens() throws Exception {
		// logged out, follow and chat ask for the login
		PersonalSpaceActV271 space = open("1001", 0);
		for (int id : new int[] { R.id.layout_person_space_chatBtn, R.id.layout_person_space_focusBtn }) {
			space.findViewById(id).performClick();
			// Each tap while logged out opens LoginActivity instead.
			assertEquals("LoginActivity null", SellerOfMineSpaceActTest.started(space));
		}

		TestBackend.login(server.backend, "13800000002", "123456");
		space.findViewById(R.id.layout_person_space_chatBtn).performClick();
		// Once logged in, the chat button opens a chat whose account is built from the seller id.
		assertEquals("sph1001", NIMClient.getClient().getChatAccount());
		// fans, evaluations, report from the more menu
		space.findViewById(R.id.layout_person_space_fansLayout).performClick();
		assertEquals("LikeUserListAct 1001", SellerOfMineSpaceActTest.started(space));
		space.findViewById(R.id.layout_person_space_evaluateLayout).performClick();
		assertEquals("SellerEvaluateAct 1001", SellerOfMineSpaceActTest.started(space));
		space.findViewById(R.id.personal_space_moreBtn).performClick();
		// The more menu is a PopupWindow, found as the latest one shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.layout_spiner_reportBtn).performClick();
		assertEquals("AccusationSellerAct 1001", SellerOfMineSpaceActTest.started(space));
		// The menu is opened again, but its buttons are still reached through the first
		// PopupWindow's content view.
		space.findViewById(R.id.personal_space_moreBtn).performClick();
		menu.getContentView().findViewById(R.id.layout_spiner_shareBtn).performClick();
		// Sharing shows a SharedDialog, which is awaited because it may appear only after a reply.
		TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof SharedDialog);

		// on one's own space a non-merchant's badge leads to verification; no follow or chat
		PersonalSpaceActV271 own = open("1002", 0);
		// On one's own space the follow and chat buttons are hidden.
		assertEquals(View.GONE, own.findViewById(R.id.layout_person_space_btnsLayout).getVisibility());
		own.findViewById(R.id.layout_person_space_auth_bgIv).performClick();
		// The verification screen is opened without a seller id.
		assertEquals("AuthenticateBusinessAct null", SellerOfMineSpaceActTest.started(own));
	}
}
