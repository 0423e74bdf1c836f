/*
 * Exercises behavior shared through the base activities: back from the only screen, the left-edge
 * swipe, page-view logging and hiding the keyboard on touch. LoginActivity serves as the ordinary
 * screen in these tests.
 */
package com.MIRIVO.sph;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.MIRIVO.sph.reporterror.ExitAppUtils;

/** What every screen does through BaseActivity and BaseTouchBackActivity. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private static LoginActivity screen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Sends only ACTION_DOWN at fromX and ACTION_UP at toX, 10 ms apart at y = 300, with no move
	 * events in between.
	 */
	private static void touch(Activity a, float fromX, float toX) {
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void backLeavesForTheSplashOnlyFromTheLastScreen() {
		// Empties ExitAppUtils's list and MainActivity.INSTANCE so that the next screen built is
		// the only one on record.
		ExitAppUtils.getInstance().getList().clear();
		MainActivity.INSTANCE = null;
		// back on the only screen opens the splash and closes
		LoginActivity last = screen();
		last.onBackPressed();
		assertTrue(last.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
		// with a screen beneath: a swipe from the left edge only closes; one from elsewhere does nothing
		LoginActivity top = screen();
		// A swipe starting at x = 200 does not count as an edge swipe.
		touch(top, 200, 500);
		assertFalse(top.isFinishing());
		touch(top, 5, 300);
		assertTrue(top.isFinishing());
		// The edge swipe finishes the screen without starting the splash.
		assertNull(shadowOf(top).getNextStartedActivity());
	}

	@Test
	public void pageViewsAreTrackedForScreensWithAPageId() {
		// a screen with a page id logs its view with the referrer; one without logs nothing
		Robolectric.buildActivity(MineSetAct.class, new Intent().putExtra("key_refer", "mine")).setup();
		screen();
		// Expects exactly one "ScUtil" log entry, so the LoginActivity built afterward must log
		// nothing under that tag.
		assertEquals("[appPageView {\"pageId\":\"setting_view\",\"refer\":\"mine\"}]",
				ShadowLog.getLogsForTag("ScUtil").stream().map(l -> l.msg).toList().toString());
	}

	@Test
	public void aTouchOutsideHidesTheKeyboard() {
		// Robolectric's activity keeps its focused view apart: it is set as the user's tap would
		LoginActivity login = screen();
		View phone = login.findViewById(R.id.act_login_phoneEt);
		shadowOf(login).setCurrentFocus(phone);
		InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(phone, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// A tap, with down and up at the same point, counts as a touch outside the field.
		touch(login, 200, 200);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
