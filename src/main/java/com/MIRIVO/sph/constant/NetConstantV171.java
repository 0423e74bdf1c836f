/*
 * Holds the server request paths the client uses, as public static final String constants with no
 * methods or state. Every value except PIC_GLOVES_MORE is a relative path with no leading slash,
 * grouped by its first segment such as user/, order/, cart/, sns/, merchant/ or gloves/.
 * PIC_GLOVES_MORE is instead a full http image URL. Many endpoints appear twice, once unprefixed
 * and once under a v2/ or v3/ prefix, and a few names share one string value. These are
 * compile-time constants, so Java inlines them into every class that reads them, and an edited
 * value reaches those classes only when they are recompiled.
 */
package com.MIRIVO.sph.constant;

/**
 * 
 * 接口路径配置
 *
 */
public class NetConstantV171 {

	/**
	 * 获得配置 通用接口
	 */
	public static final String GET_CONFIG = "app/getConfig";

	/**
	 * 登录
	 */
	public static final String LOGIN = "user/login";
	/**
	 * 退出登录
	 */
	public static final String LOGOUT = "user/logout";
	/**
	 * 第三方登录
	 */
	public static final String LOGIN_WECHAT = "user/third/bind";

	/**
	 * 登录 获取验证码请求
	 */
	public static final String LOGIN_VALIDATE_CODE = "user/loginValidateCode";

	/**
	 * 获取短信验证码
	 */
	public static final String GET_CODE = "sms/verifyCode";

	/**
	 * 收货地址列表
	 */
	public static final String USER_ADDRESS_LIST = "user/address/list";

	/**
	 * 添加地址
	 */
	public static final String ADDRESS_ADD = "user/address/add";

	/**
	 * 编辑地址
	 */
	public static final String ADDRESS_MODIFY = "user/address/modify";

	/**
	 * 删除地址
	 */
	public static final String ADDRESS_DEL = "user/address/del";

	/**
	 * 默认用户资料接口
	 */
	public static final String USER_GET_INFO = "user/getInfo";

	/**
	 * 完善用户信息
	 */
	public static final String USER_PERFECT = "user/perfect";

	/**
	 * 用户基础信息 与 简单统计信息 接口
	 */
	public static final String USER_SIMPLE_INFO = "user/simpleInfo";

	/**
	 * 二手易货列表
	 */
	public static final String EXCHANGE_LIST = "exchange/list";

	/**
	 * 二手易货详情
	 */
	public static final String EXCHANGE_DETAIL = "exchange/detail";

	/**
	 * 用户关注/取消品牌列表
	 */
	public static final String SUBMIT_FOCUS_BRAND = "home/submitAttBrands";

	/**
	 * 品牌信息首页+专区信息底部=品牌专区
	 */
	public static final String HOME_BRANDS = "home/brand";

	/***
	 * 公益列表
	 */
	public static final String XZ_LIST = "xz/list";

	/**
	 * 公益详情
	 */
	public static final String XZ_DETAIL = "xz/detail";

	/**
	 * 优惠列表
	 */
	public static final String YH_LIST = "yh/list";

	/**
	 * 优惠详情
	 */
	public static final String YH_DETAIL = "yh/detail";

	/**
	 * 添加购物车
	 */
	public static final String ADD_CART = "cart/add";

	/**
	 * 公益详情
	 */
	public static final String WEAL_DETAIL = "goods/commonweal/detail";

	/**
	 * 获取所有关注品牌列表数据接口
	 */
	public static final String ATTR_BRANDS = "home/attBrands";
	/**
	 * 公益列表
	 */
	public static final String BFD_XZ_LIST = "xz/list";
	/**
	 * 公益列表筛选参数
	 */
	public static final String XZ_SEARCHPARAM = "xz/searchparam";

	/**
	 * 发布二手易货
	 */
	public static final String EXCHANGE_PUBLISH = "exchange/publish";
	/**
	 * 二手易货操作
	 */
	public static final String EXCHANGE_OPERATE = "exchange/operate";
	/**
	 * 刷新
	 */
	public static final String EXCHANGE_REFRESH = "exchange/refresh";
	/**
	 * 二手易货发布页面获取参数
	 */
	public static final String EXCHANGE_TO_PUBLISH = "exchange/toPublish";
	/**
	 * 支付后,商家添加快递单号
	 */
	public static final String EXCHANGE_ADDEXPRESS = "delivery/seller/addExpress";
	/**
	 * 购物车列表
	 */
	public static final String CART_LIST = "cart/list";
	/**
	 * 购物车数量
	 */
	public static final String CART_GETNUM = "cart/getNum";
	/**
	 * 更新商品数量
	 */
	public static final String UPDATE_NUM = "cart/updateNum";
	/**
	 * 批量移入喜欢
	 */
	public static final String MOVE_TO_FAVOR = "cart/moveToFaver";
	/**
	 * 删除指定购物车
	 */
	public static final String CART_DEL = "cart/del";

