/*
 * Hosts four bottom tabs as fragments kept in one list, whose index is also the index into the
 * radio buttons, and switches between them by hide and show so each fragment is created only once.
 * The launch intent drives most of startup: it carries the update metadata for the in-app APK
 * download, the advert beans for the home overlay dialogs, the tab to open and IM notification
 * payloads, and onNewIntent replaces it so onResume reads the new tab. Network calls go through
 * NetControllerV171 with integer flags; onNetResult records each outcome in fields, and
 * onNetComplete persists those fields and then clears them. A broadcast receiver and an IM
 * online-status observer are registered at creation and removed in onDestroy, and the static
 * INSTANCE lets the download thread and its handler reach the live activity.
 */
package com.MIRIVO.sph;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.MIRIVO.sph.bean.AdvBean;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.ConfigBean;
import com.MIRIVO.sph.bean.UpdateBean;
import com.MIRIVO.sph.constant.Config;
import com.MIRIVO.sph.fragment.AllTypeFatherFrag;
import com.MIRIVO.sph.fragment.HomeFragmentV170;
import com.MIRIVO.sph.fragment.MessageFragment;
import com.MIRIVO.sph.fragment.MineFragmentV170;
import com.MIRIVO.sph.listener.IOnBroadcastReceiverListener;
import com.MIRIVO.sph.listener.IOnClickListener;
import com.MIRIVO.sph.listener.IRedPointListener;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.nim.SessionHelper;
import com.MIRIVO.sph.nim.uikit.CommonUtils;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.AdsUtil;
import com.MIRIVO.sph.util.FileUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.widget.SPHDialog;
import com.MIRIVO.sph.widget.UpdateDialog;
import com.MIRIVO.sph.widget.dialog.HomeFloatDialog;
import com.MIRIVO.sph.widget.dialog.ReleaseDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.networkbench.agent.impl.NBSAppAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MainActivity extends SuperMainActivity implements OnClickListener,
		IRedPointListener, IOnClickListener, OnNetResultListenerV170,
		OnDismissListener, IOnBroadcastReceiverListener {
	/**
	 * Only the presence of this extra matters: onParseIntent logs out when it is there and never
	 * reads its value.
	 */
	private static final String EXTRA_APP_QUIT = "APP_QUIT";

	/**
	 * Set in setContentView and onNewIntent; while it is true, onResume switches to the tab named
	 * by the intent's key_tab extra.
	 */
	public static boolean IS_NEED_REFRESH;

	/**
	 * Request flags passed to requestNet and echoed back to onNetResult and onNetComplete to tell
	 * responses apart; the install report uses flag 0. These share numbers with the DOWNLOAD_*
	 * codes, but those go only to dlHandler.
	 */
	private static final int FLAG_CART_NUM = 291;// 获取购物车清单数量
	private static final int FLAG_CONFIG = 292;// 获取配置

	/**
	 * Set in setContentView, set again in onResume if it was cleared, and nulled in onDestroy;
	 * dlHandler drops messages once it is null, and the download thread reads DownloadURL through
	 * it.
	 */
	public static MainActivity INSTANCE = null;

	// 最新版本信息
	public String DownloadURL = null;
	/** 升级说明 **/
	public String UpdateDescription = null;
	/**
	 * Target version code and package name, read from the launch intent by checkDownloadApk; an
	 * update is offered only when appId matches the installed package.
	 */
	private int VersionCode;// 版本号
	private String appId;// 包名

	/**
	 * Destination of the downloaded APK, given a fresh name in checkDownloadApk; if the file
	 * already exists, a tap installs it instead of downloading again.
	 */
	private File apkFile;

	private static final int NOTIFY_ID = 0;// 通知id

	/**
	 * Created only for optional updates, on DOWNLOAD_START; the later handler cases check for null
	 * before using them.
	 */
	private NotificationManager notificationManager = null;// 状态栏发布器
	private Notification notification;// 状态栏内容

	private RadioButton homeBtn, secondBtn, msgBtn, mineBtn;

	private ImageView redPointIv;

	private LinearLayout release;
	ReleaseDialog releaseDialog;
	/**
	 * Order is home, AllTypeFatherFrag, messages, profile, the same order as rBtns, so position
	 * selects both the visible fragment and its radio button.
	 */
	private List<Fragment> fragments;
	private int position = 0;
	private FragmentManager fManager;
	private FragmentTransaction fTransaction;

	private TextView unReadPointTv;

	/**
	 * hfDialog is built from the float URL and hAdvDialog from the advert URL; taps on either are
	 * told apart by comparing the tapped view's tag with these two stored URLs.
	 */
	private HomeFloatDialog hfDialog = null;// 首页浮层
	private HomeFloatDialog hAdvDialog = null;// 首页广告
	/**
	 * Becomes true once the update dialog or a home overlay has taken the screen, which keeps
	 * later overlays from showing; it also decides whether closing an overlay schedules the
	 * publish tip.
	 */
	private boolean isShowDialog = false;
	private SPHDialog dialog;

	private RadioButton[] rBtns;

	private RelativeLayout tipBgLayout;
	private ImageButton tipCloseBtn;
	private LinearLayout alphaBgLayout;
	private ImageView tipIv;

	/**
	 * Delay before the publish tip appears: 10 * 1000 = 10000 ms, that is 10 seconds after an
	 * overlay or the update button is tapped.
	 */
	private final int TIP_DELAY_TIME = 10 * 1000;
	/**
	 * True while the publish tip is hidden; while it is false, a tab tap only hides the tip and
	 * does not switch tabs.
	 */
	private boolean isDisapper = true;

	/**
	 * Copied from the current intent on every onResume and left public for other code to read.
	 */
	public int dealTabId;
	public String dealPageIndex;
	public String dealRequestModelType;
	public String dealTypeId;

	private AdvBean homeFloatPageBean;// 首页浮层广告页面额实体类
	private AdvBean homeActivityBean;// 首页广告实体类

	private LoginReceive loginReceive;// 接收登录的广播

	/**
	 * These fields carry one response from onNetResult to onNetComplete, which persists it and
	 * then resets the success flags.
	 */
	private int cartNum;
	private boolean isSucc;
	private boolean isConfigSucc;
	private ConfigBean configBean;

	private ExitAppUtils exitApp;

	private NetControllerV171 mNetControllerV171;

	/**
	 * Broadcasts the countdown action and registers the receiver before the layout is set, so
	 * login and logout broadcasts are caught from creation on. The IM login runs only when an app
	 * session exists but no IM session does. onParseIntent runs last, so an IM notification or a
	 * quit request in the launch intent is handled during creation.
	 */
	@Override
	protected void setContentView() {
		Intent countDownIntent = new Intent(
				"com.MIRIVO.sph.receiver.ACTION_TIME_COUNT_DOWN");
		sendBroadcast(countDownIntent);
		registMyReceive();

		// 监测平台SDK--听云
		NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY")
				.withLocationServiceEnabled(true).start(this.getApplicationContext());

		// 初始化时自动登录
		if (PreferenceUtils.isLogin(this)
				&& !PreferenceUtils.isHxLogin(this)) {
			CommonUtils.loginNim(MainActivity.this, null);
		}

		setContentView(R.layout.activity_main);
		INSTANCE = this;
		IS_NEED_REFRESH = true;
		exitApp = ExitAppUtils.getInstance();
		exitApp.addActivity(this);
		onParseIntent();
	}

	/**
	 * Builds the tab fragments, wires the clicks, decides which startup dialog to show and, for a
	 * logged-in user, requests the cart count.
	 */
	@Override
	protected void init() {
		// The same observer object is registered here with true and unregistered in onDestroy with
		// false.
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
				userStatusObserver, true);

		// Puts the unread badge at the top of the bottom bar with a right margin of one fifth of
		// the screen width plus 5dp; a 1080 px wide screen gives 216 px plus 5dp converted by
		// Util.dip2px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_TOP, R.id.homebottom);
		lp.setMargins(
				0,
				Util.dip2px(this, 3),
				Util.getwidth(this) / 5
						+ Util.dip2px(this, 5), 0);
		unReadPointTv.setLayoutParams(lp);

		rBtns = new RadioButton[] { homeBtn, secondBtn, msgBtn, mineBtn, };

		// 注册极光推送
		JPushInterface.init(getApplicationContext());

		fManager = getSupportFragmentManager();
		fragments = new ArrayList<Fragment>();
		fragments.add(new HomeFragmentV170());

		fragments.add(new AllTypeFatherFrag());

		MessageFragment msgFragment = new MessageFragment();
		msgFragment.setOnRedPointListener(this);
		fragments.add(msgFragment);

		MineFragmentV170 mineFragment = new MineFragmentV170();
		mineFragment.setIOnclickListener(this);
		mineFragment.setOnReceiver(this);
		fragments.add(mineFragment);

		// Seeds the container: the replace puts messages in, the next switch adds profile and
		// hides messages, and the last adds home and hides profile. Messages and profile are
		// therefore attached up front, home is shown and position ends at 0, while
		// AllTypeFatherFrag is added only on its first switch.
		SwitchFragment(fragments.get(2));
		SwitchFragment(fragments.get(2), fragments.get(3));
		SwitchFragment(fragments.get(3), fragments.get(0));

		homeBtn.setOnClickListener(this);
		secondBtn.setOnClickListener(this);
		msgBtn.setOnClickListener(this);
		mineBtn.setOnClickListener(this);

		// Either bean may be missing from the intent, and then its overlay is skipped.
		homeFloatPageBean = (AdvBean) getIntent()
				.getSerializableExtra("homeFloatPageBean");
		homeActivityBean = (AdvBean) getIntent()
				.getSerializableExtra("homeActivityBean");
		// Skipped when the intent carries conflict=true or the stored preference turns the dialog
		// off. It runs before the overlay checks, so a shown update dialog sets isShowDialog and
		// suppresses both overlays.
		if (!getIntent().getBooleanExtra("conflict", false)
				&& PreferenceUtils.getShowUpdateDialogState(this)) {
			checkDownloadApk();// 更新
		}

		// 首页浮层带广告
		if (null != homeActivityBean
				&& null != PreferenceUtils.getHomeAdvUrl(this)
				&& !PreferenceUtils.getHomeAdvUrl(this).equals("")
				&& !isShowDialog) {
			// The advert overlay takes priority. When a float bean also exists, isShowDialog stays
			// false so that closing the advert (onDismiss is registered only on it) lets
			// checkShowHomeFloatDg show the float overlay next; with no float bean the flag is
			// claimed at once.
			if (null == homeFloatPageBean) {
				isShowDialog = true;
			}
			hAdvDialog = new HomeFloatDialog(this,
					PreferenceUtils.getHomeAdvUrl(this));
			hAdvDialog.setImgOnclickListener(this);
			hAdvDialog.setOnDismissListener(this);
			hAdvDialog.showDialog();
		} else if (null != homeFloatPageBean
				&& null != PreferenceUtils.getHomeFloatUrl(this)
				&& !PreferenceUtils.getHomeFloatUrl(this).equals("")
				&& !isShowDialog) {
			isShowDialog = true;
			hfDialog = new HomeFloatDialog(this,
					PreferenceUtils.getHomeFloatUrl(this));
			hfDialog.setImgOnclickListener(this);
			hfDialog.showDialog();
		}

		release.setOnClickListener(this);
		tipCloseBtn.setOnClickListener(this);
		alphaBgLayout.setOnClickListener(this);
		tipIv.setOnClickListener(this);

		// Only a logged-in user gets the cart count here; LoginReceive fetches it again after a
		// later login.
		if (PreferenceUtils.isLogin(this)) {
			getCartNum();
		}
	}

	/**
	 * Reports whether a startup dialog has already taken the screen.
	 */
	public boolean IsShowDialog() {
		return isShowDialog;
	}

	/**
	 * Acts only while the IM login is active, and only on the three statuses that end the session
	 * without automatic re-login; every other status is ignored.
	 */
	Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

		@Override
		public void onEvent(StatusCode code) {
			if (PreferenceUtils.isHxLogin(MainActivity.this)){
				if (code.wontAutoLogin()) {
					if (code == StatusCode.KICK_BY_OTHER_CLIENT
							|| code == StatusCode.KICKOUT
									|| code == StatusCode.FORBIDDEN) {
						kickOut(code);
					}
				}
			}

		}
	};

	/**
	 * Kicked or forbidden sessions log out with true; PWD_ERROR logs out with false and shows the
	 * login-failed toast.
	 */
	private void kickOut(StatusCode code) {
		if(code == StatusCode.PWD_ERROR){
			SphApplication.getInstance().logout(false);
			SToast.showToast(R.string.login_failed, this);
		}else{
			SphApplication.getInstance().logout(true);
		}
	}

	/**
	 * Binds the views that init and the click handlers dereference, so it must run before init.
	 */
	@Override
	protected void findView() {
		release = (LinearLayout) findViewById(R.id.act_main_release_btn);

		homeBtn = (RadioButton) findViewById(R.id.act_main_homebtn);
		secondBtn = (RadioButton) findViewById(R.id.act_main_second_hand_btn);
		msgBtn = (RadioButton) findViewById(R.id.act_main_msg_btn);
		mineBtn = (RadioButton) findViewById(R.id.act_main_mine_btn);

		unReadPointTv = (TextView) findViewById(R.id.activity_main_unreadPointTv);

		tipBgLayout = (RelativeLayout) findViewById(R.id.main_tipBgLayout);
		tipCloseBtn = (ImageButton) findViewById(R.id.main_tipCloseBtn);
		alphaBgLayout = (LinearLayout) findViewById(R.id.main_alphaBgLayout);
		tipIv = (ImageView) findViewById(R.id.main_tipIv);

		redPointIv = (ImageView) findViewById(R.id.activity_main_redPointIv);
	}

	/**
	 * Hides fromF and shows toF in one transaction, adding toF to the container on first use, so
	 * each fragment keeps its state across switches. Null arguments, or the same fragment twice,
	 * do nothing, so repeated taps on the current tab commit nothing. position becomes toF's index
	 * in fragments, and the next switch uses it as fromF.
	 */
	public void SwitchFragment(Fragment fromF, Fragment toF) {
		if (null == fromF || null == toF || fromF == toF) {
			return;
		}
		fTransaction = fManager.beginTransaction();
		if (!toF.isAdded()) {
			// 先判断是否被add过
			// 隐藏当前的fragment，add下一个到Activity中
			fTransaction.hide(fromF).add(R.id.fragment, toF).show(toF)
					.commitAllowingStateLoss();
		} else if (toF.isAdded()) {
			// 隐藏当前的fragment，显示下一个
			fTransaction.hide(fromF);
			fTransaction.show(toF);
			fTransaction.commitAllowingStateLoss();
		}
		position = fragments.indexOf(toF);
	}

	/**
	 * Replaces whatever is in the container with firstF and is used once in init to seed it;
	 * unlike the two-argument form, it leaves position unchanged.
	 */
	public void SwitchFragment(Fragment firstF) {
		if (null == firstF) {
			return;
		}
		fTransaction = fManager.beginTransaction();

		fTransaction.replace(R.id.fragment, firstF).commitAllowingStateLoss();
	}

	/**
	 * Returns from whichever tab is visible to the home fragment and re-checks the home button;
	 * SwitchFragment has already set position to 0, so the last line repeats it.
	 */
	public void logoutRestore() {
		SwitchFragment(fragments.get(position), fragments.get(0));
		rBtns[0].setChecked(true);
		position = 0;
	}

	/**
	 * A logged-in user gets the second-hand publish screen and a sold_click value of "2"; anyone
	 * else gets a login-page event from the self-post entry and the login screen.
	 */
	private void toReleaseAct() {
		MobclickAgent.onEvent(this, "GeneralRelease");
		if (PreferenceUtils.isLogin(this)) {
			collecClick("2");
			Intent releaseIntent = new Intent(this, ReleaseSecondHandAct.class);
			startActivity(releaseIntent);
			overridePendingTransition(R.anim.activity_open_in_anim,
					android.R.anim.fade_out);
		} else {
			ScUtil.scTrack("login_page", ScUtil.getValues("from"), ScUtil.getValues("select_self_post"));
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("from", "tab_publish");
			MobclickAgent.onEvent(this, "login", map);
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			overridePendingTransition(R.anim.anim_loading_enter,
					R.anim.anim_loading_exit);
		}
	}

	/**
	 * Hides the tip and its dimmed backdrop and marks it hidden, so tab taps switch tabs again.
	 */
	private void disappearTipLayout() {
		tipBgLayout.setVisibility(View.GONE);
		alphaBgLayout.setVisibility(View.GONE);
		isDisapper = true;
	}

	/**
	 * Shows the tip and its backdrop; until it is hidden again, every tab tap only dismisses it.
	 */
	private void appearTipLayout() {
		tipBgLayout.setVisibility(View.VISIBLE);
		alphaBgLayout.setVisibility(View.VISIBLE);
		isDisapper = false;
	}

	/**
	 * Single listener for the bottom bar, the publish tip views and both home overlays, dispatched
	 * on the tapped view's id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_main_homebtn: // 首页
			// With the tip showing, the tap only hides it; re-checking rBtns[position] undoes the
			// radio button's own check change, so the checked tab still matches the visible
			// fragment.
			if (!isDisapper) {
				disappearTipLayout();
				rBtns[position].setChecked(true);
			} else {
				ScUtil.scTrack("tab_home",null,null);
				SwitchFragment(fragments.get(position), fragments.get(0));
				MobclickAgent.onEvent(MainActivity.this, "tab_home");
			}
			break;
		case R.id.act_main_second_hand_btn:// 二手
			if (!isDisapper) {
				disappearTipLayout();
				rBtns[position].setChecked(true);
			} else {
				ScUtil.scTrack("tab_discovery",null,null);
				SwitchFragment(fragments.get(position), fragments.get(1));
				MobclickAgent.onEvent(this, "tab_fenlei");
			}
			break;
		case R.id.act_main_msg_btn:// 对话
			if (!isDisapper) {
				disappearTipLayout();
				rBtns[position].setChecked(true);
			} else {
				MobclickAgent.onEvent(this, "tab_news");
				ScUtil.scTrack("tab_news", null, null);
				// The message tab needs a login: the radio change is undone and the login screen
				// opens without any fragment switch.
				if (!PreferenceUtils.isLogin(MainActivity.this)) {
					msgBtn.setChecked(false);
					rBtns[position].setChecked(true);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", "tab_news");
					MobclickAgent.onEvent(this, "login", map);
					ScUtil.scTrack("login_page", ScUtil.getValues("from"), ScUtil.getValues("tab_news"));
					Intent loginIntent = new Intent(MainActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
					overridePendingTransition(R.anim.anim_loading_enter,
							R.anim.anim_loading_exit);
				} else {
					// Logged in but without an IM session, the IM login is started before the
					// messages tab is shown.
					if (PreferenceUtils.isLogin(this)
							&& !PreferenceUtils.isHxLogin(this)) {
						CommonUtils.loginNim(MainActivity.this, null);
					}
					SwitchFragment(fragments.get(position), fragments.get(2));
				}
			}
			break;
		case R.id.act_main_mine_btn:// 我
			if (!isDisapper) {
				disappearTipLayout();
				rBtns[position].setChecked(true);
			} else {
				SwitchFragment(fragments.get(position), fragments.get(3));
				MobclickAgent.onEvent(this, "tab_me");
				ScUtil.scTrack("tab_me", null, null);
			}
			break;
		case R.id.main_alphaBgLayout:
			disappearTipLayout();
			break;
		case R.id.act_main_release_btn:
			disappearTipLayout();
			if (!PreferenceUtils.isLogin(this)) {
				rBtns[position].setChecked(true);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("from", "tab_release");
				MobclickAgent.onEvent(this, "login", map);
				ScUtil.scTrack("login_page", ScUtil.getValues("from"), ScUtil.getValues("tab_publish"));
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.anim_loading_enter,
						R.anim.anim_loading_exit);
			} else {
				handler.removeMessages(0);// 删除延时消息
				PreferenceUtils.setShowTipState(this, false);// 标识用户已点击过发布按钮

				ScUtil.scTrack("tab_publish", null, null);
				// The release dialog is created once and reused, but its three listeners and link
				// text are set again on every open, so they follow the latest stored preferences.
				// The recycle option is shown only when a recycle link URL is stored.
				if (null == releaseDialog) {
					releaseDialog = new ReleaseDialog(this);
				}
				releaseDialog.setGlovesOnClicListenr(new dialogOnClickListener());
				releaseDialog
						.setPublishOnClicListenr(new dialogOnClickListener());
				releaseDialog
						.setRecycleOnClicListenr(new dialogOnClickListener());
				releaseDialog.setDifStr(PreferenceUtils.getGlovesDifChar(this));
				releaseDialog.setLinkUrl(PreferenceUtils
						.getGlovesDifLinkUrl(this));
				releaseDialog.showDialog(!Util.isEmpty(PreferenceUtils
						.getShowRecycleReleaseLinkUrl(this)));
			}
			break;
		// Same flow as the publish button, except that the pending tip message and the show-tip
		// preference are left alone; handleMessage already cleared that preference when it showed
		// this tip.
		case R.id.main_tipIv:// 用户点击我要发布
			disappearTipLayout();

			if (!PreferenceUtils.isLogin(this)) {
				rBtns[position].setChecked(true);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("from", "tab_release");
				MobclickAgent.onEvent(this, "login", map);
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.anim_loading_enter,
						R.anim.anim_loading_exit);
			} else {
				if (null == releaseDialog) {
					releaseDialog = new ReleaseDialog(this);
				}
				releaseDialog.setGlovesOnClicListenr(new dialogOnClickListener());
				releaseDialog
						.setPublishOnClicListenr(new dialogOnClickListener());
				releaseDialog
						.setRecycleOnClicListenr(new dialogOnClickListener());
				releaseDialog.setDifStr(PreferenceUtils.getGlovesDifChar(this));
				releaseDialog.setLinkUrl(PreferenceUtils
						.getGlovesDifLinkUrl(this));
				releaseDialog.showDialog(!Util.isEmpty(PreferenceUtils
						.getShowRecycleReleaseLinkUrl(this)));
			}
			break;
		case R.id.main_tipCloseBtn:// 点击关闭发布文案布局
			disappearTipLayout();
			break;
		case R.id.dialog_homefloat_image:// 首页浮层点击图片
			// Both overlays share this image id, so the tag is compared with the stored float and
			// advert URLs to tell which one was tapped; a null or empty tag ignores the tap.
			if (null != v.getTag() && !Util.isEmpty(v.getTag().toString())) {
				if (v.getTag().toString()
						.equals(PreferenceUtils.getHomeFloatUrl(this))) {// 首页浮层
					ScUtil.scTrack("home_click_top", ScUtil.getValues("home_top"), ScUtil.getValues("1"));
					// If the tip has not been shown yet and a startup dialog holds the screen,
					// closing the overlay schedules handler message 0 to show the tip 10 seconds
					// later.
					if (PreferenceUtils.getShowTipState(MainActivity.this)) {
						if (isShowDialog) {
							handler.sendEmptyMessageDelayed(0, TIP_DELAY_TIME);
						}
					}
					hfDialog.dismiss();
					if (!Util.isEmpty(homeFloatPageBean.getLinkUrl())) {
						Intent intent = AdsUtil
								.go2NextAct(
										MainActivity.this,
										Uri.parse(homeFloatPageBean.getLinkUrl()));
						if (null != intent) {
							startActivity(intent);
							overridePendingTransition(
									R.anim.activity_start_int_anim,
									R.anim.activity_start_out_anim);
						}
					}
				} else if (v.getTag().toString()
						.equals(PreferenceUtils.getHomeAdvUrl(this))) {// 首页广告
					ScUtil.scTrack("home_click_top", ScUtil.getValues("home_top"), ScUtil.getValues("2"));
					// Advert type "1" opens login with key_focus_brand and closes the advert; the
					// break leaves the switch, so the advert link below is not followed.
					if ("1".equals(homeActivityBean.getHomeActivityType())) {
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("key_focus_brand", true);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_loading_enter,
								R.anim.anim_loading_exit);
						hAdvDialog.dismiss();
						break;
					}
					if (!Util.isEmpty(homeActivityBean.getLinkUrl())) {
						// 跳转活动
						Intent intent = AdsUtil.go2NextAct(this, Uri
								.parse(homeActivityBean.getLinkUrl()));
						// The advert stays open when its link resolves to LoginActivity; for any
						// other target it is dismissed before the new screen starts.
						if (null != intent && !intent.getComponent().getClassName()
								.equals("com.MIRIVO.sph.LoginActivity")) {
							hAdvDialog.dismiss();
						}
						if (null != intent) {
							startActivity(intent);
							overridePendingTransition(
									R.anim.activity_start_int_anim,
									R.anim.activity_start_out_anim);
						}
					}
				}
			}
			break;
		case R.id.dialog_homefloat_backBtn:// 首页浮层点击后退
			// The tip is scheduled before the tag check, so it is scheduled even when the tag is
			// missing.
			if (PreferenceUtils.getShowTipState(MainActivity.this)) {
				if (isShowDialog) {
					handler.sendEmptyMessageDelayed(0, TIP_DELAY_TIME);
				}
			}
			if (null == v.getTag() || Util.isEmpty(v.getTag().toString())) {
				return;
			}
			if (v.getTag().toString()
					.equals(PreferenceUtils.getHomeFloatUrl(this))) {
				if (null != hfDialog) {
					hfDialog.dismiss();
				}
			} else if (v.getTag().toString()
					.equals(PreferenceUtils.getHomeAdvUrl(this))) {
				if (null != hAdvDialog) {
					hAdvDialog.dismiss();
				}
			}
			break;
		}
	}

	/**
	 * Called when the advert overlay closes and uses init's conditions for the float overlay: a
	 * float bean, a non-empty float URL and no dialog yet holding the screen.
	 */
	private void checkShowHomeFloatDg() {
		if (null != homeFloatPageBean
				&& null != PreferenceUtils.getHomeFloatUrl(this)
				&& !PreferenceUtils.getHomeFloatUrl(this).equals("")
				&& !isShowDialog) {
			isShowDialog = true;
			hfDialog = new HomeFloatDialog(this,
					PreferenceUtils.getHomeFloatUrl(this));
			hfDialog.setImgOnclickListener(this);
			hfDialog.showDialog();
		}
	}

	/**
	 * Undoes what creation set up: clears INSTANCE so dlHandler stops acting, removes any pending
	 * tip message, unregisters the IM observer and the receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (INSTANCE != null) {
			INSTANCE = null;
		}
		exitApp.delActivity(this);
		if (dialog != null) {
			dialog.dismiss();
		}
		handler.removeMessages(0);

		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
				userStatusObserver, false);
		unregistMyReceive();
	}

	/**
	 * Message 0, posted with TIP_DELAY_TIME, shows the publish tip and clears the show-tip
	 * preference so it is not scheduled again; removing message 0 cancels a pending tip.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			PreferenceUtils.setShowTipState(MainActivity.this, false);

			appearTipLayout();
		};
	};

	/**
	 * Only num is used. 150 unread shows "99+" and 7 shows "7"; zero or less hides the badge but
	 * still writes the number, which the "login" case of onClick later parses. Logged-out users
	 * always get a hidden, empty badge.
	 */
	@Override
	public void onChangePointState(boolean isLeft, boolean change2Show, int num) {
		if (!PreferenceUtils.isLogin(MainActivity.this)) {
			unReadPointTv.setVisibility(View.INVISIBLE);
			unReadPointTv.setText("");
		} else {
			if (num > 0) {
				unReadPointTv.setVisibility(View.VISIBLE);// 显示未读消息数量
				// 设置提示
				unReadPointTv.setText(num > 99 ? "99+" : num + "");
			} else {
				unReadPointTv.setVisibility(View.INVISIBLE);
				// 设置提示
				unReadPointTv.setText(num > 99 ? "99+" : num + "");
			}
		}
	}

	/**
	 * Reads the tab and listing extras from the current intent, which onNewIntent may have
	 * replaced; key_tab defaults to the home tab.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (INSTANCE == null) {
			INSTANCE = this;
		}

		Intent dealIntent = getIntent();
		dealPageIndex = dealIntent.getStringExtra("pageIndex");
		dealRequestModelType = dealIntent.getStringExtra("requestModelType");
		dealTypeId = dealIntent.getStringExtra("typeId");
		dealTabId = dealIntent.getIntExtra("key_tab", Config.MAIN_TAB_HOME);

		if (IS_NEED_REFRESH) {
			// Each branch switches from the visible fragment and checks the matching button; an
			// unknown key_tab leaves the tab as it is.
			if (dealTabId == Config.MAIN_TAB_CLASSIFY) {
				SwitchFragment(fragments.get(position), fragments.get(1));
				rBtns[1].setChecked(true);
			} else if (dealTabId == Config.MAIN_TAB_HOME) {
				SwitchFragment(fragments.get(position), fragments.get(0));
				rBtns[0].setChecked(true);
			} else if (dealTabId == Config.MAIN_TAB_MESSAGE) {
				SwitchFragment(fragments.get(position), fragments.get(2));
				rBtns[2].setChecked(true);
			} else if (dealTabId == Config.MAIN_TAB_PROFILE) {
				SwitchFragment(fragments.get(position), fragments.get(3));
				rBtns[3].setChecked(true);
			}
		}

		if (PreferenceUtils.isFirstStar(this)) {
			PreferenceUtils.setFistStar(this);
		}
		// Requests the glove config when Util.isEmpty reports the stored glove text, address or
		// phone as missing.
		if (Util.isEmpty(new String[] { PreferenceUtils.getGlovesDifChar(this),
				PreferenceUtils.getGlovesAdd(this),
				PreferenceUtils.getGlovesTel(this) })) {
			requestGloveConfig();
		}

		// Until activation is stored, the install report is sent on every resume, with deviceType
		// "2" and easemobId set to the push registration ID, or to "" when that is null. It uses
		// flag 0, whose outcome onNetComplete saves with setIsActivated.
		if (!PreferenceUtils.isActivated(this)) {
			if (mNetControllerV171 == null) {
				mNetControllerV171 = new NetControllerV171();
			}
			String[] keys = mNetControllerV171.getStrArr("deviceType", "easemobId");
			String[] values = mNetControllerV171.getStrArr("2",
					(JPushInterface.getRegistrationID(this) == null ? "" : JPushInterface.getRegistrationID(this)));
			mNetControllerV171.requestNet(true, "userAppInstall/installInfo", keys, values, this, false, false, 0, null);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The installed package must equal appId, and the intent's VersionCode must exceed the
	 * installed versionCode: 45 against 44 sets needToUpdate and reads the URL, the notes and
	 * forceUpdate, where the default 1 makes the update mandatory. The dialog then opens only if
	 * both strings are present, the URL is non-empty and the stored version code is below
	 * VersionCode.
	 */
	private void checkDownloadApk() {
		appId = getIntent().getStringExtra("appId");
		VersionCode = getIntent().getIntExtra("VersionCode", 0);

		// ----------------------获取当前应用版本号--------------
		PackageManager manager = SphApplication.getInstance()
				.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		int curVer = info.versionCode; // 当前版本号
		// ----------------------------------------------------------------

		if (info.packageName.equals(appId)) {// 校验包名
			if (VersionCode > curVer) {// 判断版本号
				PreferenceUtils.setNeedToUpdate(this, true);
				// 获取服务器端的下载路径
				DownloadURL = getIntent().getStringExtra("DownloadURL");
				// 获取升级说明
				UpdateDescription = getIntent()
						.getStringExtra("UpdateDescription");
				if (getIntent().getIntExtra("forceUpdate", 1) == 1) {// 获取升级类型,1强制,0不强制
					isForceUpdate = true;// 不可以取消升级
				} else {
					isForceUpdate = false;
				}

			} else {
				PreferenceUtils.setNeedToUpdate(this, false);
			}
			if (null != UpdateDescription && null != DownloadURL
					&& !DownloadURL.equals("")) {
				if (PreferenceUtils.getVersionCode(this) < VersionCode) {
					// The notes are split on '|' into dialog lines, so "Fix A|Fix B" gives two
					// hints.
					String[] Desc = UpdateDescription.split("\\|");

					UpdateBean bean = new UpdateBean();
					bean.setHints(Desc);

					dirName = FileUtils.getDir("download");
					// "NEW" plus the current milliseconds gives a new file name each time the
					// dialog is built.
					apkFile = new File(dirName, "NEW"
							+ System.currentTimeMillis() + ".apk");

					// Holds the screen, so neither home overlay in init opens over the update
					// dialog.
					isShowDialog = true;

					// Cancelable only for optional updates; a forced update keeps the dialog open
					// and shows progress in it.
					dlDialog = new UpdateDialog(this, bean, !isForceUpdate);
					dlDialog.show();
					dlDialog.updateBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!isForceUpdate) {
								dlDialog.dismiss();
							}
							if (PreferenceUtils
									.getShowTipState(MainActivity.this)) {
								if (isShowDialog) {
									handler.sendEmptyMessageDelayed(0,
											TIP_DELAY_TIME);
								}
							}
							MobclickAgent.onEvent(MainActivity.this,
									"update_right_now");
							// A finished file is installed at once by posting DOWNLOAD_END;
							// otherwise a download starts unless isLoading shows one already
							// running.
							if (apkFile.exists() && !isLoading) {
								Message fMsg = new Message();
								fMsg.what = DOWNLOAD_END;
								dlHandler.sendMessage(fMsg);
							} else if (!isLoading) {
								// The download runs off the main thread and reports only through
								// dlHandler: START with the content length in arg2, LOADING with
								// the bytes so far in arg1, then END, or ERR on any exception.
								new Thread(new Runnable() {

									@Override
									public void run() {

										InputStream is = null;
										BufferedOutputStream bos = null;
										try {
											Message msg = new Message();
											URL downloadUrl = new URL(
													INSTANCE.DownloadURL);
											URLConnection downloadConn = downloadUrl
													.openConnection();
											is = downloadConn
													.getInputStream();
											if (dirName != null) {
												msg.what = DOWNLOAD_START;

												msg.arg2 = downloadConn
														.getContentLength();

												dlHandler.sendMessage(msg);

												bos = new BufferedOutputStream(
														new FileOutputStream(
																apkFile));

												// Reads 8192 bytes at a time; the first progress
												// message goes out on the 51st read and then one on
												// every 50th read, at most about 400 KB (50 × 8192 =
												// 409600 bytes) apart.
												byte[] buf = new byte[8192];
												int len;
												int times = 0, allLen = 0;
												while ((len = is.read(buf)) != -1) {
													bos.write(buf, 0, len);
													allLen += len;
													if (times == 50) {
														msg = new Message();
														msg.what = DOWNLOAD_LOADING;

														msg.arg1 = allLen;
														msg.arg2 = downloadConn
																.getContentLength();

														dlHandler
																.sendMessage(msg);
														times = 0;
													}
													times++;
												}

												// Flushed and closed before DOWNLOAD_END, so the
												// installer sees the complete file; the finally
												// block covers the error path.
												bos.flush();
												bos.close();
												is.close();
												Message msg3 = new Message();
												msg3.what = DOWNLOAD_END;

												dlHandler.sendMessage(msg3);
											}

										} catch (Exception e) {
											e.printStackTrace();
											Message errMsg = new Message();
											errMsg.what = DOWNLOAD_ERR;
											dlHandler.sendMessage(errMsg);
										} finally {
											try {
												if (bos != null) bos.close();
												if (is != null) is.close();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}
								}).start();
							}
						}
					});
					MobclickAgent.onEvent(this, "update_dialog");
				}
			}

		}
	}

	/**
	 * what codes of the download thread's messages, sent in the order START, LOADING (repeated),
	 * then END or ERR.
	 */
	private static final int DOWNLOAD_START = 291;
	private static final int DOWNLOAD_LOADING = 292;
	private static final int DOWNLOAD_END = 293;
	private static final int DOWNLOAD_ERR = 294;
	/**
	 * Runs on the main thread and turns the download thread's messages into dialog, notification
	 * and install steps; once INSTANCE is null the activity is gone and messages are dropped.
	 */
	private Handler dlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (INSTANCE == null) {
				return;
			}
			switch (msg.what) {
			case DOWNLOAD_START:
				isLoading = true;
				dlDialog.updateBtn.setText("正在下载...");
				// The notification is shown only for optional updates, whose dialog may already
				// have been closed.
				if (!isForceUpdate) {
					notificationManager = (NotificationManager) MainActivity.INSTANCE
							.getSystemService(NOTIFICATION_SERVICE);
					notification = new Notification(R.drawable.ic_launcher,
							"正在下载", System.currentTimeMillis());
					RemoteViews contentView = new RemoteViews(MainActivity.INSTANCE
							.getPackageName(), R.layout.dowload_notify);
					contentView.setProgressBar(R.id.dowload_notify_probar,
							100, 0, false);
					notification.contentView = contentView;
					notificationManager.notify(NOTIFY_ID, notification);
				}
				break;
			case DOWNLOAD_LOADING:
				if (notification != null) {
					// Percent is computed in long arithmetic so the product cannot overflow int:
					// 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50.
					notification.contentView.setProgressBar(
							R.id.dowload_notify_probar, 100, (int) (msg.arg1 * 100L
									/ msg.arg2), false);
					notificationManager.notify(NOTIFY_ID, notification);
				}

				// The dialog bar is in thousandths: 5,000,000 of 20,000,000 bytes gives 250.
				double tmpf = 1000d * msg.arg1;
				double curr = tmpf / msg.arg2;

				dlDialog.setBar((int) curr);
				break;
			case DOWNLOAD_END:
				if (notificationManager != null) {
					notificationManager.cancel(NOTIFY_ID);

				}
				// Opens the system installer on the file URI; a later tap on the button finds the
				// file and installs it again without downloading.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				startActivity(intent);
				dlDialog.updateBtn.setText("安装");
				isLoading = false;
				break;
			case DOWNLOAD_ERR:
				if (notificationManager != null) {
					notificationManager.cancel(NOTIFY_ID);
				}
				SToast.showToast("下载失败了~", MainActivity.this);
				// the part downloaded is dropped, so the next tap downloads again
				apkFile.delete();
				isLoading = false;
				break;

			}
		}
	};

	// 更新
	private UpdateDialog dlDialog;

	/** 存放升级的文件目录名 **/
	private String dirName;
	/**
	 * Set by checkDownloadApk; when true, the update dialog cannot be cancelled and no
	 * notification is posted.
	 */
	private boolean isForceUpdate = false;
	/**
	 * True from DOWNLOAD_START until END or ERR; it blocks a second download and the install of a
	 * partial file.
	 */
	private boolean isLoading;
	/**
	 * Outcome of the install report, stored by onNetComplete.
	 */
	private boolean isActed;

	/**
	 * Keeps the unread badge in step with the login state reported through IOnClickListener. On
	 * "login", the badge is shown again only when its text parses to a positive number; empty
	 * text, or "99+", which fails to parse, leaves the badge as it is.
	 */
	@Override
	public void onClick(View view, String text, int position) {
		if (text.equals("logout")) {
			unReadPointTv.setText("");
			unReadPointTv.setVisibility(View.INVISIBLE);
		} else if (text.equals("login")) {
			if (!TextUtils.isEmpty(unReadPointTv.getText().toString())) {
				try {
					String tmpNum = unReadPointTv.getText().toString();
					int tmpNumInt = Integer.valueOf(tmpNum);
					if (tmpNumInt <= 0) {
						return;
					}
					unReadPointTv.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					return;
				} catch (NullPointerException e) {
					return;
				}
			}
		}
	}

	/**
	 * Replaces the stored intent so onResume and onParseIntent read the new extras, and sets
	 * IS_NEED_REFRESH so the requested tab is applied.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IS_NEED_REFRESH = true;
		setIntent(intent);
		onParseIntent();

	}

	/**
	 * Routes the three release-dialog buttons. Each closes the dialog first, and collecClick
	 * records "1" for recycle, "2" for second-hand (inside toReleaseAct) and "3" for gloves.
	 */
	class dialogOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_release_publishBtn:// 发布二手
				releaseDialog.dismiss();
				toReleaseAct();
				break;
			case R.id.dialog_release_recycleBtn:// 回收
				releaseDialog.dismiss();
				// Recycle opens only when a recycle link is stored; when AdsUtil.go2NextAct
				// returns null, nothing starts.
				if (!Util.isEmpty(PreferenceUtils
						.getShowRecycleReleaseLinkUrl(MainActivity.this))) {
					collecClick("1");
					Intent intent = AdsUtil.go2NextAct(
							MainActivity.this,
							Uri.parse(PreferenceUtils
									.getShowRecycleReleaseLinkUrl(MainActivity.this)));
					if (null != intent) {
						startActivity(intent);
					}
				}
				break;
			case R.id.dialog_release_glovesBtn:// 白手套
				releaseDialog.dismiss();
				if (!PreferenceUtils.isLogin(MainActivity.this)) {
					ScUtil.scTrack("login_page", ScUtil.getValues("from"), ScUtil.getValues("select_post_whiteglove"));
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", "tab_publish");
					MobclickAgent.onEvent(MainActivity.this, "login", map);
					Intent loginIntent = new Intent(MainActivity.this,
							LoginActivity.class);
					startActivity(loginIntent);
					overridePendingTransition(R.anim.anim_loading_enter,
							R.anim.anim_loading_exit);
				} else {
					collecClick("3");
					MobclickAgent.onEvent(MainActivity.this, "WhiteGlovesRelease");
					Intent intent = new Intent(MainActivity.this,
							ReleaseGlovesAct.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_open_in_anim,
							android.R.anim.fade_out);
				}
				break;
			}
		}
	}

	/**
	 * Does not call super, so nothing, not even the fragment manager's state, is written to
	 * outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Only hAdvDialog registers this listener, so closing the advert overlay is what lets the
	 * float overlay appear.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		checkShowHomeFloatDg();
	}

	/**
	 * Checks three requests in order and handles only the first one found. An IM notification
	 * opens its P2P chat, and other session types are ignored; the quit extra logs out with false;
	 * EXTRA_JUMP_P2P opens a chat with the account from the nested data intent when that account
	 * is non-empty.
	 */
	private void onParseIntent() {
		Intent intent = getIntent();
		if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
			IMMessage message = (IMMessage) getIntent().getSerializableExtra(
					"com.netease.nim.EXTRA.NOTIFY_CONTENT");
			switch (message.getSessionType()) {
			case P2P:
				SessionHelper.startP2PSession(this, message.getSessionId(),
						null);
				break;
			default:
				break;
			}
		} else if (intent.hasExtra(EXTRA_APP_QUIT)) {
			SphApplication.getInstance().logout(false);
		} else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
			Intent data = intent.getParcelableExtra("data");
			String account = data.getStringExtra("account");

			if (!TextUtils.isEmpty(account)) {
				SessionHelper.startP2PSession(this, account, null);
			}
		}
	}

	/**
	 * Called by the profile fragment; with the tip hidden, it replays a tap on the profile button,
	 * which switches to that tab, and with the tip showing it does nothing.
	 */
	@Override
	public void onReceiver() {
		if (isDisapper) {
			onClick(mineBtn);
		}
	}

	/**
	 * Handles the app-wide login, logout and cart actions that registMyReceive subscribes to.
	 */
	class LoginReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("com.MIRIVO.sph.action_login".equals(intent.getAction())) {
					getCartNum();
					// An advert of type "1" sent the user to login, so once login succeeds that
					// advert is closed.
					if (null != homeActivityBean
							&& "1".equals(homeActivityBean
									.getHomeActivityType())
							&& null != hAdvDialog) {
						hAdvDialog.dismiss();
					}
				} else if ("com.new.sph.action_login_task_finish".equals(intent.getAction())) {
					boolean isShow = intent.getBooleanExtra("key_is_show", false);
					redPointIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
				} else if ("com.MIRIVO.sph.action_logout".equals(intent.getAction())) {
					// Logout sets the cart count to 0, persists it and rebroadcasts it under the
					// success action, so listeners clear their counts too.
					redPointIv.setVisibility(View.GONE);
					cartNum = 0;
					PreferenceUtils.setCartNum(MainActivity.this, cartNum);
					sendBroadcast(new Intent("com.MIRIVO.sph.action_refresh_cart_num_succ")
					.putExtra("key_cart_num", cartNum));
				}else if("com.MIRIVO.sph.action_refresh_cart_num".equals(intent.getAction())){
					getCartNum();
				}else if("com.MIRIVO.sph.action_add_cart".equals(intent.getAction())){
					getCartNum();
				}
			}
		}

	};

	/**
	 * Registers only once; the null check makes a repeated call do nothing, and exceptions are
	 * only printed.
	 */
	private void registMyReceive() {
		try {
			if (null == loginReceive) {
				loginReceive = new LoginReceive();
				IntentFilter loginFilter = new IntentFilter("com.MIRIVO.sph.action_login");
				loginFilter.addAction("com.new.sph.action_login_task_finish");
				loginFilter.addAction("com.MIRIVO.sph.action_logout");
				loginFilter.addAction("com.MIRIVO.sph.action_refresh_cart_num");
				loginFilter.addAction("com.MIRIVO.sph.action_add_cart");
				registerReceiver(loginReceive, loginFilter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counterpart called from onDestroy; exceptions are only printed.
	 */
	private void unregistMyReceive() {
		try {
			if (null != loginReceive) {
				unregisterReceiver(loginReceive);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取购物车数量
	 */
	private void getCartNum() {
		// Requests the count under FLAG_CART_NUM, creating the shared controller on first use;
		// onNetComplete saves the result and broadcasts it.
		if (mNetControllerV171 == null) {
			mNetControllerV171 = new NetControllerV171();
		}
		mNetControllerV171.requestNet(true, "cart/getNum", null, null, this,
				false, false, FLAG_CART_NUM, null);
	}

	/**
	 * Only records outcomes; persistence waits for onNetComplete. For the cart, code 0 marks
	 * success and takes data.result, a JSON error gives 0 and a missing result keeps the previous
	 * count; for the config, code 0 parses a ConfigBean; for flag 0, code 0 marks the install
	 * report as accepted.
	 */
	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
			switch (flag) {
			case FLAG_CART_NUM:
				if(baseBean.getCode()==0){
					isSucc = true;
					try {
						if(baseBean.getData()!=null&&baseBean.getData().has("result")){
							cartNum = baseBean.getData().getInt("result");
						}
					} catch (JSONException e) {
						cartNum = 0;
					}
				}
				break;
				
			case FLAG_CONFIG:
				if(baseBean.getCode()==0){
					isConfigSucc = true;
					configBean = NetControllerV171.parseJsonToObj(
							baseBean.getData(), ConfigBean.class);
				}else{
					isConfigSucc = false;
				}
				break;
			case 0:
				if(baseBean.getCode()==0){
					isActed = true;
				}else{
					isActed = false;
				}
				break;
			}
	}

	/**
	 * Applies what onNetResult recorded: saves and broadcasts the cart count, stores activation,
	 * and copies the glove address, phone, differ text and links into preferences. All three
	 * success flags are cleared at the end, so each response starts from false.
	 */
	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		switch (flag) {
		case FLAG_CART_NUM:
			if (isSucc) {
				PreferenceUtils.setCartNum(MainActivity.this, cartNum);
				sendBroadcast(new Intent("com.MIRIVO.sph.action_refresh_cart_num_succ")
						.putExtra("key_cart_num", cartNum));
			}
			break;
		case 0:
			PreferenceUtils.setIsActivated(this, isActed);
			break;
		case FLAG_CONFIG:
			if (isConfigSucc && configBean != null
					&& configBean.getGloves() != null) {
				PreferenceUtils.setGlovesAdd(MainActivity.this, configBean
						.getGloves().getGlovesAddress().getTitle());
				PreferenceUtils.setGlovesTel(MainActivity.this, configBean
						.getGloves().getGlovesTel().getTitle());
				PreferenceUtils.setGlovesDifChar(MainActivity.this, configBean
						.getGloves().getDifferAdv().getTitle());
				PreferenceUtils.setGlovesDifLinkUrl(MainActivity.this,
						configBean.getGloves().getDifferAdv().getLinkUrl());
				PreferenceUtils.setGlovesAdvLink(MainActivity.this,
						configBean.getGloves().getPublishAdv().getLinkUrl());
			}
			break;
		}
		isSucc = false;
		isConfigSucc = false;
		isActed = false;
	}

	/**
	 * Requests the config with typeId "2" under FLAG_CONFIG.
	 */
	private void requestGloveConfig() {
		if (mNetControllerV171 == null) {
			mNetControllerV171 = new NetControllerV171();
		}
		String[] keys = mNetControllerV171.getStrArr("typeId");
		String[] values = mNetControllerV171.getStrArr("2");
		mNetControllerV171.requestNet(true, "app/getConfig", keys, values,
				this, false, false, FLAG_CONFIG, null);
	}

	@Override
	public void onLoadCache(Object obj) {
			
	}

	@Override
	public String getPageId() {
		return null;
	}

	/**
	 * Sends a sold_click event with this value; an empty value sends nothing.
	 */
	private void collecClick(String value) {
		if(!Util.isEmpty(value)) {
			ScUtil.scTrack("sold_click",ScUtil.getValues("sold"),ScUtil.getValues(value));
		}
	}
}
