/*
 * Title-bar page whose only customization is its title, 品牌故事.
 */
package com.MIRIVO.sph;

/**
 * 品牌故事
 */
public class BrandStoryActV220 extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "品牌故事";
	}
}
