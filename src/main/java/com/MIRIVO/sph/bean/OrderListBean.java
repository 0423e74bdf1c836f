/*
 * Seller order list. Order builds its display text in toString: goods name, then a new line with
 * ¥, the price and the state name, for example "Bag\n¥99    Done". goodsName and stateName have no
 * getters and are reached only through toString.
 */
package com.MIRIVO.sph.bean;

import java.util.List;

/**
 * 卖家的订单列表
 */
public class OrderListBean {

	private List<Order> result;

	public List<Order> getResult() {
		return result;
	}

	public static class Order {
		private String orderId;
		private String goodsName;
		private String goodsPrice;
		private String state;
		private String stateName;

		public String getOrderId() {
			return orderId;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public String getState() {
			return state;
		}

		@Override
		public String toString() {
			return goodsName + "\n¥" + goodsPrice + "    " + stateName;
		}
	}
}
