/*
 * Lets the user edit the base request address that PreferenceUtils stores, and fills the field
 * with the saved address when the screen opens. findView must run before init, because init wires
 * the save button and fills the field. Saving stores the address with a trailing slash and then
 * closes the screen.
 */
package com.MIRIVO.sph;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;

/**
 * 切换接口地址
 */
public class SwitchBaseUrlAct extends BaseTitleAct {

	private EditText urlEt;
	private Button saveBtn;

	@Override
	protected int getLayoutId() {
		return R.layout.act_switch_base_url;
	}

	@Override
	protected String getTitleText() {
		return "切换接口地址";
	}

	@Override
	protected void findView() {
		super.findView();
		urlEt = (EditText) findViewById(R.id.act_switch_base_url_et);
		saveBtn = (Button) findViewById(R.id.act_switch_base_url_saveBtn);
	}

	@Override
	protected void init() {
		super.init();
		saveBtn.setOnClickListener(this);
		urlEt.setText(PreferenceUtils.getBaseUrl(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;
		case R.id.act_switch_base_url_saveBtn:
			// Trimming comes before the empty check, so input of only spaces is rejected with a
			// toast and nothing is stored.
			String url = urlEt.getText().toString().trim();
			if (Util.isEmpty(url)) {
				SToast.showToast("请输入接口地址", this);
				return;
			}
			// 请求拼在地址后面，所以以/结尾
			PreferenceUtils.setBaseUrl(this, url.endsWith("/") ? url : url + "/");
			SToast.showToast("接口地址已切换", this);
			back();
			break;
		}
	}
}
