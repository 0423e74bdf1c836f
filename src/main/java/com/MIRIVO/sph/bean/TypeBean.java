/*
 * A value paired with a display label, both read-only after mapping.
 */
package com.MIRIVO.sph.bean;

/**
 * 分类标签：值与名称
 */
public class TypeBean {

	private String value;
	private String label;

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
