/*
 * Lists the orders the user sold in one state, taken from the key_tags argument, through a plain
 * ArrayAdapter whose rows show each order's toString. Loading happens on view creation, when the
 * price page returns, and whenever the price broadcast arrives, and every load replaces the whole
 * list. Tapping an order in waitPay state opens EditOrderPriceAct with the order id and original
 * price. onNetResult parks the result or the error in fields that onNetComplete consumes and
 * clears.
 */
package com.MIRIVO.sph.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.MIRIVO.sph.EditOrderPriceAct;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.OrderListBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.Util;

/**
 * 我卖出的一个状态页；待付款的订单可以改价。改价页由宿主打开，结果经宿主交回当前页；
 * 改价成功的广播刷新每个状态页
 */
public class SaledOrderFrag extends BaseFragment implements OnNetResultListenerV170, AdapterView.OnItemClickListener {

	/**
	 * The request code for the price page; onActivityResult reloads only for this code.
	 */
	private static final int REQUEST_PRICE = 0x123;

	private ArrayAdapter<OrderListBean.Order> adapter;
	private NetControllerV171 mNetController;
	private OrderListBean orderBean;
	private TextView emptyTv;
	private String errMsg;
	private BroadcastReceiver priceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			requestData();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.saled_order_frag, container, false);
		ListView lv = (ListView) view.findViewById(R.id.saled_order_frag_lv);
		emptyTv = (TextView) view.findViewById(R.id.saled_order_frag_emptyTv);
		lv.setEmptyView(emptyTv);
		adapter = new ArrayAdapter<OrderListBean.Order>(getActivity(), android.R.layout.simple_list_item_1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		mNetController = new NetControllerV171();
		// The receiver is registered in onCreateView and unregistered in onDestroyView, so the
		// pair stays balanced when the view is recreated.
		getActivity().registerReceiver(priceReceiver, new IntentFilter("com.new.sph.action_modify_order_price"));
		requestData();
		return view;
	}

	private void requestData() {
		mNetController.requestNet(false, "v2/user/order/list", mNetController.getStrArr("orderState"),
				mNetController.getStrArr(String.valueOf(getArguments().getInt("key_tags"))), this, false, false, 0, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrderListBean.Order order = adapter.getItem(position);
		if ("waitPay".equals(order.getState())) {
			// Calling the activity's startActivityForResult keeps REQUEST_PRICE as given, whereas
			// the fragment's own call would change the request code seen by the activity.
			getActivity().startActivityForResult(new Intent(getActivity(), EditOrderPriceAct.class)
					.putExtra("key_order_id", order.getOrderId())
					.putExtra("key_original_price", order.getGoodsPrice()), REQUEST_PRICE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code, including a cancel, triggers a reload.
		if (requestCode == REQUEST_PRICE) {
			requestData();
		}
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		if (baseBean.getCode() == 0) {
			orderBean = NetControllerV171.parseJsonToObj(baseBean.getData(), OrderListBean.class);
		} else {
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		// On failure the old rows stay and only the empty text changes, and that text shows only
		// while the list is empty.
		if (orderBean != null && orderBean.getResult() != null) {
			adapter.clear();
			adapter.addAll(orderBean.getResult());
			emptyTv.setText("暂无订单");
		} else {
			emptyTv.setText(Util.isEmpty(errMsg) ? getString(R.string.no_wlan_text) : errMsg);
		}
		orderBean = null;
		errMsg = null;
	}

	@Override
	public String getPageId() {
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(priceReceiver);
		// Cancelling here rather than in onDestroy also drops replies that would arrive while the
		// view is gone.
		mNetController.cancelTask();
	}
}
