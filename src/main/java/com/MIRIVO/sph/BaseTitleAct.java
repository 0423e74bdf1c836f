package com.MIRIVO.sph;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.MIRIVO.sph.reporterror.ExitAppUtils;

/**
 * 只有顶部标题栏（标题和返回）的页面
 */
public abstract class BaseTitleAct extends BaseTouchBackActivity implements View.OnClickListener {

	private ImageButton backBtn;
	private TextView titleTv;

	/** 标题栏文字 */
	protected abstract String getTitleText();

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_base_title);
		ExitAppUtils.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void init() {
		backBtn.setOnClickListener(this);
		titleTv.setText(getTitleText());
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
