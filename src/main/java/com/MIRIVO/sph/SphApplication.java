/*
 * Application subclass that keeps itself in a static field for getInstance and sets up the global
 * ImageLoader once when the process starts. It also provides logout for the rest of the app.
 * logout clears stored user data and broadcasts com.MIRIVO.sph.action_logout. If MainActivity is
 * alive, logout asks it to restore its logged-out state, and it shows a toast only when the user
 * was kicked.
 */
package com.MIRIVO.sph;

import android.app.Application;
import android.content.Intent;

import com.MIRIVO.sph.listener.IOnClickListener;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载器，处理退出登录
 */
public class SphApplication extends Application {

	private static SphApplication instance;

	/** 卖家中心刷新回调，卖家中心打开时设置 */
	public IOnClickListener sellerofMineSpaceRefreshListener;

	public static SphApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs.
		instance = this;
		// 加载中、加载失败和地址为空时都显示占位图
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.focus_errimg)
				.showImageOnFail(R.drawable.focus_errimg).showImageForEmptyUri(R.drawable.focus_errimg).build();
		// ImageLoader has to be initialised here, before any page calls displayImage.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
	}

	/**
	 * 退出登录：清除用户数据，通知各页面，主页回到首页
	 * @param isKicked 是否被挤下线
	 */
	public void logout(boolean isKicked) {
		// User data is cleared before the broadcast, so receivers already see the logged-out
		// state.
		PreferenceUtils.clearUserData(this);
		sendBroadcast(new Intent("com.MIRIVO.sph.action_logout"));
		// INSTANCE can be null when the main page is not alive, and the restore is then skipped.
		if (MainActivity.INSTANCE != null) {
			MainActivity.INSTANCE.logoutRestore();
		}
		if (isKicked) {
			SToast.showToast("您的账号已在其他设备登录，请重新登录", this);
		}
	}
}
