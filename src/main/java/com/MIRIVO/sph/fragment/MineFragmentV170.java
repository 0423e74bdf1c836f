/*
 * Builds the "mine" profile page: it shows the user's order counts, coupon, red-packet and
 * earnings figures, a cart badge and a list of links read from preferences, and it routes each tap
 * to a screen or to login. Views are first filled from values cached in PreferenceUtils. A request
 * to "order/mine" then runs at creation when logged in, on pull-to-refresh and on the login
 * broadcast. onNetResult writes the response back into preferences and sets isSuc, and
 * onNetComplete redraws the views from those preferences and clears isSuc. A broadcast receiver
 * lives from onCreate to onDestroy and updates the head image, login state, red points and cart
 * badge.
 */
package com.MIRIVO.sph.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.MIRIVO.sph.EditProfileAct;
import com.MIRIVO.sph.LoginActivity;
import com.MIRIVO.sph.MineSetAct;
import com.MIRIVO.sph.MyCouponAct;
import com.MIRIVO.sph.MyDailyListAct;
import com.MIRIVO.sph.MyFavorAct;
import com.MIRIVO.sph.MyRecycleEarnAct;
import com.MIRIVO.sph.MyRedPacketAct;
import com.MIRIVO.sph.MyearnAct;
import com.MIRIVO.sph.OrderListAct;
import com.MIRIVO.sph.R;
import com.MIRIVO.sph.SellerListAct;
import com.MIRIVO.sph.SellerOfMineSpaceAct;
import com.MIRIVO.sph.ShoppingCartAct;
import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.bean.MineInfoBean;
import com.MIRIVO.sph.listener.IOnBroadcastReceiverListener;
import com.MIRIVO.sph.listener.IOnClickListener;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.util.AdsUtil;
import com.MIRIVO.sph.util.CommonUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.ScUtil;
import com.MIRIVO.sph.util.Util;
import com.MIRIVO.sph.util.UtilClick;
import com.MIRIVO.sph.widget.CircleImageView;
import com.MIRIVO.sph.widget.MineFragmentItem;
import com.MIRIVO.sph.widget.SPHDialog;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.MIRIVO.sph.widget.pulltorefresh.PullToRefreshScrollView;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The fragment is its own view click handler, pull-to-refresh listener and network listener, so
 * every tappable view, the scroll view and each request report back to this object. onClick tells
 * the sources apart by view id.
 */