	/**
	 * 上传日志文件
	 */
	public static final String HX_LOG_UPLOAD = "log/file/upload";
	/**
	 * 预约详情
	 */
	public static final String BOOKING_DETAIL = "gloves/booking/detail";
	/**
	 * 同意并付款
	 */
	public static final String GLOVE_AGREE = "gloves/booking/price/agree";

	/**
	 * 微信获取分享邀请 参与 列表
	 */
	public static final String INVITE_LIST = "share/wx/invite/list";

	/**
	 * 二手鉴定列表接口
	 **/
	public static final String GLOVE_LIST = "gloves/booking/list";

	/**
	 * 二手鉴定发布详情
	 **/
	public static final String GET_GLOVES_PARAMS = "gloves/booking/toPublish";

	/**
	 * 二手鉴定添加预约(发货)
	 */
	public static final String ADD_EXPRESS = "gloves/booking/addExpress";

	/**
	 * 二手鉴定添加商品预约
	 */
	public static final String ADD_GLOVES_GOODS = "gloves/booking/goodsapply";
	/**
	 * 二手鉴定刷新
	 */
	public static final String REFRESH_GLOVE = "gloves/booking/listDetail";

	/**
	 * 二手鉴定预约
	 **/
	public static final String RELEASE_GLOVE = "gloves/booking/apply";


	/** 更多品牌的图片 */
	public static final String PIC_GLOVES_MORE = "http://static.shop.example/mobile/images/gloves_more.png";

	/**
	 * 我的钱包摘要信息
	 */
	public static final String WALLET_SUMMARY = "user/wallet/summary";

	/**
	 * 绑定账户
	 */
	public static final String BIND_ACCOUNT = "user/wallet/account/bind";

	/**
	 * 商家用户申请提现接口
	 */
	public static final String WALLET_CASH = "user/wallet/cash";

	
	/** 判断用户普通商品是否上架中接口 */
	public static final String GOODS_CHECK = "user/goods/check";
	/** 用户普通商品下架上架接口 */
	public static final String GOODS_ON_OFF = "user/goods/onOff";

	/**
	 * 上传文件
	 */
	public static final String FILE_UPLOAD = "file/upload";

	/**
	 *  v3/order/toSubmit 发送汇过去的数据  
	 * 商品下单 order/toBuy
	 */
	public static final String TO_SUBMIT = "v3/order/toSubmit";
	/**
	 * Shares the doc block above with TO_SUBMIT: that one is the v3/order/toSubmit path and this
	 * one is the unprefixed order/toBuy path. They differ in the last segment as well as the
	 * prefix, so one cannot be built from the other by adding or stripping "v3/".
	 */
	public static final String TO_BUY = "order/toBuy";

	/**
	 * 取消订单
	 */
	public static final String ORDER_CANCEL = "order/nopay/cancel";

	/**
	 * 选择红包 （v3/selectRedbag）
	 */
	public static final String SELECT_RED_PACKET_V272 = "v3/order/selectRedbag";

	/**
	 * 选择红包 （selectRedbag）并计算钱 旧版本
	 */
	public static final String SELECT_RED_PACKET = "order/selectRedbag";

	/**
	 * 红包列表
	 */
	public static final String RED_PACKET_LIST = "user/redbag/list";

	/**
	 * 保存提交订单，生成订单
	 */
	public static final String SUBMIT_ORDER = "order/submit";

	/**
	 * 保存提交订单，生成订单 v3/order/submit
	 */
	public static final String SUBMIT_ORDER_V272 = "v3/order/submit";

	/**
	 * 去支付
	 */
	public static final String TO_PAY = "order/topay";

	/**
	 * 支付成功后调用该请求
	 */
	public static final String ORDER_PAY_SUCC = "order/pay/success";

	/**
	 * 指定条件获取订单列表
	 */
	public static final String ORDER_LIST = "order/list";
	/**
	 * Differs from ORDER_LIST in more than its version prefix: it also adds a user/ segment
	 * ("v2/user/order/list" against "order/list"). A change to one string therefore never needs or
	 * implies a matching change to the other. The V230 suffix exists only in the constant name;
	 * the path itself carries v2/.
	 */
	public static final String ORDER_LIST_V230 = "v2/user/order/list";

