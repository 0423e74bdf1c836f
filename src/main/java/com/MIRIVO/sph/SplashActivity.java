/*
 * Sends app/upgrade/latest with platformType "2" and this build's versionCode, then always moves
 * on to GuideAct on first start or to MainActivity otherwise. onNetResult copies the upgrade
 * details and the two home advertisement beans into extras. It also stores related URLs and
 * profile-row settings in PreferenceUtils. onNetComplete uses that same intent to launch the next
 * page, so the data arrives as extras. A failed or empty reply leaves extras empty and the
 * preferences unchanged.
 */
package com.MIRIVO.sph;

import org.json.JSONObject;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.MIRIVO.sph.bean.AdvBean;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.PreferenceUtils;

/**
 * 启动页：取最新版本信息、首页浮层和活动广告、发布框的回收和发布说明链接，第一次启动进引导页，否则进主页
 */
public class SplashActivity extends BaseActivity implements OnNetResultListenerV170 {

	private NetControllerV171 mNetController;

	/** 升级和首页广告信息，原样交给引导页或主页 */
	private Intent extras = new Intent();

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_splash);
		ExitAppUtils.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void init() {
		// Stays 0 if the package lookup fails, and 0 is then sent as versionCode.
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mNetController = new NetControllerV171();
		mNetController.requestNet(false, "app/upgrade/latest",
				mNetController.getStrArr("platformType", "versionCode"),
				mNetController.getStrArr("2", String.valueOf(versionCode)), this, false, false, 0, null);
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		JSONObject data = baseBean.getData();
		// Returning here skips every preference write below, so earlier stored values remain.
		if (baseBean.getCode() != 0 || data == null) {
			return;
		}
		extras.putExtra("VersionCode", data.optInt("versionCode"));
		extras.putExtra("DownloadURL", data.optString("downloadUrl", null));
		extras.putExtra("UpdateDescription", data.optString("updateDescription", null));
		extras.putExtra("appId", data.optString("appId", null));
		// forceUpdate falls back to 1 when absent; versionCode falls back to 0.
		extras.putExtra("forceUpdate", data.optInt("forceUpdate", 1));
		AdvBean floatBean = NetControllerV171.parseJsonToObj(data.optJSONObject("homeFloat"), AdvBean.class);
		AdvBean activityBean = NetControllerV171.parseJsonToObj(data.optJSONObject("homeActivity"), AdvBean.class);
		extras.putExtra("homeFloatPageBean", floatBean);
		extras.putExtra("homeActivityBean", activityBean);
		// Passes null when an advertisement is missing, instead of skipping the write.
		PreferenceUtils.setHomeFloatUrl(this, floatBean == null ? null : floatBean.getPicUrl());
		PreferenceUtils.setHomeAdvUrl(this, activityBean == null ? null : activityBean.getPicUrl());
		PreferenceUtils.setShowRecycleReleaseLinkUrl(this, data.optString("recycleLinkUrl", null));
		PreferenceUtils.setPublishDetailUrl(this, data.optString("publishDetailUrl", null));
		// “我”页的客服电话和服务器配置的行（各项以|分隔），没有配置时清空
		JSONObject profile = data.optJSONObject("profile") != null ? data.optJSONObject("profile") : new JSONObject();
		PreferenceUtils.setShowPhone(this, profile.optBoolean("showPhone"));
		PreferenceUtils.setProfileTitle(this, profile.optString("title", null));
		PreferenceUtils.setProfileLinkUrl(this, profile.optString("linkUrl", null));
		PreferenceUtils.setProfilePicUrl(this, profile.optString("picUrl", null));
		PreferenceUtils.setProfileAliasTitle(this, profile.optString("aliasTitle", null));
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		// 没有回复时不带这些信息继续
		extras.setClass(this, PreferenceUtils.isFirstStar(this) ? GuideAct.class : MainActivity.class);
		startActivity(extras);
		finish();
	}

	@Override
	public String getPageId() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
		// Cancels the request as well, in case the page closes before the reply arrives.
		mNetController.cancelTask();
	}
}
