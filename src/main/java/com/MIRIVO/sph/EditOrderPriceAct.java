/*
 * Screen where a seller changes an order's goods price. init reads the order id and original price
 * from intent extras and shows the price. The commit button sends the typed text with the order id
 * to the seller order-modify endpoint, creating the network controller on first use. onNetResult
 * records the outcome. onNetComplete then broadcasts a price-modified action and finishes, or
 * toasts the server message.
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
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;

public class EditOrderPriceAct extends BaseTouchBackActivity implements
		View.OnClickListener, OnNetResultListenerV170 {

	private ImageButton backBtn;
	private TextView titleTv;

	private TextView orderIdTv;
	private EditText inputEt;
	private Button commitBtn;

	private NetControllerV171 mNetController;

	private String orderId;

	private String orderPrice;

	private boolean isSucc;

	private String errMsg;

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_edit_order_price);
		ExitAppUtils.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
		// top bar=
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
		// head=
		orderIdTv = (TextView) findViewById(R.id.act_edit_order_price_orderIdTv);
		// center=
		inputEt = (EditText) findViewById(R.id.act_edit_order_price_inputEt);
		// bottom =
		commitBtn = (Button) findViewById(R.id.act_edit_order_price_commitBtn);

	}

	@Override
	protected void init() {
		// params=
		orderId = getIntent().getStringExtra("key_order_id");
		orderPrice = getIntent().getStringExtra("key_original_price");
		// listener=
		backBtn.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		// view=
		titleTv.setText("修改价格");
		// orderIdTv is filled with the original price, not the order id, formatted after a
		// currency sign.
		orderIdTv.setText(String.format("商品金额：  ¥%s", orderPrice));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;
		case R.id.act_edit_order_price_commitBtn:
			// Only emptiness is checked; the text is neither trimmed nor parsed, and goes to the
			// server as typed.
			String inputStr = inputEt.getText().toString();
			if (Util.isEmpty(inputStr)) {
				SToast.showToast("请输入价格", this);
				return;
			}
			commit(inputStr);
			break;
		}
	}

	private void commit(String inputStr) {
		ViewUtils.showLoadingDialog(this, true);
		// The controller is created lazily here, so it exists only after the first commit.
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}

		String[] keys = mNetController.getStrArr("orderId", "goodsPrice");
		String[] values = mNetController.getStrArr(orderId, inputStr);

		mNetController.requestNet(true, "order/seller/modify", keys, values,
				this, false, false, 0x00, null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
	}

	@Override
	public void onLoadCache(Object obj) {

	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		// On success errMsg is left untouched; onNetComplete reads only isSucc to choose the
		// branch.
		if (baseBean.getCode() == 0) {
			isSucc = true;
		} else {
			isSucc = false;
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		ViewUtils.dismissLoadingDialog(this);
		if (isSucc) {
			// The broadcast carries no extras; receivers get only the action.
			Intent intent = new Intent(
					"com.new.sph.action_modify_order_price");
			sendBroadcast(intent);
			finish();
		} else {
			SToast.showToast(errMsg, this);
		}
	}

	@Override
	public String getPageId() {
		return null;
	}
}
