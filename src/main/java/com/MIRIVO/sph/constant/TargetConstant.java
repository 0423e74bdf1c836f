package com.MIRIVO.sph.constant;

/**
 * 目的地跳转标识
 */
public class TargetConstant {

	/**
	 * H5页面加载<String> url
	 */
	public static final String WEB_VIEW_CLIENT = "webViewClient";
	/**
	 * H5页面加载+判断是否为下载用户<String> url
	 */
	public static final String NATIVE_WEBVIEW_CLIENT = "nativeWebViewClient";
	/**
	 * 登录
	 */
	public static final String LOGIN = "login";
	/**
	 * 聊天
	 */
	public static final String CHAT = "chat";
	/**
	 * 扫描二维码<String> jsonString
	 */
	public static final String SCAN_QR_CODE = "scanQrcode";
	/**
	 * 反馈
	 */
	public static final String FEED_BACK = "feedback";
	/**
	 * 品牌故事<String> json
	 */
	public static final String BRAND_STORY = "brandStory";
	/**
	 * 供应商<String> json
	 */
	public static final String SUPPLIER = "supplier";
	/**
	 * 二手品牌列表<String> json
	 */
	public static final String SECOND_BRAND_LIST = "secondBrandList";
	/**
	 * 公益<String> json
	 */
	public static final String COMMON_WEAL = "commonweal";
	/**
	 * 单品列表<String> json
	 */
	public static final String WARE_LIST = "wareList";
	/**
	 * 单品详情页<String> json
	 */
	public static final String WARE_DETAIL = "wareDetail";
	/**
	 * 过滤过的搜索页面
	 */
	public static final String FILTER_SEARCH = "filterSearch";
	/**
	 * 搜索结果<String> word
	 */
	public static final String SEARCH_RESULT = "searchResult";
	/**
	 * 商品评价列表<String> url
	 */
	public static final String EVALUATE_GOODS = "evaluateGoods";
	/**
	 * 回复
	 */
	public static final String REPLY = "reply";
	/**
	 * 全部评价列表
	 */
	public static final String ALL_COMMENT_LIST = "allCommentList";
	
	/**
	 * 二手单品详情
	 */
	public static final String SECOND_HAND_WARE_DETAIL = "secondHandWareDetail";
	/**
	 * 品牌专区
	 */
	public static final String FOCUS_BRAND_PAGE = "focusBrandPage";
	/**
	 * 分类
	 */
	public static final String HOME_CLASSIFY = "homeClassify";
	/**
	 * 发现
	 */
	public static final String HOME_DISCOVERY = "homeDiscovery";
	/**
	 * 首页
	 */
	public static final String HOME = "home";
	/**
	 * 个人空间
	 */
	public static final String PERSONAL_SPACE = "personalSpace";
	/**
	 * 订单列表
	 */
	public static final String ORDER_LIST = "orderList";
	/**
	 * 全部分类
	 */
	public static final String ALL_TYPE = "allType";
	/**
	 * 我的信息
	 */
	public static final String MY_PROFILE = "myProfile";
	/**
	 * 我的喜欢
	 */
	public static final String MY_FAVOR = "myFavor";
	/**
	 * 我的发布
	 */
	public static final String MY_RELEASE = "myRelease";
	/**
	 * 发现首页
	 */
	public static final String DISCOVERY_PAGE = "discoveryPage";
	/**
	 * 发现详情<String> url
	 */
	public static final String DISCOVERY_DETAIL = "discoveryDetail";
	/**
	 * 专题
	 */
	public static final String SPECIAL_TOPIC = "specialTopic";
	/**
	 * 专题详情<String> url
	 */
	public static final String SPECIAL_DETAIL = "specialDetail";
	/**
	 * 订单详情<String> transNo
	 */
	public static final String ORDER_DETAIL = "orderDetail";
	/**
	 * 注册活动弹窗
	 */
	public static final String REGIST_ACTIVITY_DIALOG = "registActivityDialog";
	/**
	 * 回收列表
	 */
	public static final String RECYCLE_LIST = "recycleList";
	/**
	 * 我的收益
	 */
	public static final String MY_EARN = "myEarn";
	/**
	 * 回收详情<String> transNo
	 */
	public static final String RECYCLE_DETAIL = "recycleDetail";
	/**
	 * 回收退货<String> transNo
	 */
	public static final String RECYCLE_RETURN_GOODS = "recycleReturnGoods";
	/**
	 * 我的消息列表
	 */
	public static final String MY_MESSAGE_LIST = "myMessageList";
	/**
	 * 回收赚钱
	 */
	public static final String RECYCLE_EARN = "recycleEarn";
	/**
	 * 我的优惠券
	 */
	public static final String MY_COUPON = "myCoupon";
	/**
	 * 我的积分
	 */
	public static final String MY_CREDIT = "myCredit";
	/**
	 * 邀请
	 */
	public static final String INVITATION = "invitation";
	/**
	 * 重新发布
	 */
	public static final String RELEASE_RENEW = "releaseRenew";
	/**
	 * 发布二手单品
	 */
	public static final String RELEASE_SECOND_HAND = "releaseSecondHand";
	/**
	 * 发布鉴定
	 */
	public static final String RELEASE_GLOVES = "releaseGloves";
	/**
	 * 白手套列表
	 */
	public static final String WHITE_GLOVES_LIST = "whiteGlovesList";
	/**
	 * 白手套详情
	 */
	public static final String WHITE_GLOVES_DETAIL = "whiteGlovesDetail";
	/**
	 * 订单支付中转站<String> transNo,paymethod
	 */
	public static final String ORDER_PAY = "orderPay";
	/**
	 * 晒单
	 */
	public static final String SHOW_ORDER = "showOrder";
	/**
	 * 晒单商品列表
	 */
	public static final String SHOW_ORDER_LIST = "ShowOrderGoodsList";
}
