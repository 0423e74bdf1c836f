/*
 * Shows short toasts through one shared Toast, so a new message replaces the text on screen
 * instead of queueing behind it.
 */
package com.MIRIVO.sph.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时Toast，共用一个实例，新消息替换旧消息
 */
public class SToast {

	private static Toast toast;

	/** msg为null时不显示 */
	public static void showToast(String msg, Context context) {
		if (msg == null) {
			return;
		}
		if (toast == null) {
			// Built on the application context so the static field does not keep an Activity
			// alive.
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public static void showToast(int resId, Context context) {
		showToast(context.getString(resId), context);
	}
}
