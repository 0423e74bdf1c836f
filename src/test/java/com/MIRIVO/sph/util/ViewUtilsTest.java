package com.MIRIVO.sph.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;

import com.MIRIVO.sph.R;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

	@Test
	public void loadingDialogPerScreen() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Activity b = Robolectric.buildActivity(Activity.class).setup().get();
		ViewUtils.dismissLoadingDialog(a);

		ViewUtils.showLoadingDialog(a, false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewUtils.showLoadingDialog(a, true);
		assertSame("no second dialog", dialog, ShadowDialog.getLatestDialog());
		ViewUtils.dismissLoadingDialog(b);
		assertTrue("another screen's dismiss leaves it", dialog.isShowing());
		ViewUtils.dismissLoadingDialog(a);
		assertFalse(dialog.isShowing());
		ViewUtils.dismissLoadingDialog(a);
	}

	@Test
	public void toastIgnoresNull() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SToast.showToast((String) null, a);
		assertEquals(0, ShadowToast.shownToastCount());
		SToast.showToast(R.string.no_wlan_text, a);
		assertEquals("网络不给力，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}
}
