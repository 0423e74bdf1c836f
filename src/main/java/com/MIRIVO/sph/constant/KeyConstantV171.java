/*
 * Mixes two kinds of shared values: string keys used to pass or store named items such as ids,
 * flags, positions and titles, and int codes for order and goods actions. The strings are matched
 * by exact, case-sensitive text, so the reader and the writer must agree on the value, not on the
 * constant name. The int codes fall into three groups: 1 to 12, 21 to 31, and 1001 to 1002. They
 * are compared as plain numbers.
 */
package com.MIRIVO.sph.constant;

public class KeyConstantV171 {
	
	public static final String KEY_BIZ_ID = "key_biz_id";
	public static final String KEY_AREA_DB_INFO = "key_area_db_info";
	public static final String KEY_CAN_CHECK = "key_can_cehck";
	
	public static final int BUYER_CONFIRM_DELIVERY = 3;//买家确认收货
	public static final int REFUND_AGREE = 7;//同意退货
	/**
	 * Has the same value as DELETE (8), so a handler that receives 8 can tell the two apart only
	 * by where the code came from, and a single switch cannot list both as separate cases.
	 */
	public static final int REFUND_DISAGREE = 8;//：不同意退货
	public static final int ORDER_FINISH = 5;//订单完成
	public static final int TO_CHAT = 1;//聊天
	public static final int TO_PAY = 2;//支付  
	public static final int REQUEST_REFUND = 6;//申请退换货
	public static final int DELETE = 8;//删除  
	public static final int EVALUATE = 11;//评价
	
	public static final String KEY_BRAND_ID = "key_brand_id";
	
	public static final int ORDER_CANCEL = 9;//取消订单
	public static final int SHOW_ORDER = 10;//展示订单
	public static final int SCAN_SHOW_ORDER = 12;//扫一扫展示订单
	/**
	 * CHECK_LOGISTICS (27) and EMS_INFO (4) are distinct codes, so a handler for one does not
	 * catch the other.
	 */
	public static final int CHECK_LOGISTICS = 27;//查看物流
	/**
	 * The release codes start at 1001, well away from the order and goods action codes, so they
	 * can go through the same handler without clashing.
	 */
	public static final int RELEASE_TO_BUYER = 1001;//根据买家出价发布
	public static final int RELEASE_TO_CPRICE = 1002;//根据C端售价发布
	public static final int WASH = 21;//清洗
	public static final int EDIT_PRICE = 22;//编辑价格
	
	public static final String KEY_GOODS_ID = "key_goods_id";
	public static final String KEY_ORDER_ID = "key_order_id";
	public static final String KEY_BONUS_ID = "key_bonus_id";
	
	
	/**
	 * Goods and seller actions continue from 23 to 31 after WASH and EDIT_PRICE at 21 and 22; a
	 * new code in this group needs a number that is not already taken.
	 */
	public static final int PUT_ON_STATE = 23;//上架
	public static final int PUT_OFF_STATE = 24;//下架
	public static final int CONTACT_BUYER = 25;//联系买家
	public static final int SALER_CONFIRM_DELIVERY = 26;//卖家确认
	
