/*
 * Turns a link string into an Intent for the matching screen. The String overload trims and parses
 * the link, and the Uri overload then sorts it by scheme. Web links open in WebViewClientAct. App
 * links pick a screen by their target query parameter and copy other query parameters into extras.
 * Screens marked as needing login are swapped for LoginActivity while the user is logged out, and
 * a null result means there is nothing to open.
 */
package com.MIRIVO.sph.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.MIRIVO.sph.AllTypeAct;
import com.MIRIVO.sph.BrandStoryActV220;
import com.MIRIVO.sph.DiscoveryDetailAct;
import com.MIRIVO.sph.EditProfileAct;
import com.MIRIVO.sph.GoodsControlAct;
import com.MIRIVO.sph.GoodsInfoAct;
import com.MIRIVO.sph.LoginActivity;
import com.MIRIVO.sph.MainActivity;
import com.MIRIVO.sph.MyCouponAct;
import com.MIRIVO.sph.MyCreditAct;
import com.MIRIVO.sph.MyFavorAct;
import com.MIRIVO.sph.MyRecycleEarnAct;
import com.MIRIVO.sph.MyearnAct;
import com.MIRIVO.sph.OrderListAct;
import com.MIRIVO.sph.PersonalSpaceActV271;
import com.MIRIVO.sph.ReleaseGlovesAct;
import com.MIRIVO.sph.ReleaseSecondHandAct;
import com.MIRIVO.sph.SecondBrandListAct;
import com.MIRIVO.sph.WareDetailActivity;
import com.MIRIVO.sph.WebViewClientAct;
import com.MIRIVO.sph.constant.Config;
import com.MIRIVO.sph.constant.TargetConstant;
import com.MIRIVO.sph.feedback.activity.FeedBackActivity;

/**
 * 链接跳转：http(s)链接用WebViewClientAct打开，sph://xinShangApp/startApp?target=xxx&...打开target对应的页面
 */
public class AdsUtil {

	public static Intent go2NextAct(Context context, String link) {
		// Links that Util.isEmpty rejects return null before any parsing.
		if (Util.isEmpty(link)) {
			return null;
		}
		// Trimming matters because a leading space would become part of the scheme and fail the
		// scheme checks below.
		return go2NextAct(context, Uri.parse(link.trim()));
	}

