/*
 * The callback carries no time value, so implementers must keep their own count.
 */
package com.MIRIVO.sph.listener;

/**
 * 倒计时广播回调，每收到一次广播回调一次
 */
public interface IOnCoundownListener {

	void onCountDown();
}
