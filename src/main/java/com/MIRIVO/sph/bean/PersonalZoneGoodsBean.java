/*
 * One page of a user's goods, with the seller's profile, share content and per-category counts as
 * TypeBean items. Comparing pageIndex against totalPage shows whether more pages remain.
 */
package com.MIRIVO.sph.bean;

import java.util.List;

/**
 * 个人空间的商品（分页）与卖家信息
 */
public class PersonalZoneGoodsBean {

	private int pageIndex;
	private int totalPage;
	private List<GoodsInfoBean> result;
	private UserInfoBean seller;
	private PayInfoBean.ShareInfoBean shareInfo;
	/** 各分类标签 */
	private List<TypeBean> userStatisNum;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public List<GoodsInfoBean> getResult() {
		return result;
	}

	public UserInfoBean getSeller() {
		return seller;
	}

	public PayInfoBean.ShareInfoBean getShareInfo() {
		return shareInfo;
	}

	public List<TypeBean> getUserStatisNum() {
		return userStatisNum;
	}
}
