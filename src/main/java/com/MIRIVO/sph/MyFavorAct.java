/*
 * Lists the goods returned by the user/goods/like/list endpoint in a paged pull-to-refresh list
 * and keeps each row's favorite state in step with like broadcasts. Loading follows one path:
 * getData requests the current PageIndex, onNetResult filters the page into tmpGoodsList, and
 * onNetComplete merges it into goodsList and switches between the list and the empty state.
 * storageSpace is shared by two users. The loader records each goods id with its list position,
 * and LikeReceiver looks that position up to update one row. The receiver is registered in
 * setContentView and unregistered in onDestroy.
 */
package com.MIRIVO.sph;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MIRIVO.sph.adapter.GoodsListAdapter;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.GoodsInfoBean;
import com.MIRIVO.sph.bean.LikeInfoBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFavorAct extends BaseTouchBackActivity implements OnClickListener, OnRefreshListener2<ListView>, OnNetResultListenerV170 {

	private NetControllerV171 mNetController;

	private ImageButton backBtn;
	private TextView titleTv;

	private PullToRefreshListView favorLv;
	private List<GoodsInfoBean> goodsList;
	private List<GoodsInfoBean> tmpGoodsList;
	private GoodsListAdapter adapter;
	private GoodsInfoBean bean;

	private ImageView errImg;
	private TextView errText;
	private RelativeLayout frame;

	/**
	 * Page to request next. A pull-down resets it to 1, and onNetComplete raises it only while
	 * loaded pages remain below totalPage.
	 */
	private int PageIndex = 1;
	private int totalPage = 1;

	/**
	 * Carries the outcome from onNetResult to onNetComplete, which clears it again.
	 */
	private boolean isSucc;
	private String errMsg;

	// goods id -> position in the list, used to skip duplicates and to update like state
	private HashMap<String, String> storageSpace;

	/**
	 * Created once by registReceiver and kept for unregistering in onDestroy.
	 */
	private LikeReceiver likeReceiver;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_my_favor);
		registReceiver();
		ExitAppUtils.getInstance().addActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
		unRegistReceiver();
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		favorLv = (PullToRefreshListView) findViewById(R.id.activity_my_favorLv);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
		frame = (RelativeLayout) findViewById(R.id.net_err);
		errText = (TextView) findViewById(R.id.net_err_textview);
		errImg = (ImageView) findViewById(R.id.net_err_imageView);
	}

	@Override
	protected void init() {
		// Created here, before the first load, so onNetResult and LikeReceiver can use it before
		// any pull-down.
		storageSpace = new HashMap<String, String>();
		titleTv.setText("我的收藏");
		backBtn.setOnClickListener(this);

		goodsList = new ArrayList<GoodsInfoBean>();
		tmpGoodsList = new ArrayList<GoodsInfoBean>();
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
		adapter = new GoodsListAdapter(this, goodsList, "my_favorite_list");
		favorLv.setAdapter(adapter);
		favorLv.setOnRefreshListener(this);
		// Pull-up stays off until a loaded page reports that more pages exist.
		favorLv.setMode(Mode.PULL_FROM_START);
		favorLv.setRefreshing(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		PageIndex = 1;
		if (storageSpace != null) {
			storageSpace.clear();
		} else {
			storageSpace = new HashMap<String, String>();
		}
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}

	private void getData() {
		if (tmpGoodsList.size() > 0) {
			// Drops the previous response's items so that only this request's new goods get
			// merged.
			tmpGoodsList.clear();
		}
		String[] keys = mNetController.getStrArr("pageIndex");
		String[] values = mNetController.getStrArr(PageIndex + "");
		// Uses flag 0, the value both callbacks switch on.
		mNetController.requestNet(true, "user/goods/like/list", keys, values, this, false, false, 0, null);
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		switch (flag) {
		case 0:
			if (baseBean.getCode() == 0) {
				LikeInfoBean liBean = NetControllerV171.parseJsonToObj(baseBean.getData(), LikeInfoBean.class);
				if (liBean != null) {
					isSucc = true;
					totalPage = liBean.getTotalPage();
					List<GoodsInfoBean> result = liBean.getResult();
					if (result != null) {
						for (int i = 0; i < result.size(); i++) {
							bean = result.get(i);
							if (bean != null) {
								// Skips goods seen since the last pull-down. The stored value is
								// the map size before insertion, which matches the item's index in
								// goodsList because new items enter the list and the map in the
								// same order. For example, page 1 with A and B stores 0 and 1;
								// page 2 with B and C skips B and gives C 2.
								if (!storageSpace.containsKey(bean.getGoodsId())) {
									tmpGoodsList.add(bean);
									storageSpace.put(bean.getGoodsId(), storageSpace.size() + "");
								}
							}
						}
					}
				} else {
					isSucc = false;
					errMsg = baseBean.getMsg();
				}
			} else {
				// A nonzero code, like an unparsable payload, marks the load as failed and keeps
				// the server message for the toast.
				isSucc = false;
				errMsg = baseBean.getMsg();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		switch (flag) {
		case 0:
			favorLv.onRefreshComplete();
			if (isSucc) {
				// A page-1 load replaces the old list instead of appending to it.
				if (goodsList.size() >= 0 && PageIndex == 1) {
					goodsList.clear();
				}
				goodsList.addAll(tmpGoodsList);
				adapter.refresh(goodsList);
				// Once the last page has loaded, PageIndex stays put and pull-up is turned off;
				// otherwise it moves to the next page and both gestures are allowed.
				if (PageIndex >= totalPage) {
					favorLv.setMode(Mode.PULL_DOWN_TO_REFRESH);
				} else {
					PageIndex++;
					favorLv.setMode(Mode.BOTH);
				}
				// The empty state sets only the text, so the error image keeps whatever the layout
				// gives it.
				if (goodsList.size() == 0) {
					frame.setVisibility(View.VISIBLE);
					errImg.setVisibility(View.VISIBLE);
					errText.setVisibility(View.VISIBLE);
					errText.setText("您还没有收藏呢～");
					favorLv.setVisibility(View.GONE);
				} else {
					frame.setVisibility(View.GONE);
					errImg.setVisibility(View.GONE);
					errText.setVisibility(View.GONE);
					favorLv.setVisibility(View.VISIBLE);
				}
			} else {
				// On failure only a toast is shown; the list and the error frame keep their
				// current visibility.
				SToast.showToast(errMsg, this);
			}
			isSucc = false;
			errMsg = null;
			break;
		default:
			break;
		}

	}

	@Override
	public void onLoadCache(Object obj) {

	}

	private void registReceiver() {
		if (likeReceiver == null) {
			likeReceiver = new LikeReceiver();
			// This action string must match the one onReceive checks.
			IntentFilter filter = new IntentFilter("com.MIRIVO.sph.action_like");
			registerReceiver(likeReceiver, filter);
		}
	}

	private void unRegistReceiver() {
		if (likeReceiver != null) {
			// Runs from onDestroy and pairs with the single registration in registReceiver.
			unregisterReceiver(likeReceiver);
		}
	}

	@Override
	public String getPageId() {
		return "mycollection_view";
	}

	/**
	 * Receives like-state changes for goods and updates the matching row in place.
	 */
	class LikeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("com.MIRIVO.sph.action_like")) {
				String likeStatus = intent.getStringExtra("key_like_state");
				String productID = intent.getStringExtra("key_product_id");
				// Only ids loaded since the last pull-down are in storageSpace, so broadcasts for
				// other goods are ignored. Every stored value comes from a map size, so the parse
				// below always gets digits.
				if (productID != null && likeStatus != null && storageSpace != null && storageSpace.containsKey(productID)) {
					String position = storageSpace.get(productID);
					// Sets the row's favor state to the broadcast's like-state string, then
					// redraws the list.
					adapter.getItem(Integer.parseInt(position)).setFavor(likeStatus);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
