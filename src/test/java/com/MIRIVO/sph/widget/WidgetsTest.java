package com.MIRIVO.sph.widget;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.MIRIVO.sph.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void sideBarReportsTheTouchedLetter() {
		SideBar bar = new SideBar(context, null);
		bar.layout(0, 0, 20, 260);
		final List<String> letters = new ArrayList<String>();
		bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		// 10px a letter: C, still C, then Z (sliding past the bottom), then C again after lifting
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 25, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 5, 28, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, 5, 300, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_UP, 5, 300, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 4, MotionEvent.ACTION_DOWN, 5, 25, 0));
		assertEquals("[C, Z, C]", letters.toString());
	}

	@Test
	public void mineItemShowsDotAndRightTexts() {
		MineFragmentItem item = new MineFragmentItem(context);
		View dot = item.findViewById(R.id.layout_mine_fragment_item_updateIv);
		TextView right = (TextView) item.findViewById(R.id.layout_mine_fragment_item_rightValueTv);
		TextView right2 = (TextView) item.findViewById(R.id.layout_mine_fragment_item_rightValueTv2);
		// hidden until a screen asks for them
		assertEquals(View.GONE, dot.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
		assertEquals(View.GONE, right2.getVisibility());

		item.setUpdateImgVisibility(View.VISIBLE);
		item.setRightValueTvVisibility(View.VISIBLE);
		item.setRightValuesTvText("查看全部");
		item.setRightValuesTvColor(Color.RED);
		item.setRightValueTv2Visibility(View.VISIBLE);
		item.setRightValuesTv2Text("3");
		item.setRightValueTv2Size(8);
		assertEquals(View.VISIBLE, dot.getVisibility());
		assertEquals("查看全部", right.getText().toString());
		assertEquals(Color.RED, right.getCurrentTextColor());
		assertEquals("3", right2.getText().toString());
		assertEquals(8f, right2.getTextSize() / context.getResources().getDisplayMetrics().scaledDensity, 0.01f);

		// "" means no left icon
		item.setLeftImg("");
		assertEquals(View.GONE, item.findViewById(R.id.layout_mine_fragment_item_leftIv).getVisibility());
	}
}
