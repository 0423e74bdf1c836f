/*
 * Exercises the classify tab of MainActivity against the local backend that TestBackend starts.
 * setUp opens the tab and waits until the brand list has more than its two header rows and is laid
 * out. Each test then reads and taps rows, the hot-brand grid, the letter bar and the category
 * page. Tapped screens are not started; their intents are read from the activity's shadow. Helpers
 * map list positions to shown child views and rows to "letter|name" strings, and read the follow
 * flag straight from the backend, so assertions compare what a user sees with what the server
 * stored.
 */
package com.MIRIVO.sph.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.BrandStoryActV220;
import com.MIRIVO.sph.LoginActivity;
import com.MIRIVO.sph.MainActivity;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.SecondBrandListAct;
import com.MIRIVO.sph.testutil.Screens;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

import backend.Backend;

/** The classify tab (AllTypeFatherFrag in MainActivity), its brand page and its category cells, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyBrandFragTest {

	/**
	 * Started fresh in setUp and stopped in tearDown, so every test talks to its own server on its
	 * own port.
	 */
	private Backend backend;
	private MainActivity main;
	/**
	 * The ListView inside the pull-to-refresh wrapper; positions 0 and 1 are header rows, so
	 * brands start at position 2.
	 */
	private ListView lv;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.act_main_second_hand_btn).performClick();
		// Idling the main looper lets work posted by the tab click run before the fragment's views
		// are looked up.
		shadowOf(getMainLooper()).idle();
		lv = ((PullToRefreshListView) main.findViewById(R.id.classify_brand_frag_lv)).getRefreshableView();
		// two header rows (pull header, ad and hot brands), then the brands
		TestBackend.await(() -> lv.getCount() > 2 && lv.isShown() && !lv.isLayoutRequested());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void brandsByLetterWithHotBrandsAndTheirLinks() throws Exception {
		// the tab's brand/category pager has no back button
		assertEquals(View.INVISIBLE, main.findViewById(R.id.activity_all_type_main_backBtn).getVisibility());
		// seeded brands flattened by letter, each letter shown once over its group
		assertEquals(8, lv.getCount());
		assertEquals("C|Chanel 香奈儿", row(2));
		// Coach follows Chanel under the same letter, so its letter band is hidden and the row
		// reads with an empty prefix.
		assertEquals("|Coach 蔻驰", row(3));
		assertEquals("G|Gucci 古驰", row(4));
		GridView hot = (GridView) main.findViewById(R.id.classify_brand_frag_headerview_hotBrandView);
		assertEquals("香奈儿", text(hot.getChildAt(0), R.id.item_rec_brand_logoTv));

		// top ad, hot brand, brand row: each opens the brand's story
		main.findViewById(R.id.classify_brand_frag_headerview_topAdvIv).performClick();
		// assertStory consumes the next started intent, so each tap is checked right after it
		// happens.
		assertStory("5");
		hot.getChildAt(0).findViewById(R.id.item_rec_brand_rootView).performClick();
		assertStory("1");
		// performItemClick needs the child view, the adapter position and the item id; shown()
		// maps position 3 to its visible child.
		lv.performItemClick(shown(3), 3, lv.getItemIdAtPosition(3));
		assertStory("2");
		// a tap on the header's title row is no brand: nothing opens
		lv.performItemClick(shown(1), 1, lv.getItemIdAtPosition(1));
		// Position 1 is a header row, so no intent is queued and the next started activity is
		// null.
		assertNull(shadowOf(main).getNextStartedActivity());

		// the letter bar jumps to the first brand of that letter; a letter without brands stays
		touchLetter('C');
		assertEquals(2, lv.getFirstVisiblePosition());
		// No brand starts with A, so the list stays where the C touch left it, at position 2.
		touchLetter('A');
		assertEquals(2, lv.getFirstVisiblePosition());
	}

	@Test
	public void followNeedsLoginAndIsKeptAcrossReloads() throws Exception {
		// logged out: the follow button opens login
		shown(2).findViewById(R.id.item_all_type_focus_focusBtn).performClick();
		// Logged out, the follow button starts LoginActivity instead of changing the follow state.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Logging in directly against the backend stores the session in preferences. The token is
		// kept to ask the server for its own view of the follow flag.
		String token = String.valueOf(TestBackend.login(backend, "13800000002", "123456").get("token"));
		// The page learns of the login only through the login broadcast, so the list is reloaded
		// before the button acts as a follow toggle.
		reloadByLogin();
		shown(2).findViewById(R.id.item_all_type_focus_focusBtn).performClick();
		assertEquals("已关注", text(shown(2), R.id.item_all_type_focus_focusStateTv));
		// The row changes at once, but the server's flag is set by a request that completes later,
		// so the test polls until it reads 1.
		TestBackend.await(() -> "1".equals(serverFocus(token)));
		// Reloading after the server agrees shows the followed state is read back from the
		// server's list, not kept only in the local row.
		reloadByLogin();
		assertEquals("已关注", text(shown(2), R.id.item_all_type_focus_focusStateTv));

		shown(2).findViewById(R.id.item_all_type_focus_focusBtn).performClick();
		assertEquals("关注", text(shown(2), R.id.item_all_type_focus_focusStateTv));
		TestBackend.await(() -> "0".equals(serverFocus(token)));
	}

	@Test
	public void aCategoryCellListsThatCategorysGoods() throws Exception {
		// the categories page's 单肩包 cell opens the second-hand list filtered by its value
		main.findViewById(R.id.activity_all_type_rightBtn).performClick();
		ViewGroup categories = (ViewGroup) main.findViewById(R.id.all_type_type_frag_containerLayout);
		// Waits for two children in the container and a finished layout, so the first grid's cells
		// exist before one is clicked.
		TestBackend.await(() -> categories.getChildCount() == 2 && !categories.isLayoutRequested());
		((GridView) categories.getChildAt(0).findViewById(R.id.item_category_labelsGv)).getChildAt(0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SecondBrandListAct.class.getName(), intent.getComponent().getClassName());
		// The captured intent is replayed into a real SecondBrandListAct, so the test checks the
		// goods it loads, not just the extras it carries.
		View list = Robolectric.buildActivity(SecondBrandListAct.class, intent).setup().get().getWindow().getDecorView();
		TestBackend.await(() -> Screens.texts(list).contains("香奈儿 2.55链条包"));
		// A goods item from another category must not appear, which shows the list is filtered by
		// the cell's value.
		assertFalse(Screens.texts(list).contains("爱马仕 丝巾"));
	}

	/** The login broadcast reloads the list: waits for the fresh rows. */
	private void reloadByLogin() throws Exception {
		// The item at position 2 is captured by reference; the reload puts a new object there, so
		// reference inequality marks fresh data.
		Object before = lv.getItemAtPosition(2);
		main.sendBroadcast(new Intent("com.MIRIVO.sph.action_login"));
		TestBackend.await(() -> lv.getItemAtPosition(2) != before && lv.isShown() && !lv.isLayoutRequested());
	}

	/** isFocus of the first brand (Chanel) in the caller's goodsbrand/list. */
	@SuppressWarnings("unchecked")
	private String serverFocus(String token) {
		// Calls the backend directly with the token, bypassing the app, so the result is the
		// server's stored state for that user.
		Map<String, Object> data = (Map<String, Object>) backend.reply("goodsbrand/list", Collections.singletonMap("token", token)).get("data");
		Map<String, Object> group = ((List<Map<String, Object>>) data.get("brands")).get(0);
		return String.valueOf(((List<Map<String, Object>>) group.get("subBrandList")).get(0).get("isFocus"));
	}

	private void touchLetter(char letter) throws Exception {
		View bar = main.findViewById(R.id.classify_brand_frag_sideBar);
		// Assumes the bar spreads 26 letters evenly over its height and aims at the middle of a
		// letter's slot. Example: with a 520-pixel bar, C gives (2 + 0.5) * 520 / 26 = 50.
		float y = (letter - 'A' + 0.5f) * bar.getHeight() / 26;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same time and point make a single tap on the bar.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		// The jump takes effect through a layout pass, so the wait ends once no layout is pending.
		TestBackend.await(() -> !lv.isLayoutRequested());
	}

	/** The visible row at position: its letter band (empty when hidden) and brand name. */
	private String row(int position) {
		// Builds a fresh row from the adapter instead of reading a list child, so rows can be
		// checked whether or not they are on screen.
		View row = lv.getAdapter().getView(position, null, lv);
		TextView letter = (TextView) row.findViewById(R.id.item_all_type_focus_sortletterTv);
		return (letter.getVisibility() == View.VISIBLE ? letter.getText() : "") + "|" + text(row, R.id.item_all_type_focus_brandNameTv);
	}

	private View shown(int position) {
		// List children cover only the visible rows. Subtracting the first visible position turns
		// an adapter position into a child index, and the result is null when the row is not
		// shown.
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	private void assertStory(String brandId) {
		// getNextStartedActivity removes the intent it returns, so consecutive calls check
		// consecutive taps.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(BrandStoryActV220.class.getName(), intent.getComponent().getClassName());
		assertEquals(brandId, intent.getStringExtra("key_brand_id"));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
