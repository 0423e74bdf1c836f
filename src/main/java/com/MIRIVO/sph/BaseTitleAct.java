/*
 * Base for pages with a top bar. setContentView inflates getLayoutId and registers the activity
 * with ExitAppUtils, and onDestroy removes it again. findView binds the back button and title and
 * hides the right button. init then sets the title from getTitleText and wires the back click.
 * Subclasses that override findView or init call super first, because their own setup relies on
 * these views being bound.
 */
package com.MIRIVO.sph;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.MIRIVO.sph.reporterror.ExitAppUtils;

/**
 * 带顶部标题栏（标题和返回）的页面；默认布局只有标题栏，getLayoutId可换成含标题栏的布局
 */
public abstract class BaseTitleAct extends BaseTouchBackActivity implements View.OnClickListener {

	private ImageButton backBtn;
	protected TextView titleTv;

	/** 标题栏文字 */
	protected abstract String getTitleText();

	/** 页面布局，须包含顶部标题栏 */
	protected int getLayoutId() {
		return R.layout.act_base_title;
	}

	@Override
	protected void setContentView() {
		setContentView(getLayoutId());
		ExitAppUtils.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		// INVISIBLE rather than GONE, so the right button keeps its space in the bar.
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void init() {
		// Needs findView to have run first, since both views are used here.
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
