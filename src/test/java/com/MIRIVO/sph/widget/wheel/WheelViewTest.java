/*
 * Lays out a four-item WheelView at 200 by 200 and drags it with simulated touches. It checks both
 * the item reached and the sequence of change events, then sets an index past the end.
 */
package com.MIRIVO.sph.widget.wheel;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void draggingFiresTheChangedListener() {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		parent.addView(wheel);
		wheel.setItems(new String[] { "a", "b", "c", "d" });
		final List<String> changes = new ArrayList<String>();
		// Records each change as old>new, so the order of the events is checked and not only the
		// final item.
		wheel.setChangedListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		wheel.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 200, 200);

		// items are 40px apart at this density: dragging up 85px moves on two items, one at a time
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 150, 0));
		// Seventeen moves of 5 px, from 145 to 65, end 85 px above the touch-down at 150. At 40 px
		// per item that crosses two item boundaries, so the wheel reports 0>1 and then 1>2 rather
		// than a single 0>2.
		for (int y = 145; y >= 65; y -= 5) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 100, 65, 0));
		assertEquals(2, wheel.getCurrentItem());
		assertEquals("[0>1, 1>2]", changes.toString());

		// past the end it stops at the last item
		wheel.setCurrentItem(9);
		assertEquals(3, wheel.getCurrentItem());
		assertEquals("[0>1, 1>2, 2>3]", changes.toString());
	}
}
