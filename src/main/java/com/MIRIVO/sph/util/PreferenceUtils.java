/*
 * Stores the signed-in user's profile, order counters, app configuration and one-time flags as
 * key/value pairs in one private preferences file. Every accessor opens the file through sp, and
 * each setter writes one key with commit, so the value is on disk when the setter returns. The two
 * clear methods remove only the keys in USER_KEYS and ORDER_KEYS, so BaseUrl, FirstStar and the
 * display flags survive them. Each key is always read and written with one type, and reading a key
 * with a getter of another type throws ClassCastException.
 */
package com.MIRIVO.sph.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.MIRIVO.sph.constant.Config;

/**
 * 本地存储：所有偏好设置都在同一个SharedPreferences里
 */
public class PreferenceUtils {

	/**
	 * Changing this name starts every user from the defaults, as if logged out, because the old
	 * file is no longer read.
	 */
	private static final String NAME = "sph_preferences";

	/** 用户数据，退出登录时清除 */
	private static final String[] USER_KEYS = {"Login", "HxLogin", "UserID", "Token", "EasemobID", "Phone", "NickName", "HeadImgUrl", "UsrSign", "UserSex", "UserIdentity", "UserBirth", "UserStatus", "SupplierStateID", "Credit", "WorkTime"};

	/** 订单、金额等计数，退出登录时清除 */
	private static final String[] ORDER_KEYS = {"WaitPayCount", "WaitSendCount", "WaitReceiveCount", "DoneCount", "BonusValidCount", "RedPacketCount", "Earn", "RecycleEarn", "SellerCount", "PublishWaitSendCount", "GlovesConfirmCount", "MyReleaseRecycle", "CartNum"};

	/**
	 * Context.getSharedPreferences caches one instance per name within the process, so calling it
	 * on every access does not reread the file.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * All removals go into one editor, so the keys disappear together in a single write.
	 */
	private static void remove(Context context, String[] keys) {
		SharedPreferences.Editor editor = sp(context).edit();
		for (String key : keys) {
			editor.remove(key);
		}
		// commit writes synchronously on the calling thread and returns whether it succeeded; that
		// result is ignored here and in every setter.
		editor.commit();
	}

	/**
	 * Removes the login state, token, chat account and profile fields; afterwards isLogin is false
	 * and getCredit returns -1 again.
	 */
	public static void clearUserData(Context context) {
		remove(context, USER_KEYS);
	}

	/**
	 * Resets every counter in ORDER_KEYS, including CartNum, to its getter's default: 0 for ints
	 * and null for the strings RedPacketCount, Earn and RecycleEarn.
	 */
	public static void clearOrderData(Context context) {
		remove(context, ORDER_KEYS);
	}

	/** 是否已登录 */
	public static boolean isLogin(Context context) {
		// Returns false when the key is absent, as on first install or after clearUserData;
		// AdsUtil and loginNim both read this flag.
		return sp(context).getBoolean("Login", false);
	}

	public static void setLogin(Context context, boolean value) {
		// Only this flag decides isLogin; Token and UserID are stored separately and are not
		// checked with it.
		sp(context).edit().putBoolean("Login", value).commit();
	}

	/** 即时通讯是否已登录 */
	public static boolean isHxLogin(Context context) {
		// loginNim sets this to true right after it calls the client's login.
		return sp(context).getBoolean("HxLogin", false);
	}

	public static void setHxLogin(Context context, boolean value) {
		sp(context).edit().putBoolean("HxLogin", value).commit();
	}

	/** 用户id */
	public static String getUserID(Context context) {
		// Returns null when nobody has logged in, or after clearUserData.
		return sp(context).getString("UserID", null);
	}

	public static void setUserID(Context context, String value) {
		sp(context).edit().putString("UserID", value).commit();
	}

	/** 登录后服务器发的身份标识，随每个请求发出 */
	public static String getToken(Context context) {
		return sp(context).getString("Token", null);
	}

	public static void setToken(Context context, String value) {
		// Storing null removes the key, because putString with null acts as a remove, and getToken
		// then returns null.
		sp(context).edit().putString("Token", value).commit();
	}

	/** 即时通讯账号 */
	public static String getEasemobID(Context context) {
		// loginNim does nothing while this is null or empty.
		return sp(context).getString("EasemobID", null);
	}

