/*
 * Shows one goods tab inside PersonalSpaceActV271, which fetches the data itself and passes it in
 * through refreshLv. After filling the adapter, refreshLv measures every row and reports the total
 * height to the host through setListHeight, together with the pull flag. When the list is empty it
 * shows a placeholder row, and tapping that row asks the host to refresh the tab.
 */
package com.MIRIVO.sph.fragment;

import java.util.List;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.MIRIVO.sph.PersonalSpaceActV271;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.adapter.GoodsListAdapter;
import com.MIRIVO.sph.bean.GoodsInfoBean;
import com.MIRIVO.sph.util.Util;

/**
 * 个人空间的一个商品标签页；数据由个人空间请求后交来，列表高度交回个人空间
 */
public class GoodsFrag extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView lv;
	private GoodsListAdapter adapter;
	/** 显示的是"暂无商品"那一行 */
	private boolean isEmpty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lv = (ListView) inflater.inflate(R.layout.goods_frag, container, false);
		adapter = new GoodsListAdapter(getActivity(), null, "personal_space");
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		return lv;
	}

	/** 点"暂无商品"那一行：让个人空间下拉刷新这一标签 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isEmpty) {
			((PersonalSpaceActV271) getActivity()).onRefreshTab();
		}
	}

	/**
	 * 显示个人空间这一类型已加载的全部商品
	 * @param flag 下拉或上拉
	 * @param vpHeight 没有商品时提示占的高度
	 */
	public void refreshLv(List<GoodsInfoBean> list, int flag, int vpHeight) {
		// The host must be PersonalSpaceActV271; the cast throws ClassCastException for any other
		// activity.
		PersonalSpaceActV271 host = (PersonalSpaceActV271) getActivity();
		isEmpty = Util.isEmpty(list);
		if (isEmpty) {
			adapter.refresh(false, "暂无商品", R.drawable.siaieless1, vpHeight);
			// The empty row is given vpHeight, so that same height is reported as the list height.
			host.setListHeight(vpHeight, flag);
			return;
		}
		adapter.refresh(list);
		host.setListHeight(measureHeight(), flag);
	}

	/** 列表在外层ScrollView里不滚动，高度为所有行之和 */
	private int measureHeight() {
		int height = 0;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(Util.getwidth(getActivity()), View.MeasureSpec.EXACTLY);
		// Each row is built fresh with no recycled view, measured at the screen width with
		// unbounded height, and followed by one divider. For example, 3 rows of 200 with a divider
		// of 2 give 606.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, lv);
			row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += row.getMeasuredHeight() + lv.getDividerHeight();
		}
		return height;
	}

	@Override
	public String getPageId() {
		return null;
	}
}
