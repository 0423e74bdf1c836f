package com.MIRIVO.sph.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.widget.ImageView;

import com.MIRIVO.sph.R;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void emptyChecks() {
		assertTrue(Util.isEmpty((String) null));
		assertTrue(Util.isEmpty(""));
		assertFalse("whitespace is text", Util.isEmpty(" "));
		assertTrue("any empty one", Util.isEmpty("a", ""));
		assertTrue(Util.isEmpty(new String[] { "a", "b", null }));
		assertFalse(Util.isEmpty("a", "b", "c"));
		assertTrue(Util.isEmpty((ArrayList<String>) null));
		assertTrue(Util.isEmpty(new ArrayList<String>()));
		assertFalse(Util.isEmpty(Arrays.asList("x")));
		assertTrue(Util.isEmpty4Str("null"));
		assertTrue(Util.isEmpty4Str(null));
		assertFalse(Util.isEmpty4Str("0"));
		assertTrue(Util.isEqual(null, null));
		assertFalse(Util.isEqual(null, "1"));
	}

	@Test
	public void imageReloadOnlyWhenUrlChanges() {
		ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
		assertTrue(Util.getTagWithImageView(iv, "http://a/1.png"));
		iv.setTag(R.id.home_imageview_tag1, "http://a/1.png");
		assertFalse(Util.getTagWithImageView(iv, "http://a/1.png"));
		assertTrue(Util.getTagWithImageView(iv, "http://a/2.png"));
		// the plain tag is a separate slot
		assertTrue(Util.isReloadPic(iv, "http://a/1.png"));
		iv.setTag("http://a/1.png");
		assertFalse(Util.isReloadPic(iv, "http://a/1.png"));
		assertTrue(Util.isReloadPic(iv, "http://a/2.png"));
	}

	@Test
	public void bfdUidIsUserIdOnlyWhenLoggedIn() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceUtils.setUserID(context, "42");
		assertEquals(CommonUtils.getDeviceID(context), Util.getBfdUid(context));
		PreferenceUtils.setLogin(context, true);
		assertEquals("42", Util.getBfdUid(context));
	}
}
