/*
 * A vertical layout with a header tip, the refreshable view and a footer tip.
 * onInterceptTouchEvent and onTouchEvent both feed track. track picks the end being pulled through
 * pullableEnd, sizes that end's tip to half the finger's distance and, on release, either starts a
 * refresh or hides the tip. While refreshing is true, touches are blocked; onRefreshComplete
 * clears it.
 */
package com.MIRIVO.sph.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MIRIVO.sph.util.Util;

/**
 * 下拉刷新/上拉加载：头部提示 + 可刷新的 View + 底部提示。
 * 到顶时下拉、到底时上拉（按 Mode），拉够松手即刷新并回调监听，onRefreshComplete() 结束。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 哪一端可以拉 */
	public enum Mode {
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 下拉刷新、上拉加载都可以 */
		BOTH,
		/** 都不能拉 */
		DISABLED;

		/** PULL_FROM_START 的旧名 */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
	}

	/** 哪端刷新都回调 onRefresh */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 下拉、上拉分开回调 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	/**
	 * A tip's layout height is the distance pulled so far; on release, track reads that height
	 * back to decide whether to refresh.
	 */
	private final TextView headerTv, footerTv;
	private final int touchSlop;
	/** 拉过这个高度松手才刷新，也是刷新时提示的高度 */
	private final int refreshHeight;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private boolean scrollingWhileRefreshing;
	/** 正在拉的一端（headerTv 或 footerTv），没在拉为 null */
	private TextView pulling;
	/**
	 * The finger's y at ACTION_DOWN. Each move is measured from it.
	 */
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = Util.dip2px(context, 50);
		headerTv = newTipView(context);
		footerTv = newTipView(context);
		// Runs during the superclass constructor, before a subclass's own fields are set, so an
		// override must not depend on them.
		refreshableView = createRefreshableView(context);
		// The wrapper gives headerTv FrameLayout params that showTip can resize, wherever
		// addHeader places the wrapper.
		FrameLayout header = new FrameLayout(context);
		header.addView(headerTv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeader(header);
		// Uses super.addView because this class's addView sends children into the refreshable
		// view. Height 0 with weight 1 gives the view all the space the tips leave.
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerTv, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context);

	/** 放头部提示，默认在可刷新 View 之上 */
	protected void addHeader(View header) {
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView newTipView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setVisibility(GONE);
		return tv;
	}

	/** 布局里写在本控件内的子 View 放进可刷新的 View */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * Setting either kind of listener clears the other, so only one kind is ever called.
	 */
	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** 刷新时是否还能滚动内容（默认不能） */
	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshing = enabled;
	}

	/**
	 * 开始下拉刷新并回调监听；已在刷新则不再回调。
	 *
	 * @param doScroll 是否显示头部的刷新提示
	 */
	public void setRefreshing(boolean doScroll) {
		// A call made while a refresh is already running does nothing.
		if (!refreshing) {
			startRefresh(headerTv, doScroll);
		}
	}

	/** 刷新结束，收起提示 */
	public void onRefreshComplete() {
		// The host must call this; until it does, every touch is blocked.
		refreshing = false;
		pulling = null;
		headerTv.setVisibility(GONE);
		footerTv.setVisibility(GONE);
	}

	private void startRefresh(TextView end, boolean showTip) {
		refreshing = true;
		if (showTip) {
			showTip(end, refreshHeight, end == headerTv ? "正在刷新..." : "正在加载...");
		}
		// With no listener set, refreshing still stays true until onRefreshComplete is called.
		if (onRefreshListener2 != null) {
			if (end == headerTv) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		} else if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private static void showTip(TextView tv, int height, String text) {
		tv.setText(text);
		// Tips start GONE with height 0. Both the visibility change and requestLayout are needed
		// for the new height to show.
		tv.getLayoutParams().height = height;
		tv.setVisibility(VISIBLE);
		tv.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			// By default every event is taken from the child while refreshing, so the content
			// cannot scroll.
			return !scrollingWhileRefreshing;
		}
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return true;
		}
		track(ev);
		// Returning false on ACTION_DOWN when DISABLED means the rest of the gesture is no longer
		// delivered here.
		return mode != Mode.DISABLED;
	}

	/** 跟着手指拉出提示，返回是否正在拉 */
	private boolean track(MotionEvent ev) {
		// Computed before the switch; on ACTION_DOWN the value is stale but unused.
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			// The end is chosen once per gesture. Reversing direction afterwards only shrinks that
			// tip toward 0; it never switches ends.
			if (pulling == null) {
				pulling = pullableEnd(dy);
			}
			if (pulling != null) {
				// The cast applies before the integer division. Example: a header drag of dy =
				// 141.6 gives 141 / 2 = 70. With refreshHeight at 50, that shows the "release"
				// text. Dragging back past the start clamps the height to 0.
				int height = Math.max(0, (int) (pulling == headerTv ? dy : -dy) / 2);
				String text = height >= refreshHeight ? "松开刷新" : pulling == headerTv ? "下拉刷新" : "上拉加载更多";
				showTip(pulling, height, text);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			TextView end = pulling;
			pulling = null;
			if (end != null) {
				// ACTION_CANCEL is handled like ACTION_UP, so a cancelled pull past the threshold
				// also refreshes.
				if (end.getLayoutParams().height >= refreshHeight) {
					startRefresh(end, true);
				} else {
					end.setVisibility(GONE);
				}
				return true;
			}
			break;
		}
		// True while pulling, which makes onInterceptTouchEvent take the gesture from the child
		// once a pull has started.
		return pulling != null;
	}

	/** 按拉的方向和 Mode，返回能拉的一端 */
	private TextView pullableEnd(float dy) {
		// The header needs a downward move beyond the touch slop, a mode other than DISABLED, and
		// a child that can no longer scroll up. The footer below is allowed only in BOTH mode.
		if (dy > touchSlop && mode != Mode.DISABLED && !refreshableView.canScrollVertically(-1)) {
			return headerTv;
		}
		if (dy < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
			return footerTv;
		}
		return null;
	}
}
