package com.MIRIVO.sph;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.PreferenceUtils;

/**
 * H5页面：在key_title标题下打开key_url
 */
public class WebViewClientAct extends BaseTouchBackActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleTv;
	private WebView webView;

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_web_view_client);
		ExitAppUtils.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
		webView = (WebView) findViewById(R.id.act_web_view_client_webView);
	}

	@Override
	protected void init() {
		backBtn.setOnClickListener(this);
		titleTv.setText(getIntent().getStringExtra("key_title"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("key_url");
		if (url == null) {
			return;
		}
		// 默认在地址后带上登录用户的token（与接口请求相同），H5页面据此识别用户；key_is_need_append为false时不带
		if (getIntent().getBooleanExtra("key_is_need_append", true) && PreferenceUtils.isLogin(this)) {
			url = Uri.parse(url).buildUpon().appendQueryParameter("token", PreferenceUtils.getToken(this)).build().toString();
		}
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_bar_backBtn) {
			back();
		}
	}

	@Override
	public String getPageId() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
	}
}
