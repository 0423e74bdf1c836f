/*
 * Lists the seller's own goods filtered by the goodsState taken from the key_tags argument.
 * Pull-down reloads page 1 and pull-up loads pageIndex. onNetResult parks the parsed page or the
 * error in fields, and onNetComplete consumes and clears them. The flag passed through the request
 * tells onNetComplete whether to replace the list or append to it.
 */
package com.MIRIVO.sph.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.adapter.GoodsListAdapter;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.LikeInfoBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

/**
 * 商品管理的一个标签页：卖家自己处于key_tags状态的商品
 */
public class GoodsControlFrag extends BaseFragment implements OnNetResultListenerV170,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * These are passed as the request flag and handed back unchanged, so onNetComplete knows which
	 * pull finished.
	 */
	private static final int FLAG_PULL_DOWN = 0x123;
	private static final int FLAG_PULL_UP = 0x124;

	private PullToRefreshListView lv;
	private GoodsListAdapter adapter;
	private NetControllerV171 mNetController;
	private int state;
	/** 下一次上拉请求的页码 */
	private int pageIndex = 1;
	private LikeInfoBean pageBean;
	private String errMsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lv = (PullToRefreshListView) inflater.inflate(R.layout.goods_control_frag, container, false);
		// The fragment needs an arguments bundle; getInt returns 0 when key_tags is absent.
		state = getArguments().getInt("key_tags");
		adapter = new GoodsListAdapter(getActivity(), null, "goods_control");
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		lv.setRefreshing(true);
		return lv;
	}

	private void requestData(int page, int flag) {
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
		mNetController.requestNet(false, "v2/user/goods/list", mNetController.getStrArr("goodsState", "pageIndex"),
				mNetController.getStrArr(String.valueOf(state), String.valueOf(page)), this, false, false, flag, null);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestData(1, FLAG_PULL_DOWN);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestData(pageIndex, FLAG_PULL_UP);
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		if (baseBean.getCode() == 0) {
			pageBean = NetControllerV171.parseJsonToObj(baseBean.getData(), LikeInfoBean.class);
		} else {
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		lv.onRefreshComplete();
		if (pageBean != null && pageBean.getResult() != null) {
			if (flag == FLAG_PULL_DOWN) {
				// After page 1 has loaded, the next pull-up asks for page 2.
				pageIndex = 2;
				adapter.refresh(pageBean.getResult());
				// An empty first page swaps the list for a placeholder row sized to the list's
				// height.
				if (pageBean.getResult().isEmpty()) {
					adapter.refresh(false, "暂无商品", R.drawable.siaieless1, lv.getHeight());
				}
			} else {
				pageIndex++;
				adapter.loadMore(pageBean.getResult());
			}
			// Pull-up is turned off once the next page would pass the total. For example, with
			// totalPage 3, after page 3 pageIndex is 4 and only pull-down remains.
			lv.setMode(pageIndex > pageBean.getTotalPage() ? PullToRefreshBase.Mode.PULL_FROM_START
					: PullToRefreshBase.Mode.BOTH);
		} else if (flag == FLAG_PULL_DOWN) {
			// Only a failed pull-down replaces the list with an error row; a failed pull-up keeps
			// the loaded items and pageIndex.
			adapter.refresh(false, Util.isEmpty(errMsg) ? getString(R.string.no_wlan_text) : errMsg,
					R.drawable.icon_no_wlan, lv.getHeight());
		}
		// Clearing both fields means the next completion cannot reuse this request's page or
		// error.
		pageBean = null;
		errMsg = null;
	}

	@Override
	public String getPageId() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mNetController != null) {
			mNetController.cancelTask();
		}
	}
}