	/**
	 * 列表刷新接口
	 */
	public static final String LIST_REDRESH = "order/list/refresh";

	/**
	 * 个人中心获取用户订单列表
	 */
	public static final String ORDER_MINE = "order/mine";

	/**
	 * 获取订单详情
	 */
	public static final String ORDER_DETAIL = "order/detail";
	/**
	 * Same path as ORDER_DETAIL with a "v3/" prefix added. The V272 suffix appears only in the
	 * name and nowhere in the string, as with SUBMIT_ORDER_V272, SELECT_RED_PACKET_V272 and
	 * GET_ORDER_BONUS_V272, which also map to v3/ paths.
	 */
	public static final String ORDER_DETAIL_V272 = "v3/order/detail";

	/**
	 * 删除订单
	 */
	public static final String ORDER_DELETE = "order/del";

	/**
	 * 买家完成订单
	 */
	public static final String FINISH_ORDER = "order/buyer/finish";

	/**
	 * 成交后申请退款
	 */
	public static final String REQUEST_REFUND = "order/buyer/refund/apply";

	/**
	 * 商家确认发货
	 */
	public static final String SELLER_SENDDELIVERY = "order/seller/sendDelivery";

	/**
	 * APP首页获取推荐单品 题目 配置
	 */
	public static final String HOME_INDEX = "home/index";

	/**
	 * 获取搜索关键词
	 */
	public static final String SEARCH_KEY = "search/keyword";

	/**
	 * 获取搜索模糊关键词
	 */
	public static final String VAGUE_KEY = "search/mind";

	/**
	 * 首页热词
	 */
	public static final String HOME_HOTWORD = "home/hotword";

	/**
	 * 用户商品搜索
	 */
	public static final String USR_GOODS_SEARCH = "user/goods/search";

	/**
	 * 我的钱包账单列表
	 */
	public static final String WALLET_DETAIL_LIST = "user/wallet/detail/list";
	/**
	 * 发现详情
	 */
	public static final String DISCOVERY_DETAIL = "sns/article/detail";
	/**
	 * 文章点赞、取消点赞
	 */
	public static final String ARTICLE_UP = "sns/article/up";
	/**
	 * 评论点赞、取消点赞
	 */
	public static final String COMMENT_UP = "sns/comment/up";
	/**
	 * 获取评论列表
	 */
	public static final String COMMENT_LIST = "sns/comment/list";

	/**
	 * 获取商品信息
	 */
	public static final String SNS_GOODS = "sns/goods";

	/**
	 * 品鉴详情
	 */
	public static final String SNS_EVALUATE = "sns/evaluate";

	/**
	 * 品鉴新版详情
	 */
	public static final String SNS_EVALUATE_NEW = "sns/evaluateNew";

	/**
	 * 鉴定申诉
	 */
	public static final String SNS_EVAL_APPEAL = "sns/evalAppeal";
	/**
	 * 发布自由秀
	 */
	public static final String FREE_PUBLISH = "sns/freePublish";
	/**
	 * 品鉴秀记录详情
	 */
	public static final String SNS_SHOW_ORDER = "sns/showOrderNew";
	/**
	 * 品鉴商品拥有记录
	 */
	public static final String SNS_SHOW_GOODS = "sns/showGoods";
	/**
	 * 举报删除
	 */
	public static final String REPORT_REMOVE = "sns/reportOrRemove";
	/**
	 * 评论点回复列表
	 */
	public static final String REPLY_LIST = "sns/comment/reply/list";
	/**
	 * 发表评论
	 */
	public static final String COMMENT_SUBMIT = "sns/comment/submit";
	/**
	 * 消息列表
	 */
	public static final String SYS_MSG = "user/message/list";

	/**
	 * 版本更新
	 */
	public static final String UPGRADE_LATEST = "app/upgrade/latest";
	/** 补丁更新 */
	public static final String UPGRADE_HOTFIX = "app/upgrade/hotfix";

	/**
	 * 专题详情
	 */
	public static final String SPECIAL_TOPIC_DETAIL = "specialTopic/detail";
	/**
	 * 更多专题列表页
	 */
	public static final String SPECIAL_TOPIC_ADVLIST = "specialTopic/advList";
	/**
	 * 消息数量
	 */
	public static final String MESSAGE_COUNT = "user/message/count";

