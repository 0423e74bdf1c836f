/*
 * Configuration with a single gloves group. Its address, phone, difference note and publish note
 * are each carried as an AdvBean, so text, picture and link share one shape.
 */
package com.MIRIVO.sph.bean;

/**
 * app/getConfig的配置
 */
public class ConfigBean {

	/** 拳套服务的地址、电话与说明 */
	public static class GlovesBean {
		private AdvBean glovesAddress;
		private AdvBean glovesTel;
		private AdvBean differAdv;
		private AdvBean publishAdv;

		public AdvBean getGlovesAddress() {
			return glovesAddress;
		}

		public AdvBean getGlovesTel() {
			return glovesTel;
		}

		public AdvBean getDifferAdv() {
			return differAdv;
		}

		public AdvBean getPublishAdv() {
			return publishAdv;
		}
	}

	private GlovesBean gloves;

	public GlovesBean getGloves() {
		return gloves;
	}
}
