/*
 * Logs in with a phone number and password through user/login. On success, onNetResult copies the
 * profile fields from the reply into PreferenceUtils and sets isSucc. onNetComplete then calls
 * CommonUtils.loginNim, broadcasts com.MIRIVO.sph.action_login, shows a toast and closes the page;
 * on failure it shows the server message. The controller is created on the first valid tap, which
 * is why onDestroy checks it for null.
 */
package com.MIRIVO.sph;

import org.json.JSONObject;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.nim.uikit.CommonUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;

/**
 * 登录：手机号和密码，第一次登录即注册
 */
public class LoginActivity extends BaseTitleAct implements OnNetResultListenerV170 {

	private EditText phoneEt;
	private EditText passwordEt;
	private Button loginBtn;

	private NetControllerV171 mNetController;

	private boolean isSucc;
	private String errMsg;

	@Override
	protected int getLayoutId() {
		return R.layout.act_login;
	}

	@Override
	protected String getTitleText() {
		return "登录";
	}

	@Override
	protected void findView() {
		super.findView();
		phoneEt = (EditText) findViewById(R.id.act_login_phoneEt);
		passwordEt = (EditText) findViewById(R.id.act_login_passwordEt);
		loginBtn = (Button) findViewById(R.id.act_login_loginBtn);
	}

	@Override
	protected void init() {
		super.init();
		loginBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;
		case R.id.act_login_loginBtn:
			String phone = phoneEt.getText().toString().trim();
			// Only the phone is trimmed; the password is sent exactly as typed, including any
			// spaces.
			String password = passwordEt.getText().toString();
			if (Util.isEmpty(phone)) {
				SToast.showToast("请输入手机号", this);
				return;
			}
			if (Util.isEmpty(password)) {
				SToast.showToast("请输入密码", this);
				return;
			}
			// The dialog stays up until onNetComplete dismisses it, whatever the outcome.
			ViewUtils.showLoadingDialog(this, true);
			if (mNetController == null) {
				mNetController = new NetControllerV171();
			}
			// Keys and values are parallel arrays: phone pairs with phone and password with
			// password.
			mNetController.requestNet(true, "user/login", mNetController.getStrArr("phone", "password"),
					mNetController.getStrArr(phone, password), this, false, false, 0, null);
			break;
		}
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		// A code of 0 with no data object also counts as failure, and the server message is kept
		// instead.
		if (baseBean.getCode() == 0 && baseBean.getData() != null) {
			JSONObject data = baseBean.getData();
			PreferenceUtils.setUserID(this, data.optString("userId"));
			PreferenceUtils.setToken(this, data.optString("token"));
			PreferenceUtils.setNickName(this, data.optString("nickName"));
			PreferenceUtils.setHeadImgUrl(this, data.optString("headImg"));
			PreferenceUtils.setPhone(this, data.optString("phone"));
			PreferenceUtils.setEasemobID(this, data.optString("easemobId"));
			PreferenceUtils.setSupplierStateID(this, data.optInt("supplierStateId"));
			// Credit falls back to -1 when absent, while supplierStateId falls back to 0.
			PreferenceUtils.setCredit(this, data.optInt("credit", -1));
			// 服务器存的是序号，本地存显示的文字
			PreferenceUtils.setUserSex(this, label(EditProfileAct.SEX_ARR, data.optInt("sex", -1)));
			PreferenceUtils.setUserIdentity(this, label(EditProfileAct.IDENTITY_ARR, data.optInt("identity", -1)));
			PreferenceUtils.setUserBirth(this, data.optString("birth", null));
			// The login flag is set last, after every profile field has been written.
			PreferenceUtils.setLogin(this, true);
			isSucc = true;
		} else {
			errMsg = baseBean.getMsg();
		}
	}

	/**
	 * Returns labels[index] when index is within bounds, else null; e.g. index 2 in a two-entry
	 * array gives null.
	 */
	private static String label(String[] labels, int index) {
		return index >= 0 && index < labels.length ? labels[index] : null;
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		ViewUtils.dismissLoadingDialog(this);
		if (isSucc) {
			// NIM login and the broadcast happen before finish, while the stored token and user id
			// are already in place.
			CommonUtils.loginNim(this, null);
			sendBroadcast(new Intent("com.MIRIVO.sph.action_login"));
			SToast.showToast("登录成功", this);
			finish();
		} else {
			SToast.showToast(Util.isEmpty(errMsg) ? getString(R.string.no_wlan_text) : errMsg, this);
		}
		// Resetting both fields means the next attempt is judged only by its own reply.
		isSucc = false;
		errMsg = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mNetController != null) {
			mNetController.cancelTask();
		}
	}
}