	public static void setEasemobID(Context context, String value) {
		// Kept until clearUserData; loginNim reads it on every call.
		sp(context).edit().putString("EasemobID", value).commit();
	}

	/** 绑定手机号 */
	public static String getPhone(Context context) {
		return sp(context).getString("Phone", null);
	}

	public static void setPhone(Context context, String value) {
		sp(context).edit().putString("Phone", value).commit();
	}

	/** 昵称 */
	public static String getNickName(Context context) {
		// AdsUtil passes this value as the nick extra when it opens the profile editor.
		return sp(context).getString("NickName", null);
	}

	public static void setNickName(Context context, String value) {
		sp(context).edit().putString("NickName", value).commit();
	}

	/** 头像地址 */
	public static String getHeadImgUrl(Context context) {
		return sp(context).getString("HeadImgUrl", null);
	}

	public static void setHeadImgUrl(Context context, String value) {
		sp(context).edit().putString("HeadImgUrl", value).commit();
	}

	/** 个性签名 */
	public static String getUsrSign(Context context) {
		// Unlike the other profile strings, this defaults to "" rather than null.
		return sp(context).getString("UsrSign", "");
	}

	public static void setUsrSign(Context context, String value) {
		sp(context).edit().putString("UsrSign", value).commit();
	}

	/** 性别（显示文字） */
	public static String getUserSex(Context context) {
		return sp(context).getString("UserSex", null);
	}

	public static void setUserSex(Context context, String value) {
		sp(context).edit().putString("UserSex", value).commit();
	}

	/** 身份（显示文字） */
	public static String getUserIdentity(Context context) {
		return sp(context).getString("UserIdentity", null);
	}

	public static void setUserIdentity(Context context, String value) {
		sp(context).edit().putString("UserIdentity", value).commit();
	}

	/** 生日 yyyy-MM-dd */
	public static String getUserBirth(Context context) {
		// Stored exactly as given; nothing here checks the format.
		return sp(context).getString("UserBirth", null);
	}

	public static void setUserBirth(Context context, String value) {
		sp(context).edit().putString("UserBirth", value).commit();
	}

	/** 用户状态，2为锁定 */
	public static int getUserStatus(Context context) {
		// Stored as an int; returns 0 when unset.
		return sp(context).getInt("UserStatus", 0);
	}

	public static void setUserStatus(Context context, int value) {
		sp(context).edit().putInt("UserStatus", value).commit();
	}

	/** 商家状态，1为商家用户 */
	public static int getSupplierStateID(Context context) {
		// Returns 0 when unset, which is not the merchant value 1.
		return sp(context).getInt("SupplierStateID", 0);
	}

	public static void setSupplierStateID(Context context, int value) {
		sp(context).edit().putInt("SupplierStateID", value).commit();
	}

	/** 信用分，-1不显示 */
	public static int getCredit(Context context) {
		// The -1 default returns after clearUserData, since Credit is in USER_KEYS.
		return sp(context).getInt("Credit", -1);
	}

	public static void setCredit(Context context, int value) {
		sp(context).edit().putInt("Credit", value).commit();
	}

	/** 卖家工作时间 */
	public static String getWorkTime(Context context) {
		// Returns null when unset; the key is in USER_KEYS, so it is cleared with the profile.
		return sp(context).getString("WorkTime", null);
	}

	public static void setWorkTime(Context context, String value) {
		sp(context).edit().putString("WorkTime", value).commit();
	}

	/** 待付款 */
	public static int getWaitPayCount(Context context) {
		// The int counters below all return 0 when unset or cleared.
		return sp(context).getInt("WaitPayCount", 0);
	}

	public static void setWaitPayCount(Context context, int value) {
		sp(context).edit().putInt("WaitPayCount", value).commit();
	}

	/** 待发货 */
	public static int getWaitSendCount(Context context) {
		return sp(context).getInt("WaitSendCount", 0);
	}

	public static void setWaitSendCount(Context context, int value) {
		sp(context).edit().putInt("WaitSendCount", value).commit();
	}

	/** 待收货 */
	public static int getWaitReceiveCount(Context context) {
		return sp(context).getInt("WaitReceiveCount", 0);
	}

