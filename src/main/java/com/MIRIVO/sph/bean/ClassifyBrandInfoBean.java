/*
 * Brand tab data: brands grouped by initial letter, plus one ad group. The ad group holds a top
 * banner picture and link and a list of brand ads.
 */
package com.MIRIVO.sph.bean;

import java.util.List;

/**
 * 分类-品牌页数据
 */
public class ClassifyBrandInfoBean {

	/** 顶部广告与热门品牌 */
	public static class AdvGroupBean {
		private String picUrl;
		private String linkUrl;
		private List<AdvBean> advs;

		public String getPicUrl() {
			return picUrl;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public List<AdvBean> getAdvs() {
			return advs;
		}
	}

	/** 按首字母分组的品牌 */
	private List<BrandBeanV171> brands;
	private AdvGroupBean advGroup;

	public List<BrandBeanV171> getBrands() {
		return brands;
	}

	public AdvGroupBean getAdvGroup() {
		return advGroup;
	}
}
