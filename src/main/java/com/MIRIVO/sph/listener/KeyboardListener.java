/*
 * Takes no arguments; the implementer decides how to handle the back press.
 */
package com.MIRIVO.sph.listener;

/**
 * 软键盘显示时按了返回键
 */
public interface KeyboardListener {

	void onBack();
}
