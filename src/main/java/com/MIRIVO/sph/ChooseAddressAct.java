/*
 * Title-bar page that takes its title from the key_title extra, falling back to 选择地址.
 */
package com.MIRIVO.sph;

/**
 * 地址库
 */
public class ChooseAddressAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		String title = getIntent().getStringExtra("key_title");
		return title == null ? "选择地址" : title;
	}
}
