/*
 * Brands grouped under one initial letter, for example letter "A" with its SubBrandBean list.
 */
package com.MIRIVO.sph.bean;

import java.util.ArrayList;

/**
 * 同一首字母下的品牌
 */
public class BrandBeanV171 {

	private String letter;
	private ArrayList<SubBrandBean> subBrandList;

	public String getLetter() {
		return letter;
	}

	public ArrayList<SubBrandBean> getSubBrandList() {
		return subBrandList;
	}
}
