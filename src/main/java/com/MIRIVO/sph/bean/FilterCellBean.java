/*
 * One filter option with its shown label, an optional picture, and a value string kept apart from
 * the label.
 */
package com.MIRIVO.sph.bean;

import java.io.Serializable;

/**
 * 筛选项
 */
public class FilterCellBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String picUrl;
	private String value;

	public String getLabel() {
		return label;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getValue() {
		return value;
	}
}
