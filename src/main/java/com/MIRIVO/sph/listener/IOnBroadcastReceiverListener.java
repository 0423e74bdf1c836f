/*
 * A callback with no arguments, so the receiver passes on no intent data.
 */
package com.MIRIVO.sph.listener;

/**
 * 收到广播回调
 */
public interface IOnBroadcastReceiverListener {

	void onReceiver();
}
