/*
 * A page of DailyBean items with the total page count used for paging.
 */
package com.MIRIVO.sph.bean;

import java.util.List;

/**
 * 我发布的日报（分页）
 */
public class DailyInfoBean {

	private int totalPage;
	private List<DailyBean> result;

	public int getTotalPage() {
		return totalPage;
	}

	public List<DailyBean> getResult() {
		return result;
	}
}
