package com.MIRIVO.sph.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.MIRIVO.sph.constant.ActionConstant;
import com.MIRIVO.sph.listener.IOnCoundownListener;

@RunWith(RobolectricTestRunner.class)
public class ExecuteTimeCountDownReceiverTest {

	private int ticks;

	@Test
	public void eachBroadcastTicksUntilUnregistered() {
		Context context = RuntimeEnvironment.getApplication();
		ExecuteTimeCountDownReceiver receiver = new ExecuteTimeCountDownReceiver();
		receiver.registReceiver(context);
		receiver.setIOnCoundownListener(new IOnCoundownListener() {
			@Override
			public void onCountDown() {
				ticks++;
			}
		});
		// MainActivity sends the action as a literal string
		context.sendBroadcast(new Intent("com.MIRIVO.sph.receiver.ACTION_TIME_COUNT_DOWN"));
		context.sendBroadcast(new Intent(ActionConstant.TIME_COUNT_DOWN));
		context.sendBroadcast(new Intent(ActionConstant.TIME_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ticks);

		receiver.unregistReceiver(context);
		receiver.unregistReceiver(context);
		context.sendBroadcast(new Intent(ActionConstant.TIME_COUNT_DOWN));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ticks);
	}
}
