/*
 * Puts a ListView inside the pull-to-refresh frame and passes adapter and click setup through to
 * it.
 */
package com.MIRIVO.sph.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView。头部提示是列表的第一个 header 行，列表自己再加的 header 排在它之后。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected void addHeader(View header) {
		// Adds the header as a non-selectable header row with no data. Item positions passed to
		// the click listener count this row, so adapter items start at position 1.
		getRefreshableView().addHeaderView(header, null, false);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
