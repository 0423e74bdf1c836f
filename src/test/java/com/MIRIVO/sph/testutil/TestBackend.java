/*
 * Helpers shared by the UI and network tests. start() launches Backend on a free local port and
 * writes its address into the app's base URL preference, so app requests reach it. login() and
 * mine() call the backend directly and store the session as the app would. The Running rule wraps
 * start and stop around each test. await() polls a condition while idling the main looper, since
 * callbacks posted to it run only when it is idled.
 */
package com.MIRIVO.sph.testutil;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.MIRIVO.sph.util.PreferenceUtils;

import backend.Backend;

/** Runs the backend's stand-in (stubs/server) for a test and points the app's base URL at it. */
public final class TestBackend {

	private TestBackend() {
	}

	/** The stand-in running for each test: {@code @Rule public final TestBackend.Running server = new TestBackend.Running();} */
	public static final class Running extends ExternalResource {
		public Backend backend;

		@Override
		protected void before() throws IOException {
			backend = start();
		}

		@Override
		protected void after() {
			backend.stop();
		}
	}

	/** Starts it on a free port of 127.0.0.1; stop it with stop(). */
	public static Backend start() throws IOException {
		// Port 0 lets the system pick a free port; port() reports the one chosen.
		Backend backend = new Backend().start(0);
		PreferenceUtils.setBaseUrl(context(), "http://127.0.0.1:" + backend.port() + "/");
		return backend;
	}

	/** Logs phone in (its first login registers it) and keeps the identity as the app does; gives the reply's data. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> login(Backend backend, String phone, String password) {
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("phone", phone);
		params.put("password", password);
		Map<String, Object> reply = backend.reply("user/login", params);
		// Any code other than 0 fails the test here, before any preference is written.
		if (!Integer.valueOf(0).equals(reply.get("code"))) {
			throw new AssertionError("login refused: " + reply.get("msg"));
		}
		Map<String, Object> data = (Map<String, Object>) reply.get("data");
		// The app reads the login flag, user id and token from preferences, so setting them makes
		// it act logged in without the login screen.
		PreferenceUtils.setLogin(context(), true);
		PreferenceUtils.setUserID(context(), String.valueOf(data.get("userId")));
		PreferenceUtils.setToken(context(), String.valueOf(data.get("token")));
		return data;
	}

	/** A part ("orderCount" or "user") of what order/mine gives the user logged in now. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> mine(Backend backend, String part) {
		Map<String, Object> params = new LinkedHashMap<>();
		// Uses the token in preferences, so the reply is for whoever login() stored last.
		params.put("token", PreferenceUtils.getToken(context()));
		return (Map<String, Object>) ((Map<String, Object>) backend.reply("order/mine", params).get("data")).get(part);
	}

	/** Runs the main looper until done holds; fails after 10 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// The deadline is wall-clock time, not the looper's clock, so a condition that never holds
		// fails after ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The short sleep gives other threads, such as request replies, time to post before
			// idle runs what they queued.
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
