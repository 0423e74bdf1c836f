/*
 * Launches the app as a launcher would and follows it from the splash screen to whatever screen it
 * opens. Saved preferences are restored first and copied back out in finally, so repeated runs go
 * from the guide to the main screen. Each screen reached is drawn to a PNG and its texts printed.
 * When the guide appears, the run jumps to its last page, taps that page's button and follows once
 * more. Native graphics mode is needed so that drawing the decor view produces real pixels.
 */
package com.MIRIVO.sph;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.MIRIVO.sph.testutil.Screens;
import com.MIRIVO.sph.testutil.TestBackend;

import backend.Backend;

/**
 * The host's part of a start, not a test (the test run leaves it out): runs the backend's stand-in,
 * launches SplashActivity as a launcher does, follows it to the screen it opens, writes that screen
 * to target/start/&lt;screen&gt;.png and prints its visible texts. On the first start the guide
 * opens; its last page's button then leads to the main screen. The app's preferences are kept in
 * target/start-data, so a second start goes straight to the main screen.
 *
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Robolectric gives each run a fresh data directory, so this copy outside it is what carries
	 * preferences from one run to the next.
	 */
	private static final File DATA = new File("target/start-data/sph_preferences.xml");
	private static final File OUT = new File("target/start");

	@Test
	public void start() throws Exception {
		File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/sph_preferences.xml");
		// On a first run there is nothing to restore, so the app sees a first start.
		if (DATA.exists()) {
			prefs.getParentFile().mkdirs();
			Files.copy(DATA.toPath(), prefs.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Backend backend = TestBackend.start();
		try {
			// An ACTION_MAIN intent in the LAUNCHER category starts SplashActivity the way a home
			// screen does.
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			Activity screen = follow(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
			show(screen);
			if (screen instanceof GuideAct) {
				// Swipes to the last page and taps its button, the one the other pages lack.
				android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.activity_guide_vp);
				// The jump is made without animation, and idling afterwards lets the pager create
				// the pages near the target.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				for (int i = 0; i < pager.getChildCount(); i++) {
					ViewGroup page = (ViewGroup) pager.getChildAt(i);
					// The pager's child order need not match page order, so every child is
					// checked, and only the last page has a third child, its button.
					if (page.getChildCount() == 3) {
						page.getChildAt(2).performClick();
					}
				}
				show(follow(screen));
			}
		} finally {
			// This runs in finally so the backend stops and preferences are saved even when a step
			// fails. The copy comes after the screens have written their preferences.
			backend.stop();
			DATA.getParentFile().mkdirs();
			Files.copy(prefs.toPath(), DATA.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Waits for the activity to start the next screen, then starts that screen. */
	private static Activity follow(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		// Assigning inside the lambda keeps the intent, because getNextStartedActivity removes it
		// from the queue.
		TestBackend.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		// The class is loaded by name from the intent, and asSubclass throws if it is not an
		// Activity.
		Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, next[0]).setup().get();
		// Lets the screen's own first requests come back.
		long end = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		return screen;
	}

	private static void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		OUT.mkdirs();
		File png = new File(OUT, screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Runs of newlines collapse into one, and every non-empty line is indented by two spaces.
		String texts = Screens.texts(root).replaceAll("\n+", "\n").replaceAll("(?m)^(?=.)", "  ");
		System.out.println(screen.getClass().getSimpleName() + " -> " + png + "\n" + texts);
	}
}
