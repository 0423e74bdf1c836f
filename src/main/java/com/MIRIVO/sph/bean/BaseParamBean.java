/*
 * Envelope of an API response. Code 0 means success and msg carries the server's text. data is
 * kept as a raw JSONObject that callers parse into their own bean type, as WareDetailActivity does
 * for ServiceListBean.
 */
package com.MIRIVO.sph.bean;

import org.json.JSONObject;

/**
 * 接口返回：code为0表示成功，msg为提示，data为数据
 */
public class BaseParamBean {

	private int code;
	private String msg;
	private JSONObject data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}
}
