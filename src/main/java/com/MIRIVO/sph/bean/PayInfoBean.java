/*
 * Payment info holder. Only the share content type is declared here, with link, picture, title and
 * description.
 */
package com.MIRIVO.sph.bean;

/**
 * 支付信息
 */
public class PayInfoBean {

	/** 分享内容 */
	public static class ShareInfoBean {
		private String linkUrl;
		private String picUrl;
		private String title;
		private String desc;

		public String getLinkUrl() {
			return linkUrl;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getTitle() {
			return title;
		}

		public String getDesc() {
			return desc;
		}
	}
}
