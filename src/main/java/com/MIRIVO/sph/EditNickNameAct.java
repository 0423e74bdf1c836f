/*
 * Screen for changing the user's nickname. init fills the input with the nickname stored through
 * PreferenceUtils, and this class's own TextWatcher methods show the clear button only while there
 * is text. The commit button trims the input, requires a checkLen weight of 4 to 25, and posts it
 * to the user-profile endpoint. onNetResult saves the returned nickname to preferences.
 * onNetComplete pushes it to CommonUtils, broadcasts an update and finishes, or toasts the error.
 * It then resets the shared flags.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.nim.uikit.CommonUtils;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;

import org.json.JSONException;

/**
 * 编辑昵称
 * 
 */
public class EditNickNameAct extends BaseTouchBackActivity implements
		View.OnClickListener, TextWatcher, OnNetResultListenerV170 {
	private boolean isSuc = false;
	private String errMsg;

	private ImageButton backBtn;
	private TextView titleTv;

	private EditText inputEt;
	private ImageButton clearBtn;
	private Button commitBtn;
	private NetControllerV171 mNetController;

	/**
	 * 判断 昵称 长度
	 */
	private int checkLen(String value) {
		int valueLength = value.length();
		int chinese = 0;
		for (int i = 0; i < value.length(); i++) {
			int temp = (int) value.charAt(i);
			if (temp >= 0x4E00 && temp <= 0x9FFF) {
				chinese++;
			}
		}
		valueLength = valueLength + chinese;
		return valueLength;
	}

	@Override
	protected void setContentView() {
		ExitAppUtils.getInstance().addActivity(this);
		setContentView(R.layout.edit_nick_name_main);
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
		inputEt = (EditText) findViewById(R.id.edit_nick_name_main_inputEt);
		clearBtn = (ImageButton) findViewById(R.id.edit_nick_name_main_clearBtn);
		commitBtn = (Button) findViewById(R.id.edit_nick_name_main_commitBtn);
	}

	@Override
	protected void init() {

		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}

		backBtn.setOnClickListener(this);
		titleTv.setText("修改用户名");
		// The listener is attached before setText, so the prefilled nickname already sets the
		// clear button's visibility.
		inputEt.addTextChangedListener(this);
		inputEt.setText(PreferenceUtils.getNickName(this) != null ? PreferenceUtils
				.getNickName(this) : "");
		// The cursor is moved to the end only when the stored nickname is 1 to 10 chars long;
		// otherwise it stays where setText leaves it.
		if (PreferenceUtils.getNickName(this) != null) {
			if (PreferenceUtils.getNickName(this).length() > 0
					&& PreferenceUtils.getNickName(this).length() <= 10) {
				inputEt.setSelection(PreferenceUtils.getNickName(this).length());
			}
		}
		clearBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		inputEt.requestFocus();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Activity.onTouchEvent only sees touches no view consumed, so tapping empty space hides
		// the keyboard while something has focus.
		if (getCurrentFocus() != null) {
			Util.hideInputMethod(this);
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;
		case R.id.edit_nick_name_main_clearBtn:
			inputEt.setText("");
			break;
		case R.id.edit_nick_name_main_commitBtn:
			if (!TextUtils.isEmpty(inputEt.getText().toString().trim())) {
				// The length is checked on the trimmed text, and the same trimmed text is what
				// gets sent.
				if (checkLen(inputEt.getText().toString().trim()) >= 4
						&& checkLen(inputEt.getText().toString().trim()) <= 25) {
					ViewUtils.showLoadingDialog(this, true);
					final String nickName = inputEt.getText().toString().trim();
					String[] keys = mNetController.getStrArr("nickName");
					String[] values = mNetController.getStrArr(nickName);
					// Flag 0x00 is passed but never inspected in the callbacks.
					mNetController.requestNet(true, "user/perfect", keys,
							values, this, false, false, 0x00, null);
				} else {
					SToast.showToast("用户名长度应为4~25个字符", this);
				}
			} else {
				SToast.showToast("用户名不能为空", EditNickNameAct.this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() > 0) {
			clearBtn.setVisibility(View.VISIBLE);
		} else {
			clearBtn.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onLoadCache(Object obj) {

	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		// Success needs code 0 and a data object carrying nickName; a code 0 reply without it
		// falls to the else branch and shows the server message.
		if (baseBean.getCode() == 0 && baseBean.getData() != null
				&& baseBean.getData().has("nickName")) {
			isSuc = true;
			try {
				PreferenceUtils.setNickName(EditNickNameAct.this, baseBean
						.getData().getString("nickName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			isSuc = false;
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		ViewUtils.dismissLoadingDialog(EditNickNameAct.this);
		if (isSuc) {
			CommonUtils.updateProfileNickName(PreferenceUtils
					.getNickName(EditNickNameAct.this));
			SToast.showToast("用户名修改成功", this);
			// The same action is broadcast by EditSignatureAct, and both set the "nick" extra to
			// true.
			Intent updateNick = new Intent("com.MIRIVO.sph.action_update_head");
			updateNick.putExtra("nick", true);
			sendBroadcast(updateNick);
			if (getCurrentFocus() != null) {
				Util.hideInputMethod(this);
			}
			finish();
		} else {
			SToast.showToast(errMsg, EditNickNameAct.this);
		}
		// The reset makes each later request start from failure with no stale message.
		isSuc = false;
		errMsg = null;
	}

	@Override
	public String getPageId() {
		return null;
	}

}
