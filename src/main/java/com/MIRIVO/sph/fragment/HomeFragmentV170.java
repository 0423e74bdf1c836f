package com.MIRIVO.sph.fragment;

import java.util.ArrayList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.adapter.HomeListViewAdapterV220;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.GoodsInfoBean;
import com.MIRIVO.sph.bean.LikeInfoBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

/**
 * 首页：推荐商品列表，下拉刷新，上拉加载下一页
 */
public class HomeFragmentV170 extends BaseFragment implements OnNetResultListenerV170,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final int FLAG_PULL_DOWN = 0x123;
	private static final int FLAG_PULL_UP = 0x124;

	private PullToRefreshListView lv;
	private HomeListViewAdapterV220 adapter;
	private NetControllerV171 mNetController;

	/** 下一次上拉请求的页码 */
	private int pageIndex = 1;
	private LikeInfoBean pageBean;
	private String errMsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment_v170, container, false);
		lv = (PullToRefreshListView) view.findViewById(R.id.home_fragment_v170_lv);
		adapter = new HomeListViewAdapterV220(getActivity(), new ArrayList<GoodsInfoBean>());
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		lv.setRefreshing(true);
		return view;
	}

	private void requestData(int page, int flag) {
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
		mNetController.requestNet(false, "home/index", mNetController.getStrArr("pageIndex"),
				mNetController.getStrArr(String.valueOf(page)), this, false, false, flag, null);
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
				pageIndex = 2;
				adapter.refresh(pageBean.getResult(), null);
			} else {
				pageIndex++;
				adapter.addItem(pageBean.getResult());
			}
			lv.setMode(pageIndex > pageBean.getTotalPage() ? PullToRefreshBase.Mode.PULL_FROM_START
					: PullToRefreshBase.Mode.BOTH);
		} else if (flag == FLAG_PULL_DOWN) {
			adapter.refresh(null, false, errMsg);
		}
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
