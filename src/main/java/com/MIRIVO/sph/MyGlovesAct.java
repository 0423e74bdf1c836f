/*
 * Title-bar page whose only customization is its title, 我的白手套.
 */
package com.MIRIVO.sph;

/**
 * 我的白手套
 */
public class MyGlovesAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "我的白手套";
	}
}
