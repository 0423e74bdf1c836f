package com.MIRIVO.sph.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void joinedKeysAndDefaults() {
		assertTrue(PreferenceUtils.isFirstStar(context));
		PreferenceUtils.setFistStar(context);
		assertFalse(PreferenceUtils.isFirstStar(context));

		PreferenceUtils.setCameraFileName("IMG_1.jpg", context);
		assertEquals("IMG_1.jpg", PreferenceUtils.getCameraFileName(context));

		assertEquals("", PreferenceUtils.getUsrSign(context));
		assertNull(PreferenceUtils.getNickName(context));
		assertEquals(-1, PreferenceUtils.getCredit(context));
	}
}
