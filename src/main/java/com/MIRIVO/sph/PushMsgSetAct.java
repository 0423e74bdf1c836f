/*
 * Title-bar page whose only customization is its title, 消息通知.
 */
package com.MIRIVO.sph;

/**
 * 消息通知设置
 */
public class PushMsgSetAct extends BaseTitleAct {

	@Override
	protected String getTitleText() {
		return "消息通知";
	}
}
