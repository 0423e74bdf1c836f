package com.MIRIVO.sph.bean;

/**
 * 我发布的日报
 */
public class DailyBean {

	private String articleId;
	private String type;

	public String getArticleId() {
		return articleId;
	}

	public String getType() {
		return type;
	}
}
