/*
 * Shows a two-page pager, a brand list and a category list, under two tab labels with a sliding
 * cursor image. init builds the fragments and picks the starting page from the intent's tagId
 * extra. Only after that does it attach the page listener. Tapping a label just changes the page.
 * The page listener then logs a tab event and animates the cursor from the old tab to the new one,
 * keeping currIndex in step.
 */
package com.MIRIVO.sph;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.MIRIVO.sph.adapter.AllTypeFragAdapter;
import com.MIRIVO.sph.fragment.ClassifyBrandFrag;
import com.MIRIVO.sph.fragment.AllType_TypeFrag;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类主界面
 */
public class AllTypeAct extends BaseTouchBackActivity implements View.OnClickListener {
  private ImageButton backBtn;
  private TextView leftTv, rightTv;// 品牌和分类按钮

  /** Tab页面列表 */
  private List<Fragment> listFragment;
  /** 标签 */
  private String tagId;
  /** 页卡内容 */
  private ViewPager mPager;

  /** 动画图片 */
  private ImageView cursor;
  /** 动画图片偏移量 */
  private int offset = 0;
  /** 当前页卡编号 */
  private int currIndex = 0;
  /** 动画图片宽度 */
  private int bmpW;

  @Override
  protected void setContentView() {
    setContentView(R.layout.activity_all_type_main);
    // Registers this screen in the shared activity list that BaseActivity.back counts; onDestroy
    // removes it again.
    ExitAppUtils.getInstance().addActivity(this);
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    ExitAppUtils.getInstance().delActivity(this);
  }

  @Override
  protected void findView() {
    backBtn = (ImageButton) findViewById(R.id.activity_all_type_main_backBtn);
    leftTv = (TextView) findViewById(R.id.activity_all_type_leftBtn);
    rightTv = (TextView) findViewById(R.id.activity_all_type_rightBtn);
    mPager = (ViewPager) findViewById(R.id.activity_all_type_main_vPager);
    cursor = (ImageView) findViewById(R.id.activity_all_type_cursor);

  }

  @Override
  protected void init() {
    backBtn.setOnClickListener(this);
    // These indexes must match the fragment order built below: 0 is the brand page, 1 the category
    // page.
    leftTv.setOnClickListener(new MyOnClickListener(0));
    rightTv.setOnClickListener(new MyOnClickListener(1));

    initImageView();

    tagId = getIntent().getStringExtra("tagId");

    listFragment = new ArrayList<Fragment>();
    ClassifyBrandFrag f1 = new ClassifyBrandFrag();
    Bundle bundle = new Bundle();
    bundle.putBoolean("from", getIntent().getBooleanExtra("from", false));
    f1.setArguments(bundle);
    listFragment.add(f1);
    listFragment.add(new AllType_TypeFrag());

    AllTypeFragAdapter adpter = new AllTypeFragAdapter(getSupportFragmentManager(), listFragment);
    mPager.setAdapter(adpter);

    if ("2".equals(tagId)) {// 分类页
      // The page listener is not attached yet, so this selection fires no cursor animation;
      // currIndex and the cursor move are done by hand instead.
      mPager.setCurrentItem(1);
      currIndex = 1;
      
      // Moves the cursor from offset to offset*2+bmpW, the same point MyOnPageChangeListener uses
      // for page 1.
      TranslateAnimation animation = new TranslateAnimation(offset, offset * 2 + bmpW, 0, 0);
      animation.setFillAfter(true);
      animation.setDuration(300);
      cursor.startAnimation(animation);
    } else {// 品牌页
      mPager.setCurrentItem(0);
    }
    mPager.setOnPageChangeListener(new MyOnPageChangeListener());

  }
  /**
   * 初始化动画
   */
  private void initImageView() {
    bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_cursor_bg).getWidth();// 获取图片宽度

    int screenW = Util.dip2px(this, 150);// 标签栏宽度

    // Centres the cursor under the first half of the bar: with a 300 px bar and a 60 px cursor,
    // offset = (150 - 60) / 2 = 45.
    offset = (screenW / 2 - bmpW) / 2; // 计算偏移量

    Matrix matrix = new Matrix();
    matrix.postTranslate(offset, 0);
    cursor.setImageMatrix(matrix);// 设置动画初始位置
  }

  /**
   * 头标点击监听
   */
  public class MyOnClickListener implements View.OnClickListener {
    private int index = 0;

    public MyOnClickListener(int i) {
      index = i;
    }

    @Override
    public void onClick(View v) {
      // Only changes the page; the pager then calls onPageSelected, which moves the cursor.
      mPager.setCurrentItem(index);

    }
  }

  /**
   * 页卡切换监听
   */
  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Computed when the listener is created, so initImageView must already have set offset and
     * bmpW; with offset 45 and bmpW 60, one is 150 and two is 300.
     */
    int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
    int two = one * 2;// 页卡1 -> 页卡3 偏移量

    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int position) {
      if(position==0){
        ScUtil.scTrack("tab_brand", null, null);
      }else if(position==1){
        ScUtil.scTrack("tab_category", null, null);
      }
      Animation animation = null;
      // Each case animates from the previous stop, chosen by currIndex, to the new page's stop:
      // page 0 at 0, page 1 at one, page 2 at two.
      switch (position) {
        case 0:
          if (currIndex == 1) {
            animation = new TranslateAnimation(one, 0, 0, 0);
          } else if (currIndex == 2) {
            animation = new TranslateAnimation(two, 0, 0, 0);
          }
          break;
        case 1:
          if (currIndex == 0) {
            animation = new TranslateAnimation(offset, one, 0, 0);
          } else if (currIndex == 2) {
            animation = new TranslateAnimation(two, one, 0, 0);
          }
          break;
        case 2:
          if (currIndex == 0) {
            animation = new TranslateAnimation(offset, two, 0, 0);
          } else if (currIndex == 1) {
            animation = new TranslateAnimation(one, two, 0, 0);
          }
          break;
      }
      currIndex = position;
      // Fill-after holds the cursor at its end point after the 300 ms run, since the view's own
      // layout position never changes.
      animation.setFillAfter(true);
      animation.setDuration(300);
      cursor.startAnimation(animation);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.activity_all_type_main_backBtn:// 返回按钮
        back();
        break;
    }
  }

  @Override
  public String getPageId() {
    // Returns null, which BaseActivity passes to Util.isEmpty before logging a page view.
    return null;
  }
}
