/*
 * A ViewPager that takes no part in touch: it neither intercepts nor consumes events. Pages change
 * only through setCurrentItem, and gestures fall through to the parent views.
 */
package com.MIRIVO.sph.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能手指滑动翻页的 ViewPager：页面只由 setCurrentItem 切换（宿主的标签），
 * 竖向滑动交给外层的 ScrollView。
 */
public class CanScrollViewPager extends ViewPager {

	public CanScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false hands every event back up the view tree.
		return false;
	}
}
