/*
 * A vertical strip of the 26 letters A to Z, each given an equal share of the view height. A touch
 * maps its y position to a letter index, highlights that letter, and notifies the listener only
 * when the index changes. Lifting or cancelling the touch clears the highlight.
 */
package com.MIRIVO.sph.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.MIRIVO.sph.util.Util;

/**
 * 竖排 A-Z 字母条，手指按到或滑到的字母（大写）回调给监听。
 */
public class SideBar extends View {

	/** 按到的字母变了 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private OnTouchingLetterChangedListener listener;
	/** 当前按着的字母序号，没按为 -1 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(Util.dip2px(context, 11));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			paint.setColor(i == choose ? Color.parseColor("#fc655e") : Color.parseColor("#666666"));
			// The baseline sits half of (cell + text size) below the cell top, which roughly
			// centers the letter. For example, height 520 gives cell 20, so letter 2 has its
			// baseline at 40 + (20 + size) / 2.
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// For example, height 520 and y 105 give 105 / 520 × 26 = 5.25, so index 5, the letter F.
		// Touches above or below the view clamp to A or Z.
		int index = (int) (event.getY() / getHeight() * LETTERS.length());
		index = Math.max(0, Math.min(LETTERS.length() - 1, index));
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
		} else if (index != choose) {
			choose = index;
			setBackgroundColor(Color.parseColor("#22000000"));
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS.substring(index, index + 1));
			}
		}
		invalidate();
		// Returning true claims the whole gesture, so move events keep arriving even after the
		// finger leaves the view.
		return true;
	}
}