	public static void setWaitReceiveCount(Context context, int value) {
		sp(context).edit().putInt("WaitReceiveCount", value).commit();
	}

	/** 已完成 */
	public static int getDoneCount(Context context) {
		return sp(context).getInt("DoneCount", 0);
	}

	public static void setDoneCount(Context context, int value) {
		sp(context).edit().putInt("DoneCount", value).commit();
	}

	/** 可用优惠券 */
	public static int getBonusValidCount(Context context) {
		return sp(context).getInt("BonusValidCount", 0);
	}

	public static void setBonusValidCount(Context context, int value) {
		sp(context).edit().putInt("BonusValidCount", value).commit();
	}

	/** 红包 */
	public static String getRedPacketCount(Context context) {
		// Stored as a String, not an int, so it must be written through setRedPacketCount and
		// never with putInt.
		return sp(context).getString("RedPacketCount", null);
	}

	public static void setRedPacketCount(Context context, String value) {
		sp(context).edit().putString("RedPacketCount", value).commit();
	}

	/** 收益 */
	public static String getEarn(Context context) {
		// Earn and RecycleEarn are also Strings and return null when unset.
		return sp(context).getString("Earn", null);
	}

	public static void setEarn(Context context, String value) {
		sp(context).edit().putString("Earn", value).commit();
	}

	/** 余额 */
	public static String getRecycleEarn(Context context) {
		return sp(context).getString("RecycleEarn", null);
	}

	public static void setRecycleEarn(Context context, String value) {
		sp(context).edit().putString("RecycleEarn", value).commit();
	}

	/** 卖家订单 */
	public static int getSellerCount(Context context) {
		return sp(context).getInt("SellerCount", 0);
	}

	public static void setSellerCount(Context context, int value) {
		sp(context).edit().putInt("SellerCount", value).commit();
	}

	/** 发布待发货 */
	public static void setPublishWaitSendCount(Context context, int value) {
		// Cleared with the other counters, since the key is listed in ORDER_KEYS.
		sp(context).edit().putInt("PublishWaitSendCount", value).commit();
	}

	/** 白手套待确认 */
	public static void setGlovesConfirmCount(Context context, int value) {
		sp(context).edit().putInt("GlovesConfirmCount", value).commit();
	}

	/** 置换 */
	public static void setMyReleaseRecycle(Context context, int value) {
		sp(context).edit().putInt("MyReleaseRecycle", value).commit();
	}

	/** 购物车数量 */
	public static int getCartNum(Context context) {
		// Cleared with the order counters, so the cart count goes back to 0.
		return sp(context).getInt("CartNum", 0);
	}

	public static void setCartNum(Context context, int value) {
		sp(context).edit().putInt("CartNum", value).commit();
	}

	/** 接口地址，SwitchBaseUrlAct可切换 */
	public static String getBaseUrl(Context context) {
		// Falls back to Config.BASE_URL until a value is stored; the key is in neither clear list,
		// so a switched address stays after logout.
		return sp(context).getString("BaseUrl", Config.BASE_URL);
	}

	public static void setBaseUrl(Context context, String value) {
		// Passing null removes the key, so getBaseUrl falls back to Config.BASE_URL again.
		sp(context).edit().putString("BaseUrl", value).commit();
	}

	/** 拍照文件名 */
	public static String getCameraFileName(Context context) {
		// Written by setCameraFileName, which takes the name before the context.
		return sp(context).getString("CameraFileName", null);
	}

	/** 首页浮层图片 */
	public static String getHomeFloatUrl(Context context) {
		return sp(context).getString("HomeFloatUrl", null);
	}

	public static void setHomeFloatUrl(Context context, String value) {
		sp(context).edit().putString("HomeFloatUrl", value).commit();
	}

	/** 首页广告图片 */
	public static String getHomeAdvUrl(Context context) {
		return sp(context).getString("HomeAdvUrl", null);
	}

	public static void setHomeAdvUrl(Context context, String value) {
		sp(context).edit().putString("HomeAdvUrl", value).commit();
	}

	/** 是否弹出升级框 */
	public static boolean getShowUpdateDialogState(Context context) {
		// Defaults to true when the key was never written.
		return sp(context).getBoolean("ShowUpdateDialogState", true);
	}

