/*
 * Shows a seller's or user's space: a header with profile, follow and chat controls above three
 * goods tabs in a view pager, filled page by page from the v3/merchant/userzone endpoint. init
 * builds the three GoodsFrag pages and asks for page 1 of type 1. For each reply, onNetResult
 * stores the outcome in shared fields (isSucc, netGoodsData, errMsg), and onNetComplete then reads
 * and clears them for the current typeId, so the two must run in that order. The first successful
 * type-1 load fills the header and decides which tabs are visible and where the slider sits for
 * each. goodsData, pageIndexData and refreshModeData keep per-type state, so going back to a
 * loaded tab needs no request; pull down reloads page 1 and pull up appends the next page.
 */
package com.MIRIVO.sph;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.MIRIVO.sph.adapter.CleanPagerAdapter;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.GoodsInfoBean;
import com.MIRIVO.sph.bean.PayInfoBean;
import com.MIRIVO.sph.bean.PersonalZoneEvaluateBean;
import com.MIRIVO.sph.bean.PersonalZoneGoodsBean;
import com.MIRIVO.sph.bean.TypeBean;
import com.MIRIVO.sph.bean.UserInfoBean;
import com.MIRIVO.sph.fragment.GoodsFrag;
import com.MIRIVO.sph.listener.IRefreshTabListener;
import com.MIRIVO.sph.listener.IScrollChangeListener;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.nim.uikit.NimUIKit;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.DbUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;
import com.MIRIVO.sph.widget.CanScrollViewPager;
import com.MIRIVO.sph.widget.CircleImageView;
import com.MIRIVO.sph.widget.SharedDialog;
import com.MIRIVO.sph.widget.SpinerPopWindow;
import com.MIRIVO.sph.widget.dialog.HomeFloatDialog;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人或者卖家空间界面
 */
