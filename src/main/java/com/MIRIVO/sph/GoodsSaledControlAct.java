/*
 * Hosts the "sold by me" screen: a ViewPager filled by GoodsSaledControlAdapter with a
 * PagerSlidingTabStrip above it. The starting tab comes from the int extra "key_tags", default 0.
 * After that, tag follows the selected page so that activity results can be forwarded to that
 * page's fragment.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.MIRIVO.sph.adapter.GoodsSaledControlAdapter;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.CommonUtils;
import com.MIRIVO.sph.widget.indicator.PagerSlidingTabStrip;

public class GoodsSaledControlAct extends BaseTouchBackActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	private ViewPager vp;
	private ImageButton backBtn;
	private TextView titleTv;
	private PagerSlidingTabStrip tabIndicator;
	/**
	 * The current page index: set from the intent in init, updated in onPageSelected, and read in
	 * onActivityResult.
	 */
	private int tag;
	private GoodsSaledControlAdapter adapter;


	@Override
	public String getPageId() {
		return null;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_goods_saled_control);
		ExitAppUtils.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
		tabIndicator = (PagerSlidingTabStrip) findViewById(R.id.act_goods_saled_control_tabs);
		 vp = (ViewPager) findViewById(R.id.act_goods_saled_control_vp);

	}

	@Override
	protected void init() {
		tag = getIntent().getIntExtra("key_tags", 0);
		backBtn.setOnClickListener(this);
		titleTv.setText("我卖出的");
		initIndicator();
		adapter = new GoodsSaledControlAdapter(getSupportFragmentManager());
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(this);
		tabIndicator.setViewPager(vp);
		vp.setCurrentItem(tag);
		// Passes the starting tab to the strip as well, so it highlights the same page the pager
		// was set to.
		tabIndicator.notifyDataSetChanged(tag);
	}

	/**
	 * Selected tab text is 14dp and other tabs 13dp, both in the same red as the indicator;
	 * dividers are hidden.
	 */
	private void initIndicator() {
		tabIndicator.setAllCaps(true);
		tabIndicator.setShouldExpand(false);
		tabIndicator.setTextColor(Color.parseColor("#fc655e"));
		tabIndicator.setTextSize(CommonUtils.dp2pxV170(this, 14));
		tabIndicator.setDefaultTextSize(CommonUtils.dp2pxV170(this, 13));
		tabIndicator.setLinePading(CommonUtils.dp2pxV170(this, 20));
		tabIndicator.setUnderlineColor(Color.parseColor("#e7e7e7"));
		// A raw 1 pixel, unlike the dp-converted sizes around it.
		tabIndicator.setUnderlineHeight(1);
		tabIndicator.setIndicatorColor(Color.parseColor("#fc655e"));
		tabIndicator.setIndicatorHeight(CommonUtils.dp2pxV170(this, 10));
		tabIndicator.setDividerColor(Color.TRANSPARENT);
		tabIndicator.setBackgroundColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
	}

	public ViewPager getVp() {
		return vp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:
			back();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		tag = position;
	}

	/**
	 * Sends every result on to the fragment the adapter returns for the current tab; other tabs
	 * never see it. Before init the adapter is null and nothing is forwarded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (adapter != null) {
			adapter.getItem(tag).onActivityResult(requestCode, resultCode, data);
		}
	}
}
