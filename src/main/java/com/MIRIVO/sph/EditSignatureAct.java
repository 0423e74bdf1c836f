/*
 * Screen for editing the user's signature, capped at MAX_INPUT characters. init hands the input
 * and hint view to TextHandleUtil, appends the stored signature and sets the hint to the remaining
 * count. Commit posts the trimmed text as "signature" to the user-profile endpoint. onNetComplete
 * saves that text to preferences only on success, broadcasts the same update action used for
 * nickname changes and finishes. On failure it toasts the server message.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.TextHandleUtil;

/**
 * 
 * @Description 编辑个性签名
 */
public class EditSignatureAct extends BaseTouchBackActivity implements
		View.OnClickListener, OnNetResultListenerV170 {
	private static final int MAX_INPUT = 50;
	// top
	private TextView titleTv;
	private ImageButton backBtn;
	private EditText signatureEt;
	// bottom
	private Button commitBtn;
	private TextView maxHintTv;
	// logic
	private NetControllerV171 mNetController;
	private boolean isSucc;
	private String errMsg;

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_edit_signature);
		ExitAppUtils.getInstance().addActivity(this);
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);// 右按钮隐藏

		commitBtn = (Button) findViewById(R.id.act_edit_signatureBtn);
		maxHintTv = (TextView) findViewById(R.id.act_edit_signatureTv);
		signatureEt = (EditText) findViewById(R.id.act_edit_signatureEt);
	}

	@Override
	protected void init() {

		backBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);

		TextHandleUtil.getInstance().handleText(signatureEt, maxHintTv,
				MAX_INPUT);

		titleTv.setText("修改个性签名");
		signatureEt.append(PreferenceUtils.getUsrSign(this));
		// Remaining count is MAX_INPUT minus the stored signature's length, e.g. a 12-char
		// signature shows 38.
		maxHintTv.setText(MAX_INPUT
				- PreferenceUtils.getUsrSign(EditSignatureAct.this).length()
				+ "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;
		case R.id.act_edit_signatureBtn:
			commit();
			break;
		}
	}

	// 提交签名
	private void commit() {
		// No emptiness check: an empty trimmed signature is sent as an empty value.
		String[] keys = mNetController.getStrArr("signature");
		String[] values = mNetController.getStrArr(signatureEt.getText()
				.toString().trim());
		mNetController.requestNet(true, "user/perfect", keys, values, this,
				false, false, 0x00, null);

	}

	@Override
	public void onLoadCache(Object obj) {

	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		if (baseBean.getCode() == 0) {
			isSucc = true;
		} else {
			isSucc = false;
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		if (isSucc) {
			// The value saved is re-read from the field at completion time and trimmed the same
			// way as the value sent.
			PreferenceUtils.setUsrSign(this, signatureEt.getText().toString()
					.trim());
			SToast.showToast("个性签名修改成功", this);
			Intent updateNick = new Intent("com.MIRIVO.sph.action_update_head");
			updateNick.putExtra("nick", true);
			sendBroadcast(updateNick);
			finish();
		} else {
			SToast.showToast(errMsg, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
	}

	@Override
	public String getPageId() {
		return null;
	}
}
