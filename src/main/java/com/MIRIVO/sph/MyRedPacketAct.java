/*
 * Title-bar page whose only customization is its title, 我的红包.
 */
package com.MIRIVO.sph;

/**
 * 我的红包
 */
public class MyRedPacketAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "我的红包";
	}
}
