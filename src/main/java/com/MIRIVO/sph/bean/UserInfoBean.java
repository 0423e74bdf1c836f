/*
 * Profile of one user as mapped from the server, with counts and scores kept as strings and flags
 * kept as ints. Only isFocus has a setter, so it is the one field callers can flip after loading.
 */
package com.MIRIVO.sph.bean;

/**
 * 用户资料
 */
public class UserInfoBean {

	private String userId;
	private String headImg;
	private String nickName;
	private String signature;
	/** 2为已锁定 */
	private int status;
	/** 当前用户是否已关注：1已关注 */
	private int isFocus;
	/**
	 * Counts and scores are strings, so whatever text the server sends passes through unchanged;
	 * parse them before doing arithmetic.
	 */
	private String fansNum;
	private String evalNum;
	private String descScore;
	private String serviceScore;
	/** 1为不可聊天 */
	private int group;
	private int isMerchant;
	/** 即时通讯账号 */
	private String easemobId;

	public String getUserId() {
		return userId;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSignature() {
		return signature;
	}

	public int getStatus() {
		return status;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}

	public String getFansNum() {
		return fansNum;
	}

	public String getEvalNum() {
		return evalNum;
	}

	public String getDescScore() {
		return descScore;
	}

	public String getServiceScore() {
		return serviceScore;
	}

	public int getGroup() {
		return group;
	}

	public int getIsMerchant() {
		return isMerchant;
	}

	public String getEasemobId() {
		return easemobId;
	}
}
