/*
 * Activity for the seller's own space. Name and avatar come from stored preferences; income,
 * order-count badges, verification text and an optional sales-data entry come from the
 * "merchant/summary" request that each refresh sends. Taps open other screens, some only after a
 * login check. The work-time item edits hours through a two-wheel dialog and posts them to
 * "user/perfect" under FLAG_COMMIT. Both requests share one NetControllerV171 and the isSuc and
 * errMsg fields: onNetResult sets them, and onNetComplete reads them and then resets them.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.SellerOfMineInfoBean;
import com.MIRIVO.sph.listener.IOnClickListener;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.AdsUtil;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;
import com.MIRIVO.sph.widget.CircleImageView;
import com.MIRIVO.sph.widget.MineFragmentItem;
import com.MIRIVO.sph.widget.dialog.ChooseTimeDialog;
import com.MIRIVO.sph.widget.dialog.ReleaseDialog;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 卖家-我的空间页面
 * 
 */
public class SellerOfMineSpaceAct extends BaseTouchBackActivity implements
		View.OnClickListener, OnNetResultListenerV170, PullToRefreshBase.OnRefreshListener<ScrollView>,
		IOnClickListener {

	private ImageButton backBtn;
	private CircleImageView avatarIv;// 头像
	private TextView nickNameTv;// 昵称
	private TextView verifyTv;// 认证信息
	private Button releaseC2cBtn; // 发C2C和回收的按钮

	private PullToRefreshScrollView scrollFatherView;// 父控件

	private NetControllerV171 mNetController;
	/**
	 * Outcome of the last onNetResult, read by the following onNetComplete. Both requests share
	 * it, so it depends on that result-then-complete order for each request.
	 */
	private boolean isSuc = false;
	/**
	 * Server message shown as a toast when a request fails. It is cleared after every completion.
	 */
	private String errMsg = null;
	private TableRow moneyLayout; // "在心上赚了"
	private TextView moneyLeftTv;// "在心上赚了"的前面文字
	private TextView moneySimbolTv;// "在心上赚了"的货币符号
	private TextView moneyTv;// "在心上赚了"
	private MineFragmentItem mySalesItem; // 我卖出的
	private RelativeLayout wait4PayLayout; // 待付款
	private RelativeLayout wait4SendLayout; // 待发货
	private RelativeLayout wait4ReceiveLayout; // 待收货
	private RelativeLayout rejectLayout; // 拒绝与售后
	private TextView wait4PayPointTv; // 待付款商品个数的圆点
	private TextView wait4SendPointTv; // 待发货商品个数的圆点
	private TextView wait4ReceiverPointTv; // 待收货商品个数的圆点
	private TextView rejectPointTv; // 拒绝与售后商品个数的圆点

	private ImageView verifyIconIv;// 认证icon

	private LinearLayout goodsManageLayout; // 拍品管理
	private LinearLayout mySalesLayout; // 我的销售
	private LinearLayout myShopLayout; // 我的店铺

	private MineFragmentItem workTimeItem;// 工作时间
	private MineFragmentItem salesDataItem;// 销售数据

	/**
	 * Last parsed summary. It stays null until a summary arrives, and a failed parse sets it back
	 * to null.
	 */
	private SellerOfMineInfoBean somiBean;
	private ChooseTimeDialog timeWvDialog;
	/**
	 * The 24 hour labels, built the first time the work-time dialog opens. Both wheels use the
	 * same array.
	 */
	private String[] timeItems = null;
	private ReleaseDialog releaseDialog;

	/**
	 * Hours last picked in the dialog. They are joined as "start - end" for the request, the item
	 * label and the saved preference.
	 */
	private String startTimeStr = "";
	private String endTimeStr = "";
	/**
	 * Flag passed to requestNet for the work-time commit. The summary request uses 0, so the
	 * callbacks tell the two apart by this value.
	 */
	private final int FLAG_COMMIT = 293;

	@Override
	public String getPageId() {
		return null;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.act_seller_of_mine);

		// Registers with the app-wide activity list. onDestroy removes it again.
		ExitAppUtils.getInstance().addActivity(this);

		// Publishes this activity on the application object so the refresh callback at the end of
		// the class can be reached. onDestroy clears the reference.
		SphApplication.getInstance().sellerofMineSpaceRefreshListener = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SphApplication.getInstance().sellerofMineSpaceRefreshListener = null;
		ExitAppUtils.getInstance().delActivity(this);
	}

	@Override
	protected void findView() {
		scrollFatherView = (PullToRefreshScrollView) findViewById(R.id.act_seller_of_mine_refreshScrollView);
		backBtn = (ImageButton) findViewById(R.id.act_seller_of_mine_backBtn);
		avatarIv = (CircleImageView) findViewById(R.id.act_seller_of_mine_avatarIv);
		nickNameTv = (TextView) findViewById(R.id.act_seller_of_mine_nickNameTv);
		verifyTv = (TextView) findViewById(R.id.act_seller_of_mine_verifyTv);
		releaseC2cBtn = (Button) findViewById(R.id.act_seller_of_mine_releaseC2cBtn);
		moneyLayout = (TableRow) findViewById(R.id.act_seller_of_mine_moneyLayout);
		moneyLeftTv = (TextView) findViewById(R.id.act_seller_of_mine_moneyLeftTv);
		moneySimbolTv = (TextView) findViewById(R.id.act_seller_of_mine_moneySimbolTv);
		moneyTv = (TextView) findViewById(R.id.act_seller_of_mine_moneyTv);
		mySalesItem = (MineFragmentItem) findViewById(R.id.act_seller_of_mine_mySalesItem);
		wait4PayLayout = (RelativeLayout) findViewById(R.id.act_seller_of_mine_watiForPayFatherLayout);
		wait4SendLayout = (RelativeLayout) findViewById(R.id.act_seller_of_mine_waitForSendFatherLayout);
		wait4ReceiveLayout = (RelativeLayout) findViewById(R.id.act_seller_of_mine_waitForReceiverFatherLayout);
		rejectLayout = (RelativeLayout) findViewById(R.id.act_seller_of_mine_rejectedFatherLayout);
		wait4PayPointTv = (TextView) findViewById(R.id.act_seller_of_mine_watiForPayPointTv);
		wait4SendPointTv = (TextView) findViewById(R.id.act_seller_of_mine_waitForSendPointTv);
		wait4ReceiverPointTv = (TextView) findViewById(R.id.act_seller_of_mine_waitForReceiverPointTv);
		rejectPointTv = (TextView) findViewById(R.id.act_seller_of_mine_rejectedPointTv);
		goodsManageLayout = (LinearLayout) findViewById(R.id.act_seller_of_mine_goodsManageLayout);
		mySalesLayout = (LinearLayout) findViewById(R.id.act_seller_of_mine_mySalesLayout);
		myShopLayout = (LinearLayout) findViewById(R.id.act_seller_of_mine_myShopLayout);
		workTimeItem = (MineFragmentItem) findViewById(R.id.act_seller_of_mine_workTimeItem);
		salesDataItem = (MineFragmentItem) findViewById(R.id.act_seller_of_mine_salesDataItem);
		verifyIconIv = (ImageView) findViewById(R.id.act_seller_of_mine_verifyIconIv);
	}

	@Override
	protected void init() {
		backBtn.setOnClickListener(this);
		verifyTv.setOnClickListener(this);
		releaseC2cBtn.setOnClickListener(this);
		mySalesItem.setOnClickListener(this);
		wait4PayLayout.setOnClickListener(this);
		wait4SendLayout.setOnClickListener(this);
		wait4ReceiveLayout.setOnClickListener(this);
		rejectLayout.setOnClickListener(this);
		goodsManageLayout.setOnClickListener(this);
		mySalesLayout.setOnClickListener(this);
		myShopLayout.setOnClickListener(this);
		workTimeItem.setOnClickListener(this);
		salesDataItem.setOnClickListener(this);

		// The header shows the stored avatar and nickname. The summary response does not update
		// them.
		ImageLoader.getInstance().displayImage(
				PreferenceUtils.getHeadImgUrl(SellerOfMineSpaceAct.this),
				avatarIv);
		nickNameTv.setText(PreferenceUtils.getNickName(SellerOfMineSpaceAct.this));
		scrollFatherView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 设置刷新模式，这里是仅支持下拉刷新
		scrollFatherView.setOnRefreshListener(this);
		mySalesItem.setItemName("我卖出的");
		mySalesItem.setRightValuesTvText("全部订单");
		mySalesItem.setRightValueTvVisibility(View.VISIBLE);
		mySalesItem.setRightValuesTvColor(Color.parseColor("#666666"));

		workTimeItem.setVisibility(View.VISIBLE);
		workTimeItem.setItemName("工作时间");
		// Shows the last saved work time until a new one is committed.
		workTimeItem.setRightValuesTvText(PreferenceUtils.getWorkTime(SellerOfMineSpaceAct.this));
		workTimeItem.setRightValueTvVisibility(View.VISIBLE);
		workTimeItem.setRightValuesTvColor(Color.parseColor("#666666"));

		mySalesItem.setLeftVisibility(View.GONE);
		workTimeItem.setLeftVisibility(View.GONE);

		salesDataItem.setLeftVisibility(View.GONE);
		// Hidden until a summary carries a sales-data link.
		salesDataItem.setVisibility(View.GONE);

		// Hidden until the first successful summary fills it.
		moneyLayout.setVisibility(View.GONE);

		// After 200 ms this forces the refresh state, the same call the refresh callback at the
		// end uses to reload. It acts as the entry point for loading the summary without a pull.
		new Handler() {
		}.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollFatherView.setRefreshing(true);
			}
		}, 200);

	}

	/**
	 * Returns true when logged in. Otherwise it opens the login screen and returns false, so the
	 * caller drops the action and the user must tap again after logging in.
	 */
	private boolean checkLogin() {
		boolean isSuc;
		if (PreferenceUtils.isLogin(this)) {
			isSuc = true;
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(R.anim.anim_loading_enter,
					R.anim.anim_loading_exit);
			isSuc = false;
		}
		return isSuc;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_seller_of_mine_backBtn:// 后退按钮
			back();
			break;
		// The verification text opens business authentication, but only for a logged-in user.
		case R.id.act_seller_of_mine_verifyTv: {
			if (checkLogin()) {
				startActivity(new Intent(SellerOfMineSpaceAct.this,
						AuthenticateBusinessAct.class));
			}
		}
			break;
		case R.id.act_seller_of_mine_releaseC2cBtn: {
			if (checkLogin()) {
				// The dialog is created once and reused. Its three listeners and its link settings
				// are set again on every tap.
				if (releaseDialog == null) {
					releaseDialog = new ReleaseDialog(
							SellerOfMineSpaceAct.this);
				}
				releaseDialog
						.setGlovesOnClicListenr(new dialogOnClickListener());
				releaseDialog
						.setPublishOnClicListenr(new dialogOnClickListener());
				releaseDialog
						.setRecycleOnClicListenr(new dialogOnClickListener());
				releaseDialog.setDifStr(PreferenceUtils
						.getGlovesDifChar(SellerOfMineSpaceAct.this));
				releaseDialog.setLinkUrl(PreferenceUtils
						.getGlovesDifLinkUrl(SellerOfMineSpaceAct.this));
				// The recycle option is shown only when the stored recycle link is non-empty. The
				// recycle button handler checks the same value again.
				releaseDialog
						.showDialog(Util.isEmpty(PreferenceUtils
								.getShowRecycleReleaseLinkUrl(SellerOfMineSpaceAct.this)) ? false
								: true);
			}
		}
			break;
		case R.id.act_seller_of_mine_mySalesItem:
		case R.id.act_seller_of_mine_watiForPayFatherLayout:
		case R.id.act_seller_of_mine_waitForSendFatherLayout:
		case R.id.act_seller_of_mine_waitForReceiverFatherLayout:
		case R.id.act_seller_of_mine_rejectedFatherLayout: {// 我卖出的按钮
			Intent mySalesIntent = new Intent(SellerOfMineSpaceAct.this,
					GoodsSaledControlAct.class);
			// The tapped view picks the tab value: pay 1, send 2, receive 4, reject/after-sale 5.
			// For example, tapping the wait-for-send row opens the sold-goods screen with key_tags
			// 2. The "my sales" item sends no key_tags.
			if (v.getId() == R.id.act_seller_of_mine_watiForPayFatherLayout) {
				mySalesIntent.putExtra("key_tags", 1);
			} else if (v.getId() == R.id.act_seller_of_mine_waitForSendFatherLayout) {
				mySalesIntent.putExtra("key_tags", 2);
			} else if (v.getId() == R.id.act_seller_of_mine_waitForReceiverFatherLayout) {
				mySalesIntent.putExtra("key_tags", 4);
			} else if (v.getId() == R.id.act_seller_of_mine_rejectedFatherLayout) {
				mySalesIntent.putExtra("key_tags", 5);
			}
			startActivity(mySalesIntent);
		}
			break;
		// Goods management opens without a login check.
		case R.id.act_seller_of_mine_goodsManageLayout: {// 拍品管理的Layout
			Intent goodsIntent = new Intent(SellerOfMineSpaceAct.this,
					GoodsControlAct.class);
			startActivity(goodsIntent);
		}
			break;
		case R.id.act_seller_of_mine_mySalesLayout: {// 我的销售button
			if (checkLogin()) {
				Intent gloveIntent = new Intent(SellerOfMineSpaceAct.this,
						MyGlovesAct.class);
				startActivity(gloveIntent);
				overridePendingTransition(R.anim.activity_start_int_anim,
						R.anim.activity_start_out_anim);
			}
		}
			break;
		case R.id.act_seller_of_mine_myShopLayout: {// 进入用户个人中心
			if (checkLogin()) {
				Intent personalIntent = new Intent(
						SellerOfMineSpaceAct.this,
						PersonalSpaceActV271.class);
				// Passes the user's own ID as the seller ID, so the personal space opens on this
				// user's shop.
				personalIntent.putExtra("key_seller_id", PreferenceUtils
						.getUserID(SellerOfMineSpaceAct.this));
				startActivity(personalIntent);
				overridePendingTransition(R.anim.activity_start_int_anim,
						R.anim.activity_start_out_anim);
			}
		}
			break;
		case R.id.act_seller_of_mine_workTimeItem:// 工作时间按钮
			showChooseTimeDialog();
			break;
		case R.id.act_seller_of_mine_salesDataItem:// 销售数据按钮
			// Uses the same condition that decides whether the item is visible. go2NextAct can
			// return null, in which case nothing opens.
			if (somiBean != null && somiBean.getSaleDataAdv() != null
					&& !Util.isEmpty(somiBean.getSaleDataAdv().getLinkUrl())) {
				Intent salesDataIntent = AdsUtil.go2NextAct(
						SellerOfMineSpaceAct.this, somiBean.getSaleDataAdv()
								.getLinkUrl());
				if (salesDataIntent != null) {
					startActivity(salesDataIntent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the three buttons of the release dialog. Each branch dismisses the dialog before
	 * acting.
	 */
	class dialogOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_release_recycleBtn:
				releaseDialog.dismiss();
				// The recycle link is read again from preferences and passed as a parsed Uri. An
				// empty link opens nothing.
				if (!Util.isEmpty(PreferenceUtils
						.getShowRecycleReleaseLinkUrl(SellerOfMineSpaceAct.this))) {
					Intent intent = AdsUtil.go2NextAct(
							SellerOfMineSpaceAct.this,
							Uri.parse(PreferenceUtils
									.getShowRecycleReleaseLinkUrl(SellerOfMineSpaceAct.this)));
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			case R.id.dialog_release_publishBtn:
				releaseDialog.dismiss();
				toReleaseAct();
				break;
			case R.id.dialog_release_glovesBtn:
				releaseDialog.dismiss();
				// The gloves release screen needs login, checked after the dialog is already
				// closed.
				if (checkLogin()) {
					Intent intent = new Intent(SellerOfMineSpaceAct.this,
							ReleaseGlovesAct.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_open_in_anim,
							android.R.anim.fade_out);
				}

				break;
			default:
				break;
			}
		}

	}

	private void toReleaseAct() {
		if (checkLogin()) {
			Intent releaseIntent = new Intent(SellerOfMineSpaceAct.this,
					ReleaseSecondHandAct.class);
			startActivity(releaseIntent);
			overridePendingTransition(R.anim.activity_open_in_anim,
					android.R.anim.fade_out);
		}
	}

	/**
	 * Creates the shared controller if needed and shows a loading dialog, which onNetComplete
	 * dismisses. It then posts the key "workTime" with a value such as "09:00 - 18:00" under
	 * FLAG_COMMIT.
	 */
	private void commitWorkTime() {
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
		ViewUtils.showLoadingDialog(this, true);
		mNetController.requestNet(true, "user/perfect",
				mNetController.getStrArr("workTime"),
				mNetController.getStrArr(startTimeStr + " - " + endTimeStr),
				this, false, false, FLAG_COMMIT, null);
	}

	/**
	 * The first call builds the dialog, its hour labels and its OK listener. Later calls only show
	 * the existing dialog, which keeps the previous wheel positions.
	 */
	private void showChooseTimeDialog() {
		if (timeWvDialog == null) {
			timeWvDialog = new ChooseTimeDialog(this);
			timeItems = new String[24];
			for (int i = 0; i < timeItems.length; i++) {
				// Pads single-digit hours to two digits: 9 becomes "09:00", 13 becomes "13:00".
				// The range is 00:00 to 23:00.
				if (i < 10) {
					timeItems[i] = "0" + i + ":00";
				} else {
					timeItems[i] = i + ":00";
				}
			}
			timeWvDialog.setLeftTimeItemArray(timeItems);
			timeWvDialog.setRightTimeItemArray(timeItems);
			timeWvDialog.setOkBtnOnClickListener(new IOnClickListener() {
				@Override
				public void onClick(View view, String text, int position) {
					timeWvDialog.dismiss();
					// The picked positions are read after dismiss. The result is only sent if both
					// fall inside the array.
					int leftSelectIndex = timeWvDialog.getLeftPickerView().getCurrentItem();
					int rightSelectIndex = timeWvDialog.getRightPickerView().getCurrentItem();
					// Any pair within range is accepted, including an end hour earlier than the
					// start hour, for example 22:00 to 06:00.
					if (timeItems != null && timeItems.length > leftSelectIndex
							&& timeItems.length > rightSelectIndex) {
						startTimeStr = timeItems[leftSelectIndex];
						endTimeStr = timeItems[rightSelectIndex];
						// The label text changes only after the commit succeeds, in onNetComplete.
						workTimeItem.setRightValueTvVisibility(View.VISIBLE);
						commitWorkTime();
					}
				}
			});
			timeWvDialog.showDialog();
		} else {
			timeWvDialog.show();
		}
	}

	/**
	 * Sends the summary request with flag 0 and no parameters. Every refresh ends up here through
	 * onRefresh.
	 */
	private void requestServer() {
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
		mNetController.requestNet(false, "merchant/summary", null, null,
				this, false, false, 0, null);

	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		// Code 0 means success. A commit carries no data to parse. For the summary, the data is
		// parsed into the bean, and a null parse counts as failure with the server message.
		if (baseBean.getCode() == 0) {
			if (flag == FLAG_COMMIT) {// 上传数据
				isSuc = true;
			} else {
				somiBean = NetControllerV171.parseJsonToObj(baseBean.getData(),SellerOfMineInfoBean.class);
				if (somiBean != null) {
					isSuc = true;
				} else {
					isSuc = false;
					errMsg = baseBean.getMsg();
				}
			}
		} else {
			isSuc = false;
			errMsg = baseBean.getMsg();
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		// Runs for both requests: it always closes the loading dialog and ends the refresh,
		// whether the request succeeded or failed.
		ViewUtils.dismissLoadingDialog(this);
		scrollFatherView.onRefreshComplete();
		if (isSuc) {
			if (flag == FLAG_COMMIT) {// 上传数据
				// Only after the server accepts the time do the label, the stored preference and
				// the toast update. A failed commit leaves the old value everywhere.
				workTimeItem.setRightValuesTvText(startTimeStr + " - "
						+ endTimeStr);
				PreferenceUtils.setWorkTime(SellerOfMineSpaceAct.this,
						startTimeStr + " - " + endTimeStr);
				SToast.showToast("工作时间修改成功", SellerOfMineSpaceAct.this);
			} else {// 服务器返回的数据联网成功
				verifyTv.setVisibility(View.VISIBLE);
				verifyIconIv.setVisibility(View.GONE);
				// Maps the auth state: -1 asks the user to verify, 0 shows under review, and 1
				// shows rejected. Any other value hides the text and shows the verification icon.
				if (somiBean.getAuthState() == -1) {
					verifyTv.setText("加速售卖，立即实名认证 >>");
				} else if (somiBean.getAuthState() == 0) {
					verifyTv.setText("实名认证已提交，正在审核中 >>");
				} else if (somiBean.getAuthState() == 1) {
					verifyTv.setText("实名认证审核不通过，修改重新提交 >>");
				} else {
					verifyTv.setVisibility(View.GONE);
					verifyIconIv.setVisibility(View.VISIBLE);
				}

				// 卖出所获
				moneyLayout.setVisibility(View.VISIBLE);
				// An empty income shows "0". Both branches make the symbol and amount visible and
				// use the same leading label.
				if (!Util.isEmpty4Str(somiBean.getIncome())) {
					moneySimbolTv.setVisibility(View.VISIBLE);
					moneyTv.setVisibility(View.VISIBLE);
					moneyLeftTv.setText("在心上赚了");
					moneyTv.setText(somiBean.getIncome());
				} else {// 没有金额的话，显示0
					moneySimbolTv.setVisibility(View.VISIBLE);
					moneyTv.setVisibility(View.VISIBLE);
					moneyLeftTv.setText("在心上赚了");
					moneyTv.setText("0");
				}

				// 待付款商品个数
				wait4PayPointTv.setVisibility(View.GONE);
				// Each badge is hidden first and shown only for a positive count. A count of 3
				// shows "3", while 0 leaves the badge hidden, so a stale number from an earlier
				// refresh never stays.
				if (somiBean.getWaitPayOrderCount() > 0) {// 大于0的时候，显示
					wait4PayPointTv.setVisibility(View.VISIBLE);
					wait4PayPointTv.setText(somiBean.getWaitPayOrderCount()
							+ "");
				}

				// 待发货商品个数
				wait4SendPointTv.setVisibility(View.GONE);
				if (somiBean.getWaitSendOutOrderCount() > 0) {// 大于0的时候，显示
					wait4SendPointTv.setVisibility(View.VISIBLE);
					wait4SendPointTv.setText(somiBean
							.getWaitSendOutOrderCount() + "");
				}

				// 待收货商品个数
				wait4ReceiverPointTv.setVisibility(View.GONE);
				if (somiBean.getWaitReceiveOrderCount() > 0) {// 大于0的时候，显示
					wait4ReceiverPointTv.setVisibility(View.VISIBLE);
					wait4ReceiverPointTv.setText(somiBean
							.getWaitReceiveOrderCount() + "");
				}

				// 拒绝与售后商品个数
				rejectPointTv.setVisibility(View.GONE);
				if (somiBean.getRefundOrderCount() > 0) {// 大于0的时候，显示
					rejectPointTv.setVisibility(View.VISIBLE);
					rejectPointTv
							.setText(somiBean.getRefundOrderCount() + "");
				}

				// The sales-data entry appears only when the summary includes a non-empty link.
				// Otherwise it is hidden again.
				if (somiBean != null && somiBean.getSaleDataAdv() != null
						&& !Util.isEmpty(somiBean.getSaleDataAdv().getLinkUrl())) {
					salesDataItem.setVisibility(View.VISIBLE);
					salesDataItem.setItemName("销售数据");
				} else {
					salesDataItem.setVisibility(View.GONE);
				}
			}
		} else {
			SToast.showToast(errMsg, this);
		}
		// Resets the shared result so the next request starts from failure with no message.
		isSuc = false;
		errMsg = null;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		requestServer();
	}

	@Override
	public void onClick(View view, String text, int position) {
		if (scrollFatherView != null && !scrollFatherView.isRefreshing()) {
			scrollFatherView.setRefreshing(true);
		}
	}
}
