/*
 * Coupon list with a banner ad. Each BonusBean holds id, amount, name and end time as strings.
 * MyCouponListViewAdapter matches bonusId against the selected id and puts ¥ before the amount.
 */
package com.MIRIVO.sph.bean;

import java.util.List;

/**
 * 优惠券列表
 */
public class QuanBean {

	/** 一张优惠券 */
	public static class BonusBean {
		private String bonusId;
		private String bonusMoney;
		private String bonusName;
		private String endTime;

		public String getBonusId() {
			return bonusId;
		}

		public String getBonusMoney() {
			return bonusMoney;
		}

		public String getBonusName() {
			return bonusName;
		}

		public String getEndTime() {
			return endTime;
		}
	}

	private List<BonusBean> result;
	private AdvBean bonusAdv;

	public List<BonusBean> getResult() {
		return result;
	}

	public AdvBean getBonusAdv() {
		return bonusAdv;
	}
}
