/*
 * Shows a merchant's verification details and, on confirm, submits them again with three images.
 * init reads an AuthBean from the intent and appends one text row per field, skipping optional
 * fields that are empty. Tapping commit loads the ID front, ID back and licence images in
 * parallel. Each load reports to bitmapHandler, which calls commit once all three have reported.
 * The network result is stored in onNetResult and acted on in onNetComplete, which shows the
 * success layout, leaves the screen, or shows the server message.
 */
package com.MIRIVO.sph;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MIRIVO.sph.bean.AuthBean;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.CommonUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 认证信息
 */
public class AuthenticateInfoAct extends BaseTouchBackActivity implements View.OnClickListener, OnNetResultListenerV170 {
  private ImageButton backBtn;
  private TextView titleTv;
  /** 通过布局 */
  private LinearLayout succLayout;
  /** 提交认证的按钮 */
  private Button commitBtn;
  /** 根布局 */
  private LinearLayout rootLayout;
  /** 网络请求引擎 */
  private NetControllerV171 mNetController;

  /** 通过布局中的按钮 */
  private Button succBtn;
  
  private AuthBean bean;
  
  private LayoutInflater inflater;
  
  /** 向子View添加的布局 */
  private LinearLayout nameLayout, idLayout;
  /** 子布局中的TextView */
  private TextView nameT, idT;
  
  /** 返回时的结果码 */
  public static final int COMMIT_SUCC = 585;
  
  @Override
  protected void setContentView() {
    setContentView(R.layout.act_authenticate_info);
    ExitAppUtils.getInstance().addActivity(this);
    // Created here because BaseActivity.onCreate calls setContentView before findView and init, so
    // the controller exists before any click can use it.
    if(mNetController == null){
      mNetController = new NetControllerV171();
    }
  }
  @Override
  protected void findView() {
    backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
    titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
    findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
    
    succLayout = (LinearLayout) findViewById(R.id.act_authenticate_info_succ_layout);
    commitBtn = (Button) findViewById(R.id.act_authenticate_info_commitBtn);
    rootLayout = (LinearLayout) findViewById(R.id.act_authenticate_info_layout);
    
    succBtn = (Button) findViewById(R.id.layout_auth_succ_btn);
  }

  @SuppressLint("InflateParams")
  @Override
  protected void init() {
    backBtn.setOnClickListener(this);
    titleTv.setText("实名认证");
    
    commitBtn.setOnClickListener(this);
    
    inflater = LayoutInflater.from(this);
    
    // The bean extra is required: it is dereferenced below with no null check.
    bean = (AuthBean) getIntent().getSerializableExtra("bean");
    
    succBtn.setOnClickListener(this);
    
    // Each row is a fresh parentless inflation of the same item layout, appended to rootLayout in
    // this order: name, ID number, then the optional rows.
    nameLayout = (LinearLayout) inflater.inflate(R.layout.item_authenticate_info, null);
    idLayout = (LinearLayout) inflater.inflate(R.layout.item_authenticate_info, null);
    
    nameT = (TextView) nameLayout.findViewById(R.id.item_auth_info_text);
    idT = (TextView) idLayout.findViewById(R.id.item_auth_info_text);
    
    nameT.setText("真实姓名：\t" + bean.getRealName());
    idT.setText("身份证号：\t" + bean.getIdcard());
    
    rootLayout.addView(nameLayout);
    rootLayout.addView(idLayout);
    
    // Each optional row is added only when Util.isEmpty rejects its value, and it repeats the
    // inflate, find, set and add steps above.
    if(!Util.isEmpty(bean.getWechatId())){
      LinearLayout wechatLayout = (LinearLayout) inflater.inflate(R.layout.item_authenticate_info, null);
      TextView wechatT = (TextView) wechatLayout.findViewById(R.id.item_auth_info_text);
      wechatT.setText("微信账号：\t" + bean.getWechatId());
      rootLayout.addView(wechatLayout);
    }
    
    if(!Util.isEmpty(bean.getSinaId())){
      LinearLayout weiboLayout = (LinearLayout) inflater.inflate(R.layout.item_authenticate_info, null);
      TextView weiboT = (TextView) weiboLayout.findViewById(R.id.item_auth_info_text);
      weiboT.setText("微博账号：\t" + bean.getSinaId());
      rootLayout.addView(weiboLayout);
    }
    
    if(!Util.isEmpty(bean.getTbLink())){
      LinearLayout taobaoLayout = (LinearLayout) inflater.inflate(R.layout.item_authenticate_info, null);
      TextView taobaoT = (TextView) taobaoLayout.findViewById(R.id.item_auth_info_text);
      taobaoT.setText("淘宝店铺链接：\t" + bean.getTbLink());
      rootLayout.addView(taobaoLayout);
    }
    
    if(!Util.isEmpty(bean.getAddress())){
      LinearLayout storeLayout = (LinearLayout) inflater.inflate(R.layout.item_authenticate_info, null);
      TextView storeT = (TextView) storeLayout.findViewById(R.id.item_auth_info_text);
      storeT.setText("实体店地址：\t" + bean.getAddress());
      rootLayout.addView(storeLayout);
    }
    
  }
  