	/** 是否有新版本 */
	public static boolean isNeedToUpdate(Context context) {
		// Defaults to false until setNeedToUpdate changes it.
		return sp(context).getBoolean("NeedToUpdate", false);
	}

	public static void setNeedToUpdate(Context context, boolean value) {
		sp(context).edit().putBoolean("NeedToUpdate", value).commit();
	}

	/** 已提示过的版本号 */
	public static int getVersionCode(Context context) {
		// Returns 0 when unset.
		return sp(context).getInt("VersionCode", 0);
	}

	/** 是否显示发布提示 */
	public static boolean getShowTipState(Context context) {
		return sp(context).getBoolean("ShowTipState", true);
	}

	public static void setShowTipState(Context context, boolean value) {
		sp(context).edit().putBoolean("ShowTipState", value).commit();
	}

	/** 是否第一次启动 */
	public static boolean isFirstStar(Context context) {
		// Stays true until setFistStar writes false; neither clear method resets it.
		return sp(context).getBoolean("FirstStar", true);
	}

	/** 安装信息是否已上报 */
	public static boolean isActivated(Context context) {
		// Stays set after logout, because Activated is in neither clear list.
		return sp(context).getBoolean("Activated", false);
	}

	public static void setIsActivated(Context context, boolean value) {
		sp(context).edit().putBoolean("Activated", value).commit();
	}

	/** 白手套区别文字 */
	public static String getGlovesDifChar(Context context) {
		// The Gloves strings and the link and picture strings from here down are in neither clear
		// list, so they keep their last values after logout.
		return sp(context).getString("GlovesDifChar", null);
	}

	public static void setGlovesDifChar(Context context, String value) {
		sp(context).edit().putString("GlovesDifChar", value).commit();
	}

	/** 白手套区别链接 */
	public static String getGlovesDifLinkUrl(Context context) {
		return sp(context).getString("GlovesDifLinkUrl", null);
	}

	public static void setGlovesDifLinkUrl(Context context, String value) {
		sp(context).edit().putString("GlovesDifLinkUrl", value).commit();
	}

	/** 白手套地址 */
	public static String getGlovesAdd(Context context) {
		return sp(context).getString("GlovesAdd", null);
	}

	public static void setGlovesAdd(Context context, String value) {
		sp(context).edit().putString("GlovesAdd", value).commit();
	}

	/** 白手套电话 */
	public static String getGlovesTel(Context context) {
		return sp(context).getString("GlovesTel", null);
	}

	public static void setGlovesTel(Context context, String value) {
		sp(context).edit().putString("GlovesTel", value).commit();
	}

	/** 白手套发布链接 */
	public static void setGlovesAdvLink(Context context, String value) {
		sp(context).edit().putString("GlovesAdvLink", value).commit();
	}

	/** 回收入口链接 */
	public static String getShowRecycleReleaseLinkUrl(Context context) {
		return sp(context).getString("ShowRecycleReleaseLinkUrl", null);
	}

	public static void setShowRecycleReleaseLinkUrl(Context context, String value) {
		sp(context).edit().putString("ShowRecycleReleaseLinkUrl", value).commit();
	}

	/** 发布说明链接 */
	public static String getPublishDetailUrl(Context context) {
		return sp(context).getString("PublishDetailUrl", null);
	}

	public static void setPublishDetailUrl(Context context, String value) {
		sp(context).edit().putString("PublishDetailUrl", value).commit();
	}

	/** 商品管理提示图片 */
	public static String getPublishListAdvPicUrl(Context context) {
		return sp(context).getString("PublishListAdvPicUrl", null);
	}

	public static void setPublishListAdvPicUrl(Context context, String value) {
		sp(context).edit().putString("PublishListAdvPicUrl", value).commit();
	}

	/** 商品管理提示链接 */
	public static String getPublishListAdvLinkUrl(Context context) {
		return sp(context).getString("PublishListAdvLinkUrl", null);
	}

	public static void setPublishListAdvLinkUrl(Context context, String value) {
		sp(context).edit().putString("PublishListAdvLinkUrl", value).commit();
	}

	/** 是否显示商品管理提示 */
	public static boolean isShowPublishDialog(Context context) {
		// Defaults to true, so the dialog shows until setShowPublishDialog(false) is called.
		return sp(context).getBoolean("ShowPublishDialog", true);
	}

