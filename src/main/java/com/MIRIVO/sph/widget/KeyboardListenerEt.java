/*
 * An EditText that reports the back key to a KeyboardListener from onKeyPreIme. That hook runs
 * before the input method gets the key, so the back press that closes the soft keyboard is
 * reported too.
 */
package com.MIRIVO.sph.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.MIRIVO.sph.listener.KeyboardListener;

/**
 * 输入法弹出时也能收到返回键的输入框：返回键先于输入法交给 KeyboardListener。
 */
public class KeyboardListenerEt extends EditText {

	private KeyboardListener keyboardListener;

	public KeyboardListenerEt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyboardListener(KeyboardListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key release fires, so one press calls onBack once. The key still goes on to
		// super, so the keyboard still closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyboardListener != null) {
			keyboardListener.onBack();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