	/**
	 * No doc block of its own. It belongs to the home/ group next to HOME_INDEX, HOME_HOTWORD and
	 * HOME_BRANDS, and like them it is a bare relative path with no leading slash or version
	 * prefix.
	 */
	public static final String HOME_CATEGORY = "home/category";

	/**
	 * 文章列表
	 */
	public static final String ARTICLE_LIST = "sns/article/list";
	/**
	 * 获取用户优惠券
	 */
	public static final String GET_BONUS = "userBonus/getUserBonus";
	/**
	 * 输入红包码
	 */
	public static final String EX_BONUS = "userBonus/receiveBonusByBonusCode";
	/**
	 * 订单结算时获取品鉴券
	 */
	public static final String GET_ORDER_BONUS = "userBonus/getBonusByOrder";
	/**
	 * 订单结算时获取品鉴券
	 */
	public static final String GET_ORDER_BONUS_V272 = "v3/userBonus/getBonusByOrder";

	/**
	 * 商家认证身份证校验
	 */
	public static final String CHECK_ID_CARD = "merchant/auth/check";

	/**
	 * 商家认证详情
	 */
	public static final String AUTH_DETAIL = "merchant/auth/detail";

	/**
	 * 商家认证申请（提交）
	 */
	public static final String AUTH_APPLY = "merchant/auth/apply";

	/**
	 * 我的积分历史
	 */
	public static final String CREDIT_LIST = "user/creditDetails";

	/**
	 * 添加关注品牌
	 */
	public static final String BRAND_ADD_ATTENTION = "brand/addAttention";
	/**
	 * 取消关注品牌
	 */
	public static final String BRAND_CANCEL_ATTENTION = "brand/cancelAttention";
	/**
	 * 商品改价前获取价格信息
	 */
	public static final String PRICE_2MODIFY = "user/goods/price/toModify";
	/**
	 * 商品改价
	 */
	public static final String PRICE_MODIFY = "user/goods/price/modify";
	/**
	 * 修改单品小极差价格
	 */
	public static final String TO_MODIFY_PRICE = "v2/user/goods/order/toModifyPrice";
	/**
	 * 修改单品小极差价格
	 */
	public static final String MODIFY_PRICE = "order/seller/modify";

	/**
	 * 查询物流
	 */
	public static final String CONFIRM_DELIERY = "order/queryExpress";
	/**
	 * Uses the same last segment, sendDelivery, as SELLER_SENDDELIVERY. The two paths differ only
	 * in the role segment, buyer against seller, so a slip in that one segment sends the request
	 * to the other side's endpoint.
	 */
	public static final String CONFRIM_GOOD = "order/buyer/sendDelivery"; // 买家确认收货
	/**
	 * Seller-side counterpart of REQUEST_REFUND. The buyer's request goes to
	 * order/buyer/refund/apply and the seller's handling goes to order/seller/refund/deal, so the
	 * two sides of a refund use separate paths under the same order/ root.
	 */
	public static final String SELLER_REFUND_DEAL = "order/seller/refund/deal"; // 卖家处理订单退款

	/**
	 * 获取个推配置
	 */
	public static final String PUSH_CONFIG = "user/message/push/getConfig";
	/**
	 * 设置个推信息
	 */
	public static final String SET_PUSH_CONFIG = "user/message/push/config";
	/**
	 * 设置安装等其他信息
	 */
	public static final String SET_ACTIVATED = "userAppInstall/installInfo";
	/**
	 * 用户商品详情
	 */
	public static final String USR_GOODS_DETAIL = "user/goods/detail";
	/**
	 * 获取所有品牌
	 */
	public static final String GOODS_BRAND_LIST = "goodsbrand/list";
	/**
	 * 商品分类列表
	 */
	public static final String GOODS_CATE_LIST = "goodscate/list";
	/**
	 * 用户商品列表
	 */
	public static final String USER_GOODS_LIST = "user/goods/list";
	/**
	 * The plain USER_GOODS_LIST path with a "v2/" prefix added, kept as a separate constant so
	 * that both forms stay available. The doc block above describes only the unprefixed line, and
	 * the V230 in the name does not appear in the path.
	 */
	public static final String USER_GOODS_LIST_V230 = "v2/user/goods/list";
	/**
	 * 修改已发布商品
	 */
	public static final String USR_GOODS_PUB_MODIFY = "user/goods/publish/modify";
	/**
	 * 参加活动
	 */
	public static final String GOODS_JOIN_ACTIVITY = "user/goods/joinActivity";
	/**
	 * 获取发布参数
	 */
	public static final String GOODS_TOPUBLISH = "user/goods/toPublish";
	/**
	 * 提交商品发布
	 */
	public static final String PUBLISH_APPLY = "user/goods/publish/apply";
	/**
	 * 商品删除
	 */
	public static final String USER_GOODS_DEL = "user/goods/del";
	/**
	 * 闲置商家获取商品刷新
	 */
	public static final String USER_GOODS_PUBLISH_LIST_REFRESH = "user/goods/publish/list/refresh";
	/**
	 * Same path as USER_GOODS_PUBLISH_LIST_REFRESH with "v2/" in front. Both constants stay
	 * defined, and each caller picks one by name.
	 */
	public static final String USER_GOODS_PUBLISH_LIST_REFRESH_V2 = "v2/user/goods/publish/list/refresh";
	/**
	 * 计算服务费
	 */
	public static final String COMPUTE_SERVICE_PRICE = "commission/computeServicePrice";
	/**
	 * Has no unprefixed counterpart in this class; the only form here is v3/merchant/evals.
	 * Although it sits after the commission/ path, its path falls in the merchant/ group along
	 * with MERCHANT_SUMMARY and FANS_LIST.
	 */
	public static final String SELLER_EVALS = "v3/merchant/evals";