public class PersonalSpaceActV271 extends BaseTouchBackActivity implements
		View.OnClickListener, OnNetResultListenerV170,
		PullToRefreshBase.OnRefreshListener2<ScrollView> , IScrollChangeListener,IRefreshTabListener{
	/**
	 * Page id handed to the base activity.
	 */
	@Override
	public String getPageId() {
		return "seller_space_view";
	}
	/** 下拉刷新  */
	private static final int FLAG_PULL_DOWN = 0x123;
	
	/** 上拉刷新  */
	public static final int FLAG_PULL_UP = 0x124;
	
	/** 在售类型  */
	private static final int TYPE_SALING = 1;
	
	/** 备货中类型  */
	private static final int TYPE_DEALING = 2;
	
	/** 已完成类型  */
	private static final int TYPE_DONE = 3;
	
	
	private ImageButton backBtn;//返回按钮
	private ImageButton moreBtn;//右上角的展开菜单
	private CircleImageView headIv;//用户头像
	private ImageView authIv;//用户认证头像
	private TextView userNameTv;//用户昵称
	private TextView signTv;//签名
	private LinearLayout focusBtn;//关注按钮
	private LinearLayout chatBtn;//聊天按钮
	private TextView focusTv;//取消关注或者关注字样
	private ImageView focusIv;//取消关注或者关注icon
	private RadioButton salingBtn;//在售按钮
	private RadioButton saledBtn;//已出售按钮
	private RadioButton glovesBtn;//拳套按钮
	private CanScrollViewPager vp;//分页
	private List<Fragment> fragments;//保存Fragment的集合
	private GoodsFrag salingFrag;//在售fragment
	private GoodsFrag dealingFrag;//备货中fragment
	private GoodsFrag doneFrag;//拳套fragment
	private HashMap<Integer, List<GoodsInfoBean>> goodsData;//存放所有数据类型:key->1:在售;2:已出售;3:拳套
	private UserInfoBean userInfo;//用户信息
	private NetControllerV171 mNetControllerV171;//网络请求类
	private PullToRefreshScrollView refreshView;//滑动刷新view
	/**
	 * Next page to ask for, per type: set to the reply's pageIndex plus one on success, and reset
	 * to 1 on pull down.
	 */
	private HashMap<Integer, Integer> pageIndexData;//存放各个类型的pageIndex
	/**
	 * Set to true when the reply's totalPage is greater than its pageIndex.
	 */
	private HashMap<Integer,Boolean> refreshModeData;//存放各个类型表的刷新模式value：true->可以上下拉;false->只能支取下拉
	/**
	 * Heights reported through setListHeight; a call with height 0 reuses the stored height when
	 * switching tabs.
	 */
	private HashMap<Integer, Integer> listHeightData;//存放各个类型的列表高度
	/**
	 * Changed before a tab's first request is sent, so it can name a tab whose data has not
	 * arrived yet.
	 */
	private int typeId = 1;//类型id
	/**
	 * Half the free space around the slider image inside one tab cell.
	 */
	private int offset;//位移量
	/**
	 * Slider cell the last animation ended at; the next animation starts from it.
	 */
	private int currIndex;//当前页面的编号
	private ImageView scrollIv;//滚动条
	private RelativeLayout scrollLayout;//滚动条所在的layout
	private RelativeLayout topLayout;//顶部标题栏
	private View topLine;//顶部分割线
	private String errMsg;//错误信息
	private TableRow scrollRootLayout;//滚动条的父view
	private PayInfoBean.ShareInfoBean shareInfo;//分享信息
	private SharedDialog shareDialog;//分享dialog
	private RelativeLayout errLayout;//网络异常以及无数据
	private TextView errTv;//无数据显示字样
	private ImageView errIv;//异常提示icon
	private PersonalZoneGoodsBean netGoodsData;//网络数据bean
	/**
	 * Set by onNetResult, read and reset by onNetComplete.
	 */
	private boolean isSucc;//是否请求和解析成功
	/**
	 * Number of visible tabs; it stays 0 until handlerTopData runs, and while it is 0
	 * startAnimation does nothing.
	 */
	private int pageSize;//页面数量
	/**
	 * Measured once as root height minus header height and passed to every fragment's list.
	 */
	private int vpHeight;//viewpage的总高度
	/**
	 * Maps each type to its slider cell among the visible tabs, since hidden tabs shift the cells.
	 */
	private HashMap<Integer, Integer> itemPositonData;//存放各个类型所在的页面编号
	private int bmpW;//滚动条图片的宽度
	/**
	 * Width of one tab cell, offset * 2 + bmpW, the distance the slider moves per cell.
	 */
	private int onebmpW;//滚动时所移动的距离
	/**
	 * 1 means followed; any other value is shown as not followed.
	 */
	private int isFocus;//是否已关注
	private TextView fansTv;//粉丝数量
	private TextView evalNumTv;//评论数量
	private TextView descScoreTv;//描述分
	private TextView serviceScoreTv;//服务分
	private SpinerPopWindow spiner;//展开菜单view
	/**
	 * Pager page last passed to startAnimation; onActivityResult forwards results to that
	 * fragment.
	 */
	private int fragmentPosition;//当前fragment所处的位置
	private String userId;//学生或者卖家id
	private PersonalZoneEvaluateBean netEvaluateBean;//请求到的评论用户列表数据
	/**
	 * From the intent's key_tags: after the first load, 1 opens the second tab and 2 the third.
	 */
	private int defaultTag;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.act_person_space_v271);
		// Registered with ExitAppUtils here and removed again in onDestroy.
		ExitAppUtils.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.personal_space_backBtn);
		moreBtn = (ImageButton) findViewById(R.id.personal_space_moreBtn);
		headIv =  (CircleImageView) findViewById(R.id.layout_person_space_headIv);
		authIv =  (ImageView) findViewById(R.id.layout_person_space_auth_bgIv);
		userNameTv = (TextView) findViewById(R.id.layout_person_space_nickNameTv);
		signTv = (TextView) findViewById(R.id.layout_person_space_signTv);
		focusBtn = (LinearLayout) findViewById(R.id.layout_person_space_focusBtn);
		chatBtn = (LinearLayout)  findViewById(R.id.layout_person_space_chatBtn);
		salingBtn = (RadioButton) findViewById(R.id.personal_space_salingBtn);
		saledBtn = (RadioButton) findViewById(R.id.personal_space_saledBtn);
		glovesBtn = (RadioButton) findViewById(R.id.personal_space_glovesBtn);
		vp = (CanScrollViewPager) findViewById(R.id.personal_space_vp);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.personal_space_refreshView);
		scrollIv = (ImageView) findViewById(R.id.personal_space_scrollIv);
		fansTv = (TextView) findViewById(R.id.layout_person_space_fansNumTv);
		focusIv = (ImageView) findViewById(R.id.layout_person_space_focusIconIv);
		focusTv = (TextView) findViewById(R.id.layout_person_space_focusStateTv);
		scrollLayout = (RelativeLayout) findViewById(R.id.personal_space_scrollLayout);
		scrollRootLayout = (TableRow) findViewById(R.id.personal_space_scrollRootLayout);
		topLayout = (RelativeLayout) findViewById(R.id.personal_space_topLayout);
		topLine = (View) findViewById(R.id.personal_space_topLine);
		evalNumTv = (TextView) findViewById(R.id.layout_person_space_evaluateNumTv);
		descScoreTv = (TextView) findViewById(R.id.layout_person_space_descTv);
		serviceScoreTv = (TextView) findViewById(R.id.layout_person_space_serviceTv);
		errLayout = (RelativeLayout) findViewById(R.id.net_err);
		errTv = (TextView) findViewById(R.id.net_err_textview);
		errIv = (ImageView) findViewById(R.id.net_err_imageView);
	}

	@Override
	protected void init() {
		// Sent as sellerId with every request, and passed on to the follow, report, fans and
		// evaluation screens; key_tags defaults to 0, which stays on the first tab.
		userId = getIntent().getStringExtra("key_seller_id");
		defaultTag = getIntent().getIntExtra("key_tags", 0);
		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		focusBtn.setOnClickListener(this);
		chatBtn.setOnClickListener(this);
		salingBtn.setOnClickListener(this);
		saledBtn.setOnClickListener(this);
		glovesBtn.setOnClickListener(this);
		goodsData = new HashMap<Integer, List<GoodsInfoBean>>();
		fragments = new ArrayList<Fragment>();
		pageIndexData = new HashMap<Integer, Integer>();
		refreshModeData = new HashMap<Integer, Boolean>();
		listHeightData = new HashMap<Integer, Integer>();
		itemPositonData = new HashMap<Integer, Integer>();
		
		salingFrag = new GoodsFrag();
		dealingFrag = new GoodsFrag();
		doneFrag = new GoodsFrag();
		// The order of adding fixes pager pages 0, 1 and 2 to types 1, 2 and 3; onClick,
		// onNetComplete and the typeId recovery after a failed load all depend on this mapping.
		fragments.add(salingFrag);
		fragments.add(dealingFrag);
		fragments.add(doneFrag);
		
		refreshView.setOnRefreshListener(this);
		refreshView.setIScrollChangeListener(this);
		CleanPagerAdapter adapter = new CleanPagerAdapter(getSupportFragmentManager(), fragments);
		vp.setAdapter(adapter);
		// First load: page 1 of type 1, with the loading dialog and request mode 0. The header is
		// filled only from a type-1 reply, so this request must come first.
		requestNet(true, "1", "0", "1", FLAG_PULL_DOWN);
	}

	/**
	 * Sends one userzone request; the four values are passed as strings in the same order as the
	 * keys. init calls this before anything else, so the controller exists by the time handFocus
	 * uses it.
	 */
	private void requestNet(boolean isNeedLoading,String pageIndex,String requestModeType,String typeId,int flag) {
		if(isNeedLoading) ViewUtils.showLoadingDialog(this, true);
		if(mNetControllerV171==null){
			mNetControllerV171 = new NetControllerV171();
		}
		String[] keys = mNetControllerV171.getStrArr("sellerId","pageIndex","requestModeType","typeId");
		String[] values = mNetControllerV171.getStrArr(userId,pageIndex,requestModeType,typeId);
		// The inner listener lets the reply be checked against the tab selected when it arrives;
		// flag is handed to the controller with the listener.
		mNetControllerV171.requestNet(true,"v3/merchant/userzone",keys,values, new OnNetResultListenerV170() {
			@Override
			public void onLoadCache(Object obj) {
			}

			@Override
			public void onNetResult(BaseParamBean baseBean, int flag) {
				// Parsing is delegated for every reply, even one for a tab the user has since
				// left.
				PersonalSpaceActV271.this.onNetResult(baseBean, flag);
			}

			@Override
			public void onNetComplete(boolean isNeedSaveCache, int flag) {
				// A reply for a tab left while it loaded (typeId here is the type asked for) only
				// ends the refresh: it isn't stored or shown under the tab selected now.
				if (String.valueOf(PersonalSpaceActV271.this.typeId).equals(typeId)) {
					PersonalSpaceActV271.this.onNetComplete(isNeedSaveCache, flag);
				} else {
					refreshView.onRefreshComplete();
				}
			}
		},false,false,flag,null);
	}

	@Override
	public void onClick(View v) {
		// A tab button acts only when its type is not already current. A tab with cached data
		// switches pager, slider, height and pull mode at once. Otherwise typeId is set first and
		// page 1 is requested with mode 2, and the pager moves only when onNetComplete handles the
		// reply.
		switch (v.getId()) {
		case R.id.personal_space_salingBtn://在售按钮
			if(typeId!=TYPE_SALING){
				typeId = TYPE_SALING;
				if(goodsData.containsKey(typeId)){
					vp.setCurrentItem(0,false);
					startAnimation(0);
					// Height 0 makes setListHeight reuse the height stored for this type and
					// scroll back to the top.
					setListHeight(0, FLAG_PULL_DOWN);
					// An entry is always present here, because each successful load stores
					// refreshModeData together with goodsData.
					refreshView.setMode(refreshModeData.get(typeId)?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}else{
					requestNet(true, "1", "2", String.valueOf(typeId), FLAG_PULL_DOWN);
				}
			}
			break;
		case R.id.personal_space_saledBtn://已出售按钮
			if(typeId!=TYPE_DEALING){
				typeId = TYPE_DEALING;
				if(goodsData.containsKey(typeId)){
					vp.setCurrentItem(1,false);
					startAnimation(1);
					setListHeight(0, FLAG_PULL_DOWN);
					refreshView.setMode(refreshModeData.get(typeId)?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}else{
					requestNet(true, "1", "2", String.valueOf(typeId), FLAG_PULL_DOWN);
				}
			}
			break;
		case R.id.personal_space_glovesBtn://拳套按钮
			if(typeId!=TYPE_DONE){
				// The gloves tip is shown once; the preference is set right after showing it.
				if(PreferenceUtils.isShowGlovesTip(this)) {
					HomeFloatDialog tipDialog = new HomeFloatDialog(PersonalSpaceActV271.this,R.drawable.icon_glove_tip);
					tipDialog.showDialog2();
					PreferenceUtils.setIsShowGlovesTip(this);
				}
				typeId = TYPE_DONE;
				if(goodsData.containsKey(typeId)){
					vp.setCurrentItem(2,false);
					startAnimation(2);
					setListHeight(0, FLAG_PULL_DOWN);
					refreshView.setMode(refreshModeData.get(typeId)?PullToRefreshBase.Mode.BOTH:PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}else{
					requestNet(true, "1", "2", String.valueOf(typeId), FLAG_PULL_DOWN);
				}
			}
			break;
		case R.id.personal_space_backBtn://返回按钮
			back();
			break;
		case R.id.personal_space_moreBtn: //展开菜单
			if (spiner == null) {
				View view = LayoutInflater.from(this).inflate(R.layout.layout_spiner_space, null);
				boolean isNeedShowShareBtn = shareInfo!=null && !Util.isEmpty(shareInfo.getLinkUrl());
				// The popup is built on the first tap only, with the share button when share info
				// has a link; the last argument is 58 with it and 29 without. Share info that
				// arrives later does not rebuild the popup.
				spiner = new SpinerPopWindow(view,this,this,isNeedShowShareBtn,isNeedShowShareBtn?58:29);
				spiner.setOutsideTouchable(true);
				spiner.setBackgroundDrawable(new BitmapDrawable());
			}
			spiner.showAsDropDown(v);
			break;
		case R.id.net_err://错误提示
			// The error layout gets this listener only after a failed load while it is visible;
			// the retry asks for page 1 of the current type with request mode 0, like the first
			// load.
			requestNet(true, "1", "0", String.valueOf(typeId), FLAG_PULL_DOWN);
			break;
		case R.id.layout_person_space_auth_bgIv://请认证
			// The badge is clickable only on the signed-in user's own space without merchant
			// status, as set up in handlerTopData.
			if(PreferenceUtils.isLogin(this)){
				Intent intent = new Intent(this,com.MIRIVO.sph.AuthenticateBusinessAct.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_person_space_fansLayout://粉丝按钮
			toFans();
			break;
		case R.id.layout_person_space_evaluateLayout://评论标签按钮
			Intent intnet = new Intent(this, SellerEvaluateAct.class);
			intnet.putExtra("userId", userId);
			startActivity(intnet);
			break;
		case R.id.layout_person_space_chatBtn://私信按钮
			toChat();
			break;
		case R.id.layout_person_space_focusBtn://关注按钮
			handFocus();
			break;
		case R.id.layout_spiner_reportBtn://举报卖号
			Intent reportIntent = new Intent(this, AccusationSellerAct.class);
			reportIntent.putExtra("key_seller_id", userId);
			startActivity(reportIntent);
			overridePendingTransition(R.anim.activity_start_int_anim,R.anim.activity_start_out_anim);
			break;
		case R.id.layout_spiner_shareBtn://分享
			handlerShare();
			break;
		
		default:
			break;
		}
	}
	@Override
	public void onLoadCache(Object obj) {
	}
	
	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		// Only stores the outcome: code 0 parses data into netGoodsData, and any other code keeps
		// the server message. All UI work is left to onNetComplete.
		if (baseBean.getCode() == 0) {
			isSucc = true;
			netGoodsData = NetControllerV171.parseJsonToObj(baseBean.getData(), PersonalZoneGoodsBean.class);
		}else{
			isSucc = false;
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache,int flag) {
		// On success, records the next page and the pull mode for the current type, then replaces
		// or extends its list according to flag.
		ViewUtils.dismissLoadingDialog(this);
		refreshView.onRefreshComplete();
		if(isSucc){
			errLayout.setVisibility(View.GONE);
			if(typeId==6){
				pageIndexData.put(typeId, netEvaluateBean.getPageIndex()+1);
				if (netEvaluateBean.getTotalPage() > netEvaluateBean.getPageIndex() ){
					refreshModeData.put(typeId, true);
					refreshView.setMode(PullToRefreshBase.Mode.BOTH);
				}else{
					refreshModeData.put(typeId, false);
					refreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
			}else{
				// Example: pageIndex 1 of totalPage 3 stores 2 and allows pull up; pageIndex 3 of
				// 3 stores 4 and allows pull down only.
				pageIndexData.put(typeId, netGoodsData.getPageIndex()+1);
				if (netGoodsData.getTotalPage() > netGoodsData.getPageIndex() ){
					refreshModeData.put(typeId, true);
					refreshView.setMode(PullToRefreshBase.Mode.BOTH);
				}else{
					refreshModeData.put(typeId, false);
					refreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
			}
			// Measured on the first successful reply, once layout has run, and reused from then
			// on.
			if(vpHeight==0){
				int rootHeight = findViewById(R.id.personal_space_rootView).getHeight();
				int headHeight = findViewById(R.id.personal_space_headView).getHeight();
				vpHeight = rootHeight - headHeight;
			}
			switch (flag) {
			case FLAG_PULL_DOWN:
				switch (typeId) {
				case TYPE_SALING://在售
					// Pull down replaces the cached list for the type with the reply's result.
					goodsData.put(typeId, netGoodsData.getResult());
					salingFrag.refreshLv(goodsData.get(typeId), flag,vpHeight);
					vp.setCurrentItem(0, false);
					// userInfo is null only until the first type-1 reply, so the header, share
					// info and tab layout are built once; later pull downs on this tab keep them.
					if(userInfo==null){
						userInfo = netGoodsData.getSeller();
						shareInfo = netGoodsData.getShareInfo();
						handlerTopData();
						// With the header in place, key_tags opens the wanted tab through onClick,
						// which loads its first page; the radio button is checked by hand because
						// onClick is called directly.
						switch (defaultTag) {
							case 1:
								onClick(saledBtn);
								saledBtn.setChecked(true);
								break;
							case 2:
								onClick(glovesBtn);
								glovesBtn.setChecked(true);
								break;
						}
					}
					// Works here because handlerTopData has just set pageSize.
					startAnimation(0);
					break;
				case TYPE_DEALING://备货中
					vp.setCurrentItem(1, false);
					goodsData.put(typeId, netGoodsData.getResult());
					dealingFrag.refreshLv(goodsData.get(typeId), flag,vpHeight);
					startAnimation(1);
					break;
				case TYPE_DONE://已完成
					vp.setCurrentItem(2, false);
					goodsData.put(typeId, netGoodsData.getResult());
					doneFrag.refreshLv(goodsData.get(typeId), flag,vpHeight);
					startAnimation(2);
					break;
				
					default:
					break;
				}
				break;
				
				case FLAG_PULL_UP:
					switch (typeId) {
					case TYPE_SALING://在售
						// Pull up appends the next page to the cached list, and the fragment
						// receives the whole grown list.
						goodsData.get(typeId).addAll(netGoodsData.getResult());
						salingFrag.refreshLv(goodsData.get(typeId), flag,vpHeight);
						break;
					case TYPE_DEALING://备出售
						goodsData.get(typeId).addAll(netGoodsData.getResult());
						dealingFrag.refreshLv(goodsData.get(typeId), flag,vpHeight);
						break;
					case TYPE_DONE://已完成
						goodsData.get(typeId).addAll(netGoodsData.getResult());
						doneFrag.refreshLv(goodsData.get(typeId), flag,vpHeight);
						break;
					
					default:
					break;
				}
				
				
				break;
				default:
				break;
			}
		}else{
			// If the error layout is already showing, the message goes into it and a tap on it
			// retries; otherwise the message is shown as a toast.
			if(errLayout.getVisibility()==View.VISIBLE){
				errIv.setVisibility(View.VISIBLE);
				errTv.setVisibility(View.VISIBLE);
				errTv.setText(errMsg);
				errLayout.setOnClickListener(this);
			}else{
				SToast.showToast(errMsg,this);
			}
			// A tab whose first load failed was never shown: the type goes back to the tab shown
			// (pager pages 0-2 hold types 1-3), so a tap on it loads again.
			typeId = vp.getCurrentItem() + 1;
		}
		// Reset so that the next reply starts as a failure with no stale message.
		isSucc = false;
		errMsg = null;
		
	}
	
	/**
	 * 启动滚动条滚动的动画
	 */
	private void startAnimation(int position) {
		// Does nothing until the visible tabs have been counted. The slider metrics are computed
		// once: the screen width minus 60dp is split into pageSize cells, and the slider image is
		// centred in one cell.
		if(pageSize!=0){
			if(bmpW==0){
				bmpW = BitmapFactory.decodeResource(getResources(),
						R.drawable.work_bottom).getWidth();
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenW = dm.widthPixels - Util.dip2px(this, 60);
				int divideW = screenW / pageSize;
				// Example: a 1080px screen where 60dp is 180px, with 3 tabs, gives 300px cells; a
				// 100px image gives offset 100 and onebmpW 300.
				offset = (divideW - bmpW) / 2;
				onebmpW = offset * 2 + bmpW;
			}
			// The start point uses the previous cell, so currIndex must be read before it is
			// replaced below.
			float fromXDel = onebmpW * currIndex;
			fragmentPosition = position;
			// The cell comes from typeId through itemPositonData rather than from position,
			// because hidden tabs shift the cells; position is kept only for forwarding activity
			// results.
			currIndex = itemPositonData.get(typeId);// 把选中的页卡设置为当前页卡
			Animation animation = new TranslateAnimation(fromXDel, onebmpW * currIndex, 0, 0);
			// Keeps the slider drawn at the end point, since a view animation does not move the
			// view's layout.
			animation.setFillAfter(true);
			animation.setDuration(200);
			scrollLayout.startAnimation(animation);
			
			//计算scrollView的宽度
			int scrollWidth = 0;
			switch (typeId) {
			case TYPE_SALING:
				salingBtn.setChecked(true);
				// The slider is 14dp wide per character of the tab label, so a 2-character label
				// gives 28dp; layout is requested only when the width changes.
				scrollWidth = Util.dip2px(this, salingBtn.getText().toString().length() * 14);
				if(scrollIv.getWidth()!=scrollWidth){
					RelativeLayout.LayoutParams salinglp = (RelativeLayout.LayoutParams) scrollIv.getLayoutParams();
					salinglp.width = scrollWidth;
					scrollIv.requestLayout();
				}
				break;
			case TYPE_DEALING:
				saledBtn.setChecked(true);
				scrollWidth = Util.dip2px(this, saledBtn.getText().toString().length() * 14);
				if(scrollIv.getWidth()!=scrollWidth){
					RelativeLayout.LayoutParams salinglp = (RelativeLayout.LayoutParams) scrollIv.getLayoutParams();
					salinglp.width = scrollWidth;
					scrollIv.requestLayout();
				}
				break;
			case TYPE_DONE:
				glovesBtn.setChecked(true);
				scrollWidth = Util.dip2px(this, glovesBtn.getText().toString().length() * 14);
				if(scrollIv.getWidth()!=scrollWidth){
					RelativeLayout.LayoutParams salinglp = (RelativeLayout.LayoutParams) scrollIv.getLayoutParams();
					salinglp.width = scrollWidth;
					scrollIv.requestLayout();
				}
				break;

			default:
				break;
			}
		}
	}


	/**
	 * 处理头部的数据
	 */
	private void handlerTopData() {
		// The avatar is loaded only when Util.getTagWithImageView returns true for this URL, and
		// the URL is then stored as the view's tag.
		if(Util.getTagWithImageView(headIv, userInfo.getHeadImg())) {
			headIv.setTag(R.id.home_imageview_tag1, userInfo.getHeadImg());
			ImageLoader.getInstance().displayImage(userInfo.getHeadImg(),headIv);
		}
		userNameTv.setText(userInfo.getNickName());
		signTv.setText(userInfo.getSignature());
		isFocus = userInfo.getIsFocus();
		initFocus();
		fansTv.setText(userInfo.getFansNum());
		evalNumTv.setText(userInfo.getEvalNum());
		descScoreTv.setText(userInfo.getDescScore());
		serviceScoreTv.setText(userInfo.getServiceScore());
		
		//设置类型数据
		salingBtn.setVisibility(View.GONE);
		saledBtn.setVisibility(View.GONE);
		glovesBtn.setVisibility(View.GONE);
		pageSize = 0;
		// Each listed type pushes the cells of the types after it one step right. Example: with
		// only types 1 and 3 listed, pageSize is 2, type 1 is in cell 0 and type 3 in cell 1.
		int salingPositon = 0,dealingPosition = 0,donePosition = 0;
		for (TypeBean typeBean : netGoodsData.getUserStatisNum()) {
			if(Util.isEqual(String.valueOf(TYPE_SALING), typeBean.getValue())){
				salingBtn.setVisibility(View.VISIBLE);
				salingBtn.setText(typeBean.getLabel());
				pageSize++;
				salingPositon = 0;
				dealingPosition++;
				donePosition++;
			}else if(Util.isEqual(String.valueOf(TYPE_DEALING), typeBean.getValue())){
				saledBtn.setVisibility(View.VISIBLE);
				saledBtn.setText(typeBean.getLabel());
				pageSize++;
				donePosition++;
			}else if(Util.isEqual(String.valueOf(TYPE_DONE), typeBean.getValue())){
				glovesBtn.setVisibility(View.VISIBLE);
				glovesBtn.setText(typeBean.getLabel());
				pageSize++;
			}
		}
		itemPositonData.put(TYPE_SALING, salingPositon);
		itemPositonData.put(TYPE_DEALING, dealingPosition);
		itemPositonData.put(TYPE_DONE, donePosition);
		// The weight sum equals the number of visible tabs, so each tab cell gets an equal share.
		scrollRootLayout.setWeightSum(pageSize);
		
		// A seller whose group is 1 gets no chat button.
		if(userInfo.getGroup()==1){
			chatBtn.setVisibility(View.GONE);
		}else{
			chatBtn.setVisibility(View.VISIBLE);
		}
		// On the signed-in user's own space the button row is hidden, and the badge either shows
		// merchant status or links to the authentication page; on other spaces the badge shows
		// only for merchants.
		if(Util.isEqual(String.valueOf(userInfo.getUserId()), PreferenceUtils.getUserID(this))){
			findViewById(R.id.layout_person_space_btnsLayout).setVisibility(View.GONE);
			if(userInfo.getIsMerchant()==1){
				authIv.setVisibility(View.VISIBLE);
				authIv.setImageResource(R.drawable.authentication_bg);
				authIv.setOnClickListener(null);
			}else{
				authIv.setImageResource(R.drawable.icon_to_auth);
				authIv.setOnClickListener(this);
			}
		}else{
			if(userInfo.getIsMerchant()==1){
				authIv.setVisibility(View.VISIBLE);
				authIv.setImageResource(R.drawable.authentication_bg);
				authIv.setOnClickListener(null);
			}else{
				authIv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化关注按钮
	 */
	private void initFocus() {
		// handFocus sets the same view states when toggling, so keep both in step.
		if(isFocus==1){
			focusTv.setText("已关注");
			focusIv.setImageResource(R.drawable.cancel_focus_icon);
			focusTv.setTextColor(getResources().getColor(R.color.white));
			focusBtn.setBackgroundResource(R.drawable.red_round);
		}else{
			focusTv.setText("关注");
			focusIv.setImageResource(R.drawable.add_focus_icon);
			focusBtn.setBackgroundResource(R.drawable.red_line_round);
			focusTv.setTextColor(getResources().getColor(R.color.b));
		}
	}
	
	/**
	 * 处理加关注
	 */
	private void handFocus() {
		// Signed-out users are sent to login. On one's own space, trying to follow while not
		// followed shows a hint instead.
		if(!PreferenceUtils.isLogin(this)){
			startActivity(new Intent(this,LoginActivity.class));
			overridePendingTransition(R.anim.anim_loading_enter,R.anim.anim_loading_exit);
		}else if(Util.isEqual(userId, PreferenceUtils.getUserID(this)) && isFocus==0){
			SToast.showToast(R.string.focus_err_hint,this);
		}else{
			String[] keys = mNetControllerV171.getStrArr("userId");
			String[] values = mNetControllerV171.getStrArr(userId);
			// Sent with a null listener, so the reply is not read. The button flips right away,
			// and the new state is stored in userInfo and broadcast with the seller id.
			mNetControllerV171.requestNet(true, isFocus==1?"merchant/cancelLike":"merchant/addLike", keys, values, null,false, false, 0,null);
			if(isFocus==0){
				isFocus = 1;
				focusTv.setText("已关注");
				focusIv.setImageResource(R.drawable.cancel_focus_icon);
				focusTv.setTextColor(getResources().getColor(R.color.white));
				focusBtn.setBackgroundResource(R.drawable.red_round);
			}else{
				isFocus = 0;
				focusTv.setText("关注");
				focusIv.setImageResource(R.drawable.add_focus_icon);
				focusBtn.setBackgroundResource(R.drawable.red_line_round);
				focusTv.setTextColor(getResources().getColor(R.color.b));
				
			}
			userInfo.setIsFocus(isFocus);
			Intent focusIntent = new Intent("com.MIRIVO.sph.action_focus_seller");
			focusIntent.putExtra("key_seller_id", userId);
			focusIntent.putExtra("key_is_focus", isFocus);
			sendBroadcast(focusIntent);
		}
	}

	/**
	 * 处理聊天
	 */
	private void toChat() {
		// Needs a signed-in user and a non-empty chat id that is not the user's own; the seller's
		// id, nickname and avatar are passed to DbUtils.handleUserDb before the session opens.
		if(PreferenceUtils.isLogin(this)){
			if(!Util.isEmpty(userInfo.getEasemobId())){
				if(!userInfo.getEasemobId().equals(PreferenceUtils.getEasemobID(this))){
					ContentValues userCV = new ContentValues();
					userCV.put("hxid", userInfo.getEasemobId());
					userCV.put("nickname", userInfo.getNickName());
					userCV.put("imgurl", userInfo.getHeadImg());
					DbUtils.handleUserDb(PersonalSpaceActV271.this, userCV);
					NimUIKit.startP2PSession(this,userInfo.getEasemobId(), null);
					overridePendingTransition(R.anim.activity_start_int_anim,R.anim.activity_start_out_anim);
				}else{
					SToast.showToast("您不能联系自己呀!",this);
				}
			}else{
				SToast.showToast("暂时联系不上此卖家", this);
			}
		}else{
			Intent loginIntent = new Intent(this,LoginActivity.class);
			startActivity(loginIntent);
			overridePendingTransition(R.anim.anim_loading_enter, R.anim.anim_loading_exit);
		}
	}

	/**
	 * 处理分享
	 */
	private void handlerShare() {
		// The share button exists only when shareInfo has a link, so shareInfo is set here. The
		// dialog is created once, after the picture load ends, and a failed or cancelled load
		// still opens it without a picture; later taps reuse it.
		if(shareDialog==null){
			ImageLoader.getInstance().loadImage(shareInfo.getPicUrl(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					// Skips showing the dialog if the activity is already closing when the load
					// ends.
					if(!isFinishing()){
						shareDialog = Util.showWechatSharedDialog(PersonalSpaceActV271.this, null,shareInfo.getTitle(),shareInfo.getDesc(), shareInfo.getLinkUrl());
					}
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
					if(!isFinishing()){
						shareDialog = Util.showWechatSharedDialog(PersonalSpaceActV271.this, loadedImage,shareInfo.getTitle(),shareInfo.getDesc(), shareInfo.getLinkUrl());
					}
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					if(!isFinishing()){
						shareDialog = Util.showWechatSharedDialog(PersonalSpaceActV271.this, null,shareInfo.getTitle(),shareInfo.getDesc(), shareInfo.getLinkUrl());
					}
				}
			});
		}else{
			shareDialog.show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On each return to the screen, an existing share dialog is closed along with the loading
		// dialog.
		if(shareDialog!=null){
			shareDialog.dismiss();
			ViewUtils.dismissLoadingDialog(this);
		}
	}
	
	/**
	 * 查看粉丝
	 */
	private void toFans() {
		Intent intent = new Intent(this,LikeUserListAct.class);
		intent.putExtra("userId",userId);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_start_int_anim,R.anim.activity_start_out_anim);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull down resets this type to page 1 without the loading dialog; the reply replaces the
		// cached list.
		pageIndexData.put(typeId, 1);
		requestNet(false, String.valueOf(pageIndexData.get(typeId)), "2", String.valueOf(typeId), FLAG_PULL_DOWN);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Asks for the next page stored by the last successful reply; the reply is appended.
		requestNet(false, String.valueOf(pageIndexData.get(typeId)), "2", String.valueOf(typeId), FLAG_PULL_UP);
	}

	
	/**
	 * 触发加载数据或者加载缓存后调用此方法设置其高度
	 * @param height 高度
	 * @param requestType 请求类型
	 */
	public void setListHeight(int height,int requestType) {
		// A nonzero height is stored for the current type; 0 means reuse the stored height, and if
		// none is stored, 0 itself is applied.
		if(height!=0){
			listHeightData.put(typeId, height);
		}else{
			if(listHeightData.containsKey(typeId)){
				height = listHeightData.get(typeId);
			}
		}
		ViewGroup.LayoutParams params = vp.getLayoutParams();
		params.height = height;
		vp.requestLayout();
		// Only pull down scrolls back to the top, so appending a page keeps the scroll position.
		if(requestType==FLAG_PULL_DOWN)
		refreshView.getRefreshableView().smoothScrollTo(0, 0);
	}

	@Override
	public void ScrollChanged(int scrollY) {
		// Fades the title bar in over the first 255px of scroll: scrollY 100 gives alpha 100, and
		// anything from 255 up is opaque. The divider uses the same alpha in grey.
		int alpahHeight = scrollY>=255?255:scrollY;
		topLayout.setBackgroundColor(Color.argb(alpahHeight, 255, 255, 255));
		alpahHeight = scrollY<255?scrollY:255;
		topLine.setBackgroundColor(Color.argb(alpahHeight, 215, 214, 214));
	}

	@Override
	public void onRefreshTab() {
		// Limits the view to pull down and puts it into the refreshing state.
		refreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		refreshView.setRefreshing(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用super，不保存界面状态
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded to the page last passed to startAnimation, which is page 0 until one has run.
		fragments.get(fragmentPosition).onActivityResult(requestCode, resultCode, data);
	}
}