	public static void setShowPublishDialog(Context context, boolean value) {
		sp(context).edit().putBoolean("ShowPublishDialog", value).commit();
	}

	/** 是否显示白手套提示 */
	public static boolean isShowGlovesTip(Context context) {
		// Stays true until setIsShowGlovesTip runs; no method here sets it back to true.
		return sp(context).getBoolean("ShowGlovesTip", true);
	}

	/** 是否显示完善资料图标 */
	public static boolean isShowPerfectIcon(Context context) {
		return sp(context).getBoolean("ShowPerfectIcon", true);
	}

	/** 是否显示客服电话 */
	public static boolean isShowPhone(Context context) {
		// Defaults to false, unlike most of the display flags here.
		return sp(context).getBoolean("ShowPhone", false);
	}

	public static void setShowPhone(Context context, boolean value) {
		sp(context).edit().putBoolean("ShowPhone", value).commit();
	}

	/** 服务费文字 */
	public static String getCommissionStr(Context context) {
		// Returns null until setCommissionStr stores a value.
		return sp(context).getString("CommissionStr", null);
	}

	public static void setCommissionStr(Context context, String value) {
		sp(context).edit().putString("CommissionStr", value).commit();
	}

	/** 服务费规则链接 */
	public static String getCommissionUrl(Context context) {
		return sp(context).getString("CommissionUrl", null);
	}

	public static void setCommissionUrl(Context context, String value) {
		sp(context).edit().putString("CommissionUrl", value).commit();
	}

	/** 是否收服务费 */
	public static boolean isOpenCommission(Context context) {
		// Defaults to false when unset.
		return sp(context).getBoolean("OpenCommission", false);
	}

	public static void setOpenCommission(Context context, boolean value) {
		sp(context).edit().putBoolean("OpenCommission", value).commit();
	}

	/** 我的页配置行图标，|分隔 */
	public static String getProfilePicUrl(Context context) {
		// Each of the four Profile strings holds a |-separated list with one entry per configured
		// row; none of them is in a clear list, so they stay after logout.
		return sp(context).getString("ProfilePicUrl", null);
	}

	public static void setProfilePicUrl(Context context, String value) {
		sp(context).edit().putString("ProfilePicUrl", value).commit();
	}

	/** 我的页配置行链接，|分隔 */
	public static String getProfileLinkUrl(Context context) {
		return sp(context).getString("ProfileLinkUrl", null);
	}

	public static void setProfileLinkUrl(Context context, String value) {
		sp(context).edit().putString("ProfileLinkUrl", value).commit();
	}

	/** 我的页配置行标题，|分隔 */
	public static String getProfileTitle(Context context) {
		return sp(context).getString("ProfileTitle", null);
	}

	public static void setProfileTitle(Context context, String value) {
		sp(context).edit().putString("ProfileTitle", value).commit();
	}

	/** 我的页配置行副标题，|分隔 */
	public static String getProfileAliasTitle(Context context) {
		return sp(context).getString("ProfileAliasTitle", null);
	}

	public static void setProfileAliasTitle(Context context, String value) {
		sp(context).edit().putString("ProfileAliasTitle", value).commit();
	}

	/** 参数顺序与其它方法相反，沿用调用处的写法 */
	public static void setCameraFileName(String name, Context context) {
		// Stores name under CameraFileName, the key getCameraFileName reads; passing null removes
		// it.
		sp(context).edit().putString("CameraFileName", name).commit();
	}

	/** 第一次启动已过 */
	public static void setFistStar(Context context) {
		// One-way: after this call isFirstStar returns false until the preferences file is
		// deleted.
		sp(context).edit().putBoolean("FirstStar", false).commit();
	}

	/** 白手套提示只显示一次 */
	public static void setIsShowGlovesTip(Context context) {
		// Always writes false; no parameter can turn the tip back on.
		sp(context).edit().putBoolean("ShowGlovesTip", false).commit();
	}

	/** 打开过编辑资料页后不再显示完善资料图标 */
	public static void setShowPerfectIcon(Context context) {
		// Only ever writes false, the same one-way pattern as setFistStar.
		sp(context).edit().putBoolean("ShowPerfectIcon", false).commit();
	}
}
