/*
 * Title-bar page whose only customization is its title, 举报卖家.
 */
package com.MIRIVO.sph;

/**
 * 举报卖家
 */
public class AccusationSellerAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "举报卖家";
	}
}
