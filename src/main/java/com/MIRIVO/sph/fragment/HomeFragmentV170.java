/*
 * Drives the home list through the pull-to-refresh widget: pull-down requests firstPage and
 * replaces the adapter's items, and pull-up requests pageIndex and appends. requestData records
 * loadingPage, so onNetComplete can set pageIndex to the page after the one just loaded, whichever
 * pull sent it. reload cancels any request in flight and restarts a pull-down. It runs when the
 * login or logout broadcast arrives, and in onResume when MainActivity's static flag is set.
 * Results pass between the two network callbacks through the pageBean and errMsg fields, which are
 * cleared after each completion.
 */
package com.MIRIVO.sph.fragment;

import java.util.ArrayList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.MIRIVO.sph.MainActivity;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.adapter.HomeListViewAdapterV220;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.GoodsInfoBean;
import com.MIRIVO.sph.bean.LikeInfoBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

/**
 * 首页：商品列表，下拉刷新，上拉加载下一页。主页有新的Intent时（IS_NEED_REFRESH）按其中的
 * pageIndex、requestModelType、typeId（"2"为关注品牌的商品）重新加载，登录、退出后也重新加载
 */
public class HomeFragmentV170 extends BaseFragment implements OnNetResultListenerV170,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * These are passed as the request flag and handed back unchanged, so onNetComplete can tell a
	 * replace from an append.
	 */
	private static final int FLAG_PULL_DOWN = 0x123;
	private static final int FLAG_PULL_UP = 0x124;

	private PullToRefreshListView lv;
	private HomeListViewAdapterV220 adapter;
	private NetControllerV171 mNetController;

	/** 主页Intent给的首页类型、请求方式，和下拉时请求的页码 */
	private String typeId;
	private String requestModelType;
	/**
	 * Defaults to 1 and is reset to 1 when the host's page text is not a number.
	 */
	private int firstPage = 1;
	/** 正在请求的页码、下一次上拉请求的页码 */
	private int loadingPage;
	private int pageIndex;
	private LikeInfoBean pageBean;
	private String errMsg;

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment_v170, container, false);
		lv = (PullToRefreshListView) view.findViewById(R.id.home_fragment_v170_lv);
		adapter = new HomeListViewAdapterV220(getActivity(), new ArrayList<GoodsInfoBean>());
		lv.setAdapter(adapter);
		lv.setOnRefreshListener(this);
		IntentFilter filter = new IntentFilter("com.MIRIVO.sph.action_login");
		filter.addAction("com.MIRIVO.sph.action_logout");
		// The receiver is registered here and unregistered in onDestroyView, so each view lifetime
		// holds exactly one registration.
		getActivity().registerReceiver(loginReceiver, filter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (MainActivity.IS_NEED_REFRESH) {
			// 主页的新Intent只用一次：从别的页面回到主页时不再切换标签
			MainActivity.IS_NEED_REFRESH = false;
			MainActivity main = (MainActivity) getActivity();
			typeId = main.dealTypeId;
			requestModelType = main.dealRequestModelType;
			// dealPageIndex may be null or non-numeric, and parseInt throws NumberFormatException
			// for both, so either case falls back to page 1.
			try {
				firstPage = Integer.parseInt(main.dealPageIndex);
			} catch (NumberFormatException e) {
				firstPage = 1;
			}
			reload();
		}
	}

	/** 放弃正在进行的请求，重新加载 */
	private void reload() {
		if (mNetController != null) {
			// Cancelling first drops the old request's callbacks, so a late reply cannot overwrite
			// the reloaded list.
			mNetController.cancelTask();
		}
		lv.onRefreshComplete();
		lv.setRefreshing(true);
	}

	private void requestData(int page, int flag) {
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
		// Stored because the reply carries back only the flag, not the page number.
		loadingPage = page;
		// requestNet skips null values, so an unset requestModelType or typeId is simply not sent.
		mNetController.requestNet(false, "home/index",
				mNetController.getStrArr("pageIndex", "requestModelType", "typeId"),
				mNetController.getStrArr(String.valueOf(page), requestModelType, typeId), this, false, false, flag, null);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestData(firstPage, FLAG_PULL_DOWN);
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
			// For example, a pull-down from firstPage 3 gives pageIndex 4, so pull-up continues
			// after the page jumped to rather than at 2.
			pageIndex = loadingPage + 1;
			if (flag == FLAG_PULL_DOWN) {
				adapter.refresh(pageBean.getResult(), null);
			} else {
				adapter.addItem(pageBean.getResult());
			}
			// Pull-up stays enabled only while the next page is within totalPage.
			lv.setMode(pageIndex > pageBean.getTotalPage() ? PullToRefreshBase.Mode.PULL_FROM_START
					: PullToRefreshBase.Mode.BOTH);
		} else if (flag == FLAG_PULL_DOWN) {
			// A failed pull-down shows the error text along with typeId, and pull-up is disabled
			// because no page has loaded to continue from.
			adapter.refresh(null, false, Util.isEmpty(errMsg) ? getString(R.string.no_wlan_text) : errMsg, typeId);
			lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		pageBean = null;
		errMsg = null;
	}

	@Override
	public String getPageId() {
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(loginReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mNetController != null) {
			mNetController.cancelTask();
		}
	}
}
