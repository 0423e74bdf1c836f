/*
 * A page of liked products as GoodsInfoBean items, with the total page count.
 */
package com.MIRIVO.sph.bean;

import java.util.List;

/**
 * 我喜欢的商品（分页）
 */
public class LikeInfoBean {

	private int totalPage;
	private List<GoodsInfoBean> result;

	public int getTotalPage() {
		return totalPage;
	}

	public List<GoodsInfoBean> getResult() {
		return result;
	}
}
