/*
 * Holds the upgrade hints as an array that callers can read and replace.
 */
package com.MIRIVO.sph.bean;

/**
 * 升级提示
 */
public class UpdateBean {

	/** 升级说明，每条一行 */
	private String[] hints;

	public String[] getHints() {
		return hints;
	}

	public void setHints(String[] hints) {
		this.hints = hints;
	}
}