	/**
	 * @return 打开链接的Intent，需要登录而未登录时打开登录页；没有对应页面时返回null
	 */
	public static Intent go2NextAct(Context context, Uri uri) {
		// A relative link such as "goods/1" has no scheme, so it yields null.
		if (uri == null || uri.getScheme() == null) {
			return null;
		}
		// Any scheme beginning with Config.HTTP_MODE opens as a web page with the whole link as
		// key_url, so query parameters such as target are not read for it.
		if (uri.getScheme().startsWith(Config.HTTP_MODE)) {
			return new Intent(context, WebViewClientAct.class).putExtra("key_url", uri.toString());
		}
		// Only the scheme and target are checked; host and path are never read, so any sph link
		// with a target parameter is routed.
		if (!"sph".equals(uri.getScheme()) || uri.getQueryParameter("target") == null) {
			return null;
		}
		String target = uri.getQueryParameter("target");
		Intent intent;
		boolean needLogin = false;
		// The null check above is what keeps this safe, since a switch on a null String throws
		// NullPointerException.
		switch (target) {
		case TargetConstant.WEB_VIEW_CLIENT:
		case TargetConstant.NATIVE_WEBVIEW_CLIENT:
			intent = new Intent(context, WebViewClientAct.class)
					.putExtra("key_url", uri.getQueryParameter("url"))
					.putExtra("key_title", uri.getQueryParameter("title"));
			break;
		case TargetConstant.LOGIN:
			intent = new Intent(context, LoginActivity.class);
			break;
		case TargetConstant.FEED_BACK:
			intent = new Intent(context, FeedBackActivity.class);
			break;
		case TargetConstant.BRAND_STORY:
			intent = new Intent(context, BrandStoryActV220.class)
					.putExtra("key_brand_id", uri.getQueryParameter("brandId"));
			break;
		case TargetConstant.ALL_TYPE:
		case TargetConstant.FOCUS_BRAND_PAGE:
			// from is true for every FOCUS_BRAND_PAGE link, but for ALL_TYPE only when the link
			// has from=true; from=1 gives false.
			intent = new Intent(context, AllTypeAct.class)
					.putExtra("tagId", uri.getQueryParameter("tagId"))
					.putExtra("from", TargetConstant.FOCUS_BRAND_PAGE.equals(target)
							|| "true".equals(uri.getQueryParameter("from")));
			break;
		case TargetConstant.WARE_DETAIL:
			intent = new Intent(context, WareDetailActivity.class)
					.putExtra("key_product_id", uri.getQueryParameter("goodsId"));
			break;
		case TargetConstant.SECOND_HAND_WARE_DETAIL:
			intent = new Intent(context, GoodsInfoAct.class)
					.putExtra("key_product_id", uri.getQueryParameter("goodsId"));
			break;
		case TargetConstant.SECOND_BRAND_LIST:
			intent = new Intent(context, SecondBrandListAct.class)
					.putExtra("key_filter", uri.getQueryParameter("filter"))
					.putExtra("key_refer", uri.getQueryParameter("refer"));
			break;
		case TargetConstant.DISCOVERY_DETAIL:
			intent = new Intent(context, DiscoveryDetailAct.class)
					.putExtra("key_articleId", uri.getQueryParameter("articleId"))
					.putExtra("typeId", uri.getQueryParameter("typeId"));
			break;
		case TargetConstant.PERSONAL_SPACE:
			// key_tags goes in as an int here via intParam, while MY_RELEASE below puts the same
			// key as a String, so each receiving screen must read the type it is given.
			intent = new Intent(context, PersonalSpaceActV271.class)
					.putExtra("key_seller_id", uri.getQueryParameter("sellerId"))
					.putExtra("key_tags", intParam(uri, "tagId"));
			break;
		case TargetConstant.HOME:
		case TargetConstant.HOME_CLASSIFY:
			// One screen serves both targets, and key_tab chooses the tab it starts on.
			intent = new Intent(context, MainActivity.class)
					.putExtra("key_tab", TargetConstant.HOME.equals(target) ? Config.MAIN_TAB_HOME : Config.MAIN_TAB_CLASSIFY);
			break;
		case TargetConstant.MY_MESSAGE_LIST:
			// needLogin only marks the case here; the login check runs after the switch, once the
			// Intent is built.
			needLogin = true;
			intent = new Intent(context, MainActivity.class).putExtra("key_tab", Config.MAIN_TAB_MESSAGE);
			break;
		case TargetConstant.ORDER_LIST:
			needLogin = true;
			// tagId=2 gives an extra of 2; a missing or non-numeric tagId gives 0.
			intent = new Intent(context, OrderListAct.class).putExtra("tagId", intParam(uri, "tagId"));
			break;
		case TargetConstant.MY_PROFILE:
			needLogin = true;
			intent = new Intent(context, EditProfileAct.class)
					.putExtra("nick", PreferenceUtils.getNickName(context));
			break;
		case TargetConstant.MY_FAVOR:
			needLogin = true;
			intent = new Intent(context, MyFavorAct.class);
			break;
		case TargetConstant.MY_RELEASE:
			needLogin = true;
			intent = new Intent(context, GoodsControlAct.class)
					.putExtra("key_tags", uri.getQueryParameter("tagId"));
			break;
		case TargetConstant.MY_EARN:
			needLogin = true;
			intent = new Intent(context, MyearnAct.class);
			break;
		case TargetConstant.RECYCLE_EARN:
			needLogin = true;
			intent = new Intent(context, MyRecycleEarnAct.class);
			break;
		case TargetConstant.MY_COUPON:
			needLogin = true;
			// check_mode is always false on this route.
			intent = new Intent(context, MyCouponAct.class)
					.putExtra("check_mode", false)
					.putExtra("couponCode", uri.getQueryParameter("couponCode"));
			break;
		case TargetConstant.MY_CREDIT:
			needLogin = true;
			intent = new Intent(context, MyCreditAct.class);
			break;
		case TargetConstant.RELEASE_SECOND_HAND:
			needLogin = true;
			intent = new Intent(context, ReleaseSecondHandAct.class);
			break;
		case TargetConstant.RELEASE_GLOVES:
			needLogin = true;
			intent = new Intent(context, ReleaseGlovesAct.class);
			break;
		default:
			// 本应用没有这个页面
			return null;
		}
		// A logged-out user gets a bare LoginActivity Intent; the built Intent and its extras are
		// dropped, so the original target is not carried through login.
		if (needLogin && !PreferenceUtils.isLogin(context)) {
			return new Intent(context, LoginActivity.class);
		}
		return intent;
	}

	/**
	 * Parses a query parameter as an int, falling back to 0.
	 */
	private static int intParam(Uri uri, String name) {
		try {
			// A missing parameter arrives as null, and Integer.parseInt(null) also throws
			// NumberFormatException, so it too maps to 0; "7" gives 7 and "7a" gives 0.
			return Integer.parseInt(uri.getQueryParameter(name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
