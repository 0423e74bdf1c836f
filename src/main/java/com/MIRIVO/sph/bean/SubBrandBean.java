/*
 * Holds one brand's id, names and logo, plus whether the user follows it and the letter of the
 * group it sorts under. Only isFocus and sortLetter have setters, so they are the only fields
 * callers can change after the object is built.
 */
package com.MIRIVO.sph.bean;

/**
 * 品牌
 */
public class SubBrandBean {

	private String brandId;
	private String name;
	private String chName;
	private String logo;
	/** 是否已关注："1"已关注 */
	private String isFocus;
	/** 所在分组的首字母 */
	private String sortLetter;

	public String getBrandId() {
		return brandId;
	}

	public String getName() {
		return name;
	}

	public String getChName() {
		return chName;
	}

	public String getLogo() {
		return logo;
	}

	public String getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}
}
