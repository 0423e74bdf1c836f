/*
 * Puts a ScrollView inside the pull-to-refresh frame and reports its vertical scroll offset to an
 * optional listener.
 */
package com.MIRIVO.sph.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.MIRIVO.sph.listener.IScrollChangeListener;

/**
 * 可下拉刷新的 ScrollView，滚动时回调 IScrollChangeListener。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	private IScrollChangeListener scrollChangeListener;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIScrollChangeListener(IScrollChangeListener listener) {
		scrollChangeListener = listener;
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		// Created during the superclass constructor. The listener is read only when a scroll
		// happens, so a listener set later still receives calls. Only the new top offset t is
		// passed on.
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (scrollChangeListener != null) {
					scrollChangeListener.ScrollChanged(t);
				}
			}
		};
	}
}
