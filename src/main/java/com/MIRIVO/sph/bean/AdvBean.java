/*
 * Advertisement record with id, title, picture, link and home type. Fields have getters only, so
 * their values come solely from deserialization.
 */
package com.MIRIVO.sph.bean;

import java.io.Serializable;

/**
 * 广告：标题、图片与跳转链接
 */
public class AdvBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String advId;
	private String title;
	private String picUrl;
	private String linkUrl;
	/** 首页广告类型，"1"为活动 */
	private String homeActivityType;

	public String getAdvId() {
		return advId;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getHomeActivityType() {
		return homeActivityType;
	}
}
