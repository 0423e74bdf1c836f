/*
 * Runs AllTypeAct against a local TestBackend. One test opens the categories page from a tag id,
 * checks its cells and hot-brand link, then the tab and back buttons. The other starts with the
 * backend down, then checks the brand page's error view and that a retry loads the list.
 */
package com.MIRIVO.sph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

import backend.Backend;

/** AllTypeAct: its two pages, the categories page (its cells: ClassifyBrandFragTest) and the brand page's retry. */
@RunWith(RobolectricTestRunner.class)
public class AllTypeActTest {

	/**
	 * Started fresh before each test and stopped after it; a test may stop and restart it itself.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void tagIdOpensTheCategoriesWhoseCellsFollowTheirLinks() throws Exception {
		// The "tagId" extra opens the screen on page 1 rather than page 0.
		AllTypeAct act = Robolectric.buildActivity(AllTypeAct.class, new Intent().putExtra("tagId", "2")).setup().get();
		ViewPager pager = (ViewPager) act.findViewById(R.id.activity_all_type_main_vPager);
		assertEquals(1, pager.getCurrentItem());
		ViewGroup categories = (ViewGroup) act.findViewById(R.id.all_type_type_frag_containerLayout);
		// Waits until both category cells exist and layout has finished, because the grids create
		// their child views only during layout.
		TestBackend.await(() -> categories.getChildCount() == 2 && !categories.isLayoutRequested());
		View bags = categories.getChildAt(0);
		assertEquals("包袋", text(bags, R.id.item_category_nameTv));
		GridView labels = (GridView) bags.findViewById(R.id.item_category_labelsGv);
		assertEquals(3, labels.getCount());
		assertEquals("单肩包", text(labels.getChildAt(0), R.id.classify_right_item_labelTv));
		GridView hotBrands = (GridView) bags.findViewById(R.id.item_category_hotBrandGv);
		assertEquals("蔻驰", text(hotBrands.getChildAt(1), R.id.classify_right_item_labelTv));

		// a hot brand opens its story
		hotBrands.getChildAt(1).performClick();
		Intent story = shadowOf(act).getNextStartedActivity();
		assertEquals(BrandStoryActV220.class.getName(), story.getComponent().getClassName());
		assertEquals("2", story.getStringExtra("key_brand_id"));

		// the brand tab, then back
		act.findViewById(R.id.activity_all_type_leftBtn).performClick();
		assertEquals(0, pager.getCurrentItem());
		act.findViewById(R.id.activity_all_type_main_backBtn).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void brandPageShowsTheFailureAndRetries() throws Exception {
		// Stopped before launch so that the first brand request fails and the retry view appears.
		backend.stop();
		AllTypeAct act = Robolectric.buildActivity(AllTypeAct.class).setup().get();
		assertEquals(0, ((ViewPager) act.findViewById(R.id.activity_all_type_main_vPager)).getCurrentItem());
		View retry = act.findViewById(R.id.net_err_imageView);
		TestBackend.await(() -> retry.isShown());

		backend = TestBackend.start();
		retry.performClick();
		ListView lv = ((PullToRefreshListView) act.findViewById(R.id.classify_brand_frag_lv)).getRefreshableView();
		// ListView.getCount also counts header rows, including the pull-to-refresh tip row, so 8
		// is not the number of brands alone.
		TestBackend.await(() -> lv.isShown() && lv.getCount() == 8);
		assertTrue(!act.findViewById(R.id.net_err).isShown());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
