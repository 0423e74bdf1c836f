/*
 * Gathers the app's fixed settings: mode flags, the default API base address, tab indices,
 * preference and cache file names, page links, hotline text, prompt messages, and image and date
 * limits. Each value is a static final primitive or string, which makes it a compile-time constant
 * copied into the code that uses it. Changing one therefore means rebuilding those callers.
 */
package com.MIRIVO.sph.constant;

/**
 * 常量
 * 
 */
public class Config {
	
	/**
	 * 标记区
	 */
	public static final boolean DEBUG_MODE = false;
	/**
	 * This flag and the one above it are compile-time booleans, so any branch guarded by them is
	 * settled when the app is built, not at run time.
	 */
	public static final boolean PHONE_MODE = true;
	/**
	 * BASE_URL and GET_IP use this scheme unchanged, so it is the single place where their
	 * protocol is set.
	 */
	public static final String HTTP_MODE = "http";
	
	
	/**
	 * 接口地址（默认值，PreferenceUtils中可切换）
	 */
	public static final String BASE_URL = Config.HTTP_MODE+"://api.mall.example/";
	
	/**
	 * 向导区
	 */
	//登录向导
	public static final String LOGIN_ADV_ID = "1";
	
	/**
	 * 主页区
	 */
	public static final int MAIN_TAB_HOME = 0;//主页  
	/**
	 * Tab indices run from 0 through 5 with no gaps or repeats; a new tab needs the next unused
	 * number so that no two tabs share an index.
	 */
	public static final int MAIN_TAB_SPECIAL_TOPIC = 1;//专题
	public static final int MAIN_TAB_MESSAGE = 2;//消息
	public static final int MAIN_TAB_PROFILE = 3;//我
	public static final int MAIN_TAB_DISCOVERY = 4;//发现
	public static final int MAIN_TAB_CLASSIFY = 5;//分类
	
	/**
	 * SharedPreferences区
	 */
	public static final String CONSTANT_RESTART = "restart";
	
	/**
	 * SPH区
	 */
	public static final String SPH_APP_KEY = "YOUR_SPH_APP_KEY";
	public static final String SPH_APP_KEY_NEW = "YOUR_SPH_APP_KEY_NEW";
	public static final String SPH_DES_KEY = "YOUR_SPH_DES_KEY";
	
	public static final String ALI_BAICHUAN_APP_KEY = "YOUR_ALI_BAICHUAN_APP_KEY";
	/**
	 * 金额区
	 */
	//活动专区最低金额
	public static final int ACTIVITY_MIN_PRICE = 149;
	
	/**
	 * URL
	 */
	public static final String JYBZ_URL_GLOVE = "http://m.mall.example/activity/AppViews/goodsInfo_refundFlow_glove.html";
	/**
	 * Links come in GLOVE and C2C pairs, and the two JYBZ pages differ only in the suffix of their
	 * file names.
	 */
	public static final String JYBZ_URL_C2C = "http://m.mall.example/activity/AppViews/goodsInfo_refundFlow_c2c.html";
	/**
	 * Each XSBY link is the matching JYBZ link with a fragment added, so moving a JYBZ page means
	 * updating both constants.
	 */
	public static final String XSBY_URL_GLOVE = "http://m.mall.example/activity/AppViews/goodsInfo_refundFlow_glove.html#freeMail";
	public static final String XSBY_URL_C2C = "http://m.mall.example/activity/AppViews/goodsInfo_refundFlow_c2c.html#freeMail";
	public static final String PICC_URL_GLOVE = "http://m.mall.example/activity/picc.html";
	/**
	 * Holds the same text as PICC_URL_GLOVE but is a separate constant, so either one can change
	 * without the other.
	 */
	public static final String PICC_URL_C2C = "http://m.mall.example/activity/picc.html";
	public static final String QWJD_URL = "http://static.mall.example/activity/activityHtml/activity_306.html";
	public static final String SHOP_LIST_URL = "http://weinew.shopfront.example/YHPage/AppView/OfflineStore.html";
	public static final String QQ_INTRODUCE = "http://m.mall.example/activity/AppViews/Group.html";
	public static final String SELLER_WARM_URL = "http://m.mall.example/activity/AppViews/seller_notice.html";
	public static final String CHANGE_GOODS_POLICY = "http://m.mall.example/activity/AppViews/RefundPolicy.html";
	/**
	 * 系统消息区
	 */
	public static final String SYS_MSG_CONSTANT_101 = "101";
	
	public static final String SYS_MSG_CONSTANT_320 = "320";
		
	//货分类本地缓存文件
	public static final String GOODS_CATE = "goodsCate.data";
	
	//搜索过的关键字类别
	public static final String SEARCH_KEYS = "searchKeys.data";
	
	//本地搜索历史
	public static final String SEARCH_HISTORY = "history";
	//热词栏
	public static final String SEARCH_ROW1 = "row1";
	//猜你喜欢栏
	public static final String SEARCH_ROW2 = "row2";
	
	//热词标签
	public static final String HOT_TAGS = "hotTags.data";
	
	public static final int MAX_VALUE = 1;
	
	//cps图标地址
	public static final String DEFAULT_IMG_URL = "http://img.pics.example/Thumbnail/kf.png";
	
	//白手套商品搜索结果跳转协议
	public static final String SCAN_WHITE_GLOVE_PROTOCAL = "sph://xinShangApp/startApp?target=searchResult&filter=goodsState:2&isShowFilterBtn=true";
	
	//其它id（此id用于跳过筛选模块，确定此为其他类型物品）
	public static final String OTHER_ID = "33";
	//北京市区号
	public static final String BEIJING_CITY_ID = "110100";
	//服务热线号码
	public static final String SERVICE_NUM = "400-555-0100";
	//电话警告号码
	public static final String PHONE_NUM = "400-555-0100";
	//聊天提示
	public static final String CHAT_WARM = "为了保证商品和资金安全，请警惕发送支付链接、加微信、加QQ等跨平台交易的行为。";
	//反馈提示语
	public static final String FEED_BACK_WELCOME = "您好，这里是心上留言~您对我们有什么建议都可以反馈在这里哦~";
	//图像压缩基准数
	public static final int COMPRESS_NUM = 1500;
	//符合标准的日期起始时间
	public static final int START_YEAR = 1900;
	/**
	 * Ends right after the last filter key with no value, so a value must be appended before the
	 * link is usable.
	 */
	public static final String CLASSIFY_RIGHT_CLICK_PRE = "sph://xinShangApp/startApp?target=secondBrandList&isShowFilterBtn=true&refer=category_refer&filter=subCateId:";
	//神策数据埋点地址
	public static final String SA_SERVER_URL = Config.HTTP_MODE+"s://bjsc.mall.example:4006/sa";
	
	/**
	 * Both analytics addresses append "s" to HTTP_MODE, so with its current "http" value they come
	 * out as "https". Any change to HTTP_MODE changes them as well.
	 */
	public static final String SA_CONFIGURE_URL = Config.HTTP_MODE+"s://bjsc.mall.example:4006/config/";
	
	//获取ip地址
	public static final String GET_IP = Config.HTTP_MODE+"://erp.shopfront.example/GetIP1.html";
}