  @Override
  protected void back() {
    // Every exit from this screen goes through here, so the caller receives COMMIT_SUCC as the
    // result code whether or not anything was submitted.
    setResult(COMMIT_SUCC);
    super.back();
  }
  
  @Override
  public void onBackPressed() {
    // Routes the system back key through back so that it also sets the result code.
    back();
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.top_bar_backBtn:// 顶部返回按钮
        back();
        break;
        
      case R.id.act_authenticate_info_commitBtn:// 确认提交按钮
        readBitmapBySd();
        break;
        
      case R.id.layout_auth_succ_btn:// 提交成功页面的返回按钮
        back();
        break;
    }
  }

  /**
   * The image load callbacks fill these fields and commit reads them; a load that fails or is
   * cancelled leaves its field unchanged.
   */
  private Bitmap faceBmp, backBmp, LisBmp;
  
  /** 提交认证信息，图片以字符串形式上传 */
  private void commit(){
    // Keys and values are matched by position, so the two lists must keep the same order; license
    // pairs with LisBmp, and authId is turned into a string.
    String[] keys = mNetController.getStrArr("realName", "idcard", "idcardFront", "idcardBack", 
        "wechatId", "sinaId", "tbLink", "address", "license", "authId");
    String[] values = mNetController.getStrArr(bean.getRealName(), bean.getIdcard(), 
        CommonUtils.bitmaptoString(faceBmp), CommonUtils.bitmaptoString(backBmp), 
        bean.getWechatId(), bean.getSinaId(), bean.getTbLink(), bean.getAddress(), 
        CommonUtils.bitmaptoString(LisBmp), bean.getAuthId()+"");
    
    // The reply arrives in onNetResult and onNetComplete below, with this activity as the
    // listener.
    mNetController.requestNet(true, "merchant/auth/apply", keys, values, this, false, false, 0, null);
  }
  
  /**
   * 加载认证所需的三张图片，全部结束后提交
   */
  private void readBitmapBySd(){
    // The loading dialog opened here is closed only in onNetComplete.
    ViewUtils.showLoadingDialog(AuthenticateInfoAct.this, true);
    
    // The three loads run independently and may finish in any order. Each sends its own message
    // code, 1 for the front, 2 for the licence and 3 for the back, whether it succeeds, fails or
    // is cancelled, so commit still runs when an image could not be loaded.
    ImageLoader.getInstance().loadImage(bean.getIdcardFront(), new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {}
      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        bitmapHandler.sendEmptyMessage(1);
      }
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        faceBmp = loadedImage;
        bitmapHandler.sendEmptyMessage(1);
      }
      @Override
      public void onLoadingCancelled(String imageUri, View view) {
        bitmapHandler.sendEmptyMessage(1);
      }
    });
    ImageLoader.getInstance().loadImage(bean.getLicense(), new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {}
      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        bitmapHandler.sendEmptyMessage(2);
      }
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        LisBmp = loadedImage;
        bitmapHandler.sendEmptyMessage(2);
      }
      @Override
      public void onLoadingCancelled(String imageUri, View view) {
        bitmapHandler.sendEmptyMessage(2);
      }
    });
    ImageLoader.getInstance().loadImage(bean.getIdcardBack(), new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {}
      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        bitmapHandler.sendEmptyMessage(3);
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        backBmp = loadedImage;
        bitmapHandler.sendEmptyMessage(3);
      }
      @Override
      public void onLoadingCancelled(String imageUri, View view) {
        bitmapHandler.sendEmptyMessage(3);
      }
    });
    
  }
  
  /**
   * Built with the no-argument constructor, so it handles messages one at a time on the thread
   * that creates the activity; the flags below are touched only there.
   */
  private Handler bitmapHandler = new Handler(){
    // The flags are cleared as commit runs, so a later tap waits for its own three loads.
    private boolean isfacebmpf, islicebmpf, isbackbmpf;
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:// 正面
          isfacebmpf = true;
          // Commit fires only on the message that completes the set: for arrivals 3, 1, 2, the
          // back flag is set, then the face flag, and the check passes on the licence message.
          if(isbackbmpf && isfacebmpf && islicebmpf){
            isfacebmpf = islicebmpf = isbackbmpf = false;
            commit();
          }
          break;

        case 2:// 营业执照
          islicebmpf = true;
          if(isbackbmpf && isfacebmpf && islicebmpf){
            isfacebmpf = islicebmpf = isbackbmpf = false;
            commit();
          }
          break;

        case 3:// 反面
          isbackbmpf = true;
          if(isbackbmpf && isfacebmpf && islicebmpf){
            isfacebmpf = islicebmpf = isbackbmpf = false;
            commit();
          }
          break;
      }
    }
  };
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    ExitAppUtils.getInstance().delActivity(this);
    if(mNetController != null){
      // Stops the controller's outstanding request task when the screen is destroyed.
      mNetController.cancelTask();
    }
  }

  @Override
  public void onLoadCache(Object cache) {}
  
  boolean isSucc;
  private int errCode;
  String errMsg;
  @Override
  public void onNetResult(BaseParamBean baseBean, int flag) {
    // Code 0 means success. Code 1 sets errCode so that onNetComplete leaves the screen. Any other
    // code keeps the server message for a toast.
    if(baseBean.getCode() == 0){// 请求成功
      isSucc = true;
    }else if(baseBean.getCode() == 1){
      errCode = 1;
      isSucc = false;
    }else {// 其他错误
      isSucc = false;
      errMsg = baseBean.getMsg();
    }
  }
  
  @Override
  public void onNetComplete(boolean isNeedSaveCache, int flag) {
    // isSucc, errCode and errMsg are set in onNetResult, so this relies on that callback having
    // run first.
    ViewUtils.dismissLoadingDialog(AuthenticateInfoAct.this);
    if(isSucc){
      // Calls the application-wide sellerofMineSpaceRefreshListener, when one is set, with null
      // arguments and 0.
      if(SphApplication.getInstance() != null 
          && SphApplication.getInstance().sellerofMineSpaceRefreshListener != null){
        SphApplication.getInstance().sellerofMineSpaceRefreshListener.onClick(null, null, 0);
      }
      
      // 提交成功
      succLayout.setVisibility(View.VISIBLE);
    }else {
      if(errCode == 1){
        back();
      }else {// 其他错误
        SToast.showToast(errMsg, this);
      }
    }
    
  }
  
  @Override
  public String getPageId() {
    return null;
  }

}
