/*
 * Checks that ExitAppUtils' shared list grows by one per added activity, shrinks on removal and
 * keeps insertion order. Sizes are taken relative to the starting count because the singleton can
 * already hold activities from earlier tests.
 */
package com.MIRIVO.sph.reporterror;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

@RunWith(RobolectricTestRunner.class)
public class ExitAppUtilsTest {

	@Test
	public void listTracksOpenScreens() {
		Activity a = Robolectric.buildActivity(Activity.class).get();
		Activity b = Robolectric.buildActivity(Activity.class).get();
		ExitAppUtils exit = ExitAppUtils.getInstance();
		int before = exit.getList().size();
		exit.addActivity(a);
		exit.addActivity(b);
		exit.delActivity(a);
		assertEquals(before + 1, exit.getList().size());
		assertSame(b, exit.getList().get(before));
		exit.delActivity(b);
		assertEquals(before, exit.getList().size());
	}
}
