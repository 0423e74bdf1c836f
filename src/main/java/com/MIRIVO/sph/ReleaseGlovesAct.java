/*
 * Title-bar page whose only customization is its title, 白手套发布.
 */
package com.MIRIVO.sph;

/**
 * 发布白手套商品
 */
public class ReleaseGlovesAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "白手套发布";
	}
}
