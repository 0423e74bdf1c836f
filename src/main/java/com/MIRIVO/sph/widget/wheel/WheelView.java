/*
 * Draws a vertical list of string items with the selected one centered between two lines. Dragging
 * adds to offset; each half item dragged becomes a call to setCurrentItem, which notifies the
 * listener. Lifting the finger clears the leftover offset.
 */
package com.MIRIVO.sph.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.MIRIVO.sph.util.Util;

/**
 * 滚轮选择器：竖排显示几项，中间一项为选中项，上下拖动换项，选中项变了回调 OnWheelChangedListener。
 */
public class WheelView extends View {

	/**
	 * Used only for the preferred height: five rows of itemHeight.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private String[] items = new String[0];
	private int currentItem;
	private OnWheelChangedListener changedListener;
	private final int itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 拖动中还没换项的偏移 */
	private float offset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = Util.dip2px(context, 40);
		paint.setTextSize(Util.dip2px(context, 17));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 换一组选项，选中项超出时落到最后一项 */
	public void setItems(String[] items) {
		this.items = items == null ? new String[0] : items;
		// Clamps the old index into the new range. With an empty array, max(0, −1) gives 0. The
		// listener is not notified here.
		currentItem = Math.max(0, Math.min(currentItem, this.items.length - 1));
		invalidate();
	}

	public void setChangedListener(OnWheelChangedListener listener) {
		changedListener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// The listener fires only when the clamped index actually differs from the current one.
		index = Math.max(0, Math.min(index, items.length - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			if (changedListener != null) {
				changedListener.onChanged(this, old, index);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		paint.setColor(Color.parseColor("#e7e7e7"));
		canvas.drawRect(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f + 1, paint);
		canvas.drawRect(0, center + itemHeight / 2f - 1, getWidth(), center + itemHeight / 2f, paint);
		for (int i = 0; i < items.length; i++) {
			// Example: height 200, itemHeight 40, currentItem 3, offset 0. Item 4 is drawn at y =
			// 100 + 40 = 140. Items more than one row outside the view are skipped.
			float y = center + (i - currentItem) * itemHeight + offset;
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			paint.setColor(i == currentItem ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
			canvas.drawText(items[i], getWidth() / 2f, y + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps parent views from taking the drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 拖过半项就换一项，到头不再换
			int steps = Math.round(-offset / itemHeight);
			if (steps != 0) {
				int target = Math.max(0, Math.min(currentItem + steps, items.length - 1));
				offset += (target - currentItem) * itemHeight;
				setCurrentItem(target);
			}
			invalidate();
			break;
		default:
			// On release or cancel the leftover drag is dropped, and the wheel snaps to the
			// current item.
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
