/*
 * Title-bar page whose only customization is its title, 关注的卖家.
 */
package com.MIRIVO.sph;

/**
 * 关注的卖家
 */
public class SellerListAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "关注的卖家";
	}
}
