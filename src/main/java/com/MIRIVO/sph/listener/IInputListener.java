/*
 * A one-method callback that carries the entered text as a plain string.
 */
package com.MIRIVO.sph.listener;

/**
 * 输入框关闭时回调输入内容
 */
public interface IInputListener {

	void onInputChanged(String text);
}
