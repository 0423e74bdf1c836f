/*
 * Defines the string names used to announce app-wide events such as login, logout, cart, order,
 * like, reply and countdown changes. The code sending each event and the code listening for it
 * share one value. A listener matches only on the whole string, so editing a value cuts off every
 * sender or receiver still using the old text.
 */
package com.MIRIVO.sph.constant;

public class ActionConstant {
	public static final String FOCUS_SELLER = "com.MIRIVO.sph.action_focus_seller";
	public static final String SHOW_ACTIVITY_INPUT_ACTION = "com.MIRIVO.sph.action_show_activity_input";
	public static final String ARTICLE_LIKE_ACTION = "com.MIRIVO.sph.action_article_like";
	public static final String LOGOUT_ACTION = "com.MIRIVO.sph.action_logout";
	public static final String UPDATE_HEAD_ACTION = "com.MIRIVO.sph.action_update_head";
	public static final String POST_ACTION = "com.MIRIVO.sph.action_post";
	public static final String POST2_ACTION = "com.MIRIVO.sph.action_post2";
	public static final String HISTORY_REFRESH_ACTION = "com.MIRIVO.sph.action_history_refresh";
	public static final String REFRESH_FOCUS_ACTION = "com.MIRIVO.sph.action_refresh_focus";
	public static final String FOCUS_ACTION = "com.MIRIVO.sph.action_focus";
	public static final String LOGIN_ACTION = "com.MIRIVO.sph.action_login";
	/**
	 * Its last part is separated by a dot rather than the underscore its neighbours use, and the
	 * text must be kept exactly as written to keep matching.
	 */
	public static final String CLEAN_ACTION = "com.MIRIVO.sph.action.clean";
	public static final String SHARE_SUC_ACTION = "com.MIRIVO.sph.action_share_suc";
	public static final String ADD_CART_ACTION = "com.MIRIVO.sph.action_add_cart";
	public static final String REFRESH_CART_NUM_ACTION = "com.MIRIVO.sph.action_refresh_cart_num";
	public static final String REFRESH_CART_NUM_SUCC_ACTION = "com.MIRIVO.sph.action_refresh_cart_num_succ";
	public static final String TIME_ACTION = "com.MIRIVO.sph.action_time";
	public static final String LIKE_ACTION = "com.MIRIVO.sph.action_like";
	public static final String EDIT_ADDR_ACTION="com.MIRIVO.sph.action_edit_addr";
	public static final String EDIT_RELEASE_ACTION="com.MIRIVO.sph.action_edit_release";
	public static final String REFRESH_ORDER_ACTION="com.MIRIVO.sph.action_refresh_order";
	//压入push消息的标志
	public static final String RED_POINT_ACTION="com.MIRIVO.sph.action_red_point";
	//更新我的中push小红点的广播
	public static final String POP_INFO_BUTTON_ACTION="com.MIRIVO.sph.action_pop_info_button";
	public static final String RECEIVE_BUTTON_ACTION="com.MIRIVO.sph.action_receive_button";//WEB客户端拉起原生支付结果界面 等待用户点击按钮
	/**
	 * This constant and the five after it use a different prefix from the rest, so they cannot be
	 * recognised by the prefix the others share.
	 */
	public static final String MODIFY_ORDER_PRICE_ACTION = "com.new.sph.action_modify_order_price";
	public static final String DRAW_SUCC="com.new.sph.action_draw_succ";
	public static final String LOGIN_TASK_FINISH_ACTION = "com.new.sph.action_login_task_finish";
	public static final String REPLY_LIKE_ACTION = "com.new.sph.action_reply_like";
	public static final String REPLY_DELETE_ACTION = "com.new.sph.action_reply_delete";
	public static final String REPLY_ADD_ACTION = "com.new.sph.action_reply_add";
	
	/**
	 * 广播接收器注册
	 */
	public static final String TIME_COUNT_DOWN = "com.MIRIVO.sph.receiver.ACTION_TIME_COUNT_DOWN";///收到秒表开车广播
}