	/**
	 * 商品刷新
	 */
	public static final String GOODS_BRUSH = "user/goods/brush";

	/**
	 * 店铺列表
	 */
	public static final String STORE_LIST = "store/list";

	/**
	 *  	添加FeedBack
	 */
	public static final String REPORT ="merchant/feedback";

	/**
	 * 商家摘要信息
	 */
	public static final String MERCHANT_SUMMARY = "merchant/summary";
	/**
	 * 获取品牌终端 的详情
	 */
	public static final String MERCHANT_ZONE = "merchant/zone";

	/**
	 * 粉丝列表
	 */
	public static final String FANS_LIST = "v3/merchant/fansList";

	/**
	 * 小推送列表
	 */
	public static final String MERCHANT_REMIND = "merchant/remind";
	/**
	 * 获取已关注 (感兴趣 、粉丝)的列表
	 */
	public static final String MERCHANT_LIKE_LIST = "merchant/likeList";
	/**
	 * 添加关注
	 */
	public static final String ADD_USR_LIKE = "merchant/addLike";
	/**
	 * Holds exactly the same string as ADD_USR_LIKE, so both names send the same request. If only
	 * one of the two is edited, their callers silently start hitting different endpoints.
	 */
	public static final String MERCHANT_ADD_LIKE = "merchant/addLike";

	/**
	 * 取消关注 、感兴趣
	 */
	public static final String CANCEL_USR_LIKE = "merchant/cancelLike";
	/**
	 * Identical in value to CANCEL_USR_LIKE, and pairs with MERCHANT_ADD_LIKE as the add and
	 * cancel calls on the merchant/ like endpoints. Equality checks between the two names hold
	 * while their strings match.
	 */
	public static final String MERCHANT_CANCEL_LIKE = "merchant/cancelLike";

	/**
	 * 我的发布列表
	 */
	public static final String MY_PUBLISHES = "sns/my/publishes";
	
	/**
	 * 查询商家的点赞列表
	 */
	public static final String LIKE_LIST = "user/goods/like/list";
	/**
	 * 终端添加点赞 （有type类型 ）
	 */
	public static final String ADD_LIKE = "user/goods/addLike";
	/**
	 * 终端取消点赞 （有type类型 ）
	 */
	public static final String CANCEL_LIKE = "user/goods/cancelLike";
	
	
	/**
	 * 点赞用户列表
	 */
	public static final String LIKE_USERS = "user/goods/likeUsers";
	
	/**
	 * 品牌终端获得在售 没售卖  已卖的 数据
	 */
	public static final String USR_GOODS_BATCH = "user/goods/batch";

	/**
	 * 终端详情
	 */
	public static final String MERCHANT_ZONEV230  = "merchant/userzone";
	/**
	 * Same as MERCHANT_ZONEV230 with a "v2/" prefix. All three userzone constants end in
	 * merchant/userzone and are separate from MERCHANT_ZONE, whose last segment is zone rather
	 * than userzone.
	 */
	public static final String MERCHANT_ZONEV230_V2  = "v2/merchant/userzone";
	/**
	 * The "v3/" form of the same merchant/userzone path. The numbered suffixes on these three
	 * names do not map onto the path prefixes one for one: V230 alone has no prefix, _V2 adds v2/
	 * and _V3 adds v3/.
	 */
	public static final String MERCHANT_ZONEV230_V3  = "v3/merchant/userzone";
	
}
