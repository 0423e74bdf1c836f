/*
 * Shows a five-page first-run guide in which each page is a full-screen image with invisible
 * buttons laid over it, while a row of dots marks the current page. Opening it logs the user out
 * through the application object. Tapping the login area goes to the main screen if a login is
 * stored, otherwise it opens the main screen with the login screen on top; the last page also has
 * a button that goes straight to the main screen. All setup happens in onCreate, and the version,
 * update, home banner, appId and forceUpdate extras received are passed on to MainActivity.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.MIRIVO.sph.adapter.GuideAdapter;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideAct extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager vp;
	private List<View> data;
	private GuideAdapter adapter;
	private LinearLayout pointLayout;
	private ImageView[] pointIVs;
	/**
	 * The length of this array sets both the page count and the dot count.
	 */
	private int[] resIDs = new int[] { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4,
			R.drawable.guide_5 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ExitAppUtils.getInstance().addActivity(this);
		// 清除用户登录信息
		SphApplication.getInstance().logout(false);

		vp = (ViewPager) findViewById(R.id.activity_guide_vp);
		pointLayout = (LinearLayout) findViewById(R.id.activity_guide_pointLayout);

		data = new ArrayList<View>();

		// Sizes are fractions of Util.getwidth(this): if it returns 375, the login area is 200 by
		// 60 with a bottom margin of 38, and the skip area is 65 by 38. One params object is
		// shared by all five login buttons.
		RelativeLayout.LayoutParams loginLp = new RelativeLayout.LayoutParams(Util.getwidth(this) * 8 / 15, Util.getwidth(this)*4/25);
		loginLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		loginLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		loginLp.bottomMargin = Util.getwidth(this) * 38 / 375;

		RelativeLayout.LayoutParams toMainLp = new RelativeLayout.LayoutParams(Util.getwidth(this) * 13 / 75, Util.getwidth(this)*38/375);
		toMainLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		toMainLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		for (int i = 0; i < resIDs.length; i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.guide_item, null);
			RelativeLayout bgLayout = (RelativeLayout) v.findViewById(R.id.guide_item_bgLayout);
			bgLayout.setBackgroundResource(resIDs[i]);
			Button tologinBtn = new Button(this);
			// A null background makes the button invisible, so the tap area sits over the button
			// drawn in the guide image.
			tologinBtn.setBackgroundDrawable(null);
			tologinBtn.setLayoutParams(loginLp);
			tologinBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toLogin();
				}
			});
			bgLayout.addView(tologinBtn);

			// 最后一页额外提供直接进入主界面的按钮
			if (i == resIDs.length - 1) {
				Button toMainBtn = new Button(this);
				toMainBtn.setBackground(null);
				toMainBtn.setLayoutParams(toMainLp);
				toMainBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toMain();
					}
				});
				bgLayout.addView(toMainBtn);
			}

			data.add(v);
		}

		adapter = new GuideAdapter(data);
		vp.setAdapter(adapter);

		// The first dot starts lit because the pager opens on page 0.
		pointIVs = new ImageView[resIDs.length];
		pointLayout.removeAllViews();
		for (int i = 0; i < resIDs.length; i++) {
			pointIVs[i] = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, not dp.
			lp.leftMargin = lp.rightMargin = 15;
			pointIVs[i].setLayoutParams(lp);
			pointIVs[i].setScaleType(ImageView.ScaleType.CENTER);
			if (i == 0) {
				pointIVs[i].setImageResource(R.drawable.banner_glide_h);
			} else {
				pointIVs[i].setImageResource(R.drawable.banner_glide_n);
			}
			pointLayout.addView(pointIVs[i]);
		}
		// Attached last, because onPageSelected indexes pointIVs, which is only filled just above.
		vp.setOnPageChangeListener(this);

	}

	/**
	 * Left empty; onCreate does the layout and view setup itself.
	 */
	@Override
	protected void setContentView() {
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void init() {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Lights only the dot at the selected position and dims all others.
		for (int i = 0; i < resIDs.length; i++) {
			pointIVs[i].setImageResource(position == i ? R.drawable.banner_glide_h : R.drawable.banner_glide_n);
		}
	}

	@Override
	public String getPageId() {
		return null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng analytics resume and pause calls are paired so the page is counted as a
		// session.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
	}

	/**
	 * Unlike toMain, this does not finish the guide.
	 */
	private void toLogin() {
		if (PreferenceUtils.isLogin(this)) {
			toMain();
		} else {
			Intent toMainIntent = new Intent(this, MainActivity.class);
			// 为主界面提供版本号、下载连接、版本更新说明信息
			toMainIntent.putExtra("VersionCode", getIntent().getIntExtra("VersionCode", 0));
			toMainIntent.putExtra("DownloadURL", getIntent().getStringExtra("DownloadURL"));
			toMainIntent.putExtra("UpdateDescription", getIntent().getStringExtra("UpdateDescription"));
			// 为主界面信息提供首页悬浮广告、首页活动入口和appId
			toMainIntent.putExtra("homeFloatPageBean", getIntent().getSerializableExtra("homeFloatPageBean"));
			toMainIntent.putExtra("homeActivityBean", getIntent().getSerializableExtra("homeActivityBean"));
			toMainIntent.putExtra("appId", getIntent().getStringExtra("appId"));
			// forceUpdate defaults to 1 and VersionCode to 0 when the guide did not receive them.
			toMainIntent.putExtra("forceUpdate", getIntent().getIntExtra("forceUpdate", 1));
			
			Intent tologinIntent = new Intent(this, LoginActivity.class);
			// Tells the login screen it was opened from the guide.
			tologinIntent.putExtra("key_refer", "guide_refer");
			Intent[] intents = { toMainIntent, tologinIntent };
			// The main screen goes on the stack first and login on top, so leaving login lands on
			// the main screen.
			startActivities(intents);
		}
	}

	/**
	 * Builds the same MainActivity intent as toLogin, then finishes the guide so Back does not
	 * return to it.
	 */
	private void toMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// 为主界面提供版本号、下载连接、版本更新说明信息
		intent.putExtra("VersionCode", getIntent().getIntExtra("VersionCode", 0));
		intent.putExtra("DownloadURL", getIntent().getStringExtra("DownloadURL"));
		intent.putExtra("UpdateDescription", getIntent().getStringExtra("UpdateDescription"));
		// 为主界面信息提供首页悬浮广告、首页活动入口和appId
		intent.putExtra("homeFloatPageBean", getIntent().getSerializableExtra("homeFloatPageBean"));
		intent.putExtra("homeActivityBean", getIntent().getSerializableExtra("homeActivityBean"));
		intent.putExtra("appId", getIntent().getStringExtra("appId"));
		intent.putExtra("forceUpdate", getIntent().getIntExtra("forceUpdate", 1));
		startActivity(intent);
		finish();
		// Called after finish to set the transition used for leaving this screen.
		overridePendingTransition(R.anim.activity_exit_in_anim, R.anim.activity_exit_out_anim);
	}

}
