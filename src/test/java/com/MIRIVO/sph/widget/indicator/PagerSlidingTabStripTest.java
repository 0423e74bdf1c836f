/*
 * Places a strip and a ViewPager in one activity and gives the pager a three-page adapter whose
 * titles are tab0 to tab2. It then checks that the strip builds one TextView tab per page in page
 * order, that the current tab gets a size apart from the others, and that tapping a tab changes
 * the page. The host registers its page listener on the pager before calling setViewPager. The
 * test checks that this listener still hears every page change afterwards, alongside the strip.
 */
package com.MIRIVO.sph.widget.indicator;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

	@Test
	public void tabsFollowThePagerAndKeepTheHostListener() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity, null);
		ViewPager vp = new ViewPager(activity);
		root.addView(strip);
		root.addView(vp);
		activity.setContentView(root);
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "tab" + position;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = new View(activity);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// as GoodsSaledControlAct: the host's listener first, then the strip
		final List<Integer> selected = new ArrayList<Integer>();
		// Set before setViewPager on purpose: the strip must go on forwarding page changes to it,
		// or selected would miss them.
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected.add(position);
			}
		});
		// As the assertions below show, setTextSize gives the current tab's size (28) and
		// setDefaultTextSize gives every other tab's size (26).
		strip.setTextSize(28);
		strip.setDefaultTextSize(26);
		strip.setViewPager(vp);
		vp.setCurrentItem(1);
		// The assertion on child 1 shows that this rebuilds the tabs with page 1 as the current
		// one, matching setCurrentItem(1).
		strip.notifyDataSetChanged(1);

		// The strip's first child holds the tab views, one per page, in page order.
		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("tab2", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertEquals(28f, ((TextView) tabs.getChildAt(1)).getTextSize(), 0.01f);

		// tapping a tab pages; both the host and the strip follow
		tabs.getChildAt(2).performClick();
		assertEquals(2, vp.getCurrentItem());
		// The 1 comes from setCurrentItem(1) and the 2 from the tap, so the host's listener heard
		// both changes.
		assertEquals("[1, 2]", selected.toString());
		// After the tap the current size moves to tab 2, and tab 1 falls back to the default 26.
		assertEquals(28f, ((TextView) tabs.getChildAt(2)).getTextSize(), 0.01f);
		assertEquals(26f, ((TextView) tabs.getChildAt(1)).getTextSize(), 0.01f);
	}
}
