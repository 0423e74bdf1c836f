/*
 * Title-bar page whose only customization is its title, 购物车.
 */
package com.MIRIVO.sph;

/**
 * 购物车
 */
public class ShoppingCartAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "购物车";
	}
}
