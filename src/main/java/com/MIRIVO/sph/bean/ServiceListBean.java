package com.MIRIVO.sph.bean;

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
}
