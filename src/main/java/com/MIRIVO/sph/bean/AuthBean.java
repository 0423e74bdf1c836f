/*
 * Real-name verification data: name, ID number, ID card images, license, social account ids, shop
 * link and address. Every field except authId has a setter, so the bean can be filled in field by
 * field, while authId is read-only.
 */
package com.MIRIVO.sph.bean;

import java.io.Serializable;

/**
 * 实名认证资料
 */
public class AuthBean implements Serializable {

	/**
	 * An explicit serialVersionUID stops Java from computing the id from the class shape, so
	 * serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String authId;
	private String realName;
	private String idcard;
	/** 证件图片地址 */
	private String idcardFront;
	/**
	 * The front and back images are separate fields, and each holds a picture address like
	 * idcardFront.
	 */
	private String idcardBack;
	private String license;
	private String wechatId;
	private String sinaId;
	private String tbLink;
	private String address;

	public String getAuthId() {
		return authId;
	}

	public String getRealName() {
		return realName;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getIdcardFront() {
		return idcardFront;
	}

	public String getIdcardBack() {
		return idcardBack;
	}

	public String getLicense() {
		return license;
	}

	public String getWechatId() {
		return wechatId;
	}

	public String getSinaId() {
		return sinaId;
	}

	public String getTbLink() {
		return tbLink;
	}

	public String getAddress() {
		return address;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setWechatId(String wechatId) {
		this.wechatId = wechatId;
	}

	public void setSinaId(String sinaId) {
		this.sinaId = sinaId;
	}

	public void setTbLink(String tbLink) {
		this.tbLink = tbLink;
	}

	public void setIdcardFront(String idcardFront) {
		this.idcardFront = idcardFront;
	}

	public void setIdcardBack(String idcardBack) {
		this.idcardBack = idcardBack;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
