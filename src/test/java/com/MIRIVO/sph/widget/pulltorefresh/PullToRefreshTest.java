/*
 * Drives a PullToRefreshListView both by code and by simulated drags, and records which refresh
 * callback runs. It checks the mode rules: which end may refresh, that a short pull does nothing,
 * and that a refresh in progress blocks new ones until onRefreshComplete. calls collects "down"
 * and "up" in order across the whole test, so each count depends on every earlier step.
 */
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
import android.widget.TextView;

import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase.Mode;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	private final List<String> calls = new ArrayList<String>();

	private static void layout(View v) {
		// Measures and lays out the view at 480 by 800, so the drags below act on a view with real
		// bounds.
		v.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	/** 从 y=400 拖 dy 再松手 */
	private static void drag(View v, float dy) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
		// Ten moves of dy/10 each make the pull grow step by step; for dy=300, y goes 430, 460 and
		// so on up to 700, before the release at 400+dy.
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
		// A second call while a refresh is already running must not start another one, so calls
		// holds a single "down".
		ptr.setRefreshing(true);
		assertTrue(ptr.isRefreshing());
		assertEquals("[down]", calls.toString());
		ptr.onRefreshComplete();
		assertFalse(ptr.isRefreshing());

		// pull-down only: pulling up does nothing, a short pull does nothing, a long pull refreshes
		ptr.setMode(Mode.PULL_DOWN_TO_REFRESH);
		drag(ptr, -300);
		drag(ptr, 40);
		// Neither the upward drag nor the 40 px pull added a call; the 300 px downward drag below
		// does.
		assertEquals(1, calls.size());
		drag(ptr, 300);
		assertEquals("[down, down]", calls.toString());
		// touches are swallowed while refreshing
		drag(ptr, 300);
		assertEquals(2, calls.size());
		// Ends the refresh so that the drags in the next mode are not swallowed.
		ptr.onRefreshComplete();

		ptr.setMode(Mode.BOTH);
		// In BOTH, a 300 px upward drag now runs the pull-up callback.
		drag(ptr, -300);
		assertEquals("[down, down, up]", calls.toString());
		ptr.onRefreshComplete();

		ptr.setMode(Mode.DISABLED);
		drag(ptr, 300);
		drag(ptr, -300);
		// DISABLED ignores both directions, so the count stays at three.
		assertEquals(3, calls.size());

		// the list's first header row is the refresh tip, so a host's header is the second
		ListView list = ptr.getRefreshableView();
		list.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
		assertEquals(2, list.getHeaderViewsCount());
	}
}
