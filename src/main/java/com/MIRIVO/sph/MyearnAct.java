/*
 * Title-bar page whose only customization is its title, 我的收益.
 */
package com.MIRIVO.sph;

/**
 * 我的收益
 */
public class MyearnAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "我的收益";
	}
}
