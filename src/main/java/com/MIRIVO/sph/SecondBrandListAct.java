/*
 * Pages through XZ_LIST using the key_filter extra and the current pageIndex. Each reply is
 * collected in tmpGoodsList and merged into goodsList, which the adapter shows. init sends no
 * request itself: setRefreshing(true) leaves the first load to the refresh callback. pageIndex
 * always holds the next page to request. Pull-down resets it to 1, and a successful reply advances
 * it while pages remain and switches the pull mode to match.
 */
package com.MIRIVO.sph;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.adapter.GoodsListAdapter;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.GoodsInfoBean;
import com.MIRIVO.sph.bean.LikeInfoBean;
import com.MIRIVO.sph.constant.NetConstantV171;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手商品列表：链接的filter（如subCateId:101）筛出的商品，两个一行，下拉刷新、上拉加载下一页
 */
public class SecondBrandListAct extends BaseTitleAct implements OnRefreshListener2<ListView>, OnNetResultListenerV170 {

	private NetControllerV171 mNetController;

	private PullToRefreshListView goodsLv;
	private List<GoodsInfoBean> goodsList;
	/**
	 * Holds only the page in flight; cleared when each request starts and copied into goodsList on
	 * success.
	 */
	private List<GoodsInfoBean> tmpGoodsList;
	private GoodsListAdapter adapter;

	private View frame;
	private View errImg;
	private TextView errText;

	/**
	 * Next page to request; starts at 1.
	 */
	private int pageIndex = 1;
	/**
	 * Last page reported by the server; stays 1 until the first reply.
	 */
	private int totalPage = 1;

	private boolean isSucc;
	private String errMsg;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_favor;
	}

	@Override
	protected String getTitleText() {
		return "二手商品";
	}

	@Override
	protected void findView() {
		super.findView();
		goodsLv = (PullToRefreshListView) findViewById(R.id.activity_my_favorLv);
		frame = findViewById(R.id.net_err);
		errImg = findViewById(R.id.net_err_imageView);
		errText = (TextView) findViewById(R.id.net_err_textview);
	}

	@Override
	protected void init() {
		super.init();
		goodsList = new ArrayList<GoodsInfoBean>();
		tmpGoodsList = new ArrayList<GoodsInfoBean>();
		mNetController = new NetControllerV171();
		// The key_refer extra is passed straight to the adapter.
		adapter = new GoodsListAdapter(this, goodsList, getIntent().getStringExtra("key_refer"));
		goodsLv.setAdapter(adapter);
		goodsLv.setOnRefreshListener(this);
		// Starts with pull-down only; pull-up is enabled once a reply shows that more pages
		// remain.
		goodsLv.setMode(Mode.PULL_FROM_START);
		goodsLv.setRefreshing(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the current pageIndex, which the previous successful onNetComplete has already
		// advanced.
		getData();
	}

	private void getData() {
		tmpGoodsList.clear();
		String[] keys = mNetController.getStrArr("filter", "pageIndex");
		// Example: after page 1 of 3 loads, pageIndex becomes 2, so the next pull-up sends "2".
		String[] values = mNetController.getStrArr(getIntent().getStringExtra("key_filter"), pageIndex + "");
		mNetController.requestNet(false, NetConstantV171.XZ_LIST, keys, values, this, false, false, 0, null);
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		// Success needs code 0 and a non-null parsed page; otherwise the server message is kept.
		LikeInfoBean page = baseBean.getCode() == 0 ? NetControllerV171.parseJsonToObj(baseBean.getData(), LikeInfoBean.class) : null;
		isSucc = page != null;
		if (isSucc) {
			totalPage = page.getTotalPage();
			if (page.getResult() != null) {
				tmpGoodsList.addAll(page.getResult());
			}
		} else {
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		goodsLv.onRefreshComplete();
		if (isSucc) {
			// Page 1 replaces the list and later pages append to it; pageIndex is advanced only
			// after this merge.
			if (pageIndex == 1) {
				goodsList.clear();
			}
			goodsList.addAll(tmpGoodsList);
			adapter.refresh(goodsList);
			// Example: totalPage 3 with pageIndex 3 turns pull-up off; with pageIndex 2 it becomes
			// 3 and BOTH is set.
			if (pageIndex >= totalPage) {
				goodsLv.setMode(Mode.PULL_DOWN_TO_REFRESH);
			} else {
				pageIndex++;
				goodsLv.setMode(Mode.BOTH);
			}
			// When nothing has loaded, the error frame shows 暂无商品 and the list is hidden.
			int empty = goodsList.isEmpty() ? View.VISIBLE : View.GONE;
			frame.setVisibility(empty);
			errImg.setVisibility(empty);
			errText.setVisibility(empty);
			errText.setText("暂无商品");
			goodsLv.setVisibility(goodsList.isEmpty() ? View.GONE : View.VISIBLE);
		} else {
			// On failure pageIndex and the list stay as they were, so the next pull asks for the
			// same page again.
			SToast.showToast(errMsg, this);
		}
		isSucc = false;
		errMsg = null;
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mNetController.cancelTask();
	}
}
