/*
 * Base class for the app's activities. onCreate stores the saved state and page id, then calls
 * setContentView, findView and init in that order, so subclasses can rely on views being found
 * before init runs. It routes back presses through an overridable back and can register a
 * countdown receiver. On resume it reports the page view and the analytics agent lifecycle.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.MIRIVO.sph.listener.IOnCoundownListener;
import com.MIRIVO.sph.receiver.ExecuteTimeCountDownReceiver;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;
import com.baifendian.mobile.BfdAgent;

/**
 * activty基类
 */
public abstract class BaseActivity extends FragmentActivity {
  
  /** 下拉刷新标识 */
  protected static final int FLAG_PULL_DOWN = 152;
  
  /** 上拉加载标识 */
  protected static final int FLAG_PULL_UP = 153;

	public Bundle bundle;
  
  /**
   * 倒数计时的Receiver
   */
  private ExecuteTimeCountDownReceiver timeCountDownReceiver;
  
  /**
   * Only the first call registers a receiver; later calls, including ones with a new listener, are
   * ignored while the field is set.
   */
  protected void registTimeCountDownReiver(IOnCoundownListener listener){
    if(timeCountDownReceiver == null){
      timeCountDownReceiver = new ExecuteTimeCountDownReceiver();
      timeCountDownReceiver.registReceiver(this);
      timeCountDownReceiver.setIOnCoundownListener(listener);
    }
  }
  
  protected void unregistTimeCountDownReiver(){
    if(timeCountDownReceiver != null){
      // The field is not cleared here, so a later registTimeCountDownReiver call does not register
      // again.
      timeCountDownReceiver.unregistReceiver(this);
    }
  }
	/**
	 * 页面标识
	 */
	private String pageId;
	
	/**
	 * 放置布局
	 */
	protected abstract void setContentView();

	/**
	 * 初始化对象
	 */
	protected abstract void init();

	/** 查找控件 */
	protected abstract void findView();
	
	public BaseActivity() {
		super();
	}
	
	/**
	 * onCreate方法中调用的三个方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.bundle = savedInstanceState;
		pageId = getPageId();
		setContentView();
		findView();
		init();
	}


	@Override
	public void onBackPressed() {
        back();
    
    }
	/**返回键位置*/
	protected void back(){
		// When no MainActivity instance exists and ExitAppUtils tracks fewer than two activities,
		// leaving this screen opens SplashActivity instead of only finishing.
		if(MainActivity.INSTANCE == null 
				&& ExitAppUtils.getInstance().getList().size()<2){
			Intent mIntent=new Intent(this, SplashActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.activity_exit_in_anim, R.anim.activity_exit_out_anim);
			finish();
		}else {
			this.finish();
			overridePendingTransition(R.anim.activity_exit_in_anim, R.anim.activity_exit_out_anim);
		
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard on touches that no child view consumed, whenever some view holds
		// focus.
		if (getCurrentFocus() != null) {
			Util.hideInputMethod(this);
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void startActivity(Intent intent) {
		// A null intent is dropped without starting anything.
		if(intent != null)
			super.startActivity(intent);
	}
	
	
	@Override
  protected void onResume() {
    super.onResume();
    BfdAgent.onResume(this);
    // Page views are logged only when Util.isEmpty rejects the page id; the key_refer extra, when
    // present, is logged as refer.
    if(!Util.isEmpty(pageId)){
      if(!Util.isEmpty(getIntent().getStringExtra("key_refer"))){
        ScUtil.scTrack("appPageView", ScUtil.getValues("pageId", "refer"), ScUtil.getValues(pageId, getIntent().getStringExtra("key_refer")));
      }else {
        ScUtil.scTrack("appPageView", ScUtil.getValues("pageId"), ScUtil.getValues(pageId));
      }
    }
  }
	
	@Override
  protected void onPause() {
    super.onPause();
    BfdAgent.onPause(this);
  }
	
	/**
	 * 获取页面标识符，用于页面浏览统计，返回空则不统计
	 */
	public abstract String getPageId();

}
