/*
 * Data for the "me" page: the user profile plus a block of counters. Order counts are ints, while
 * the red packet total, cash total and coin balance are strings kept as the server formats them.
 */
package com.MIRIVO.sph.bean;

/**
 * “我”页的订单计数与用户资料
 */
public class MineInfoBean {

	/** 订单与资产计数 */
	public static class OrderCountBean {
		/**
		 * The four buyer order counts cover orders waiting for payment, shipping, receipt and
		 * evaluation.
		 */
		private int waitPayOrderCount;
		private int waitSendOutOrderCount;
		private int waitReceiveOrderCount;
		private int waitEvaluateOrderCount;
		private int publishWaitSendCount;
		private int glovesConfirmCount;
		private int bonusValidCount;
		/**
		 * Money values are strings, so they must be parsed before any arithmetic.
		 */
		private String redbagTotal;
		private String cashTotal;
		private String coinBalance;
		private int displaceCount;
		private int sellerOrderCount;

		public int getWaitPayOrderCount() {
			return waitPayOrderCount;
		}

		public int getWaitSendOutOrderCount() {
			return waitSendOutOrderCount;
		}

		public int getWaitReceiveOrderCount() {
			return waitReceiveOrderCount;
		}

		public int getWaitEvaluateOrderCount() {
			return waitEvaluateOrderCount;
		}

		public int getPublishWaitSendCount() {
			return publishWaitSendCount;
		}

		public int getGlovesConfirmCount() {
			return glovesConfirmCount;
		}

		public int getBonusValidCount() {
			return bonusValidCount;
		}

		public String getRedbagTotal() {
			return redbagTotal;
		}

		public String getCashTotal() {
			return cashTotal;
		}

		public String getCoinBalance() {
			return coinBalance;
		}

		public int getDisplaceCount() {
			return displaceCount;
		}

		public int getSellerOrderCount() {
			return sellerOrderCount;
		}
	}

	private OrderCountBean orderCount;
	private UserInfoBean user;

	public OrderCountBean getOrderCount() {
		return orderCount;
	}

	public UserInfoBean getUser() {
		return user;
	}
}
