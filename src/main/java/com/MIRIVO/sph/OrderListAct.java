/*
 * Title-bar page whose only customization is its title, 我买到的.
 */
package com.MIRIVO.sph;

/**
 * 我买到的订单
 */
public class OrderListAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "我买到的";
	}
}
