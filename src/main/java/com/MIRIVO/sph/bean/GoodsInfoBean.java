/*
 * Product entry for lists: id, thumbnail, tags, condition, brand, prices, discount, activity and
 * state codes. Only favor has a setter, so it is the one field that can change after parsing;
 * everything else stays as the response set it.
 */
package com.MIRIVO.sph.bean;

import java.util.List;

/**
 * 商品列表项
 */
public class GoodsInfoBean {

	private String goodsId;
	private String goodsThumb;
	/** 业务类型：10、20为拳套，大于200为寄卖 */
	private int bizType;
	/** 角标图片 */
	private List<String> cornerTags;
	private List<String> customerTags;
	private String usageStateName;
	private String brushDesc;
	private String brandName;
	/** 100已售，8已下架，2已锁定 */
	private int goodsState;
	/**
	 * Prices and discount are strings kept as the server sends them, so they must be parsed before
	 * any arithmetic.
	 */
	private String salePrice;
	private String purchasePrice;
	private String discount;
	/**
	 * The numeric activity code pairs with activityTypeName, which holds the text to display.
	 */
	private int activityType;
	private String activityTypeName;
	/** 是否喜欢："1"喜欢 */
	private String favor;
	private int giftType;
	private int isMerchantAuth;

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsThumb() {
		return goodsThumb;
	}

	public int getBizType() {
		return bizType;
	}

	public List<String> getCornerTags() {
		return cornerTags;
	}

	public List<String> getCustomerTags() {
		return customerTags;
	}

	public String getUsageStateName() {
		return usageStateName;
	}

	public String getBrushDesc() {
		return brushDesc;
	}

	public String getBrandName() {
		return brandName;
	}

	public int getGoodsState() {
		return goodsState;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getPurchasePrice() {
		return purchasePrice;
	}

	public String getDiscount() {
		return discount;
	}

	public int getActivityType() {
		return activityType;
	}

	public String getActivityTypeName() {
		return activityTypeName;
	}

	public String getFavor() {
		return favor;
	}

	/**
	 * Expects "1" for liked, following the rule on the field.
	 */
	public void setFavor(String favor) {
		this.favor = favor;
	}

	public int getGiftType() {
		return giftType;
	}

	public int getIsMerchantAuth() {
		return isMerchantAuth;
	}
}
