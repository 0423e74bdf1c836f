/*
 * Shows a web page from the "key_url" extra under the title from "key_title", with JavaScript
 * enabled. The plain WebViewClient keeps navigation inside this WebView. When the user is logged
 * in and "key_is_need_append" is not false, the token is added as a "token" query parameter before
 * the page loads.
 */
package com.MIRIVO.sph;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.MIRIVO.sph.util.PreferenceUtils;

/**
 * H5页面：在key_title标题下打开key_url
 */
public class WebViewClientAct extends BaseTitleAct {

	private WebView webView;

	@Override
	protected int getLayoutId() {
		return R.layout.act_web_view_client;
	}

	@Override
	protected String getTitleText() {
		return getIntent().getStringExtra("key_title");
	}

	@Override
	protected void findView() {
		super.findView();
		webView = (WebView) findViewById(R.id.act_web_view_client_webView);
	}

	@Override
	protected void init() {
		super.init();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("key_url");
		// Without a URL nothing is loaded and the page stays blank.
		if (url == null) {
			return;
		}
		// 默认在地址后带上登录用户的token（与接口请求相同），H5页面据此识别用户；key_is_need_append为false时不带
		if (getIntent().getBooleanExtra("key_is_need_append", true) && PreferenceUtils.isLogin(this)) {
			// The Uri builder keeps any existing query and adds an encoded token, so "?a=1"
			// becomes "?a=1&token=<value>".
			url = Uri.parse(url).buildUpon().appendQueryParameter("token", PreferenceUtils.getToken(this)).build().toString();
		}
		webView.loadUrl(url);
	}
}
