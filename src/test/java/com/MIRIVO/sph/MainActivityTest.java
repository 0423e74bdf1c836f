/*
 * Exercises the main screen end to end under Robolectric against a TestBackend started for each
 * test. Most tests begin with startApp, which runs the splash and opens MainActivity with the
 * intent the splash started, so that whatever the splash stored in preferences is in place. Every
 * activity is opened through open, which records its controller in the shared list opened.
 * tearDown pauses, stops and destroys each recorded controller before stopping the backend. Tests
 * reach MainActivity's controller as opened.get(1) because the splash sits at index 0. The call
 * helper talks to the backend directly, to set up or inspect server state without any UI.
 */
package com.MIRIVO.sph;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.MIRIVO.sph.testutil.Screens.texts;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.MIRIVO.sph.constant.Config;
import com.MIRIVO.sph.testutil.TestBackend;
import com.MIRIVO.sph.util.FileUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.widget.UpdateDialog;
import com.MIRIVO.sph.widget.dialog.ReleaseDialog;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshListView;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers are kept in the order they were opened; after startApp, index 0 is the splash
	 * and index 1 is main.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = TestBackend.start();
		PreferenceUtils.setFistStar(app);
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : opened) {
			// The full lifecycle end is run for each activity so that no live activity carries
			// over into the next test.
			c.pause().stop().destroy();
		}
		backend.stop();
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** The main screen as the launcher's SplashActivity opens it, with the extras the splash hands on. */
	private MainActivity startApp() throws Exception {
		open(SplashActivity.class, null);
		// A one-element array lets the lambda store the intent it found, since a lambda may only
		// capture effectively final locals.
		Intent[] next = new Intent[1];
		// The splash starts main only after its own work, so the queue is polled until an intent
		// shows up.
		TestBackend.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		return open(MainActivity.class, next[0]);
	}

	/** Runs the main looper (clock included) until the screen shows text. */
	static void awaitText(Activity a, String text) throws Exception {
		TestBackend.await(() -> {
			// idleFor advances the fake clock by 20 ms on every poll, so delayed posts such as
			// timers also run; a plain idle would leave them pending.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			return texts(a.getWindow().getDecorView()).contains(text);
		});
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click runs the work it posted, so checks made right after tap see the
		// result.
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Returns null when nothing was started, and removes the intent it returns from the queue.
	 */
	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** The screen last started, which must be cls. */
	private Intent started(Class<?> cls) {
		Intent i = started();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static boolean shown(Activity a, int id) {
		// isShown is true only if the view and all its ancestors are visible, so the content of a
		// hidden tab reads false.
		return a.findViewById(id).isShown();
	}

	private static boolean checked(Activity a, int id) {
		return ((RadioButton) a.findViewById(id)).isChecked();
	}

	@Test
	public void launchShowsHomeAndTabsFollowTheLoginGate() throws Exception {
		MainActivity main = startApp();
		// count-down broadcast, home tab with the stand-in's feed
		assertEquals("com.MIRIVO.sph.receiver.ACTION_TIME_COUNT_DOWN", shadowOf(app).getBroadcastIntents().get(0).getAction());
		awaitText(main, "香奈儿 2.55链条包");
		assertTrue(shown(main, R.id.home_fragment_v170_lv));

		// classify tab; the message tab asks a logged-out user to log in and stays put
		tap(main, R.id.act_main_second_hand_btn);
		assertTrue(shown(main, R.id.activity_all_type_main_vPager));
		tap(main, R.id.act_main_msg_btn);
		started(LoginActivity.class);
		// Classify is still checked, which shows that the refused message tap did not switch tabs.
		assertTrue(checked(main, R.id.act_main_second_hand_btn));
		// mine tab, tracked as a page view as a screen is
		ShadowLog.clear();
		tap(main, R.id.act_main_mine_btn);
		assertTrue(shown(main, R.id.mine_fragment_v170_loginBtn));
		assertTrue(ShadowLog.getLogsForTag("ScUtil").toString().contains("appPageView {\"pageId\":\"mine_view\"}"));

		// logged in, the message tab opens and marks the IM login
		TestBackend.login(backend, "13800000002", "123456");
		// An IM id is stored so that opening the message tab can record the IM login.
		PreferenceUtils.setEasemobID(app, "sph1002");
		tap(main, R.id.act_main_msg_btn);
		awaitText(main, "发布须知");
		assertTrue(PreferenceUtils.isHxLogin(app));
		tap(main, R.id.act_main_homebtn);
		assertTrue(shown(main, R.id.home_fragment_v170_lv));
	}

	@Test
	public void tabFromANewIntentOnly() throws Exception {
		MainActivity main = startApp();
		ActivityController<?> c = opened.get(1);
		// key_tab 5 opens classify, 2 messages (no login check)
		c.pause().newIntent(new Intent(app, MainActivity.class).putExtra("key_tab", Config.MAIN_TAB_CLASSIFY)).resume();
		assertTrue(shown(main, R.id.activity_all_type_main_vPager));
		c.pause().newIntent(new Intent(app, MainActivity.class).putExtra("key_tab", Config.MAIN_TAB_MESSAGE)).resume();
		awaitText(main, "登录后查看消息");
		// back from another screen, the tab the user chose stays
		tap(main, R.id.act_main_mine_btn);
		// A full stop and restart cycle shows that the tab is not re-read from the launch intent
		// but only from a new one.
		c.pause().stop().restart().start().resume();
		assertTrue(shown(main, R.id.mine_fragment_v170_loginBtn));
		assertTrue(checked(main, R.id.act_main_mine_btn));
	}

	@Test
	public void releaseChooserBehindTheLoginGate() throws Exception {
		MainActivity main = startApp();
		// logged out, the release button opens login
		tap(main, R.id.act_main_release_btn);
		started(LoginActivity.class);

		TestBackend.login(backend, "13800000002", "123456");
		// the splash stored the recycle link: the recycle row shows, close dismisses
		tap(main, R.id.act_main_release_btn);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ReleaseDialog && d.isShowing());
		assertFalse(PreferenceUtils.getShowTipState(app));
		assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_release_recycleLayout).getVisibility());
		d.findViewById(R.id.dialog_release_closeBtn).performClick();
		assertFalse(d.isShowing());
		// without the link, no recycle row
		PreferenceUtils.setShowRecycleReleaseLinkUrl(app, null);
		tap(main, R.id.act_main_release_btn);
		// The same dialog object d is checked again, so the chooser is reused across taps rather
		// than rebuilt.
		assertEquals(View.GONE, d.findViewById(R.id.dialog_release_recycleLayout).getVisibility());
	}

	private String choose(Activity main, int button) {
		tap(main, R.id.act_main_release_btn);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		Intent i = started();
		// Builds "short class name, whether the chooser still shows, and key_url if present": for
		// example ".ReleaseGlovesAct false" means the chooser closed, while the link rows leave it
		// open and add their URL.
		return i.getComponent().getShortClassName() + " " + d.isShowing() + (i.hasExtra("key_url") ? " " + i.getStringExtra("key_url") : "");
	}

	@Test
	public void releaseChoicesAndLinks() throws Exception {
		// Logging in before startApp means the config call at launch is made as a logged-in user.
		TestBackend.login(backend, "13800000002", "123456");
		MainActivity main = startApp();
		// app/getConfig stored the difference text and link the chooser shows
		TestBackend.await(() -> PreferenceUtils.getGlovesDifLinkUrl(app) != null);
		// publish, recycle, gloves: each closes the chooser
		assertEquals(".ReleaseSecondHandAct false", choose(main, R.id.dialog_release_publishBtn));
		assertEquals(".WebViewClientAct false http://m.shop.example/recycle", choose(main, R.id.dialog_release_recycleBtn));
		assertEquals(".ReleaseGlovesAct false", choose(main, R.id.dialog_release_glovesBtn));
		// the difference link, the publish-detail link
		assertEquals("拳套服务：专人鉴定、拍照、代售", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_release_difTv)).getText());
		assertEquals(".WebViewClientAct true http://m.shop.example/gloves/about", choose(main, R.id.dialog_release_difTv));
		assertEquals(".WebViewClientAct true http://m.shop.example/publish/rules", choose(main, R.id.dialog_release_detailTv));
	}

	@Test
	public void homeAdvertThenFloatThenPublishTip() throws Exception {
		MainActivity main = startApp();
		// logged out, the splash's activity advert shows first; its image (type "1") opens login
		Dialog adv = ShadowDialog.getLatestDialog();
		View image = adv.findViewById(R.id.dialog_homefloat_image);
		assertEquals("http://img.mall.example/a/42.png", image.getTag());
		image.performClick();
		// The click's follow-up work is posted, so the looper is idled before the started intent
		// is read.
		shadowOf(getMainLooper()).idle();
		assertTrue(started(LoginActivity.class).getBooleanExtra("key_focus_brand", false));
		// dismissed, the float follows; its image opens its link
		assertFalse(adv.isShowing());
		Dialog flt = ShadowDialog.getLatestDialog();
		assertTrue(flt != adv && flt.isShowing());
		flt.findViewById(R.id.dialog_homefloat_image).performClick();
		assertEquals("http://m.shop.example/week", started().getStringExtra("key_url"));
		assertFalse(flt.isShowing());

		// 10 s later the publish tip shows, once; a tab tap only hides it
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(shown(main, R.id.main_tipBgLayout));
		assertFalse(PreferenceUtils.getShowTipState(app));
		// While the tip shows, a tab tap is consumed by hiding the tip, so home stays selected.
		tap(main, R.id.act_main_mine_btn);
		assertFalse(shown(main, R.id.main_tipBgLayout));
		assertTrue(shown(main, R.id.home_fragment_v170_lv));
		assertTrue(checked(main, R.id.act_main_homebtn));
	}

	@Test
	public void forcedUpdateDownloadsTheApkFromTheStandIn() throws Exception {
		// an older version installed: the stand-in asks for a forced update
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		MainActivity main = startApp();
		// Other dialogs, such as the advert, may be showing too, so the UpdateDialog is picked out
		// by its type.
		UpdateDialog d = (UpdateDialog) ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof UpdateDialog).findFirst().get();
		assertTrue(texts(d.getWindow().getDecorView()).contains("修复已知问题\n优化发布流程"));
		assertFalse(shadowOf(d).isCancelable());
		assertTrue(PreferenceUtils.isNeedToUpdate(app));
		// the download lands in download/ and is handed to the installer
		d.updateBtn.performClick();
		Intent[] install = new Intent[1];
		// The download runs asynchronously, so the test polls until the installer intent is
		// started.
		TestBackend.await(() -> (install[0] = started()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals(FileUtils.getDir("download"), apk.getParent());
		// Opening the file as a zip and finding the entry shows that a whole archive was saved,
		// not just some bytes.
		try (ZipFile zip = new ZipFile(apk)) {
			assertNotNull(zip.getEntry("version.txt"));
		}
		// After the download the button switches to install, and a forced dialog stays open.
		assertEquals("安装", d.updateBtn.getText().toString());
		assertTrue(d.isShowing());
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}

	/**
	 * The extras describe the offered update: the app id, the version code compared with the
	 * installed one, whether the update is forced (1) or optional (0), and the download URL.
	 */
	private MainActivity mainWithUpdate(String appId, int versionCode, int force, String url) {
		return open(MainActivity.class, new Intent(app, MainActivity.class).putExtra("appId", appId)
				.putExtra("VersionCode", versionCode).putExtra("forceUpdate", force).putExtra("DownloadURL", url)
				.putExtra("UpdateDescription", "修复"));
	}

	@Test
	public void updateOnlyForANewerVersionOfThisApp() throws Exception {
		String pkg = app.getPackageName();
		// same version, or another app's id: no dialog
		mainWithUpdate(pkg, 1, 1, "http://127.0.0.1:1/a.apk");
		assertFalse(PreferenceUtils.isNeedToUpdate(app));
		mainWithUpdate("com.other", 2, 1, "http://127.0.0.1:1/a.apk");
		// Still null after both calls, so neither opened any dialog.
		assertNull(ShadowDialog.getLatestDialog());
		// optional: cancelable, the button closes it; a failed download says so
		mainWithUpdate(pkg, 2, 0, "http://127.0.0.1:1/a.apk");
		UpdateDialog d = (UpdateDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(d).isCancelable());
		d.updateBtn.performClick();
		assertFalse(d.isShowing());
		TestBackend.await(() -> "下载失败了~".equals(ShadowToast.getTextOfLatestToast()));

		// a forced download cut off midway is tapped again: the whole file is downloaded and installed
		try (ServerSocket apkServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> {
				// Two connections are answered in order: first a chunked body that sends one
				// 3-byte chunk and then closes, which cuts the download off; then a complete
				// 6-byte body with a Content-Length.
				for (String reply : new String[] { "Transfer-Encoding: chunked\r\n\r\n3\r\nPK-", "Content-Length: 6\r\n\r\nPK-apk" }) {
					try (Socket s = apkServer.accept()) {
						// The request is read once, up to 4096 bytes, and not parsed; closing the
						// socket in try-with-resources is what ends the truncated reply.
						s.getInputStream().read(new byte[4096]);
						s.getOutputStream().write(("HTTP/1.1 200 OK\r\n" + reply).getBytes());
					} catch (IOException e) {
						// accept throws once the server socket closes, which ends the thread.
						return;
					}
				}
			}).start();
			mainWithUpdate(pkg, 2, 1, "http://127.0.0.1:" + apkServer.getLocalPort() + "/a.apk");
			UpdateDialog forced = (UpdateDialog) ShadowDialog.getLatestDialog();
			// The count is taken before the click because the failed first attempt is reported
			// only by a new toast.
			int toasts = ShadowToast.shownToastCount();
			forced.updateBtn.performClick();
			TestBackend.await(() -> ShadowToast.shownToastCount() > toasts);
			// Anything the first attempt started is cleared, so the install intent read next comes
			// from the retry.
			shadowOf(app).clearNextStartedActivities();
			forced.updateBtn.performClick();
			Intent[] install = new Intent[1];
			TestBackend.await(() -> (install[0] = started()) != null);
			// A length of 6 shows that the retry saved the full body afresh: appending to the
			// 3-byte part would give 9, and keeping the part would give 3.
			assertEquals(6, new File(install[0].getData().getPath()).length());
		}
	}

	/** The stand-in's reply data for user's call of path with params k1, v1, k2, v2... */
	@SuppressWarnings("unchecked")
	private Map<String, Object> call(String path, Map<String, Object> user, String... kv) {
		Map<String, Object> params = new HashMap<>();
		// With no user the token is null, which makes a logged-out call.
		params.put("token", user == null ? null : user.get("token"));
		// The varargs are read as key/value pairs; an odd count would throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		// The unchecked cast assumes the reply's "data" is a map.
		return (Map<String, Object>) backend.reply(path, params).get("data");
	}

	@Test
	public void configAndInstallReportOnResume() throws Exception {
		startApp();
		// the white-glove texts from app/getConfig
		TestBackend.await(() -> "400-000-0000".equals(PreferenceUtils.getGlovesTel(app)));
		assertEquals("上海市静安区南京西路1号", PreferenceUtils.getGlovesAdd(app));
		// reported once, under the push registration id
		TestBackend.await(() -> PreferenceUtils.isActivated(app));
		// The backend is asked for the install record under the same device type and push
		// registration id that the app reported.
		assertEquals(2, call("userAppInstall/installInfo", null, "deviceType", "2", "easemobId", JPushInterface.getRegistrationID(app)).get("installs"));
	}

	@Test
	public void cartCountOnLoginAddAndLogout() throws Exception {
		MainActivity main = startApp();
		tap(main, R.id.act_main_mine_btn);
		TextView badge = main.findViewById(R.id.layout_cart_num_cartNumTv);
		// counted on login and on an add, shown on the mine tab
		Map<String, Object> user = TestBackend.login(backend, "13800000002", "123456");
		call("cart/add", user, "goodsId", "501");
		// The login happens behind the app's back, so the login broadcast is sent to make main
		// refresh its cart count.
		app.sendBroadcast(new Intent("com.MIRIVO.sph.action_login"));
		TestBackend.await(() -> "1".equals(badge.getText().toString()) && badge.isShown());
		call("cart/add", user, "goodsId", "502");
		app.sendBroadcast(new Intent("com.MIRIVO.sph.action_add_cart"));
		TestBackend.await(() -> PreferenceUtils.getCartNum(app) == 2);
		// reset on logout
		SphApplication.getInstance().logout(false);
		shadowOf(getMainLooper()).idle();
		assertEquals(0, PreferenceUtils.getCartNum(app));
		assertFalse(badge.isShown());

		// the login-task red point follows key_is_show
		app.sendBroadcast(new Intent("com.new.sph.action_login_task_finish").putExtra("key_is_show", true));
		shadowOf(getMainLooper()).idle();
		assertTrue(shown(main, R.id.activity_main_redPointIv));
	}

	@Test
	public void unreadBadgeFromTheMessageCount() throws Exception {
		TestBackend.login(backend, "13800000001", "123456");
		MainActivity main = startApp();
		TextView badge = main.findViewById(R.id.activity_main_unreadPointTv);
		// two messages to everyone and one to this user, unread
		TestBackend.await(() -> badge.isShown() && "3".equals(badge.getText().toString()));
		// read on the message tab, the badge goes
		tap(main, R.id.act_main_msg_btn);
		awaitText(main, "认证通过");
		TestBackend.await(() -> !badge.isShown());
		// 120 is above what the badge prints, so it shows "99+".
		main.onChangePointState(false, true, 120);
		assertEquals("99+", badge.getText().toString());
		// the mine tab's logout hides it; logged out nothing shows it
		main.onClick(null, "logout", 0);
		assertFalse(badge.isShown());
		// With the login flag off, a nonzero count must still leave the badge hidden.
		PreferenceUtils.setLogin(app, false);
		main.onChangePointState(false, true, 4);
		assertFalse(badge.isShown());
	}

	/** An IM notification's one-to-one message from sph1001. */
	static class P2P implements IMMessage {
		public SessionTypeEnum getSessionType() {
			return SessionTypeEnum.P2P;
		}

		public String getSessionId() {
			return "sph1001";
		}
	}

	@Test
	public void imAndPushIntentsOpenChatsOrQuit() throws Exception {
		TestBackend.login(backend, "13800000002", "123456");
		MainActivity main = startApp();
		ActivityController<?> c = opened.get(1);
		// an IM notification and a push jump open the chat, APP_QUIT logs out
		c.newIntent(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new P2P()));
		assertEquals("sph1001", NIMClient.getClient().getChatAccount());
		// The push jump carries its account inside a nested Intent under "data".
		c.newIntent(new Intent().putExtra("EXTRA_JUMP_P2P", true).putExtra("data", new Intent().putExtra("account", "sph1003")));
		assertEquals("sph1003", NIMClient.getClient().getChatAccount());
		c.newIntent(new Intent().putExtra("APP_QUIT", true));
		assertFalse(PreferenceUtils.isLogin(main));
	}

	@Test
	public void kickCodesReturnTheLoggedOutLook() throws Exception {
		MainActivity main = startApp();
		TextView badge = main.findViewById(R.id.activity_main_unreadPointTv);
		// Each pass logs in again, so a kick from the previous status code does not carry over.
		for (StatusCode code : StatusCode.values()) {
			// logged in (IM too) on the mine tab, back from the login screen: the unread badge
			TestBackend.login(backend, "13800000001", "123456");
			PreferenceUtils.setHxLogin(app, true);
			app.sendBroadcast(new Intent("com.MIRIVO.sph.action_login"));
			tap(main, R.id.act_main_mine_btn);
			// Pausing and resuming stands for coming back from another screen, which brings the
			// unread badge back.
			opened.get(1).pause().resume();
			TestBackend.await(badge::isShown);
			NIMClient.getClient().notifyOnlineStatus(code);
			shadowOf(getMainLooper()).idle();
			// Only these three codes count as a kick; every other status code must leave the login
			// in place.
			boolean kick = code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT || code == StatusCode.FORBIDDEN;
			// The code's name is the assertion message, so a failure names the status that broke
			// it.
			assertEquals(code.name(), kick, !PreferenceUtils.isLogin(app));
			if (kick) {
				// home tab, no badge, the mine tab asks to log in
				assertTrue(shown(main, R.id.home_fragment_v170_lv));
				assertTrue(checked(main, R.id.act_main_homebtn));
				assertFalse(badge.isShown());
				assertEquals("点击登录", ((TextView) main.findViewById(R.id.mine_fragment_v170_loginBtn)).getText().toString());
				assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
			}
		}
		// without the IM login a kick changes nothing
		PreferenceUtils.setHxLogin(app, false);
		NIMClient.getClient().notifyOnlineStatus(StatusCode.KICKOUT);
		assertTrue(PreferenceUtils.isLogin(app));
	}

	/** Drags the home list by dy (up when negative), as a finger does. */
	private static void drag(Activity main, float dy) {
		View v = main.findViewById(R.id.home_fragment_v170_lv);
		// The gesture goes down at (100, 400), makes ten moves that spread dy evenly with event
		// times 1 to 10, and lifts at 400 + dy.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int i = 1; i <= 10; i++) {
			// For example, with dy = -300 the moves go to y = 370, 340 and so on down to 100.
			v.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 100, 400 + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
	}

	@Test
	public void homeFeedPageByPageOpensGoods() throws Exception {
		MainActivity main = startApp();
		View screen = main.getWindow().getDecorView();
		awaitText(main, "蔻驰 钱包");
		assertFalse(texts(screen).contains("皮具清洗护理"));
		// at the bottom pull up adds the next page's row; at the top pull down starts again from the first
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.home_fragment_v170_lv)).getRefreshableView();
		int rows = list.getCount();
		// Selecting the last row puts the list at its bottom, where a pull up loads the next page.
		list.setSelection(rows - 1);
		shadowOf(getMainLooper()).idle();
		drag(main, -300);
		awaitText(main, "皮具清洗护理");
		assertEquals(rows + 1, list.getCount());
		// Scrolling by -10000 overshoots to the top, where a pull down refreshes.
		list.scrollListBy(-10000);
		shadowOf(getMainLooper()).idle();
		drag(main, 300);
		// After the refresh only the first page's rows are left.
		TestBackend.await(() -> list.getCount() == rows);
		// a cell opens its goods
		main.findViewById(R.id.item_second_child_leftLayout).performClick();
		Intent goods = started(GoodsInfoAct.class);
		assertEquals("home_list 501", goods.getStringExtra("key_refer") + " " + goods.getStringExtra("key_product_id"));
	}

	@Test
	public void likeFromHomeBehindTheLoginGate() throws Exception {
		MainActivity main = startApp();
		awaitText(main, "香奈儿 2.55链条包");
		// logged out a heart opens login
		main.findViewById(R.id.item_second_child_leftLikeIv).performClick();
		started(LoginActivity.class);
		Map<String, Object> user = TestBackend.login(backend, "13800000002", "123456");
		main.findViewById(R.id.item_second_child_leftLikeIv).performClick();
		// The reply's result list is compared through its toString, so "goodsId=501" means the
		// like was stored on the server.
		TestBackend.await(() -> call("user/goods/like/list", user).get("result").toString().contains("goodsId=501"));
		main.findViewById(R.id.item_second_child_leftLikeIv).performClick();
		// A second tap on the same heart removes the like, which leaves the list empty.
		TestBackend.await(() -> call("user/goods/like/list", user).get("result").toString().equals("[]"));
	}

	@Test
	public void followedBrandsFeedAndItsErrorRows() throws Exception {
		MainActivity main = startApp();
		View screen = main.getWindow().getDecorView();
		// a link to the followed-brands feed (typeId 2); logged out, the row offers login
		opened.get(1).pause().newIntent(new Intent(app, MainActivity.class).putExtra("typeId", "2")).resume();
		awaitText(main, "登录后查看关注品牌的商品");
		tap(main, R.id.item_err_btn);
		started(LoginActivity.class);
		// logged in and following nothing, it offers the brands
		Map<String, Object> user = TestBackend.login(backend, "13800000002", "123456");
		app.sendBroadcast(new Intent("com.MIRIVO.sph.action_login"));
		awaitText(main, "还没有关注的品牌");
		assertTrue(texts(screen).contains("去关注品牌"));
		tap(main, R.id.item_err_btn);
		assertTrue(started(AllTypeAct.class).getBooleanExtra("from", false));
		// following Coach: its goods only
		call("brand/addAttention", user, "brandId", "2");
		drag(main, 300);
		awaitText(main, "蔻驰 钱包");
		assertFalse(texts(screen).contains("香奈儿"));
		// no reply to the plain feed: the no-network row, no button
		PreferenceUtils.setBaseUrl(app, "http://127.0.0.1:1/");
		opened.get(1).pause().newIntent(new Intent(app, MainActivity.class)).resume();
		awaitText(main, app.getString(R.string.no_wlan_text));
		assertFalse(shown(main, R.id.item_err_btn));
	}
}
