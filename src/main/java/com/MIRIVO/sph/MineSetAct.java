/*
 * Settings screen Activity: it builds a list of rows, shows or hides each one, and routes every
 * tap through one onClick switch to web pages, feedback, push settings, cache cleanup, a hotline
 * call, online chat or logout. init reads the views that findView stored in fields. Cache work
 * runs on plain background threads, which report back through the handler with message 0 (size
 * measured) or 1 (cache deleted), and the handler updates the cleanCache row on the UI thread. The
 * shared isStop flag is false from setContentView until onDestroy, and both the worker threads and
 * the handler check it so that no UI work happens after the screen is destroyed.
 */
package com.MIRIVO.sph;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.nim.uikit.NimUIKit;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.DbUtils;
import com.MIRIVO.sph.util.FileUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;
import com.MIRIVO.sph.widget.MineFragmentItem;
import com.MIRIVO.sph.widget.SPHDialog;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class MineSetAct extends BaseTouchBackActivity implements View.OnClickListener {
	private MineFragmentItem aboutItem;
	private MineFragmentItem toChatItem;
	private MineFragmentItem feedbackItem;
	private MineFragmentItem pushInfoItem;
	private MineFragmentItem cleanCache;
	private MineFragmentItem toPhoneItem;
	private MineFragmentItem versionInfoItem;
	private MineFragmentItem returnGoodsItem;
	private MineFragmentItem qqItem;
	private MineFragmentItem changeBaseUrlItem;
	private Button logoutBtn;
	
	private ImageButton backBtn;
	private TextView titleTv;
	/**
	 * Kept in fields because the anonymous button listeners created with each dialog must reach it
	 * to dismiss it.
	 */
	private SPHDialog dialog,exitDialog;
	/**
	 * Version name shown in the version row, or "1.0" when the package lookup fails.
	 */
	private String curVerName;
	/**
	 * Combined size of the two cache directories; the handler treats the value as megabytes.
	 */
	private double cacheSize;
	/**
	 * Starts true, so it only means "alive" after setContentView runs; onDestroy sets it back to
	 * true.
	 */
	private boolean isStop = true;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.act_mine_set);
		// Registers this screen with the app-wide activity registry; onDestroy removes it again.
		ExitAppUtils.getInstance().addActivity(this);
		isStop = false;
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
		
		aboutItem = (MineFragmentItem) findViewById(R.id.act_mine_set_aboutItem);
		toChatItem = (MineFragmentItem) findViewById(R.id.act_mine_set_2ChatItem);
		feedbackItem = (MineFragmentItem) findViewById(R.id.act_mine_set_feedback_Item);
		pushInfoItem = (MineFragmentItem) findViewById(R.id.act_mine_set_pushInfo_Item);
		cleanCache = (MineFragmentItem) findViewById(R.id.act_mine_set_cleanCache_Item);
		toPhoneItem = (MineFragmentItem) findViewById(R.id.act_mine_set_2PhoneItem);
		versionInfoItem = (MineFragmentItem) findViewById(R.id.act_mine_set_versionInfoItem);
		returnGoodsItem = (MineFragmentItem) findViewById(R.id.act_mine_set_returnGoods_Item);
		qqItem = (MineFragmentItem) findViewById(R.id.act_mine_set_qqItem);
		changeBaseUrlItem = (MineFragmentItem) findViewById(R.id.act_mine_set_changeBaseUrlItem);
		logoutBtn = (Button) findViewById(R.id.act_mine_set_logoutBtn);
	}

	@Override
	protected void init() {
		// Measures the cache off the UI thread because walking directories can be slow; the result
		// reaches the screen only through message 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Plain assignment for the first directory, then += for the second, so the total
				// covers both; an empty directory path skips that part.
				if (!Util.isEmpty(FileUtils.getDir("tempdata"))) {
					cacheSize = FileUtils
							.getSize(new File(FileUtils.getDir("tempdata")));
				}
				if (!Util.isEmpty(FileUtils.getDir("cache_data"))) {
					cacheSize += FileUtils
							.getSize(new File(FileUtils.getDir("cache_data")));
				}
				// Skips the message if the screen was destroyed while measuring.
				if (!isStop) {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
		// The base-URL switch row is hidden here, as are the chat, phone, return-goods and QQ rows
		// below, so their onClick cases only run if those rows are made visible.
		changeBaseUrlItem.setVisibility(View.GONE);
		backBtn.setOnClickListener(this);
		changeBaseUrlItem.setOnClickListener(this);
		titleTv.setText("设置");
		aboutItem.setItemName("关于我们");
		aboutItem.setLeftVisibility(View.GONE);
		toChatItem.setItemName("超级客服在线 ");
		toChatItem.setVisibility(View.GONE);
		feedbackItem.setItemName("意见反馈");
		feedbackItem.setLeftVisibility(View.GONE);
		pushInfoItem.setItemName("消息通知");
		pushInfoItem.setLeftVisibility(View.GONE);
		cleanCache.setItemName("清除缓存");
		cleanCache.setLeftVisibility(View.GONE);
		toPhoneItem.setItemName("客服400-000-0000");
		toPhoneItem.setVisibility(View.GONE);
		PackageManager packageManager = SphApplication.getInstance()
				.getPackageManager();
		// A missing package makes getPackageInfo throw; info then stays null and the fallback
		// version is used.
		PackageInfo info = null;
		try {
			info = packageManager.getPackageInfo(SphApplication.getInstance()
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info == null) {
			curVerName = "1.0";
		} else {
			curVerName = info.versionName;
		}
		versionInfoItem.setItemName("版本信息 V" + curVerName);
		versionInfoItem.setLeftVisibility(View.GONE);
		returnGoodsItem.setItemName("关于退货");
		returnGoodsItem.setVisibility(View.GONE);
		qqItem.setItemName("官方QQ群：100000000");
		qqItem.setVisibility(View.GONE);
		versionInfoItem.setLongBottomLineVisibility(View.VISIBLE);
		aboutItem.setleftImg(R.drawable.mine_icon_aboutus);
		returnGoodsItem.setleftImg(R.drawable.mine_icon_returngs);
		toChatItem.setleftImg(R.drawable.mine_icon_2chat);
		feedbackItem.setleftImg(R.drawable.feedback_icon);
		cleanCache.setleftImg(R.drawable.me_clean_icon26);
		toPhoneItem.setleftImg(R.drawable.mine_icon_2phone);
		qqItem.setleftImg(R.drawable.mine_icon_qq);
		versionInfoItem.setleftImg(R.drawable.mine_icon_versioninfo);
		aboutItem.setOnClickListener(this);
		toChatItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		pushInfoItem.setOnClickListener(this);
		cleanCache.setOnClickListener(this);
		toPhoneItem.setOnClickListener(this);
		versionInfoItem.setOnClickListener(this);
		returnGoodsItem.setOnClickListener(this);
		qqItem.setOnClickListener(this);
		// Redundant second listener registration for the about row; same listener, same effect.
		aboutItem.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		// A stored flag decides whether the version row shows its update badge.
		if (PreferenceUtils.isNeedToUpdate(this)) {
			versionInfoItem.setUpdateImgVisibility(View.VISIBLE);
		} else {
			versionInfoItem.setUpdateImgVisibility(View.GONE);
		}
		// The logout button appears only for a logged-in user, so the logout dialog cannot be
		// opened while logged out.
		if (PreferenceUtils.isLogin(this)) {
			logoutBtn.setVisibility(View.VISIBLE);
		} else {
			logoutBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_mine_set_aboutItem:
			MobclickAgent.onEvent(this, "about_us");
			Intent aboutIntent = new Intent(this, WebViewClientAct.class);
			aboutIntent.putExtra("key_title", "关于我们");
			aboutIntent
					.putExtra("key_url",
							"http://m.shop.example/activity/AppViews/About.html");
			startActivity(aboutIntent);
			overridePendingTransition(R.anim.activity_start_int_anim,
					R.anim.activity_start_out_anim);
			break;
		case R.id.act_mine_set_returnGoods_Item:
			Intent returnIntent = new Intent(this, WebViewClientAct.class);
			returnIntent.putExtra("key_title", "退换货政策");
			returnIntent
					.putExtra("key_url",
							"http://m.shop.example/activity/AppViews/RefundPolicy.html");
			startActivity(returnIntent);
			overridePendingTransition(R.anim.activity_start_int_anim,
					R.anim.activity_start_out_anim);
			break;
		case R.id.act_mine_set_feedback_Item:
			FeedbackAPI.openFeedbackActivity();
			break;
		case R.id.act_mine_set_pushInfo_Item:// 推送消息
			startActivity(new Intent(this, PushMsgSetAct.class));
			break;
		case R.id.act_mine_set_cleanCache_Item:
			// The loading dialog stays up until the handler gets message 1 after deletion
			// finishes.
			ViewUtils.showLoadingDialog(this, false);
			ScUtil.scTrack("clear_cache", null, null);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Deletes the same two directories that init measured, each only when its path
					// is non-empty.
					if (!Util.isEmpty(FileUtils.getDir("tempdata"))) {
						FileUtils.deleteAll(new File(FileUtils
								.getDir("tempdata")));
					}
					if (!Util.isEmpty(FileUtils.getDir("cache_data"))) {
						FileUtils.deleteAll(new File(FileUtils
								.getDir("cache_data")));
					}
					if (!isStop) {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
			break;
		case R.id.act_mine_set_2ChatItem:
			MobclickAgent.onEvent(this, "service_online");
			// Logged in: the support peer's id and nickname are written to the local user database
			// before the chat session opens; otherwise the login screen opens instead.
			if (PreferenceUtils.isLogin(this)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("from", "MineFragment");
				MobclickAgent.onEvent(this, "chat_online", map);
				ContentValues userCV = new ContentValues();
				userCV.put("hxid", "400-000-0000");
				userCV.put("nickname", "在线客服");
				DbUtils.handleUserDb(this, userCV);
				NimUIKit.startP2PSession(this, "400-000-0000", null);
				overridePendingTransition(R.anim.activity_start_int_anim,
						R.anim.activity_start_out_anim);
			} else {// 若未登录，弹出登陆界面
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("from", "service_online");
				MobclickAgent.onEvent(this, "login", map);
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.anim_loading_enter,
						R.anim.anim_loading_exit);
			}
			break;
		case R.id.act_mine_set_2PhoneItem:
			// The first listener belongs to the left (cancel) button and the second to the right
			// (call) button, matching the texts set below.
			dialog = new SPHDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 取消
					dialog.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 拨打

					MobclickAgent.onEvent(MineSetAct.this, "call_hot_line");
					Uri uri = Uri.parse("tel:400-000-0000");
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// Android allows only with the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					dialog.dismiss();
					startActivity(intent);
					overridePendingTransition(R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				}
			});
			dialog.setMessage("拨打官方客服电话400-000-0000");
			dialog.setBtnCount(2);
			dialog.setleftBtnText("取消");
			dialog.setrightBtnText("拨打");
			dialog.show();
			break;
		case R.id.act_mine_set_qqItem:
			MobclickAgent.onEvent(this, "mine_companyQQ");
			Intent intent = new Intent(this, WebViewClientAct.class);
			intent.putExtra("key_title", "官方QQ群");
			intent.putExtra("key_url",
					"http://m.shop.example/activity/AppViews/Group.html");
			startActivity(intent);
			overridePendingTransition(R.anim.activity_start_int_anim,
					R.anim.activity_start_out_anim);
			break;
		case R.id.act_mine_set_versionInfoItem:
			MobclickAgent.onEvent(this, "version_info");
			Intent versionIntent = new Intent(this, WebViewClientAct.class);
			versionIntent.putExtra("key_title", "版本信息");
			versionIntent
					.putExtra("key_url",
							"http://m.shop.example/activity/AppViews/appVersion.html");
			// Passes false for the key_is_need_append extra, which only this version page sets.
			versionIntent.putExtra("key_is_need_append", false);
			startActivity(versionIntent);
			overridePendingTransition(R.anim.activity_start_int_anim,
					R.anim.activity_start_out_anim);
			MobclickAgent.onEvent(this, "update_dialog");
			break;
		case R.id.act_mine_set_changeBaseUrlItem:
			startActivity(new Intent(this, SwitchBaseUrlAct.class));
			break;
		case R.id.act_mine_set_logoutBtn:
			MobclickAgent.onEvent(this, "logout");
			exitDialog = new SPHDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 取消
					exitDialog.dismiss();
				}
			}, new View.OnClickListener() {
				// Order: dismiss the dialog, send the server logout, wipe local user and order data,
				// run the app-level logout, then close the screen.
				@Override
				public void onClick(View v) {// 退出
					exitDialog.dismiss();

					NetControllerV171 netC = new NetControllerV171();
					// The server logout request; the local data below is cleared whatever the
					// request returns.
					netC.requestNet(false, "user/logout", null,
							null, null, false, false, 0, null);

					PreferenceUtils.clearUserData(MineSetAct.this);
					PreferenceUtils.clearOrderData(MineSetAct.this);

					SphApplication.getInstance().logout(false);
					// Hides the button in case the finishing screen is still visible.
					logoutBtn.setVisibility(View.GONE);

					finish();
				}
			});
			exitDialog.setMessage("是否确定退出登录");
			exitDialog.setBtnCount(2);
			exitDialog.setleftBtnText("取消");
			exitDialog.setrightBtnText("确认退出");
			exitDialog.show();
			break;
		case R.id.top_bar_backBtn:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isStop is set after unregistering so that any later message or thread finds the screen
		// stopped.
		ExitAppUtils.getInstance().delActivity(this);
		isStop = true;
	}

	/**
	 * A Handler built with no Looper argument binds to the thread that creates it; this field is
	 * initialized when the Activity is constructed on the main thread, so handleMessage can touch
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0: show the measured size. Values of 1 MB or more print as MB, e.g. 2.5
			// gives "2.50MB"; smaller values are scaled by 1024 to KB, e.g. 0.25 gives "256.00KB".
			// Because of "#.00", 0.0005 MB prints as ".51KB" with no leading zero.
			if (msg.what == 0) {
				if (!isStop) {
					cleanCache.setRightValuesTvColor(getResources().getColor(
							R.color.e));
					if (cacheSize > 0) {
						cleanCache.setRightValueTvVisibility(View.VISIBLE);
						if (cacheSize >= 1) {
							cleanCache.setRightValuesTvText(new StringBuilder()
									.append(
											new DecimalFormat("#.00")
													.format(cacheSize))
									.append("MB").toString());
						} else {
							cleanCache.setRightValuesTvText(new StringBuilder()
									.append(
											new DecimalFormat("#.00")
													.format(cacheSize * 1024))
									.append("KB").toString());
						}
					} else {
						// Zero size, for example when neither directory path is set, hides the
						// value instead of printing "0".
						cleanCache.setRightValueTvVisibility(View.INVISIBLE);
					}
				}
			} else if (msg.what == 1) {
				if (!isStop) {
					ViewUtils.dismissLoadingDialog(MineSetAct.this);
					cleanCache.setRightValueTvVisibility(View.INVISIBLE);
				}
			}
		};
	};

	@Override
	public String getPageId() {
		// Fixed identifier for this screen, returned to the base class through the getPageId
		// override.
		return "setting_view";
	}
}
