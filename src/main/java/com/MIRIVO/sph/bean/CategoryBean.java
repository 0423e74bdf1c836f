/*
 * Category page data: a list of Category entries. Each entry holds its name, filter labels for its
 * sub-types, and hot brands carried as AdvBean items with picture and link.
 */
package com.MIRIVO.sph.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页：各品类的子类和热门品牌
 */
public class CategoryBean {

	private List<Category> result;

	public List<Category> getResult() {
		return result;
	}

	public static class Category {
		private String name;
		private ArrayList<FilterCellBean> labels;
		private ArrayList<AdvBean> hotBrands;

		public String getName() {
			return name;
		}

		public ArrayList<FilterCellBean> getLabels() {
			return labels;
		}

		public ArrayList<AdvBean> getHotBrands() {
			return hotBrands;
		}
	}
}
