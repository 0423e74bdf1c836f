/*
 * Robolectric tests check the first screens of the app: what the splash starts and with which
 * extras, the guide's pages and exits, and login, which both registers new phones and checks their
 * passwords. A backend is started before each test and stopped after. Screens started through the
 * application context are read from the application's shadow queue, which returns them one at a
 * time in start order. Preferences on the application decide between the guide and the main
 * screen, and they also hold the login state the tests check.
 */
package com.MIRIVO.sph;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.MIRIVO.sph.bean.AdvBean;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.netease.nimlib.sdk.NIMClient;

import backend.Backend;

/** The launcher's SplashActivity, the first-run guide and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

	/**
	 * The application's shadow queues activities started through the application context, and the
	 * same object reads and writes preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** What SplashActivity starts. */
	private Intent splash() throws Exception {
		// Splash starts its next screen only after its own request returns, so the queue is polled
		// until an intent appears.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent[] next = new Intent[1];
		TestBackend.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void splashHandsTheLatestVersionToGuideOrMain() throws Exception {
		// first start: the guide, with the version, the adverts and their images
		Intent guide = splash();
		assertEquals(GuideAct.class.getName(), guide.getComponent().getClassName());
		// The download URL must point at the local backend's port.
		assertTrue(guide.getStringExtra("DownloadURL").endsWith(backend.port() + "/app/download/sph-1.apk"));
		// VersionCode defaults to 0 and forceUpdate to 1 when missing, so the expected text "1 0"
		// proves both extras are present.
		assertEquals("com.MIRIVO.sph 1 0", guide.getStringExtra("appId") + " " + guide.getIntExtra("VersionCode", 0) + " "
				+ guide.getIntExtra("forceUpdate", 1));
		assertEquals("http://m.shop.example/week", ((AdvBean) guide.getSerializableExtra("homeFloatPageBean")).getLinkUrl());
		assertEquals("http://img.mall.example/a/42.png", PreferenceUtils.getHomeAdvUrl(app));
		assertEquals("http://m.shop.example/recycle", PreferenceUtils.getShowRecycleReleaseLinkUrl(app));
		// later starts: the main screen; with no reply it goes on without the extras
		PreferenceUtils.setFistStar(app);
		// Nothing listens on port 1 of the loopback address, so the version request fails, and the
		// splash still starts the main screen without the extras.
		PreferenceUtils.setBaseUrl(app, "http://127.0.0.1:1/");
		Intent main = splash();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertFalse(main.hasExtra("DownloadURL"));
	}

	@Test
	public void guidePagesLeadToLoginOrMain() throws Exception {
		PreferenceUtils.setLogin(app, true);
		GuideAct guide = Robolectric.buildActivity(GuideAct.class, splash()).setup().get();
		// the guide logs out; five pages, the dot follows the page
		assertFalse(PreferenceUtils.isLogin(app));
		ViewPager vp = guide.findViewById(R.id.activity_guide_vp);
		LinearLayout dots = guide.findViewById(R.id.activity_guide_pointLayout);
		assertEquals(5, vp.getAdapter().getCount());
		vp.setCurrentItem(2);
		// The selected page's dot uses the highlighted drawable, and the others keep the normal
		// one.
		assertEquals(R.drawable.banner_glide_h, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.banner_glide_n, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

		// the login hotspot opens login over the main screen, which gets the splash's extras
		vp.setCurrentItem(0, false);
		// Idling lets the pager create page 0's views, whose second child is the login hotspot.
		shadowOf(getMainLooper()).idle();
		((ViewGroup) vp.getChildAt(0)).getChildAt(1).performClick();
		// Login is started first and the main screen second, which is the order the queue returns
		// them in.
		Intent login = shadowOf(app).getNextStartedActivity();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName() + " guide_refer", login.getComponent().getClassName() + " " + login.getStringExtra("key_refer"));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertNotNull(main.getStringExtra("DownloadURL"));
		assertFalse(guide.isFinishing());

		// the last page's own button opens the main screen and closes the guide
		vp.setCurrentItem(4, false);
		shadowOf(getMainLooper()).idle();
		// As on the start path, the last page is the only one with a third child, and tapping that
		// child starts the main screen.
		for (int i = 0; i < vp.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) vp.getChildAt(i);
			if (page.getChildCount() == 3) {
				page.getChildAt(2).performClick();
			}
		}
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	private LoginActivity login(String phone, String password) {
		// The activity is returned as soon as the button is tapped, and callers wait on it
		// themselves when a reply matters.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.act_login_phoneEt)).setText(phone);
		((EditText) login.findViewById(R.id.act_login_passwordEt)).setText(password);
		login.findViewById(R.id.act_login_loginBtn).performClick();
		return login;
	}

	@Test
	public void loginRegistersAPhoneThenChecksItsPassword() throws Exception {
		// an empty field: a toast and no request
		login("", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		LoginActivity empty = login("13900000009", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());

		// a new phone is registered; what the reply gives is stored, the IM login marked, login sent
		LoginActivity first = login("13900000009", "abc");
		TestBackend.await(first::isFinishing);
		assertTrue(PreferenceUtils.isLogin(app) && PreferenceUtils.isHxLogin(app));
		assertEquals("用户0009 13900000009", PreferenceUtils.getNickName(app) + " " + PreferenceUtils.getPhone(app));
		assertEquals("sph" + PreferenceUtils.getUserID(app), NIMClient.getClient().getAccount());
		assertEquals("com.MIRIVO.sph.action_login", shadowOf(app).getBroadcastIntents().get(0).getAction());

		// then its password is checked
		PreferenceUtils.clearUserData(app);
		LoginActivity wrong = login("13900000009", "abd");
		TestBackend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing() || PreferenceUtils.isLogin(app));

		// the profile the server holds comes back as the labels the profile screen shows
		TestBackend.await(login("13800000001", "123456")::isFinishing);
		assertEquals("女 职场白领 1990-05-01", PreferenceUtils.getUserSex(app) + " " + PreferenceUtils.getUserIdentity(app)
				+ " " + PreferenceUtils.getUserBirth(app));
	}
}
