/*
 * Turns each TIME_COUNT_DOWN broadcast into one onCountDown call on the listener. Callers call
 * registReceiver with a context and set a listener. Later they call unregistReceiver with the same
 * context, and the registered flag keeps registering and unregistering paired.
 */
package com.MIRIVO.sph.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.MIRIVO.sph.constant.ActionConstant;
import com.MIRIVO.sph.listener.IOnCoundownListener;

/**
 * 倒计时广播接收器：每收到一次ActionConstant.TIME_COUNT_DOWN广播回调一次监听
 */
public class ExecuteTimeCountDownReceiver extends BroadcastReceiver {

	private IOnCoundownListener listener;

	/**
	 * Tracks whether this instance is registered, so unregistReceiver can be called any number of
	 * times.
	 */
	private boolean registered;

	public void registReceiver(Context context) {
		context.registerReceiver(this, new IntentFilter(ActionConstant.TIME_COUNT_DOWN));
		registered = true;
	}

	/** 未注册或已注销时什么也不做 */
	public void unregistReceiver(Context context) {
		// Android throws IllegalArgumentException when a receiver that is not registered is
		// unregistered, so the flag guards this call.
		if (registered) {
			context.unregisterReceiver(this);
			registered = false;
		}
	}

	public void setIOnCoundownListener(IOnCoundownListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before a listener is set, or after it is set to null, are
		// dropped.
		if (listener != null) {
			listener.onCountDown();
		}
	}
}
