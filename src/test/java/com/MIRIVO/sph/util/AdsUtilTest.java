/*
 * Feeds links, as a String or a Uri, to AdsUtil.go2NextAct and checks the Intent it returns: the
 * screen class it targets and the extras it takes from the link's query. An app link is APP
 * followed by a target name and further &key=value pairs. Each target has its own extra keys and
 * value types. A link with no target, or one that names an unknown target, gives null rather than
 * an Intent.
 */
package com.MIRIVO.sph.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.MIRIVO.sph.AllTypeAct;
import com.MIRIVO.sph.BrandStoryActV220;
import com.MIRIVO.sph.LoginActivity;
import com.MIRIVO.sph.MainActivity;
import com.MIRIVO.sph.MyCouponAct;
import com.MIRIVO.sph.PersonalSpaceActV271;
import com.MIRIVO.sph.SecondBrandListAct;
import com.MIRIVO.sph.WebViewClientAct;
import com.MIRIVO.sph.constant.Config;
import com.MIRIVO.sph.feedback.activity.FeedBackActivity;

/** The routing rules of links: web pages, app links by target, the login gate, and what leads nowhere. */
@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {

	/**
	 * Prefix of an app link up to the target value; the tests append the target name and any
	 * further pairs, so APP + "allType&tagId=2" carries target=allType and tagId=2.
	 */
	private static final String APP = "sph://xinShangApp/startApp?target=";
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void emptyLinksGiveNothing() {
		// Both overloads, String and Uri, are checked with null and with an empty link, and each
		// must give null.
		assertNull(AdsUtil.go2NextAct(context, (String) null));
		assertNull(AdsUtil.go2NextAct(context, ""));
		assertNull(AdsUtil.go2NextAct(context, (Uri) null));
		assertNull(AdsUtil.go2NextAct(context, Uri.parse("")));
	}

	@Test
	public void webLinksOpenTheWebPage() {
		// A plain https link goes to WebViewClientAct with the whole link, query included, as
		// key_url.
		Intent intent = AdsUtil.go2NextAct(context, Uri.parse("https://m.shop.example/coupons?id=2"));
		assertEquals(WebViewClientAct.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://m.shop.example/coupons?id=2", intent.getStringExtra("key_url"));

		intent = AdsUtil.go2NextAct(context, APP + "webViewClient&title=%E5%B8%AE%E5%8A%A9&url=http%3A%2F%2Fm.shop.example%2Fhelp");
		assertEquals(WebViewClientAct.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://m.shop.example/help", intent.getStringExtra("key_url"));
		assertEquals("帮助", intent.getStringExtra("key_title"));
	}

	@Test
	public void appLinksOpenTheirTargetWithItsParameters() {
		// Each target names one screen, and its extra keys differ per target: brandId becomes
		// key_brand_id, while allType keeps tagId under that name.
		Intent intent = AdsUtil.go2NextAct(context, APP + "brandStory&brandId=4");
		assertEquals(BrandStoryActV220.class.getName(), intent.getComponent().getClassName());
		assertEquals("4", intent.getStringExtra("key_brand_id"));

		intent = AdsUtil.go2NextAct(context, APP + "allType&tagId=2");
		assertEquals(AllTypeAct.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("tagId"));
		// The default of true in getBooleanExtra means a pass proves that allType writes
		// from=false; focusBrandPage is read with the default false, so it must write true.
		assertFalse(intent.getBooleanExtra("from", true));
		assertTrue(AdsUtil.go2NextAct(context, APP + "focusBrandPage").getBooleanExtra("from", false));

		// The Uri overload routes the same way; tagId=1 arrives as the int extra key_tags, so that
		// text is parsed to a number, while sellerId stays a string.
		intent = AdsUtil.go2NextAct(context, Uri.parse(APP + "personalSpace&sellerId=1001&tagId=1"));
		assertEquals(PersonalSpaceActV271.class.getName(), intent.getComponent().getClassName());
		assertEquals("1001", intent.getStringExtra("key_seller_id"));
		assertEquals(1, intent.getIntExtra("key_tags", 0));

		intent = AdsUtil.go2NextAct(context, APP + "secondBrandList&refer=category_refer&filter=subCateId:101");
		assertEquals(SecondBrandListAct.class.getName(), intent.getComponent().getClassName());
		// Both extras are joined into one string so that one assertion checks them; the filter
		// value keeps its colon, as in subCateId:101.
		assertEquals("subCateId:101 category_refer", intent.getStringExtra("key_filter") + " " + intent.getStringExtra("key_refer"));

		intent = AdsUtil.go2NextAct(context, APP + "homeClassify");
		// homeClassify has no screen of its own: it opens MainActivity and picks the tab through
		// the int extra key_tab.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Config.MAIN_TAB_CLASSIFY, intent.getIntExtra("key_tab", 0));
		assertEquals(FeedBackActivity.class.getName(), AdsUtil.go2NextAct(context, APP + "feedback").getComponent().getClassName());
	}

	@Test
	public void userTargetsOpenLoginWhileLoggedOut() {
		// myCoupon needs a logged-in user, so with no login set it gives LoginActivity instead of
		// MyCouponAct.
		assertEquals(LoginActivity.class.getName(), AdsUtil.go2NextAct(context, APP + "myCoupon").getComponent().getClassName());
		// Once logged in, the same target opens MyCouponAct and passes couponCode through
		// unchanged.
		PreferenceUtils.setLogin(context, true);
		Intent intent = AdsUtil.go2NextAct(context, APP + "myCoupon&couponCode=SPH50");
		assertEquals(MyCouponAct.class.getName(), intent.getComponent().getClassName());
		assertEquals("SPH50", intent.getStringExtra("couponCode"));
	}

	@Test
	public void targetsThisAppLacksGiveNothing() {
		// An unknown target, an app link with no target and a tel: link, which is neither a web
		// link nor an app link, all give null.
		assertNull(AdsUtil.go2NextAct(context, APP + "chat"));
		assertNull(AdsUtil.go2NextAct(context, "sph://xinShangApp/startApp"));
		assertNull(AdsUtil.go2NextAct(context, "tel:400-000-0000"));
	}
}
