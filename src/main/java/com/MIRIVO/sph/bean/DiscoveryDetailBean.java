/*
 * Detail of a discovery topic: title, body, picture, participant count as a string, and a list of
 * participant avatar addresses.
 */
package com.MIRIVO.sph.bean;

import java.util.ArrayList;

/**
 * 发现（话题）详情
 */
public class DiscoveryDetailBean {

	private String title;
	private String content;
	private String picUrl;
	/** 参与人数 */
	private String userNum;
	/** 参与者头像 */
	private ArrayList<String> headList;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getUserNum() {
		return userNum;
	}

	public ArrayList<String> getHeadList() {
		return headList;
	}
}
