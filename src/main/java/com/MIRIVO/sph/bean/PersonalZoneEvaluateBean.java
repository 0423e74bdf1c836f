/*
 * Paging position for a personal-zone evaluation list: the current page and the total page count.
 */
package com.MIRIVO.sph.bean;

/**
 * 个人空间的评价（分页）
 */
public class PersonalZoneEvaluateBean {

	private int pageIndex;
	private int totalPage;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getTotalPage() {
		return totalPage;
	}
}
