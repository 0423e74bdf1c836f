/*
 * Shows a four-tab goods management screen: a ViewPager of four GoodsControlFrag pages, each given
 * a status code under "key_tags", with radio buttons and a sliding cursor kept in step with the
 * current page. init builds the pages, picks the starting tab from the intent's "key_tags" string
 * and places the cursor. It uses the views that findView assigns, so findView must run first.
 * Radio clicks and swipe selections both end in startAnimation, which reads and updates currIndex
 * to know where the cursor slides from. init may also show a one-time publish hint dialog.
 */
package com.MIRIVO.sph;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.MIRIVO.sph.adapter.CleanPagerAdapter;
import com.MIRIVO.sph.fragment.GoodsControlFrag;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.widget.dialog.SecondGoodsWarmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 */
public class GoodsControlAct extends BaseTouchBackActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Fixes the number of tabs: it bounds defaultTag, divides the usable width into slots for
	 * offset, and sizes the fragment loop.
	 */
	private final int pageSize = 4;
	private ViewPager vp;
	private List<Fragment> fragments;
	private RadioButton waittingCheckBtn;
	private RadioButton salesBtn;
	private RadioButton downBtn;
	private RadioButton noPassBtn;
	private NetControllerV171 mNetController;
	private ImageButton backBtn;
	private TextView titleTv;
	private RadioGroup scrollRootView;
	private LinearLayout cursorLayout;
	private ImageView cursorIv;
	private int defaultTag;
	/**
	 * currIndex is the tab the cursor last moved to; startAnimation uses it as the slide's start
	 * point, then overwrites it.
	 */
	private int onebmpW, offset, currIndex = 0;

	private int bmpW;// 动画图片宽度
	/**
	 * Created on the first cursor resize and reused for every later width change.
	 */
	private LinearLayout.LayoutParams scrollp= null;
	@Override
	protected void setContentView() {
		setContentView(R.layout.act_goods_control);
		ExitAppUtils.getInstance().addActivity(this);
		// Keeps an existing controller if setContentView runs again.
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
		vp = (ViewPager) findViewById(R.id.act_goods_control_vp);
		waittingCheckBtn = (RadioButton) findViewById(R.id.act_goods_control_waittingCheckBtn);
		salesBtn = (RadioButton) findViewById(R.id.act_goods_control_salesBtn);
		downBtn = (RadioButton) findViewById(R.id.act_goods_control_downBtn);
		noPassBtn = (RadioButton) findViewById(R.id.act_goods_control_noPassBtn);
		cursorIv = (ImageView) findViewById(R.id.act_goods_control_cursorIv);
		scrollRootView = (RadioGroup) findViewById(R.id.act_goods_control_scrollRootView);
		cursorLayout = (LinearLayout) findViewById(R.id.act_goods_control_cursorLayout);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void init() {
		titleTv.setText("商品管理");
		waittingCheckBtn.setText("待审核");
		salesBtn.setText("在售");
		downBtn.setText("已下架");
		noPassBtn.setText("审核不通过");

		// 默认显示的tag
		try {
			// A missing extra gives a null string, which Integer.valueOf rejects with
			// NumberFormatException, so the catch also covers the absent case and falls back to
			// tab 0.
			defaultTag = Integer.valueOf(getIntent().getStringExtra("key_tags"));
		} catch (NumberFormatException e) {
			defaultTag = 0;
		}
		// Out-of-range tabs fall back to 0: "5" gives 0, while "2" stays 2.
		defaultTag = defaultTag < 0 || defaultTag > pageSize - 1 ? 0 : defaultTag;

		backBtn.setOnClickListener(this);
		waittingCheckBtn.setOnClickListener(this);
		salesBtn.setOnClickListener(this);
		downBtn.setOnClickListener(this);
		noPassBtn.setOnClickListener(this);
		cursorIv.setOnClickListener(this);

		// The drawable is decoded only to read its pixel width, which startAnimation uses to size
		// the cursor step.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.work_bottom).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels - Util.dip2px(this, 100);
		// offset is half the spare space in one tab slot: if the usable width is 780 and bmpW is
		// 60, each slot is 195 and offset is (195 - 60) / 2 = 67.
		offset = (screenW / pageSize - bmpW) / 2;

		fragments = new ArrayList<Fragment>();
		Fragment frag = null;
		for (int i = 0; i < pageSize; i++) {
			frag = new GoodsControlFrag();
			Bundle bundle = new Bundle();
			// 每个页签对应的商品状态码
			switch (i) {
			case 0:
				bundle.putInt("key_tags", 11);// 待审核
				break;
			case 1:
				bundle.putInt("key_tags", 31);// 在售
				break;
			case 2:
				// Index 2 pairs with downBtn and index 3 with noPassBtn through onClick, so these
				// codes are the removed and rejected lists.
				bundle.putInt("key_tags", 38);
				break;
			case 3:
				bundle.putInt("key_tags", 12);
				break;

			default:
				break;
			}
			frag.setArguments(bundle);
			fragments.add(frag);
		}
		vp.setAdapter(new CleanPagerAdapter(getSupportFragmentManager(), this.fragments));
		// The page listener is attached only afterwards, so onPageSelected does not fire here and
		// startAnimation is called directly to place the cursor.
		vp.setCurrentItem(defaultTag);
		startAnimation(defaultTag);
		vp.setOnPageChangeListener(this);

		if (!Util.isEmpty(PreferenceUtils.getPublishListAdvPicUrl(this),
				PreferenceUtils.getPublishListAdvLinkUrl(this))
				&& PreferenceUtils.isShowPublishDialog(this)) {
			// The flag is cleared before the dialog shows, so while it stays false later visits
			// skip the dialog.
			PreferenceUtils.setShowPublishDialog(this, false);
			SecondGoodsWarmDialog hintDialog = new SecondGoodsWarmDialog(this, R.style.dialog);
			hintDialog.showDialog(PreferenceUtils.getPublishListAdvPicUrl(this), true,
					PreferenceUtils.getPublishListAdvLinkUrl(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_goods_control_waittingCheckBtn:
			// Jumps without smooth scrolling; when the page actually changes, onPageSelected also
			// calls startAnimation, and that second call starts and ends at the same slot because
			// currIndex is already updated.
			vp.setCurrentItem(0, false);
			startAnimation(0);
			break;
		case R.id.act_goods_control_salesBtn:
			vp.setCurrentItem(1, false);
			startAnimation(1);
			break;
		case R.id.act_goods_control_downBtn:
			vp.setCurrentItem(2, false);
			startAnimation(2);
			break;
		case R.id.act_goods_control_noPassBtn:
			vp.setCurrentItem(3, false);
			startAnimation(3);
			break;
		case R.id.top_bar_backBtn:
			back();
			break;

		default:
			break;
		}
	}

	/**
	 * Slides cursorLayout from the currIndex slot to the target slot, resizes cursorIv to the tab
	 * label's text width, and checks the matching radio button.
	 */
	private void startAnimation(int position) {
		// One step is a full slot: with offset 67 and bmpW 60, onebmpW is 194, so moving from tab
		// 0 to tab 2 translates x from 0 to 388.
		onebmpW = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		Animation animation = new TranslateAnimation(onebmpW * currIndex, onebmpW * position, 0, 0);
		currIndex = position;
		// A TranslateAnimation does not move the view itself, so without fill-after the cursor
		// would snap back to its laid-out position when the 200 ms animation ends.
		animation.setFillAfter(true);
		animation.setDuration(200);
		cursorLayout.startAnimation(animation);
		
		if (scrollp == null) {
			scrollp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			scrollp.height = LinearLayout.LayoutParams.MATCH_PARENT;
		}
		// 游标宽度与当前页签文字宽度一致
		int textWidth = Util.getTextWidth(((TextView) scrollRootView.getChildAt(position)).getText().toString(), 13, this);
		// Layout params are reset only when the width differs; before the first layout getWidth is
		// 0, so the first call always sets them.
		if (cursorIv.getWidth() != textWidth) {
			scrollp.width = textWidth;
			cursorIv.setLayoutParams(scrollp);
		}

		// Checking the button keeps the RadioGroup in step when the change came from a swipe
		// rather than a click.
		switch (position) {
		case 0:
			waittingCheckBtn.setChecked(true);
			break;
		case 1:
			salesBtn.setChecked(true);
			break;
		case 2:
			downBtn.setChecked(true);
			break;
		case 3:
			noPassBtn.setChecked(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		startAnimation(position);
	}

	@Override
	public String getPageId() {
		return "myrelease_view";
	}

	/**
	 * Gives other code the pager and page list built in init; both are null before init runs.
	 */
	public ViewPager getVp() {
		return vp;
	}

	public List<Fragment> getFragList() {
		return fragments;
	}
	/**
	 * Skips super, so nothing, including the fragment manager's state, goes into the bundle, and a
	 * recreated activity builds fresh pages in init.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}
}
