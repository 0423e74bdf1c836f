/*
 * Runs screens against a backend that is started and stopped at once, so every request fails. A
 * list with no earlier content must show the no-network text both in its error panel and as a
 * toast. A list that loaded before must, on a failed reload, hide its old rows and show the error
 * instead.
 */
package com.MIRIVO.sph;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.MIRIVO.sph.testutil.TestBackend;

import backend.Backend;

/** Screens when the backend can't be reached: they say so, with no blank message and no old content. */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

	@Test
	public void aListSaysTheServerCantBeReached() throws Exception {
		// Starting and then stopping leaves the app pointed at a backend that no longer answers.
		TestBackend.start().stop();
		MyDailyListAct act = Robolectric.buildActivity(MyDailyListAct.class).setup().get();
		TextView errText = (TextView) act.findViewById(R.id.net_err_textview);
		TestBackend.await(errText::isShown);
		assertEquals(act.getString(R.string.no_wlan_text), errText.getText().toString());
		assertEquals(act.getString(R.string.no_wlan_text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedReloadAfterASuccessShowsTheErrorNotTheOldList() throws Exception {
		Backend backend = TestBackend.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The second-hand tab's fragment loads the brand list; idling the looper lets the fragment
		// transaction run.
		main.findViewById(R.id.act_main_second_hand_btn).performClick();
		shadowOf(getMainLooper()).idle();
		View brands = main.findViewById(R.id.classify_brand_frag_lv);
		TestBackend.await(brands::isShown);

		backend.stop();
		// The login broadcast makes the brand list reload, this time with the backend stopped.
		main.sendBroadcast(new Intent("com.MIRIVO.sph.action_login"));
		// The error panel is looked up under the list's own parent, next to the list, rather than
		// across the whole activity.
		TextView errText = (TextView) ((View) brands.getParent()).findViewById(R.id.net_err_textview);
		TestBackend.await(errText::isShown);
		assertEquals(main.getString(R.string.no_wlan_text), errText.getText().toString());
		assertFalse(brands.isShown());
	}
}
