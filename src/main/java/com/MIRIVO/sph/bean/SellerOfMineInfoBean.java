/*
 * Seller center summary: verification state, income, counts of orders waiting for payment,
 * shipping and receipt, the refund count, and a sales data ad.
 */
package com.MIRIVO.sph.bean;

/**
 * 卖家中心概况
 */
public class SellerOfMineInfoBean {

	/** 认证状态：-1未认证，0审核中，1未通过，其他已认证 */
	private int authState;
	/**
	 * Income is a string and is shown as the server formats it.
	 */
	private String income;
	private int waitPayOrderCount;
	private int waitSendOutOrderCount;
	private int waitReceiveOrderCount;
	private int refundOrderCount;
	private AdvBean saleDataAdv;

	public int getAuthState() {
		return authState;
	}

	public String getIncome() {
		return income;
	}

	public int getWaitPayOrderCount() {
		return waitPayOrderCount;
	}

	public int getWaitSendOutOrderCount() {
		return waitSendOutOrderCount;
	}

	public int getWaitReceiveOrderCount() {
		return waitReceiveOrderCount;
	}

	public int getRefundOrderCount() {
		return refundOrderCount;
	}

	public AdvBean getSaleDataAdv() {
		return saleDataAdv;
	}
}
