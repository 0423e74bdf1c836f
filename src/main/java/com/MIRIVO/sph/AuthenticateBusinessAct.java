/*
 * Loads the verification state and any earlier submission from merchant/auth/detail. The user then
 * fills text fields and picks three images before the page hands an AuthBean to
 * AuthenticateInfoAct for confirmation. One bean collects picked image URIs in onActivityResult
 * and typed fields on the next-button click. The network reply fills the bean only while it is
 * still null, so images picked before the reply arrives are kept. onNetResult stores the result
 * and onNetComplete updates the views. A successful commit result triggers a fresh detail request,
 * which refreshes the state label.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.MIRIVO.sph.bean.AuthBean;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.widget.crop.Crop;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 实名认证：显示认证状态，填写资料、从相册选身份证正反面和营业执照后到AuthenticateInfoAct确认提交
 */
public class AuthenticateBusinessAct extends BaseTitleAct implements OnNetResultListenerV170 {

	/**
	 * Request code for the AuthenticateInfoAct round trip; onActivityResult reloads only when that
	 * screen returns COMMIT_SUCC under this code.
	 */
	private static final int REQUEST_COMMIT = 0x123;
	/**
	 * Indexed by authState + 1: state -1 maps to index 0, 0 to 1, 1 to 2 and 2 to 3; onNetComplete
	 * clamps larger states to the last entry.
	 */
	private static final String[] STATES = { "未认证", "已提交，正在审核中", "审核不通过，请修改后重新提交", "已认证" };

	private TextView stateTv;
	private EditText nameEt;
	private EditText idcardEt;
	private EditText wechatEt;
	private EditText sinaEt;
	private EditText tbLinkEt;
	private EditText addressEt;
	private Button nextBtn;
	/** 正在选图的图片位 */
	private int pickingId;

	private NetControllerV171 mNetController;
	/**
	 * Form model shared by the image picker, the next button and the detail reply; null until a
	 * pick or a parsed reply creates it.
	 */
	private AuthBean bean;
	/**
	 * Stays -1 until a successful detail reply; optInt also falls back to -1 when the key is
	 * absent.
	 */
	private int authState = -1;
	private String errMsg;

	@Override
	protected int getLayoutId() {
		return R.layout.act_authenticate_business;
	}

	@Override
	protected String getTitleText() {
		return "实名认证";
	}

	@Override
	protected void findView() {
		super.findView();
		stateTv = (TextView) findViewById(R.id.act_authenticate_business_stateTv);
		nameEt = (EditText) findViewById(R.id.act_authenticate_business_nameEt);
		idcardEt = (EditText) findViewById(R.id.act_authenticate_business_idcardEt);
		wechatEt = (EditText) findViewById(R.id.act_authenticate_business_wechatEt);
		sinaEt = (EditText) findViewById(R.id.act_authenticate_business_sinaEt);
		tbLinkEt = (EditText) findViewById(R.id.act_authenticate_business_tbLinkEt);
		addressEt = (EditText) findViewById(R.id.act_authenticate_business_addressEt);
		nextBtn = (Button) findViewById(R.id.act_authenticate_business_nextBtn);
	}

	@Override
	protected void init() {
		super.init();
		nextBtn.setOnClickListener(this);
		// The three image slots have no case of their own in onClick, so they reach the default
		// branch, which records the tapped view id.
		findViewById(R.id.act_authenticate_business_idcardFrontIv).setOnClickListener(this);
		findViewById(R.id.act_authenticate_business_idcardBackIv).setOnClickListener(this);
		findViewById(R.id.act_authenticate_business_licenseIv).setOnClickListener(this);
		mNetController = new NetControllerV171();
		requestData();
	}

	private void requestData() {
		// Sends no parameters; the reply comes back through onNetResult and then onNetComplete on
		// this listener.
		mNetController.requestNet(false, "merchant/auth/detail", null, null, this, false, false, 0, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;
		case R.id.act_authenticate_business_nextBtn:
			String name = nameEt.getText().toString().trim();
			String idcard = idcardEt.getText().toString().trim();
			// The null check on bean also requires both ID card images, since only a pick or a
			// server reply creates the bean; the license image is optional.
			if (Util.isEmpty(name) || Util.isEmpty(idcard) || bean == null
					|| Util.isEmpty(bean.getIdcardFront()) || Util.isEmpty(bean.getIdcardBack())) {
				SToast.showToast("请填写真实姓名和身份证号，并上传身份证正反面", this);
				return;
			}
			bean.setRealName(name);
			bean.setIdcard(idcard);
			bean.setWechatId(wechatEt.getText().toString().trim());
			bean.setSinaId(sinaEt.getText().toString().trim());
			bean.setTbLink(tbLinkEt.getText().toString().trim());
			bean.setAddress(addressEt.getText().toString().trim());
			// REQUEST_COMMIT routes the confirmation screen's result back to onActivityResult.
			startActivityForResult(new Intent(this, AuthenticateInfoAct.class).putExtra("bean", bean), REQUEST_COMMIT);
			break;
		default:// 图片位
			// Assumes every other clickable view is an image slot; the back and next buttons are
			// handled above.
			pickingId = v.getId();
			Crop.pickImage(this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_COMMIT && resultCode == AuthenticateInfoAct.COMMIT_SUCC) {
			requestData();
		} else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
			// The picked URI is kept as a string, and the same string is stored in the bean and
			// shown by ImageLoader.
			String uri = data.getData().toString();
			if (bean == null) {
				bean = new AuthBean();
			}
			if (pickingId == R.id.act_authenticate_business_idcardFrontIv) {
				bean.setIdcardFront(uri);
			} else if (pickingId == R.id.act_authenticate_business_idcardBackIv) {
				bean.setIdcardBack(uri);
			} else {
				bean.setLicense(uri);
			}
			ImageLoader.getInstance().displayImage(uri, (ImageView) findViewById(pickingId));
		}
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		if (baseBean.getCode() == 0) {
			authState = baseBean.getData().optInt("authState", -1);
			// 上次提交的资料只填进还没填过的表单，选好的图片不丢
			if (bean == null) {
				// Parses the server copy only when nothing has been picked yet; otherwise the
				// existing bean and its images win.
				bean = NetControllerV171.parseJsonToObj(baseBean.getData().optJSONObject("auth"), AuthBean.class);
			}
		} else {
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		if (errMsg != null) {
			SToast.showToast(errMsg, this);
			errMsg = null;
		}
		// Example: authState 1 gives index 2, the rejected label; authState 5 gives min(6, 3) = 3,
		// the verified label.
		stateTv.setText("认证状态：" + STATES[Math.min(authState + 1, STATES.length - 1)]);
		// The button stays visible only for -1 and 1 (not submitted, rejected); under review (0)
		// and verified (2 or more) hide it.
		nextBtn.setVisibility(authState == 0 || authState > 1 ? View.GONE : View.VISIBLE);
		// Overwrites every text field from the bean; after a commit refresh the bean still holds
		// the values the user typed.
		if (bean != null) {
			nameEt.setText(bean.getRealName());
			idcardEt.setText(bean.getIdcard());
			wechatEt.setText(bean.getWechatId());
			sinaEt.setText(bean.getSinaId());
			tbLinkEt.setText(bean.getTbLink());
			addressEt.setText(bean.getAddress());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mNetController.cancelTask();
	}
}
