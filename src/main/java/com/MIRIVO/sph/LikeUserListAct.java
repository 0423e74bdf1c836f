/*
 * Title-bar page whose only customization is its title, 粉丝.
 */
package com.MIRIVO.sph;

/**
 * 卖家的粉丝
 */
public class LikeUserListAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "粉丝";
	}
}
