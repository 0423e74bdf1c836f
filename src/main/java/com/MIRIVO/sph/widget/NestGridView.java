/*
 * A GridView that measures to the full height of all its rows, so a scrolling parent does the
 * scrolling.
 */
package com.MIRIVO.sph.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ListView/ScrollView 里的 GridView：按全部行的高度测量，不自己滚动。
 */
public class NestGridView extends GridView {

	public NestGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size inside the bits MeasureSpec reserves for size, clear
		// of the two mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
