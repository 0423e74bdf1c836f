/*
 * Title-bar page whose only customization is its title, 卖家评价.
 */
package com.MIRIVO.sph;

/**
 * 卖家收到的评价
 */
public class SellerEvaluateAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "卖家评价";
	}
}
