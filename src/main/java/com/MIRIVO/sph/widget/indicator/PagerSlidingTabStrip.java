/*
 * Shows one tab per ViewPager page and keeps it in step with the pager. setViewPager must be
 * called first: it installs a page listener through reflection and builds the tabs. onPageScrolled
 * moves the indicator in place between tabs. onPageSelected goes through select, which sets the
 * text sizes and scrolls the strip. onDraw draws the underline, the indicator and the dividers
 * from scrollPosition and scrollOffset.
 */
package com.MIRIVO.sph.widget.indicator;

import java.lang.reflect.Method;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MIRIVO.sph.util.Util;

/**
 * ViewPager 的标签条：标签取自适配器的页标题，点标签翻页，选中页下画指示线，底部画一条通栏的线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Holds one TextView per adapter page, in page order, so a child index equals a page index;
	 * select and onDraw rely on that.
	 */
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	/**
	 * Set by setViewPager. notifyDataSetChanged reads its adapter and tab clicks call its
	 * setCurrentItem, so it must be set before either runs.
	 */
	private ViewPager pager;
	/** 翻页途中：左边那页和滑过的比例，指示线随之移动 */
	private int scrollPosition;
	/**
	 * Runs from 0 toward 1; at 0 the indicator sits exactly under the scrollPosition tab.
	 */
	private float scrollOffset;

	private boolean allCaps;
	private boolean shouldExpand;
	private int textColor = Color.BLACK;
	/**
	 * textSize applies to the selected tab and defaultTextSize to all the others. Both start at 14
	 * dp in pixels, so the tabs look the same until one of them is changed.
	 */
	private int textSize, defaultTextSize;
	private int linePading;
	private int underlineColor = Color.LTGRAY, underlineHeight = 1;
	private int indicatorColor = Color.BLACK, indicatorHeight;
	private int dividerColor = Color.TRANSPARENT;
	/**
	 * tabPadding is the horizontal padding of each tab and also the margin select leaves when it
	 * scrolls a tab into view.
	 */
	private final int tabPadding, dividerPadding;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the container to at least the strip's width, so tabs with weight 1 can share
		// the full width when their titles are short.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A ViewGroup skips onDraw unless this is cleared; without it no underline, indicator or
		// divider would be drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		textSize = defaultTextSize = Util.dip2px(context, 14);
		indicatorHeight = Util.dip2px(context, 2);
		tabPadding = Util.dip2px(context, 12);
		dividerPadding = Util.dip2px(context, 12);
	}

	/**
	 * 跟随 pager 翻页。宿主自己 setOnPageChangeListener 设的监听照常工作：support-v4 r7 没有
	 * addOnPageChangeListener，标签条用 ViewPager 为标题条留的内部监听。
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Looks up the pager's private method by name. If it is missing or cannot be called,
		// setViewPager fails at once with an IllegalStateException and builds no tabs.
		try {
			Method m = ViewPager.class.getDeclaredMethod("setInternalPageChangeListener", ViewPager.OnPageChangeListener.class);
			m.setAccessible(true);
			m.invoke(pager, new PageListener());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Builds the tabs right away and highlights the page already on screen.
		notifyDataSetChanged(pager.getCurrentItem());
	}

	/** 按适配器重建标签，选中 selected */
	public void notifyDataSetChanged(int selected) {
		// Clearing first makes repeated calls rebuild the tabs rather than append to them.
		// allCaps, textColor and shouldExpand are read only in this loop, so later calls to their
		// setters take effect on the next rebuild.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied into a final local so that each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setAllCaps(allCaps);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextColor(textColor);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// A width of 0 with weight 1 splits the container equally among the tabs; otherwise
			// each tab is as wide as its title.
			tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		select(selected);
	}

	/**
	 * Moves the strip to a page that has settled, with the offset cleared. For an index with no
	 * tab, such as 0 with an empty adapter, getChildAt returns null and the scroll is skipped, but
	 * the redraw still happens.
	 */
	private void select(int position) {
		scrollPosition = position;
		scrollOffset = 0;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, i == position ? textSize : defaultTextSize);
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Scrolls so the selected tab's left edge ends up tabPadding from the strip's left
			// edge.
			smoothScrollTo(tab.getLeft() - tabPadding, 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		// Uses the container's width, which is the full scrolled content. The tab bounds are in
		// the same coordinates, so the lines stay under their tabs as the strip scrolls.
		int width = tabsContainer.getWidth();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, width, height, paint);
		View tab = tabsContainer.getChildAt(scrollPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft(), right = tab.getRight();
		View next = tabsContainer.getChildAt(scrollPosition + 1);
		// Interpolates toward the next tab. Example: the tab spans 0–100, the next tab spans
		// 100–260 and the offset is 0.25. Then left = 0 + 100×0.25 = 25 and right = 100 + 160×0.25
		// = 140.
		if (next != null && scrollOffset > 0) {
			left += (next.getLeft() - left) * scrollOffset;
			right += (next.getRight() - right) * scrollOffset;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left + linePading, height - indicatorHeight, right - linePading, height, paint);
		paint.setColor(dividerColor);
		// Draws one divider fewer than there are tabs, 1 px wide at each tab's right edge. The
		// default color is transparent, so the dividers stay invisible until setDividerColor is
		// called.
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			int x = tabsContainer.getChildAt(i).getRight();
			canvas.drawRect(x, dividerPadding, x + 1, height - dividerPadding, paint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// During a swipe the position is the left page, so the offset always points toward the
			// next tab.
			scrollPosition = position;
			scrollOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			// Runs select, which also resizes the text and scrolls; onPageScrolled only moves the
			// indicator.
			select(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Like the other setters, this only stores the value and triggers no redraw or rebuild.
	 * Drawing values apply on the next draw, and text sizes apply on the next select.
	 */
	public void setAllCaps(boolean allCaps) {
		this.allCaps = allCaps;
	}

	/** 标签是否平分宽度 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/** 选中标签的字号（px） */
	public void setTextSize(int textSizePx) {
		textSize = textSizePx;
	}

	/** 未选中标签的字号（px） */
	public void setDefaultTextSize(int textSizePx) {
		defaultTextSize = textSizePx;
	}

	/** 指示线两端各缩进的距离（px） */
	public void setLinePading(int linePadingPx) {
		linePading = linePadingPx;
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		underlineHeight = underlineHeightPx;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		indicatorHeight = indicatorHeightPx;
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
	}
}
