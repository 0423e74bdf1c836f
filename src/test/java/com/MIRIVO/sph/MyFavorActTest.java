/*
 * Follows a like made in a seller's goods list through to the favourites screen MyFavorAct, with a
 * fresh backend and a logged-in user for each test. Both activities stay alive together. The
 * favourites screen is built first and shows its empty message, and then PersonalSpaceActV271
 * likes its first goods. The end of the like request can't be observed, so the favourites list is
 * pulled down again and again until the liked goods appears. After the unlike, the same loop runs
 * until the empty panel comes back.
 */
package com.MIRIVO.sph;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.bean.GoodsInfoBean;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyFavorActTest {

	private Backend backend;

	@Before
	public void start() throws Exception {
		backend = TestBackend.start();
		TestBackend.login(backend, "13800000002", "123456");
	}

	@After
	public void stop() {
		backend.stop();
	}

	/** The first shown view of that id under root, or null. */
	private static View shown(View root, int id) {
		// A match needs both the id and the shown state, so hidden views that share the id are
		// passed over.
		if (root.getId() == id && root.isShown()) {
			return root;
		}
		// The search is depth-first with children in order; for a view that is not a ViewGroup the
		// loop stops at once.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = shown(((ViewGroup) root).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Pulls the list down until done holds: a like is sent with no listener, so its end is not seen. */
	private static void refreshUntil(PullToRefreshListView lv, BooleanSupplier done) throws Exception {
		TestBackend.await(() -> {
			// Returns true only when done holds and no refresh is running. While a refresh runs it
			// just waits, and when neither holds it starts a new pull-down and keeps waiting.
			if (lv.isRefreshing() || done.getAsBoolean()) {
				return !lv.isRefreshing();
			}
			lv.setRefreshing(true);
			return false;
		});
	}

	@Test
	public void likeFromAListShowsUnderFavouritesAndStaysInStep() throws Exception {
		MyFavorAct favor = Robolectric.buildActivity(MyFavorAct.class).setup().get();
		TextView errText = (TextView) favor.findViewById(R.id.net_err_textview);
		TestBackend.await(() -> "您还没有收藏呢～".equals(errText.getText().toString()));

		// A seller's goods list: the heart of the first goods likes it.
		Intent space = new Intent(RuntimeEnvironment.getApplication(), PersonalSpaceActV271.class).putExtra("key_seller_id", "1001");
		View spaceRoot = Robolectric.buildActivity(PersonalSpaceActV271.class, space).setup().get().getWindow().getDecorView();
		TestBackend.await(() -> shown(spaceRoot, R.id.item_second_child_leftLikeIv) != null);
		shown(spaceRoot, R.id.item_second_child_leftLikeIv).performClick();

		PullToRefreshListView favorLv = (PullToRefreshListView) favor.findViewById(R.id.activity_my_favorLv);
		ListView list = favorLv.getRefreshableView();
		refreshUntil(favorLv, () -> list.isShown() && list.getCount() - list.getHeaderViewsCount() == 1);
		// The first item after the headers is the liked goods bean, read straight from the
		// adapter.
		GoodsInfoBean liked = (GoodsInfoBean) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("501", liked.getGoodsId());
		assertEquals("1", liked.getFavor());

		// Unliked in the seller's list, it turns unliked in favourites too; a refresh then drops it.
		shown(spaceRoot, R.id.item_second_child_leftLikeIv).performClick();
		// The unlike reaches the favourites bean without a refresh: idling the main looper is
		// enough for its favor flag to read "0".
		shadowOf(getMainLooper()).idle();
		assertEquals("0", liked.getFavor());
		// Refreshing until the error text shows means the list came back empty.
		refreshUntil(favorLv, errText::isShown);
	}
}
