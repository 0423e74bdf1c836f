package com.MIRIVO.sph;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.MIRIVO.sph.util.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class WebViewClientActTest {

	private static final String URL = "http://m.shop.example/coupons?id=2";

	@Test
	public void loadsTheUrlUnderItsTitleWithTheUsersTokenUnlessToldNot() {
		WebViewClientAct act = open(new Intent().putExtra("key_url", URL).putExtra("key_title", "领券中心"));
		assertEquals("领券中心", ((TextView) act.findViewById(R.id.top_bar_titleTv)).getText().toString());
		assertEquals(URL, loaded(act));

		PreferenceUtils.setLogin(RuntimeEnvironment.getApplication(), true);
		PreferenceUtils.setToken(RuntimeEnvironment.getApplication(), "t-1");
		assertEquals(URL + "&token=t-1", loaded(open(new Intent().putExtra("key_url", URL))));
		assertEquals(URL, loaded(open(new Intent().putExtra("key_url", URL).putExtra("key_is_need_append", false))));
	}

	private static WebViewClientAct open(Intent intent) {
		return Robolectric.buildActivity(WebViewClientAct.class, intent).setup().get();
	}

	private static String loaded(WebViewClientAct act) {
		return shadowOf((WebView) act.findViewById(R.id.act_web_view_client_webView)).getLastLoadedUrl();
	}
}
