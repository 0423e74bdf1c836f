/*
 * Product detail reply for the discounted product screen. goods is the product itself as a
 * GoodsInfoBean, and result holds the attachable service items. WareDetailActivity treats a
 * missing result as failure but tolerates missing goods.
 */
package com.MIRIVO.sph.bean;

import java.util.List;

/**
 * 服务列表
 */
public class ServiceListBean {

	/** 服务商品 */
	public static class GoodsInfo {
		private String goodsId;
		private String goodsName;
		private String salePrice;
		private String goodsBrief;
		private String goodsThumb;

		public String getGoodsId() {
			return goodsId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getSalePrice() {
			return salePrice;
		}

		public String getGoodsBrief() {
			return goodsBrief;
		}

		public String getGoodsThumb() {
			return goodsThumb;
		}
	}

	private GoodsInfoBean goods;
	private List<GoodsInfo> result;

	public GoodsInfoBean getGoods() {
		return goods;
	}

	public List<GoodsInfo> getResult() {
		return result;
	}
}
