/*
 * Title-bar page whose only customization is its title, 我的余额.
 */
package com.MIRIVO.sph;

/**
 * 我的余额
 */
public class MyRecycleEarnAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "我的余额";
	}
}
