package com.MIRIVO.sph.widget.pulltorefresh;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase.Mode;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	private final List<String> calls = new ArrayList<String>();

	private static void layout(View v) {
		v.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	/** 从 y=400 拖 dy 再松手 */
	private static void drag(View v, float dy) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 100, 400 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
	}

	@Test
	public void listModesDecideWhichEndRefreshes() {
		PullToRefreshListView ptr = new PullToRefreshListView(RuntimeEnvironment.getApplication(), null);
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
				calls.add("up");
			}
		});
		layout(ptr);

		// setRefreshing starts a pull-down refresh once; onRefreshComplete ends it
		ptr.setRefreshing(true);
		ptr.setRefreshing(true);
		assertTrue(ptr.isRefreshing());
		assertEquals("[down]", calls.toString());
		ptr.onRefreshComplete();
		assertFalse(ptr.isRefreshing());

		// pull-down only: pulling up does nothing, a short pull does nothing, a long pull refreshes
		ptr.setMode(Mode.PULL_DOWN_TO_REFRESH);
		drag(ptr, -300);
		drag(ptr, 40);
		assertEquals(1, calls.size());
		drag(ptr, 300);
		assertEquals("[down, down]", calls.toString());
		// touches are swallowed while refreshing
		drag(ptr, 300);
		assertEquals(2, calls.size());
		ptr.onRefreshComplete();

		ptr.setMode(Mode.BOTH);
		drag(ptr, -300);
		assertEquals("[down, down, up]", calls.toString());
		ptr.onRefreshComplete();

		ptr.setMode(Mode.DISABLED);
		drag(ptr, 300);
		drag(ptr, -300);
		assertEquals(3, calls.size());

		// the list's first header row is the refresh tip, so a host's header is the second
		ListView list = ptr.getRefreshableView();
		list.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
		assertEquals(2, list.getHeaderViewsCount());
	}

	@Test
	public void scrollViewTakesChildrenAndReportsScroll() {
		PullToRefreshScrollView ptr = new PullToRefreshScrollView(RuntimeEnvironment.getApplication(), null);
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> v) {
				calls.add("refresh");
			}
		});
		final int[] scrolled = { -1 };
		ptr.setIScrollChangeListener(new com.MIRIVO.sph.listener.IScrollChangeListener() {
			@Override
			public void ScrollChanged(int scrollY) {
				scrolled[0] = scrollY;
			}
		});
		// a child written inside it in a layout goes into the ScrollView
		View content = new View(RuntimeEnvironment.getApplication());
		content.setMinimumHeight(3000);
		ptr.addView(content);
		assertSame(ptr.getRefreshableView(), content.getParent());
		layout(ptr);

		// one listener for both ends; setRefreshing(false) still reloads
		ptr.setMode(Mode.BOTH);
		drag(ptr, 300);
		ptr.onRefreshComplete();
		ptr.setRefreshing(false);
		assertEquals("[refresh, refresh]", calls.toString());
		ptr.onRefreshComplete();

		// in mid-content neither end may pull; the scroll is reported
		ptr.getRefreshableView().scrollTo(0, 500);
		assertEquals(500, scrolled[0]);
		drag(ptr, 300);
		assertEquals(2, calls.size());
	}
}