public class MineFragmentV170 extends BaseFragment implements
		OnClickListener, OnRefreshListener<ScrollView>,
		OnNetResultListenerV170 {
	/**
	 * Inflated once in onCreateView; findView reads every child from it, so it must be assigned
	 * before findView runs.
	 */
	private View rootView;
	private TextView myEarnTv, myRecycleEarnTv, couponTv, redPackageTv;
	private MineFragmentItem secondOrderItem, myReleaseItem, myDailyItem;
	private MineFragmentItem focusItem, myLikeItem, feedbackItem;
	private ImageView authImg;
	private ImageButton setBtn;
	private CircleImageView headImgIv;
	private TextView signTv;
	private RelativeLayout orderWaitPayLayout, orderWaitSendLayout,
			orderWaitReceiveLayout, orderFinishedLayout;
	private TextView orderWaitPayBubbleTv, orderWaitSendBubbleTv, orderWaitReceiveBubbleTv,
	orderDoneBubbleTv;
	private LinearLayout myEarnLayout, myRecycleEarnLayout, couponLayout,
			redPackageLayout;
	private TextView loginBtn;

	private RelativeLayout topBgLayout;
	private PullToRefreshScrollView refreshScrollView;

	/**
	 * Created lazily in init and reused by the receiver's login branch and by onRefresh. Any
	 * running task is cancelled in onDestroy.
	 */
	private NetControllerV171 mNetController;
	/**
	 * Hand-off between the two network callbacks: onNetResult sets it only when the response code
	 * is 0 and the parsed bean has order counts. onNetComplete redraws only when it is true and
	 * then always resets it, so a later failed request cannot reuse an earlier success.
	 */
	private boolean isSuc = false;
	/**
	 * Host callback told about login and logout from the receiver, with "login" or "logout" as its
	 * second argument and 0 as its third.
	 */
	private IOnClickListener mOnClickListener;
	private IOnBroadcastReceiverListener onReceiver;

	/**
	 * Built once by registHeadReceiver; the null check there keeps a second call from registering
	 * a second receiver.
	 */
	private HeadReceiver headReceiver;
	private ImageButton cartBtn;

	private LinearLayout hintLayout;
	private ImageView hintIv;
	private ImageView redPointIv, redPointIvTmp;

	/**
	 * Filled 300 ms after init with the measured height of the top background layout.
	 */
	private int topViewHeight = 0;
	private TextView cartNumTv;
	
	private LinearLayout editProfileLayout;

	private LinearLayout phoneLayout;
	private ImageView phoneIv;

	private LinearLayout netLayout;

	/**
	 * Kept in a field so the dialog's own button handlers can dismiss it.
	 */
	private SPHDialog phoneCallDialog;

	private ImageView perfectIconIv;

	/**
	 * The receiver is registered here, before any view exists, and unregistered in onDestroy, so
	 * its lifetime follows the fragment rather than its view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registHeadReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.mine_fragment_v170, container,
				false);
		// findView must come before init, because init uses every view field that findView
		// assigns.
		findView();
		init();
		return rootView;
	}

	/**
	 * Looks up every view once by id and keeps it in a field; each cast must match the widget type
	 * declared in the layout or the lookup throws ClassCastException.
	 */
	private void findView() {
		refreshScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.mine_fragment_v170_refreshScrollView);

		couponLayout = (LinearLayout) rootView
				.findViewById(R.id.mine_fragment_v170_couponLayout);
		redPackageLayout = (LinearLayout) rootView
				.findViewById(R.id.mine_fragment_v170_redPackageLayout);
		myEarnLayout = (LinearLayout) rootView
				.findViewById(R.id.mine_fragment_v170_earnLayout);
		myRecycleEarnLayout = (LinearLayout) rootView
				.findViewById(R.id.mine_fragment_v170_recycleEarnLayout);

		couponTv = (TextView) rootView
				.findViewById(R.id.mine_fragment_v170_couponTv);
		redPackageTv = (TextView) rootView
				.findViewById(R.id.mine_fragment_v170_redPackageTv);
		myEarnTv = (TextView) rootView
				.findViewById(R.id.mine_fragment_v170_earnTv);
		myRecycleEarnTv = (TextView) rootView
				.findViewById(R.id.mine_fragment_v170_recycleEarnTv);

		secondOrderItem = (MineFragmentItem) rootView
				.findViewById(R.id.mine_fragment_v170_secondOrderItem);
		myReleaseItem = (MineFragmentItem) rootView
				.findViewById(R.id.mine_fragment_v170_releaseOrderItem);
		myDailyItem = (MineFragmentItem) rootView
				.findViewById(R.id.mine_fragment_v170_myDailyItem);
		myLikeItem = (MineFragmentItem) rootView
				.findViewById(R.id.mine_fragment_v170_likeOrderItem);
		focusItem = (MineFragmentItem) rootView
				.findViewById(R.id.mine_fragment_v170_focusItem);
		feedbackItem = (MineFragmentItem) rootView
				.findViewById(R.id.mine_fragment_v170_feedbackItem);
		authImg = (ImageView) rootView
				.findViewById(R.id.mine_fragment_v170_auth_img);

		setBtn = (ImageButton) rootView
				.findViewById(R.id.mine_fragment_v170_set);
		cartBtn = (ImageButton) rootView
				.findViewById(R.id.mine_fragment_v170_cartBtn);
		headImgIv = (CircleImageView) rootView
				.findViewById(R.id.mine_fragment_v170_photo);
		loginBtn = (TextView) rootView
				.findViewById(R.id.mine_fragment_v170_loginBtn);
		topBgLayout = (RelativeLayout) rootView
				.findViewById(R.id.mine_fragment_v170_topBgLayout);
		editProfileLayout = (LinearLayout) rootView
				.findViewById(R.id.mine_fragment_v170_editProfileLayout);
		orderWaitPayLayout = (RelativeLayout) rootView
				.findViewById(R.id.mine_fragment_v170_secondOrderItemPointwaitPayLayout);
		orderWaitSendLayout = (RelativeLayout) rootView
				.findViewById(R.id.mine_fragment_v170_secondOrderItemPointwaitSendLayout);
		orderWaitReceiveLayout = (RelativeLayout) rootView
				.findViewById(R.id.mine_fragment_v170_secondOrderItemPointwaitReceiveLayout);
		orderFinishedLayout = (RelativeLayout) rootView
				.findViewById(R.id.mine_fragment_v170_secondOrderItemPointFinishedLayout);
		orderWaitPayBubbleTv = (TextView) rootView
				.findViewById(R.id.mine_fragment_v170_secondOrderItemPointwaitPayLayout_pointTv);
		orderWaitSendBubbleTv = (TextView) rootView
				.findViewById(R.id.mine_fragment_v170_secondOrderItemPointwaitSendLayout_pointTv);
		orderWaitReceiveBubbleTv = (TextView) rootView
				.findViewById(R.id.mine_fragment_v170_secondOrderItemPointwaitReceiveLayout_pointTv);
		orderDoneBubbleTv = (TextView) rootView
				.findViewById(R.id.mine_fragment_v170_secondOrderItemPointFinishedLayout_pointTv);
		signTv = (TextView) rootView.findViewById(R.id.mine_fragment_v170_signTv);
		
		phoneLayout = (LinearLayout) rootView.findViewById(R.id.mine_fragment_v170_phoneLayout);
		phoneIv = (ImageView) rootView.findViewById(R.id.mine_fragment_v170_phoneIv);
		
		netLayout = (LinearLayout) rootView.findViewById(R.id.mine_fragment_v170_netLayout);

		hintLayout = (LinearLayout) rootView.findViewById(R.id.mine_fragment_v170_login_succ_hintLayout);
		hintIv = (ImageView) rootView.findViewById(R.id.mine_fragment_v170_login_succ_hintIv);

		redPointIv = (ImageView) rootView.findViewById(R.id.mine_fragment_v170_redPointIv);
		redPointIvTmp = (ImageView) rootView.findViewById(R.id.mine_fragment_v170_redPointIvTmp);
		
		// This id has a different prefix from the others; the cart badge text comes from a layout
		// embedded in this page.
		cartNumTv = (TextView) rootView.findViewById(R.id.layout_cart_num_cartNumTv);

		perfectIconIv = (ImageView) rootView.findViewById(R.id.mine_fragment_v170_perfectIconIv);
	}

	/**
	 * Wires listeners, fills every figure from cached preferences, adds the configured link rows,
	 * starts the "order/mine" request when logged in and sets the cart badge. Running it again,
	 * for a recreated view, reuses the existing network controller.
	 */
	private void init() {
		refreshScrollView.setOnRefreshListener(this);
		
		// The phone banner starts hidden and is shown, with a click listener, only when the
		// preference allows it.
		phoneLayout.setVisibility(View.GONE);
		if(PreferenceUtils.isShowPhone(getActivity())) {
			// phone banner keeps a 750:300 aspect ratio of the screen width
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) phoneLayout.getLayoutParams();
			// Height follows the screen width at 300/750. For a 1080 px wide screen, 1080 * 300 /
			// 750 = 432 px; multiplying first keeps integer division from losing precision.
			llp.height = (Util.getwidth(getActivity()) * 300) / 750;
			phoneLayout.setVisibility(View.VISIBLE);
			phoneIv.setOnClickListener(this);
		}
		
		// The profile-completion icon is shown only when logged in and its flag is set. Its
		// listener is attached either way, so it responds whenever it becomes visible later.
		if(PreferenceUtils.isLogin(getActivity())) {
			if(PreferenceUtils.isShowPerfectIcon(getActivity())) {
				perfectIconIv.setVisibility(View.VISIBLE);
			}
		}
		perfectIconIv.setOnClickListener(this);
		
		refreshScrollView.setScrollingWhileRefreshingEnabled(true);
		// The null check keeps one controller across repeated init calls, so the task cancelled in
		// onDestroy is the one that was started.
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
		// Row labels and icons are set in code, not in the layout, so each label must stay paired
		// with the matching setleftImg call below.
		secondOrderItem.setItemName("买买买");
		myReleaseItem.setItemName("我是卖家");
		myDailyItem.setItemName("我的日记/晒单");
		myLikeItem.setItemName("我的收藏");
		focusItem.setItemName("关注的卖家");

		feedbackItem.setItemName("意见反馈");

		secondOrderItem.setleftImg(R.drawable.me_icon_buy_buy_buy);
		myReleaseItem.setleftImg(R.drawable.me_icon28_seller);
		myDailyItem.setleftImg(R.drawable.me_icon27);
		myLikeItem.setleftImg(R.drawable.list_icon_like_n);
		focusItem.setleftImg(R.drawable.mine_icon_focus);

		// Divider setup: the order row gets the long bottom line, and the feedback, focus and
		// diary rows get none.
		secondOrderItem.setLongBottomLineVisibility(View.VISIBLE);
		feedbackItem.setBottomLineVisibility(View.GONE);
		focusItem.setBottomLineVisibility(View.GONE);
		myDailyItem.setBottomLineVisibility(View.GONE);

		secondOrderItem.setOnClickListener(this);
		myReleaseItem.setOnClickListener(this);
		myDailyItem.setOnClickListener(this);
		myLikeItem.setOnClickListener(this);
		focusItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		setBtn.setOnClickListener(this);
		cartBtn.setOnClickListener(this);
		headImgIv.setOnClickListener(this);
		topBgLayout.setOnClickListener(this);
		editProfileLayout.setOnClickListener(this);
		headImgIv.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		redPackageLayout.setOnClickListener(this);
		myEarnLayout.setOnClickListener(this);
		myRecycleEarnLayout.setOnClickListener(this);

		orderWaitPayLayout.setOnClickListener(this);
		orderWaitSendLayout.setOnClickListener(this);
		orderWaitReceiveLayout.setOnClickListener(this);
		orderFinishedLayout.setOnClickListener(this);

		// Each order bubble follows one rule: a count of 0 or less hides the bubble and resets its
		// text to "0", and a positive count shows it, e.g. 3 gives "3". onNetComplete applies the
		// same rule, so cached and fresh values look alike.
		if (PreferenceUtils.getWaitPayCount(getActivity()) <= 0) {
			orderWaitPayBubbleTv.setText("0");
			orderWaitPayBubbleTv.setVisibility(View.GONE);
		} else {
			orderWaitPayBubbleTv.setText(String.valueOf(PreferenceUtils
					.getWaitPayCount(getActivity())));
			orderWaitPayBubbleTv.setVisibility(View.VISIBLE);
		}
		if (PreferenceUtils.getWaitSendCount(getActivity()) <= 0) {
			orderWaitSendBubbleTv.setText("0");
			orderWaitSendBubbleTv.setVisibility(View.GONE);
		} else {
			orderWaitSendBubbleTv.setText(String.valueOf(PreferenceUtils
					.getWaitSendCount(getActivity())));
			orderWaitSendBubbleTv.setVisibility(View.VISIBLE);
		}
		if (PreferenceUtils.getWaitReceiveCount(getActivity()) <= 0) {
			orderWaitReceiveBubbleTv.setText("0");
			orderWaitReceiveBubbleTv.setVisibility(View.GONE);
		} else {
			orderWaitReceiveBubbleTv.setText(String.valueOf(PreferenceUtils
					.getWaitReceiveCount(getActivity())));
			orderWaitReceiveBubbleTv.setVisibility(View.VISIBLE);
		}
		if (PreferenceUtils.getDoneCount(getActivity()) <= 0) {
			orderDoneBubbleTv.setText("0");
			orderDoneBubbleTv.setVisibility(View.GONE);
		} else {
			orderDoneBubbleTv.setText(String.valueOf(PreferenceUtils
					.getDoneCount(getActivity())));
			orderDoneBubbleTv.setVisibility(View.VISIBLE);
		}

		// The seller row's second value shows the seller order count in small text, e.g. 2 shows
		// "2"; a count of 0 or less hides it.
		if(getSellerCount() <= 0) {
			myReleaseItem.setRightValueTv2Visibility(View.GONE);
		}else {
			myReleaseItem.setRightValueTv2Visibility(View.VISIBLE);
			myReleaseItem.setRightValuesTv2Color(getResources().getColor(R.color.b));
			myReleaseItem.setRightValueTv2Size(8);
			myReleaseItem.setRightValuesTv2Text(String.valueOf(getSellerCount()));
		}

		// A coupon count of 0 or less is shown as "0" rather than a negative number.
		if (PreferenceUtils.getBonusValidCount(getActivity()) <= 0) {
			couponTv.setText("0");
		} else {
			couponTv.setText(String.valueOf(PreferenceUtils
					.getBonusValidCount(getActivity())));
		}
		// The money figures are cached as strings and prefixed with "¥ ". An empty or missing
		// value shows "¥ 0".
		if (Util.isEmpty(PreferenceUtils.getRedPacketCount(getActivity()))) {
			redPackageTv.setText("¥ 0");
		} else {
			redPackageTv.setText("¥ "
					+ PreferenceUtils.getRedPacketCount(getActivity()));
		}
		if (Util.isEmpty(PreferenceUtils.getEarn(getActivity()))) {
			myEarnTv.setText("¥ 0");
		} else {
			myEarnTv.setText("¥ " + PreferenceUtils.getEarn(getActivity()));
		}
		if (Util.isEmpty(PreferenceUtils.getRecycleEarn(getActivity()))) {
			myRecycleEarnTv.setText("¥ 0");
		} else {
			myRecycleEarnTv.setText("¥ "
					+ PreferenceUtils.getRecycleEarn(getActivity()));
		}

		// This runs after the figures are filled, so for a logged-out user it overwrites all four
		// with "--". Moving it above the fills would let cached amounts show without login.
		if (!PreferenceUtils.isLogin(getActivity())) {
			couponTv.setText("--");
			redPackageTv.setText("--");
			myEarnTv.setText("--");
			myRecycleEarnTv.setText("--");
		}
		
		// extra items configured as "|"-separated lists; "-" marks an empty field
		String itemPicUrl = PreferenceUtils.getProfilePicUrl(getActivity());
		String itemLinkUrl = PreferenceUtils.getProfileLinkUrl(getActivity());
		String itemTitle = PreferenceUtils.getProfileTitle(getActivity());
		String itemAliasTitle = PreferenceUtils.getProfileAliasTitle(getActivity());
		// All of title, link and picture lists must be non-empty, while the alias list is
		// optional. A null alias string becomes "-", which the loop turns into an empty alias.
		if(!Util.isEmpty(itemTitle) && !Util.isEmpty(itemLinkUrl) &&!Util.isEmpty(itemPicUrl)) {
			// split takes a regular expression, so the pipe is escaped; an unescaped "|" matches
			// the empty string and would split between every character. For example, "A|B" gives
			// ["A", "B"].
			String[] itemPicUrls = itemPicUrl.split("\\|");
			String[] itemLinkUrls = itemLinkUrl.split("\\|");
			String[] itemTitles = itemTitle.split("\\|");
			String[] itemAliasTitles = (itemAliasTitle == null ? "-" : itemAliasTitle).split("\\|");
			
			// The length checks matter because a value made only of separators, such as "|",
			// splits to a zero-length array, and then no rows are added.
			if(itemTitles != null && itemTitles.length > 0 && itemLinkUrls != null && itemLinkUrls.length > 0
					&& itemPicUrls != null && itemPicUrls.length > 0 && itemAliasTitles != null && itemAliasTitles.length > 0) {
				// The title array drives the loop, so the number of titles sets the number of
				// rows. The link, icon and alias lists are read at the same index i; a shorter list
				// gives "-" there.
				for(int i = 0; i < itemTitles.length; i ++) {
					// Trimming lets "A | B" and "A|B" give the same names. With titles "A|B|C" and
					// links "x|y", the third row gets link "-", which becomes empty, so tapping it
					// does nothing.
					final String tmpItemName = itemTitles[i].trim();
					final String tmpItemToAct = itemAt(itemLinkUrls, i);
					final String tmpItemIcon = itemAt(itemPicUrls, i);
					final String tmpItemAlias = itemAt(itemAliasTitles, i);
					// Captured as final for the click handler; the tracked event id is "17_" plus
					// the 1-based row number, so the second row sends "17_2".
					final int position = i;
					String itemName = tmpItemName;
					// "-" is the placeholder for an empty field in each list and is turned into an
					// empty string here.
					if(itemName.equals("-"))	itemName = "";
					String itemIcon = tmpItemIcon;
					if(itemIcon.equals("-")) itemIcon = "";
					String itemToAct = tmpItemToAct;
					if(itemToAct.equals("-"))	itemToAct = "";
					final String linkToAct = itemToAct;
					String itemAlias = tmpItemAlias;
					if(itemAlias.equals("-"))	itemAlias = "";
					MineFragmentItem tmpItem = new MineFragmentItem(getActivity());
					tmpItem.setItemName(itemName);
					tmpItem.setLeftImg(itemIcon);
					// The alias appears as right-hand text only when non-empty; otherwise the
					// row's right value keeps its default visibility.
					if(!Util.isEmpty(itemAlias)) {
						tmpItem.setRightValueTvVisibility(View.VISIBLE);
						tmpItem.setRightValuesTvText(itemAlias);
						tmpItem.setRightValuesTvColor(getResources().getColor(R.color.b));
					}
					tmpItem.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// An empty link makes the row inert. AdsUtil.go2NextAct may return
							// null for a URI it does not handle, and then no activity starts and
							// no transition runs.
							if(!Util.isEmpty(linkToAct)) {
								collecClickEvent("17_"+(position + 1));
								Intent tmpIntent = AdsUtil.go2NextAct(getActivity(), Uri.parse(linkToAct));
								if(tmpIntent != null) {
									startActivity(tmpIntent);
									getActivity().overridePendingTransition(R.anim.activity_start_int_anim, R.anim.activity_start_out_anim);
								}
							}
						}
					});
					
					// Each row is 45 dp high and full width, and only the first row gets a 10 dp
					// top margin to separate the block from the content above.
					LinearLayout.LayoutParams tmpLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(getActivity(), 45));
					if(i == 0) {
						tmpLp.topMargin = CommonUtils.dp2px(getActivity(), 10);
					}
					netLayout.addView(tmpItem, tmpLp);
					// Inner rows get the short divider and the last row gets the long one, so the
					// block closes like the fixed rows above it.
					if(i != itemTitles.length - 1) {
						tmpItem.setBottomLineVisibility(View.VISIBLE);
					}else {
						tmpItem.setLongBottomLineVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		// Both branches call handleHeadImgIv: logged in, it loads the cached head image; logged
		// out with no URL, it shows the default icon. Only logged-in users see the edit-profile
		// link.
		if (PreferenceUtils.isLogin(getActivity())) {
			loginBtn.setText(PreferenceUtils.getNickName(getActivity()));
			handleHeadImgIv();
			editProfileLayout.setVisibility(View.VISIBLE);
		} else {
			loginBtn.setText("点击登录");
			handleHeadImgIv();
			editProfileLayout.setVisibility(View.INVISIBLE);
		}

		// Requests the profile data only when logged in. The answer arrives through onNetResult
		// and onNetComplete, and the isSuc hand-off assumes onNetResult runs first.
		if (PreferenceUtils.isLogin(getActivity())) {
			mNetController.requestNet(false,
					"order/mine", null, null, this,
					false, false, 0, null);
		}
		
		// Read after a 300 ms delay because the layout has not been measured during init, when
		// getHeight returns 0.
		topBgLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				topViewHeight = topBgLayout.getHeight();
			}
		}, 300);
		
		// Only a count of exactly 0 hides the badge; any other value is shown as its number, e.g.
		// 5 gives "5".
		int cartNum = PreferenceUtils.getCartNum(getActivity());
		if(cartNum == 0) {
			cartNumTv.setVisibility(View.GONE);
		}else {
			cartNumTv.setText(String.valueOf(cartNum));
			cartNumTv.setVisibility(View.VISIBLE);
		}
	}
	
	/** The i-th entry of a configured list, or "-" (empty) past its end. */
	private static String itemAt(String[] items, int i) {
		return i < items.length ? items[i].trim() : "-";
	}

	/**
	 * Reads the preference on each call, so values written by onNetResult are seen at once.
	 */
	private int getSellerCount() {
		return PreferenceUtils.getSellerCount(getActivity());
	}
	
	/**
	 * UtilClick.isFastClick drops taps that come too close together, so a double tap does not open
	 * two screens. Logged-in paths use the start animations; paths that open LoginActivity use the
	 * loading animations.
	 */
	@Override
	public void onClick(final View v) {
		if (!UtilClick.isFastClick()) {
			boolean isLogin;
			switch (v.getId()) {
			// The top background and the head photo share the same behaviour: when logged out they
			// log the "mine_login" and "login" events and open login with key_focus_brand set to
			// true; when logged in the tap does nothing.
			case R.id.mine_fragment_v170_topBgLayout:
				isLogin = PreferenceUtils.isLogin(getActivity());
				String loginFrom = "";
				if (!isLogin) {
					MobclickAgent.onEvent(getActivity(), "mine_login");
					loginFrom = "mine_login";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					Intent loginIntent = new Intent(getActivity(),
							LoginActivity.class);
					loginIntent.putExtra("key_focus_brand", true);
					startActivity(loginIntent);
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			case R.id.mine_fragment_v170_photo:
				isLogin = PreferenceUtils.isLogin(getActivity());
				loginFrom = "";
				if (!isLogin) {
					MobclickAgent.onEvent(getActivity(), "mine_login");
					loginFrom = "mine_login";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					Intent loginIntent = new Intent(getActivity(),
							LoginActivity.class);
					loginIntent.putExtra("key_focus_brand", true);
					startActivity(loginIntent);
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// The completion icon and the edit-profile link open the same screen. The icon is
			// hidden on tap, and the current nickname text is passed as "nick", so a logged-in
			// user sees the name already on screen.
			case R.id.mine_fragment_v170_perfectIconIv:
			case R.id.mine_fragment_v170_editProfileLayout:
				perfectIconIv.setVisibility(View.GONE);
				Intent editProfileIntent = new Intent(getActivity(), EditProfileAct.class);
				editProfileIntent.putExtra("nick", loginBtn.getText().toString());
				startActivity(editProfileIntent);
				getActivity().overridePendingTransition(
						R.anim.activity_start_int_anim,
						R.anim.activity_start_out_anim);
				break;
			case R.id.mine_fragment_v170_set:
				startActivity(new Intent(getActivity(), MineSetAct.class));
				getActivity().overridePendingTransition(
						R.anim.activity_start_int_anim,
						R.anim.activity_start_out_anim);
				break;
			// The cart needs login; logged-in users open it with key_refer set to "mine_refer",
			// and others go straight to login with no analytics event.
			case R.id.mine_fragment_v170_cartBtn:
				if (PreferenceUtils.isLogin(getActivity())) {
					Intent go2CartIntent = new Intent(getActivity(), ShoppingCartAct.class);
					go2CartIntent.putExtra("key_refer", "mine_refer");
					startActivity(go2CartIntent);
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// Before opening the coupon list, this sends the login-task-finish broadcast with
			// key_is_show false. This fragment's own receiver also hears it and hides both
			// red-point images.
			case R.id.mine_fragment_v170_couponLayout:
				MobclickAgent.onEvent(getActivity(), "my_coupon");
				isLogin = PreferenceUtils.isLogin(getActivity());
				loginFrom = "";
				if (isLogin) {
					ScUtil.scTrack("my_coupon", null, null);
					getActivity().sendBroadcast(new Intent("com.new.sph.action_login_task_finish").putExtra("key_is_show", false));
					startActivity(new Intent(getActivity(), MyCouponAct.class).putExtra("check_mode", false));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					ScUtil.scTrack("login_page",
							ScUtil.getValues("from"),
							ScUtil.getValues("my_coupon"));
					loginFrom = "my_coupon";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// Red packets need login; the logged-out path tracks "login_page" from "my_hongbao"
			// but sends no MobclickAgent login event, unlike the coupon branch.
			case R.id.mine_fragment_v170_redPackageLayout:
				isLogin = PreferenceUtils.isLogin(getActivity());
				loginFrom = "";
				if (isLogin) {
					ScUtil.scTrack("my_hongbao", null, null);
					startActivity(new Intent(getActivity(), MyRedPacketAct.class));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					ScUtil.scTrack("login_page",
							new String[] { "from" },
							new String[] { "my_hongbao" });
					loginFrom = "my_hongbao";
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// The balance screen needs login; logged-out users are tracked with "my_yu_e" before
			// opening login.
			case R.id.mine_fragment_v170_recycleEarnLayout:
				isLogin = PreferenceUtils.isLogin(getActivity());
				loginFrom = "";
				if (isLogin) {
					ScUtil.scTrack("my_yu_e", null, null);
					startActivity(new Intent(getActivity(), MyRecycleEarnAct.class));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					ScUtil.scTrack("login_page",
							ScUtil.getValues("from"),
							ScUtil.getValues("my_yu_e"));
					loginFrom = "my_yu_e";
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// Earnings need login; the logged-out path reports "my_income" to ScUtil but "my_earm"
			// as the MobclickAgent login source.
			case R.id.mine_fragment_v170_earnLayout:
				MobclickAgent.onEvent(getActivity(), "my_earm");
				isLogin = PreferenceUtils.isLogin(getActivity());
				loginFrom = "";
				if (isLogin) {
					ScUtil.scTrack("my_income", null, null);
					startActivity(new Intent(getActivity(), MyearnAct.class));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					ScUtil.scTrack("login_page",
							ScUtil.getValues("from"),
							ScUtil.getValues("my_income"));
					loginFrom = "my_earm";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// The order row opens the order list at tagId 0. The four status layouts below open
			// the same list at tagId 1 to 4, and all five share the same login fallback.
			case R.id.mine_fragment_v170_secondOrderItem:
				if (PreferenceUtils.isLogin(getActivity())) {
					MobclickAgent.onEvent(getActivity(), "secondhand_order");
					ScUtil.scTrack("my_order", null, null);
					startActivity(new Intent(getActivity(), OrderListAct.class).putExtra("tagId", 0));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					String loginFrom2 = "secondhand_order";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom2);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					ScUtil.scTrack("login_page",
							new String[] { "from" },
							new String[] { "my_order" });
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// Waiting-for-payment status: opens the order list at tagId 1.
			case R.id.mine_fragment_v170_secondOrderItemPointwaitPayLayout:
				if (PreferenceUtils.isLogin(getActivity())) {
					MobclickAgent.onEvent(getActivity(), "secondhand_order");
					ScUtil.scTrack("my_order", null, null);
					startActivity(new Intent(getActivity(), OrderListAct.class).putExtra("tagId", 1));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					String loginFrom2 = "secondhand_order";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom2);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					ScUtil.scTrack("login_page",
							ScUtil.getValues("from"),
							ScUtil.getValues("my_order"));
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// Waiting-to-send status: tagId 2.
			case R.id.mine_fragment_v170_secondOrderItemPointwaitSendLayout:
				if (PreferenceUtils.isLogin(getActivity())) {
					MobclickAgent.onEvent(getActivity(), "secondhand_order");
					ScUtil.scTrack("my_order", null, null);
					startActivity(new Intent(getActivity(), OrderListAct.class).putExtra("tagId", 2));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					String loginFrom2 = "secondhand_order";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom2);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					ScUtil.scTrack("login_page",
							new String[] { "from" },
							new String[] { "my_order" });
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// Waiting-to-receive status: tagId 3.
			case R.id.mine_fragment_v170_secondOrderItemPointwaitReceiveLayout:
				if (PreferenceUtils.isLogin(getActivity())) {
					MobclickAgent.onEvent(getActivity(), "secondhand_order");
					ScUtil.scTrack("my_order", null, null);
					startActivity(new Intent(getActivity(), OrderListAct.class).putExtra("tagId", 3));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					String loginFrom2 = "secondhand_order";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom2);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					ScUtil.scTrack("login_page",
							new String[] { "from" },
							new String[] { "my_order" });
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// The finished status opens tagId 4; its bubble shows the count stored from
			// getWaitEvaluateOrderCount in onNetResult.
			case R.id.mine_fragment_v170_secondOrderItemPointFinishedLayout:
				if (PreferenceUtils.isLogin(getActivity())) {
					MobclickAgent.onEvent(getActivity(), "secondhand_order");
					ScUtil.scTrack("my_order", null, null);
					startActivity(new Intent(getActivity(), OrderListAct.class).putExtra("tagId", 4));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					String loginFrom2 = "secondhand_order";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom2);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					ScUtil.scTrack("login_page",
							new String[] { "from" },
							new String[] { "my_order" });
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// The seller row needs login; the logged-out path tracks "my_post" with ScUtil and
			// "my_release" with MobclickAgent.
			case R.id.mine_fragment_v170_releaseOrderItem:
				MobclickAgent.onEvent(getActivity(), "my_release");
				isLogin = PreferenceUtils.isLogin(getActivity());
				loginFrom = "";
				if (isLogin) {
					ScUtil.scTrack("my_post", null, null);
					startActivity(new Intent(getActivity(), SellerOfMineSpaceAct.class));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					ScUtil.scTrack("login_page",
							new String[] { "from" },
							new String[] { "my_post" });
					loginFrom = "my_release";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// Favourites need login; a logged-in tap sends click event "15" through
			// collecClickEvent.
			case R.id.mine_fragment_v170_likeOrderItem:
				MobclickAgent.onEvent(getActivity(), "my_favor");
				isLogin = PreferenceUtils.isLogin(getActivity());
				loginFrom = "";
				if (isLogin) {
					collecClickEvent("15");
					startActivity(new Intent(getActivity(), MyFavorAct.class));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					ScUtil.scTrack("login_page",
							new String[] { "from" },
							new String[] { "my_favorite" });
					loginFrom = "my_favor";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// Followed sellers need login; a logged-in tap sends click event "16".
			case R.id.mine_fragment_v170_focusItem:
				if (PreferenceUtils.isLogin(getActivity())){
					collecClickEvent("16");
					startActivity(new Intent(getActivity(), SellerListAct.class));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				}else {
					loginFrom = "my_focus";
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("from", loginFrom);
					MobclickAgent.onEvent(getActivity(), "login",
							map);
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// The diary list needs login; the logged-out path opens login without any analytics
			// event.
			case R.id.mine_fragment_v170_myDailyItem:
				isLogin = PreferenceUtils.isLogin(getActivity());
				loginFrom = "";
				if (isLogin) {
					ScUtil.scTrack("idan", null, null);
					startActivity(new Intent(getActivity(), MyDailyListAct.class));
					getActivity().overridePendingTransition(
							R.anim.activity_start_int_anim,
							R.anim.activity_start_out_anim);
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().overridePendingTransition(
							R.anim.anim_loading_enter, R.anim.anim_loading_exit);
				}
				break;
			// Feedback opens the feedback library's own activity with no login check.
			case R.id.mine_fragment_v170_feedbackItem:
				FeedbackAPI.openFeedbackActivity();
				break;
			case R.id.mine_fragment_v170_phoneIv:
				
				// A new dialog is built on each tap and kept in a field so both button handlers
				// can reach it. The dialog is dismissed before the call activity starts.
				phoneCallDialog = new SPHDialog(getActivity(), new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						phoneCallDialog.dismiss();
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly, without the dialer's confirmation
						// step, and Android requires the CALL_PHONE permission for it.
						Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+ "400-000-0000"));
						phoneCallDialog.dismiss();
						startActivity(phoneIntent);
						getActivity().overridePendingTransition(
								R.anim.activity_start_int_anim,
								R.anim.activity_start_out_anim);
					}
				});
				phoneCallDialog.setMessage("拨打官方客服电话400-000-0000");
				// The dialog gets two buttons; the first listener passed to the constructor only
				// dismisses it, and the second places the call.
				phoneCallDialog.setBtnCount(2);
				phoneCallDialog.setleftBtnText("取消");
				phoneCallDialog.setrightBtnText("拨打");
				phoneCallDialog.show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Stores the host callback used by the receiver's login and logout branches; null means no one
	 * is told.
	 */
	public void setIOnclickListener(IOnClickListener mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}

	/**
	 * Uses the view tag as a cache key so the head image is not reloaded needlessly. With no
	 * stored URL, the default icon is set once and the tag becomes "unlogin". With a URL, the
	 * image loads only when the tag differs: a tag equal to the stored URL skips the load, while a
	 * new URL loads and becomes the tag. It also refreshes the nickname when logged in.
	 */
	public void handleHeadImgIv() {
		String tag = (String) headImgIv.getTag();
		if ((PreferenceUtils.getHeadImgUrl(getActivity()) == null)
				|| (PreferenceUtils.getHeadImgUrl(getActivity()).equals(""))) {
			if (tag != null
					&& (!tag.equals("") && tag.equals("unlogin"))) {

			} else {
				headImgIv.setTag("unlogin");
				headImgIv.setImageResource(R.drawable.default_profile_icon);
			}
		} else if (tag == null
				|| (tag.equals("") || !tag.equals(PreferenceUtils
						.getHeadImgUrl(getActivity())))) {
			headImgIv.setTag(PreferenceUtils.getHeadImgUrl(getActivity()));
			ImageLoader.getInstance().displayImage(
					PreferenceUtils.getHeadImgUrl(getActivity()), headImgIv);
		}
		if (PreferenceUtils.isLogin(getActivity())) {
			loginBtn.setText(PreferenceUtils.getNickName(getActivity()));
		}
	}

	/**
	 * Cancels any running request so its callbacks do not reach the destroyed fragment, then drops
	 * the receiver registered in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mNetController != null) {
			mNetController.cancelTask();
		}
		unRegistHeadReceiver();
	}

	/**
	 * One receiver listens for six actions. The action strings use two different prefixes, and a
	 * sender must match each exactly for onReceive to see it.
	 */
	private void registHeadReceiver() {
		if (headReceiver == null) {
			headReceiver = new HeadReceiver();
			IntentFilter filter = new IntentFilter(
					"com.MIRIVO.sph.action_update_head");
			filter.addAction("com.MIRIVO.sph.action_login");
			filter.addAction("com.MIRIVO.sph.action_logout");
			filter.addAction("com.new.sph.action_login_task_finish");
			filter.addAction("com.new.sph.action_draw_succ");
			filter.addAction("com.MIRIVO.sph.action_refresh_cart_num_succ");
			getActivity().registerReceiver(headReceiver, filter);
		}

	}

	/**
	 * Unregisters only if registration happened; headReceiver stays non-null after this call.
	 */
	private void unRegistHeadReceiver() {
		if (headReceiver != null) {
			getActivity().unregisterReceiver(headReceiver);
		}
	}

	/**
	 * Registered with registerReceiver and no handler, so onReceive runs on the main thread and
	 * can touch the views directly.
	 */
	class HeadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Each branch compares the action string, and an action outside the filter falls
				// through with no effect.
				if (intent.getAction().equals(
						"com.MIRIVO.sph.action_update_head")) {
					handleHeadImgIv();
				} else if (intent.getAction().equals(
						"com.MIRIVO.sph.action_login")) {
					loginBtn.setText(PreferenceUtils.getNickName(getActivity()));
					handleHeadImgIv();
					editProfileLayout.setVisibility(View.VISIBLE);

					if (mOnClickListener != null) {
						mOnClickListener.onClick(null, "login", 0);
					}
					mNetController.requestNet(false,
							"order/mine", null, null,
							MineFragmentV170.this, false, false,
							0, null);

					if(PreferenceUtils.isLogin(getActivity())) {
						if(PreferenceUtils.isShowPerfectIcon(getActivity())) {
							perfectIconIv.setVisibility(View.VISIBLE);
						}
					}
				} else if (intent.getAction().equals(
						"com.MIRIVO.sph.action_logout")) {
					loginBtn.setText("点击登录");
					if (mOnClickListener != null) {
						mOnClickListener.onClick(null, "logout", 0);
					}
					handleHeadImgIv();
					secondOrderItem.setRightValueTvVisibility(View.GONE);
					editProfileLayout.setVisibility(View.INVISIBLE);
					orderWaitPayBubbleTv.setText("0");
					orderWaitPayBubbleTv.setVisibility(View.GONE);
					orderWaitSendBubbleTv.setText("0");
					orderWaitSendBubbleTv.setVisibility(View.GONE);
					orderWaitReceiveBubbleTv.setText("0");
					orderWaitReceiveBubbleTv.setVisibility(View.GONE);
					orderDoneBubbleTv.setText("0");
					orderDoneBubbleTv.setVisibility(View.GONE);

					myReleaseItem.setRightValueTvVisibility(View.GONE);
					myReleaseItem.setRightValueTv2Visibility(View.GONE);
					myEarnTv.setText("--");
					myRecycleEarnTv.setText("--");
					couponTv.setText("--");
					redPackageTv.setText("--");
					
					redPointIv.setVisibility(View.GONE);
					redPointIvTmp.setVisibility(View.GONE);
					
					perfectIconIv.setVisibility(View.GONE);
				}else if ("com.new.sph.action_login_task_finish".equals(intent.getAction())) {
					
					// A missing extra counts as false. When true, redPointIv is shown and
					// redPointIvTmp becomes INVISIBLE, keeping its space; when false, both are
					// GONE.
					boolean isShow = intent.getBooleanExtra("key_is_show", false);
					redPointIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
					redPointIvTmp.setVisibility(isShow ? View.INVISIBLE : View.GONE);
				}else if ("com.new.sph.action_draw_succ".equals(intent.getAction())) {

					// Puts the pull-to-refresh view into its refreshing state from code;
					// onNetComplete ends it with onRefreshComplete.
					refreshScrollView.setRefreshing(false);
				
				}else if("com.MIRIVO.sph.action_refresh_cart_num_succ".equals(intent.getAction())) {
					// A missing extra counts as 0, which hides the badge; the same zero-only rule
					// as in init applies.
					int cartNum = intent.getIntExtra("key_cart_num", 0);
					if(cartNum == 0) {
						cartNumTv.setVisibility(View.GONE);
					}else {
						cartNumTv.setText(String.valueOf(cartNum));
						cartNumTv.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}

	/**
	 * The auth image is checked on each resume, so a supplier state changed elsewhere shows on
	 * return; only state 1 shows it.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (PreferenceUtils.getSupplierStateID(getActivity()) == 1) {
			authImg.setVisibility(View.VISIBLE);
		} else {
			authImg.setVisibility(View.GONE);
		}
	}

	/**
	 * A pull always reissues the same "order/mine" request, and its results flow through
	 * onNetResult and onNetComplete.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

		mNetController.requestNet(false,
				"order/mine", null, null, this,
				false, false, 0, null);
	}

	/**
	 * Cached results are ignored; the page builds its cached view from preferences instead.
	 */
	@Override
	public void onLoadCache(Object obj) {

	}

	/**
	 * A response code of 0 counts as success. The data is parsed into MineInfoBean and every
	 * figure is written to preferences. No view is touched here; onNetComplete redraws from those
	 * values.
	 */
	@Override
	public void onNetResult(BaseParamBean baseBean, int flag) {
		if (baseBean.getCode() == 0) {
			MineInfoBean miBean = NetControllerV171.parseJsonToObj(
					baseBean.getData(), MineInfoBean.class);
			if (miBean != null && miBean.getOrderCount() != null) {
				isSuc = true;

				PreferenceUtils.setWaitPayCount(getActivity(),
						miBean.getOrderCount().getWaitPayOrderCount());
				PreferenceUtils.setWaitSendCount(getActivity(), miBean
						.getOrderCount().getWaitSendOutOrderCount());
				PreferenceUtils.setWaitReceiveCount(getActivity(), miBean
						.getOrderCount().getWaitReceiveOrderCount());
				// The finished-orders bubble reads this done count, which is filled from the
				// waiting-for-evaluation order count.
				PreferenceUtils.setDoneCount(getActivity(), miBean
						.getOrderCount().getWaitEvaluateOrderCount());
				PreferenceUtils.setPublishWaitSendCount(getActivity(), miBean
						.getOrderCount().getPublishWaitSendCount());
				PreferenceUtils.setGlovesConfirmCount(getActivity(), miBean
						.getOrderCount().getGlovesConfirmCount());
				PreferenceUtils.setBonusValidCount(getActivity(), miBean
						.getOrderCount().getBonusValidCount());
				PreferenceUtils.setRedPacketCount(getActivity(), miBean
						.getOrderCount().getRedbagTotal());
				PreferenceUtils.setEarn(
						getActivity(),
						miBean.getOrderCount().getCashTotal());
				PreferenceUtils.setRecycleEarn(
						getActivity(),
						miBean.getOrderCount().getCoinBalance());
				PreferenceUtils.setMyReleaseRecycle(
						getActivity(),
						miBean.getOrderCount().getDisplaceCount());

				// User fields are stored too, so handleHeadImgIv and the nickname label in
				// onNetComplete pick up the new head image and name.
				PreferenceUtils.setHeadImgUrl(getActivity(), miBean.getUser()
						.getHeadImg());
				PreferenceUtils.setNickName(getActivity(), miBean.getUser()
						.getNickName());
				PreferenceUtils.setUsrSign(getActivity(), miBean.getUser()
						.getSignature());
				PreferenceUtils.setUserStatus(getActivity(), miBean.getUser()
						.getStatus());
				
				PreferenceUtils.setSellerCount(getActivity(), miBean.getOrderCount().getSellerOrderCount());
			}
		}
	}

	/**
	 * The refresh indicator is stopped before the isSuc check, so a failed request still ends the
	 * pull-to-refresh animation.
	 */
	@Override
	public void onNetComplete(boolean isNeedSaveCache, int flag) {
		refreshScrollView.onRefreshComplete();
		if (isSuc) {

			// The "view all" text on the order row appears only after a successful load and is
			// hidden again on logout.
			secondOrderItem.setRightValueTvVisibility(View.VISIBLE);
			secondOrderItem.setRightValuesTvText("查看全部");
			secondOrderItem.setRightValuesTvColor(Color.parseColor("#666666"));
			if (PreferenceUtils.getWaitPayCount(getActivity()) <= 0) {
				orderWaitPayBubbleTv.setText("0");
				orderWaitPayBubbleTv.setVisibility(View.GONE);
			} else {
				orderWaitPayBubbleTv.setText(String.valueOf(PreferenceUtils
						.getWaitPayCount(getActivity())));
				orderWaitPayBubbleTv.setVisibility(View.VISIBLE);
			}
			if (PreferenceUtils.getWaitSendCount(getActivity()) <= 0) {
				orderWaitSendBubbleTv.setText("0");
				orderWaitSendBubbleTv.setVisibility(View.GONE);
			} else {
				orderWaitSendBubbleTv.setText(String.valueOf(PreferenceUtils
						.getWaitSendCount(getActivity())));
				orderWaitSendBubbleTv.setVisibility(View.VISIBLE);
			}
			if (PreferenceUtils.getWaitReceiveCount(getActivity()) <= 0) {
				orderWaitReceiveBubbleTv.setText("0");
				orderWaitReceiveBubbleTv.setVisibility(View.GONE);
			} else {
				orderWaitReceiveBubbleTv.setText(String.valueOf(PreferenceUtils
						.getWaitReceiveCount(getActivity())));
				orderWaitReceiveBubbleTv.setVisibility(View.VISIBLE);
			}
			if (PreferenceUtils.getDoneCount(getActivity()) <= 0) {
				orderDoneBubbleTv.setText("0");
				orderDoneBubbleTv.setVisibility(View.GONE);
			} else {
				orderDoneBubbleTv.setText(String.valueOf(PreferenceUtils
						.getDoneCount(getActivity())));
				orderDoneBubbleTv.setVisibility(View.VISIBLE);
			}

			if(getSellerCount() <= 0) {
				myReleaseItem.setRightValueTv2Visibility(View.GONE);
			}else {
				myReleaseItem.setRightValueTv2Visibility(View.VISIBLE);
				myReleaseItem.setRightValuesTv2Color(getResources().getColor(R.color.b));
				myReleaseItem.setRightValueTv2Size(8);
				myReleaseItem.setRightValuesTv2Text(String.valueOf(getSellerCount()));
			}

			if (PreferenceUtils.getBonusValidCount(getActivity()) <= 0) {
				couponTv.setText("0");
			} else {
				couponTv.setText(String.valueOf(PreferenceUtils
						.getBonusValidCount(getActivity())));
			}
			if (Util.isEmpty(PreferenceUtils.getRedPacketCount(getActivity()))) {
				redPackageTv.setText("¥ 0");
			} else {
				redPackageTv.setText("¥ "
						+ PreferenceUtils.getRedPacketCount(getActivity()));
			}
			if (Util.isEmpty(PreferenceUtils.getEarn(getActivity()))) {
				myEarnTv.setText("¥ 0");
			} else {
				myEarnTv.setText("¥ "
						+ PreferenceUtils.getEarn(getActivity()));
			}
			if (Util.isEmpty(PreferenceUtils.getRecycleEarn(getActivity()))) {
				myRecycleEarnTv.setText("¥ 0");
			} else {
				myRecycleEarnTv.setText("¥ "
						+ PreferenceUtils.getRecycleEarn(getActivity()));
			}

			// As in init, a logged-out user sees "--" instead of amounts, even if preferences
			// still hold values.
			if (!PreferenceUtils.isLogin(getActivity())) {
				couponTv.setText("--");
				redPackageTv.setText("--");

				myEarnTv.setText("--");
				myRecycleEarnTv.setText("--");

			}

			// Redrawn last so a head-image URL stored by onNetResult is loaded now.
			handleHeadImgIv();
		}
		// Cleared whether or not the redraw ran, so the next request starts from false.
		isSuc = false;
	}

	public void setOnReceiver(IOnBroadcastReceiverListener onReceiver) {
		this.onReceiver = onReceiver;
	}

	/**
	 * Fixed page id reported to the base fragment.
	 */
	@Override
	public String getPageId() {
		return "mine_view";
	}
	
	/**
	 * Sends a "mine_click" event whose "mine" property is the given id, e.g. "15" for favourites.
	 * An empty id sends nothing.
	 */
	private void collecClickEvent(String propertyId) {
		if(!Util.isEmpty(propertyId)) {
			ScUtil.scTrack("mine_click",
					ScUtil.getValues("mine"),
					ScUtil.getValues(propertyId));
		}
	}

}
