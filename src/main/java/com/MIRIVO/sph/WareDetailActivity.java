/*
 * Loads one discounted product and the services that can go with it. init sends the
 * "key_product_id" extra as goodsId to "yh/detail" once. onNetResult only stores the parsed
 * ServiceListBean or the server message in fields. onNetComplete then reads those fields to choose
 * between a toast and the list, so the two callbacks share that state. The controller's task is
 * cancelled when the screen is destroyed.
 */
package com.MIRIVO.sph;

import android.widget.ListView;

import com.MIRIVO.sph.adapter.CleanListAdapter;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.ServiceListBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;

/**
 * 优惠单品详情：商品及可加入购物车的服务
 */
public class WareDetailActivity extends BaseTitleAct implements OnNetResultListenerV170 {

	private ListView lv;

	private NetControllerV171 mNetController;
	private ServiceListBean serviceBean;
	private String errMsg;

	@Override
	protected int getLayoutId() {
		return R.layout.act_ware_detail;
	}

	@Override
	protected String getTitleText() {
		return "商品详情";
	}

	@Override
	protected void findView() {
		super.findView();
		lv = (ListView) findViewById(R.id.act_ware_detail_lv);
	}

	@Override
	protected void init() {
		super.init();
		mNetController = new NetControllerV171();
		mNetController.requestNet(false, "yh/detail", mNetController.getStrArr("goodsId"),
				mNetController.getStrArr(getIntent().getStringExtra("key_product_id")), this, false, false, 0, null);
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		// Code 0 is success, so only then is data parsed into a ServiceListBean; any other code
		// keeps msg for the failure toast instead.
		if (baseBean.getCode() == 0) {
			serviceBean = NetControllerV171.parseJsonToObj(baseBean.getData(), ServiceListBean.class);
		} else {
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		// A missing bean and a missing result list both count as failure. The toast shows the kept
		// server message, or the no-network text when onNetResult stored no message, for example
		// when it was never called.
		if (serviceBean == null || serviceBean.getResult() == null) {
			SToast.showToast(Util.isEmpty(errMsg) ? getString(R.string.no_wlan_text) : errMsg, this);
			return;
		}
		// Goods may be absent while the service list is present; the title then keeps its earlier
		// text and only the list is filled.
		if (serviceBean.getGoods() != null) {
			titleTv.setText(serviceBean.getGoods().getBrandName());
		}
		lv.setAdapter(new CleanListAdapter(this, serviceBean.getResult()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mNetController.cancelTask();
	}
}
