/*
 * MessageFragment passes isLeft false, change2Show true only for a count above zero, and that
 * count as num.
 */
package com.MIRIVO.sph.listener;

/**
 * 未读消息红点变化
 */
public interface IRedPointListener {

	void onChangePointState(boolean isLeft, boolean change2Show, int num);
}
