/*
 * Wraps the list of system messages held under the result key.
 */
package com.MIRIVO.sph.bean;

import java.util.List;

/**
 * 系统消息列表
 */
public class SysMsgBean {

	private List<Msg> result;

	public List<Msg> getResult() {
		return result;
	}

	public static class Msg {
		private String title;
		private String content;
		private String time;

		@Override
		public String toString() {
			// ArrayAdapter rows show this string, so each message appears as title, content and
			// time on three lines.
			return title + "\n" + content + "\n" + time;
		}
	}
}
