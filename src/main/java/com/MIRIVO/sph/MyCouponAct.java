/*
 * Shows the user's coupons in a list with an optional banner header, in one of two modes fixed by
 * the "check_mode" extra: a browse mode with a box for redeeming a coupon code, and a selection
 * mode that hands the tapped coupon back to the caller under result code COUPON_FLAG. Every
 * request goes through NetControllerV171 with QUAN_FLAG for list loads or EX_FLAG for redemption.
 * onNetResult only records the outcome in bean, isSucc and errMsg, and onNetComplete then updates
 * the views and resets isSucc and errMsg. The header view is inflated in setContentView, and
 * findView needs it to exist before it configures it.
 */
package com.MIRIVO.sph;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MIRIVO.sph.adapter.MyCouponListViewAdapter;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.QuanBean;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.AdsUtil;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponAct extends BaseTouchBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		OnNetResultListenerV170 {

	private ListView listView;
	private Button ExchangeBtn;
	private MyCouponListViewAdapter adapter;
	private EditText numberE;
	private ImageButton backBtn, rightBtn;
	private TextView title;
	/**
	 * Read once in init. It decides which list request is sent, whether row taps do anything,
	 * which reload runs after a redemption or a retry, and how back() finishes.
	 */
	private boolean checkMode;
	/**
	 * Id of the coupon the caller marked as selected, passed to the adapter for display. Null
	 * means no coupon is chosen, and the right text button sets it to null.
	 */
	private String checkId;
	private RelativeLayout errLayout;
	private ImageView errImg;
	private TextView errText;
	private LinearLayout editLayout;
	/**
	 * Last successful list response. clearCoupon reuses it to redraw the list without a new
	 * request.
	 */
	private QuanBean bean;
	/**
	 * Request code for the activity opened from the banner. When that activity returns,
	 * onActivityResult reloads the list in the current mode.
	 */
	private final int REQUEST_CODE = 291;
	private Button rightTextBtn;
	private String couponCode;
	/**
	 * Written by onNetResult and read by onNetComplete for the same flag, then cleared so a later
	 * callback cannot see a stale outcome.
	 */
	private boolean isSucc;
	private String errMsg;
	private ImageView advIv;
	private View headerViewLayout;
	/**
	 * Only assigned when a banner picture is shown. It stays null until the first successful load
	 * that has a banner.
	 */
	private String advLinkUrl;
	private Intent intent;
	/**
	 * Result code used both for a picked coupon and for the "no coupon" result sent from back().
	 */
	public static final int COUPON_FLAG = 3;

	@Override
	protected void setContentView() {
		setContentView(R.layout.my_coupon);
		ExitAppUtils.getInstance().addActivity(this);
		// Inflated here because findView reads it, hides its search box and adds it to the list.
		headerViewLayout = LayoutInflater.from(this).inflate(
				R.layout.sales_frag_headerview, null);
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}

	}

	/**
	 * These flags travel with each request and come back in both callbacks, which use them to tell
	 * a list load from a code redemption.
	 */
	private static final int QUAN_FLAG = 291;
	private NetControllerV171 mNetController;
	private static final int EX_FLAG = 292;

	@Override
	protected void findView() {
		listView = (ListView) findViewById(R.id.mycoupon_listView);

		ExchangeBtn = (Button) findViewById(R.id.my_coupon_exchange);
		numberE = (EditText) findViewById(R.id.my_coupon_quannumberE);
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		rightBtn = (ImageButton) findViewById(R.id.top_bar_rightBtn);
		title = (TextView) findViewById(R.id.top_bar_titleTv);
		editLayout = (LinearLayout) findViewById(R.id.my_coupon_editLayout);
		errImg = (ImageView) findViewById(R.id.net_err_imageView);
		errText = (TextView) findViewById(R.id.net_err_textview);
		errLayout = (RelativeLayout) findViewById(R.id.net_err);
		rightTextBtn = (Button) findViewById(R.id.top_bar_rightTextBtn);

		// The shared header layout is reused for its banner image only, so its search area is
		// hidden.
		headerViewLayout.findViewById(
				R.id.sales_frag_header_searchLayout).setVisibility(View.GONE);
		advIv = (ImageView) headerViewLayout
				.findViewById(R.id.sales_frag_header_iv);
		LinearLayout.LayoutParams advIvLp = (LinearLayout.LayoutParams) advIv
				.getLayoutParams();
		advIvLp.bottomMargin = Util.dip2px(this, 15);
		advIvLp.leftMargin = Util.dip2px(this, 15);
		advIvLp.rightMargin = Util.dip2px(this, 15);
		advIvLp.topMargin = Util.dip2px(this, 5);
		advIv.setLayoutParams(advIvLp);
		// A fixed id lets onClick route banner taps through its 0x223 case like the other buttons.
		advIv.setId(0x223);
		// The header is added before init calls setAdapter. It occupies the first list row, so row
		// taps must be mapped back to adapter items.
		listView.addHeaderView(headerViewLayout);
	}

	@Override
	protected void init() {
		advIv.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.INVISIBLE);
		listView.setOnItemClickListener(this);
		ExchangeBtn.setOnClickListener(this);
		// The adapter starts with no items and is filled by onNetComplete after a list load.
		adapter = new MyCouponListViewAdapter(this, null, false, null);
		listView.setAdapter(adapter);

		intent = getIntent();

		checkMode = intent.getBooleanExtra("check_mode", false);
		couponCode = intent.getStringExtra("couponCode");

		// Browse mode shows the redemption box and prefills it from the "couponCode" extra when
		// present.
		if (!checkMode) {
			title.setText("我的优惠券");
			editLayout.setVisibility(View.VISIBLE);
			if (couponCode != null) {
				numberE.setText(couponCode);
			}
			rightTextBtn.setVisibility(View.GONE);
			getData();

		} else {
			// Selection mode hides the redemption box, loads coupons usable for the order, and
			// shows a right-hand button that clears the choice.
			checkId = intent.getStringExtra("check_id");
			editLayout.setVisibility(View.GONE);
			title.setText("选择优惠券");

			getSelData();

			rightTextBtn.setText("不使用");
			rightTextBtn.setVisibility(View.VISIBLE);
			rightTextBtn.setOnClickListener(this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtils.getInstance().delActivity(this);
		if (mNetController != null) {
			mNetController.cancelTask();
		}
	}

	/**
	 * Sends a request only when the "key_goods_bean" extra is non-empty, as {"goods": <that JSON
	 * array>}. If the extra is empty, no request or loading dialog appears and the list stays as
	 * it was. If the array does not parse, the request still goes out with an empty object.
	 */
	private void getSelData() {
		if (!Util.isEmpty(getIntent().getStringExtra("key_goods_bean"))) {
			ViewUtils.showLoadingDialog(this, true);
			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("goods",
						new JSONArray(getIntent().getStringExtra("key_goods_bean")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mNetController.requestNet(true, "v3/userBonus/getBonusByOrder",
					jsonParam, this, QUAN_FLAG);
		}
	};

	/**
	 * Hides the list and shows the error layout with its image and text hidden while loading.
	 * onNetComplete then shows either the list or a filled-in error state.
	 */
	private void getData() {
		ViewUtils.showLoadingDialog(this, true);
		listView.setVisibility(View.GONE);
		errLayout.setVisibility(View.VISIBLE);
		errImg.setVisibility(View.GONE);
		errText.setVisibility(View.GONE);
		mNetController.requestNet(true, "userBonus/getUserBonus", null,
				null, this, false, false, QUAN_FLAG, null);
	}

	@Override
	protected void back() {
		// In selection mode with no coupon chosen, the caller receives COUPON_FLAG with an empty
		// intent. Otherwise the base class handles back.
		if (checkMode) {
			if (checkId == null) {
				setResult(COUPON_FLAG, new Intent());
				finish();
				overridePendingTransition(R.anim.activity_exit_in_anim,
						R.anim.activity_exit_out_anim);
			} else {
				super.back();
			}
		} else {
			super.back();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloading here picks up any coupon gained in the activity opened from the banner.
		if (requestCode == REQUEST_CODE) {
			if (!checkMode) {
				getData();
			} else {
				getSelData();
			}
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 0x223:
			Intent linkIntent = AdsUtil.go2NextAct(this, advLinkUrl);
			if (linkIntent != null) {
				startActivityForResult(linkIntent, REQUEST_CODE);
			}
			break;
		case R.id.top_bar_backBtn:
			back();
			break;
		case R.id.my_coupon_exchange:
			// The code is trimmed before the empty check and before it is sent, so a code of only
			// spaces shows the prompt toast instead.
			if (!Util.isEmpty(numberE.getText().toString().trim())) {
				MobclickAgent.onEvent(this, "my_coupon_exchange");
				ExchangeProductQuan(numberE.getText().toString().trim());
			} else {
				SToast.showToast("请填写兑换码", this);
			}
			break;
		case R.id.top_bar_rightTextBtn:
			clearCoupon();
			break;
		default:
			break;
		}
	}

	/**
	 * Only updates the shown selection. The activity does not finish, and the caller gets the
	 * empty result when back() later finds checkId null.
	 */
	private void clearCoupon() {
		checkId = null;

		if (bean != null) {
			adapter.refresh(bean.getResult(), checkMode, checkId);
		}

	}

	private void ExchangeProductQuan(String bonusCode) {
		ViewUtils.showLoadingDialog(this, true);
		// Keys and values are parallel arrays, so the order of the two calls must stay the same.
		String[] keys = mNetController.getStrArr("bonusCode", "channelType",
				"platformType");
		String[] values = mNetController.getStrArr(bonusCode, "兑换", "2");
		mNetController.requestNet(true, "userBonus/receiveBonusByBonusCode",
				keys, values, this, false, false, EX_FLAG, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on rows only act in check mode (the banner header row has id -1). The chosen coupon
		// goes back in the "quan_number", "quan_money" and "quan_desc" extras.
		if (checkMode && id >= 0) {
			Intent intent = new Intent();

			intent.putExtra("quan_number", adapter.getItem((int) id)
					.getBonusId());
			intent.putExtra("quan_money", adapter.getItem((int) id)
					.getBonusMoney());
			intent.putExtra("quan_desc", adapter.getItem((int) id)
					.getBonusName());

			setResult(COUPON_FLAG, intent);
			finish();
			overridePendingTransition(R.anim.activity_exit_in_anim,
					R.anim.activity_exit_out_anim);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent matters because getSelData reads the goods extra through
		// getIntent() on every reload. checkMode and couponCode are read only in init, so they are
		// not refreshed.
		setIntent(intent);
	}

	@Override
	public void onLoadCache(Object obj) {
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		switch (flag) {
		case QUAN_FLAG:
			// A response code of 0 means success. Any other code keeps the server message for the
			// error view or toast.
			if (baseBean.getCode() == 0) {
				bean = NetControllerV171.parseJsonToObj(
						baseBean.getData(), QuanBean.class);
				isSucc = true;
			} else {
				isSucc = false;
				errMsg = baseBean.getMsg();
			}
			break;
		case EX_FLAG:
			if (baseBean.getCode() == 0) {
				isSucc = true;
			} else {
				isSucc = false;
				errMsg = baseBean.getMsg();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		ViewUtils.dismissLoadingDialog(this);
		switch (flag) {
		case QUAN_FLAG:
			// Needs both a success code and a parsed bean. If parsing yields null, the error
			// branch runs.
			if (isSucc && (bean != null)) {
				adapter.refresh(bean.getResult(), checkMode, checkId);

				listView.setVisibility(View.VISIBLE);
				errLayout.setVisibility(View.GONE);

				if (bean.getBonusAdv() != null
						&& !Util
								.isEmpty(bean.getBonusAdv().getPicUrl())) {
					LinearLayout.LayoutParams advLp = (LinearLayout.LayoutParams) advIv
							.getLayoutParams();
					// The banner spans the screen width minus 30dp for its 15dp side margins and
					// keeps a 690:210 ratio. For example, with 1080px and 30dp = 90px, the width
					// is 990 and the height is 990*210/690 = 301 after integer division.
					advLp.width = Util.getwidth(this)
							- Util.dip2px(this, 30);
					advLp.height = (advLp.width * 210) / 690;
					advIv.setLayoutParams(advLp);
					advIv.setVisibility(View.VISIBLE);

					// The image is loaded only when Util.isReloadPic allows it, and the URL is
					// stored in the view's tag after display.
					if (Util.isReloadPic(advIv, bean.getBonusAdv()
							.getPicUrl())) {
						ImageLoader.getInstance().displayImage(
								bean.getBonusAdv().getPicUrl(),
								advIv);
						advIv.setTag(bean.getBonusAdv().getPicUrl());
					}

					advLinkUrl = bean.getBonusAdv().getLinkUrl();
				} else {
					advIv.setVisibility(View.GONE);
				}

				// An empty result replaces the list with the empty-state image and text. This also
				// hides the banner, because the banner sits in the list header.
				if (Util.isEmpty(bean.getResult())) {
					listView.setVisibility(View.GONE);
					errLayout.setVisibility(View.VISIBLE);
					errImg.setVisibility(View.VISIBLE);
					errText.setVisibility(View.VISIBLE);
					errImg.setImageResource(R.drawable.siaieless2);
					errText.setText("暂时没有优惠券");
				}
			} else {
				// On failure the error layout shows the server message, or the network text when
				// there is none. Tapping it retries with the same mode's request.
				listView.setVisibility(View.GONE);
				errLayout.setVisibility(View.VISIBLE);
				errImg.setVisibility(View.VISIBLE);
				errText.setVisibility(View.VISIBLE);
				errImg.setImageResource(R.drawable.icon_no_wlan);
				errText.setText(errMsg == null ? getString(R.string.no_wlan_text)
						: errMsg);
				errLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!checkMode) {
							title.setText("我的优惠券");
							getData();
						} else {
							getSelData();
						}
					}
				});
				if (errMsg != null) {
					errText.setText(errMsg);
				}
			}
			break;
		case EX_FLAG:
			// After a successful redemption the input is cleared and the list reloads in the
			// current mode. A failure only shows the server message.
			if (isSucc) {
				SToast.showToast("优惠码兑换成功", this);

				numberE.setText("");

				if (!checkMode) {
					getData();
				} else {
					getSelData();
				}

			} else {
				SToast.showToast(errMsg, this);
			}
			break;
		default:
			break;
		}
		// Reset after every completion, whatever the flag, so each request starts with no success
		// and no message.
		isSucc = false;
		errMsg = null;
	}

	@Override
	public String getPageId() {
		return "coupon_view";
	}
}
