/*
 * Shows one second-hand item from xz/detail, requested with the key_product_id extra as goodsId.
 * init shows a loading dialog and onNetComplete dismisses it; onNetResult only parses the reply or
 * stores the error message. Rendering needs both the detail and its goods part; if either is
 * missing, a toast appears and the views stay empty.
 */
package com.MIRIVO.sph;

import android.widget.ImageView;
import android.widget.TextView;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.GoodsInfoBean;
import com.MIRIVO.sph.bean.XzDetailBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 二手商品详情
 */
public class GoodsInfoAct extends BaseTitleAct implements OnNetResultListenerV170 {

	private ImageView picIv;
	private TextView brandTv;
	private TextView goodsTitleTv;
	private TextView priceTv;
	private TextView descTv;

	private NetControllerV171 mNetController;
	private XzDetailBean detailBean;
	private String errMsg;

	@Override
	protected int getLayoutId() {
		return R.layout.act_goods_info;
	}

	@Override
	protected String getTitleText() {
		return "商品详情";
	}

	@Override
	protected void findView() {
		super.findView();
		picIv = (ImageView) findViewById(R.id.act_goods_info_picIv);
		brandTv = (TextView) findViewById(R.id.act_goods_info_brandTv);
		goodsTitleTv = (TextView) findViewById(R.id.act_goods_info_titleTv);
		priceTv = (TextView) findViewById(R.id.act_goods_info_priceTv);
		descTv = (TextView) findViewById(R.id.act_goods_info_descTv);
	}

	@Override
	protected void init() {
		super.init();
		ViewUtils.showLoadingDialog(this, true);
		mNetController = new NetControllerV171();
		mNetController.requestNet(false, "xz/detail", mNetController.getStrArr("goodsId"),
				mNetController.getStrArr(getIntent().getStringExtra("key_product_id")), this, false, false, 0, null);
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		if (baseBean.getCode() == 0) {
			detailBean = NetControllerV171.parseJsonToObj(baseBean.getData(), XzDetailBean.class);
		} else {
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		ViewUtils.dismissLoadingDialog(this);
		// A missing goods part is handled like a failed request, with the server message or the
		// no-network text.
		if (detailBean == null || detailBean.getGoods() == null) {
			SToast.showToast(Util.isEmpty(errMsg) ? getString(R.string.no_wlan_text) : errMsg, this);
			return;
		}
		GoodsInfoBean goods = detailBean.getGoods();
		// Blank when there is no Chinese brand name; otherwise the Chinese name, a space and the
		// other name, e.g. chName 甲 and name B give "甲 B".
		brandTv.setText(Util.isEmpty(detailBean.getBrand().getChName()) ? ""
				: detailBean.getBrand().getChName() + " " + detailBean.getBrand().getName());
		// The title view shows the goods' brand name field.
		goodsTitleTv.setText(goods.getBrandName());
		// The sale price is shown as received, after a ¥ sign, e.g. ¥199.
		priceTv.setText("¥" + goods.getSalePrice());
		descTv.setText(detailBean.getBizAdvantage());
		// Uses the first gallery picture, and falls back to the goods thumbnail when the gallery
		// list is empty.
		ImageLoader.getInstance().displayImage(Util.isEmpty(detailBean.getGallerys()) ? goods.getGoodsThumb()
				: detailBean.getGallerys().get(0).getPicUrl(), picIv);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mNetController.cancelTask();
	}
}