	public static final int CHECK_INCOME = 28;//查看收益
	public static final int PUB_DEL = 29;//FB删除商品
	public static final int PUB_SHARE = 30;//FB转发
	public static final int EMS_INFO = 4;//查看物流信息
	public static final int RE_SUBMIT = 31;//重新提交
	public static final String KEY_SELEECT_LIST =  "key_select_list";
	public static final String KEY_FILTER_SEL_POS = "key_filter_sel_pos";//品牌筛选界面标签所选的位置   
	public static final String KEY_CATE_SEL_POS = "key_cate_sel_pos";
	public static final String KEY_FILTER_POSITION = "key_filter_position";//创建Fragment的位置
	public static final String KEY_FILTER_CONDITION = "key_filter_condition";//设置筛选条件
	public static final String KEY_FOCUS_BRAND = "key_focus_brand";// 收藏的品牌
	public static final String KEY_FILTER_TAB_TITLE = "key_filter_tab_title";
	public static final String KEY_IS_FOCUS = "key_is_focus";
	public static final String KEY_USR_NUM = "key_usr_num";
	public static final String KEY_TAGS = "key_tags";
	public static final String KEY_HOT_TAG = "key_hot_tag";
	public static final String KEY_IS_CAN_CHAT = "key_is_can_chat";
	public static final String KEY_IS_UP = "key_is_up";
	public static final String KEY_PIC_URL = "key_pic_url";
	public static final String KEY_NET_DIALOG_BEAN = "key_net_dialog_bean";
	public static final String KEY_IS_SHOW = "key_is_show";
	public static final String KEY_TITLE = "key_title";
	public static final String KEY_INDEX = "key_index";
	public static final String KEY_CLEAN = "key_clean";
	public static final String KEY_MULTI = "key_muilti";
	public static final String KEY_RIGHT_CELL = "key_right_cell";
	public static final String KEY_RANK_SORT = "key_rank_sort";
	public static final String KEY_PAGE_INDEX = "key_page_index";
	public static final String KEY_REFER = "key_refer";
	public static final String KEY_GIFT_DESC = "key_gift_desc";
	public static final String KEY_SEX_POSITION = "key_sex_position";
	public static final String KEY_PRICE_POSITION = "key_price_position";
	public static final String KEY_USAGE_POSITION = "key_usage_position";
	public static final String KEY_SIZE_POSITION = "key_size_position";
	public static final String KEY_NEW_USER = "key_new_user";
	public static final String KEY_REQUEST_MAP = "key_request_map";
	/**
	 * The value is "key_padding", which is shorter than the constant name, and any code that reads
	 * the raw text must use the value.
	 */
	public static final String KEY_LAYOUT_PADDING = "key_padding";
	public static final String KEY_TOPIC_TITLE = "key_topic_title";
	public static final String KEY_SERIALIZEBLE = "key_serializeble";
	public static final String KEY_IS_C2C = "key_is_c2c";
	public static final String KEY_RED_PACKET_ID = "key_red_packet_id";
	public static final String KEY_CART_NUM = "key_cart_num";
	/**
	 * Several values contain capitals, such as this one and KEY_AUTO_MSG, so an all-lowercase
	 * spelling of the key will not match.
	 */
	public static final String KEY_TOTAL_COUNT = "key_totalCount";
	public static final String KEY_CUSTOM = "key_custom";
	public static final String KEY_SUCCESS = "key_success";
	public static final String KEY_HEAD_LIST = "key_head_list";
	public static final String KEY_CITY_ID = "key_city_id";
	public static final String KEY_WARM_NUM = "key_warm_num";
	public static final String KEY_COMMENT_ID = "key_comment_id";
	public static final String KEY_COMMENT = "key_comment";
	public static final String KEY_IS_NEED_APPEND = "key_is_need_append";
	public static final String KEY_ARTICLEID = "key_articleId";
	public static final String KEY_UP_NUM = "key_up_num";
	public static final String KEY_AUTO_MSG = "key_autoSendMsg";
	public static final String KEY_CATE = "key_cate";
	
	public static final String KEY_POP_INFO_BUTTON = "key_pop_info_button";
	public static final String KEY_ADDR_DATA = "key_addr_data";
	public static final String KEY_SEND_PHONE_MSG = "key_sendPhoneMsg";	
	public static final String KEY_BIZTYPE = "key_biztype";
	public static final String KEY_ORIGINAL_PRICE = "key_original_price";
	/**
	 * Paired with KEY_ORIGINAL_PRICE above; both are only key names, and nothing here fixes the
	 * type of the price values passed under them.
	 */
	public static final String KEY_CURRENT_DISCOUNT_PRICE = "key_current_discount_price";
}
