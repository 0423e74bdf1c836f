/*
 * One published daily article: id, type, title and cover picture, of which DailyListAdapter shows
 * title and picture.
 */
package com.MIRIVO.sph.bean;

/**
 * 我发布的日报
 */
public class DailyBean {

	private String articleId;
	private String type;
	private String title;
	private String picUrl;

	public String getArticleId() {
		return articleId;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
