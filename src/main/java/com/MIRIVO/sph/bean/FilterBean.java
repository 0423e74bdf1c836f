/*
 * A serializable group of filter options, each one a FilterCellBean.
 */
package com.MIRIVO.sph.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 筛选项分组
 */
public class FilterBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<FilterCellBean> labels;

	public ArrayList<FilterCellBean> getLabels() {
		return labels;
	}
}
