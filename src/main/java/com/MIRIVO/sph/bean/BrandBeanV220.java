/*
 * Brand as shown in product details, with its name and Chinese name.
 */
package com.MIRIVO.sph.bean;

/**
 * 商品详情中的品牌
 */
public class BrandBeanV220 {

	private String name;
	/** 中文名 */
	private String chName;

	public String getName() {
		return name;
	}

	public String getChName() {
		return chName;
	}
}
