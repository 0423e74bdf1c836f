/*
 * Watches every touch at the activity level and treats a rightward swipe that starts at the left
 * edge as back; the down point is recorded and the decision is made on release.
 */
package com.MIRIVO.sph;

import android.view.MotionEvent;

import com.MIRIVO.sph.util.Util;

/**
 * 可以从屏幕左边缘向右滑动返回的activity
 */
public abstract class BaseTouchBackActivity extends BaseActivity {

	/** 左边缘的宽度（dp） */
	private static final int EDGE_WIDTH = 30;
	/** 返回需要滑过的距离（dp） */
	private static final int BACK_DISTANCE = 100;

	private float downX;
	private float downY;
	private boolean fromEdge;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// The 30 dp edge width is converted to pixels for the screen density before the
			// comparison.
			fromEdge = downX < Util.dip2px(this, EDGE_WIDTH);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// Example at 3x density (distance 300px): dx 350 with dy 100 goes back; dy 400 does
			// not, since the swipe must be more horizontal than vertical.
			if (fromEdge && dx > Util.dip2px(this, BACK_DISTANCE)
					&& Math.abs(ev.getY() - downY) < dx) {
				fromEdge = false;
				back();
				// Consumes the up event so the views underneath never receive it.
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
