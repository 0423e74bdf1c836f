/*
 * One page of credit records. pageIndex and totalPage drive paging, user carries the current and
 * base scores, and result holds this page's records.
 */
package com.MIRIVO.sph.bean;

import java.util.List;

/**
 * 信用记录（分页）
 */
public class CreditBean {

	/** 当前信用分 */
	public static class CreditUserBean {
		private String creditScore;
		/** 基础分 */
		private String defaultCreditScore;

		public String getCreditScore() {
			return creditScore;
		}

		public String getDefaultCreditScore() {
			return defaultCreditScore;
		}
	}

	/** 一条信用记录 */
	public static class CreditChildBean {
		private String desc;
		/**
		 * A signed string such as "-3" or "5"; CreditAdapter adds a plus sign when no minus is
		 * present.
		 */
		private String score;
		private String time;

		public String getDesc() {
			return desc;
		}

		public String getScore() {
			return score;
		}

		public String getTime() {
			return time;
		}
	}

	private int pageIndex;
	private int totalPage;
	private CreditUserBean user;
	private List<CreditChildBean> result;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public CreditUserBean getUser() {
		return user;
	}

	public List<CreditChildBean> getResult() {
		return result;
	}
}
