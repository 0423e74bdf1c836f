/*
 * Holds one goods listing's editable details: identifiers, title, prices, description and flags as
 * strings, plus nested brand, category, usage state, return address and picture list objects.
 * Values go in and out only through the setters and getters, which do no parsing or checking. Four
 * getters (usage state, return address, brand, category) return a fresh empty object when their
 * field is null. All the others return the stored value as is, including null.
 */
package com.MIRIVO.sph.bean;

import java.util.ArrayList;

public class UsrGoodsDetailBean {
	private String goodsId;
	private String publishTitle;
	
	private SubBrandBean brand;
	
	private LevelPidBean category;
	
	/**
	 * Prices and the rate are kept as text exactly as set, so any arithmetic needs the caller to
	 * parse them, and a null or non-numeric value fails there rather than here.
	 */
	private String purchasePrice;
	private String describe;
	private String activityId;
	private String activityPrice;
	private String serviceId;
	private String accessories;
	/**
	 * Starts at 0 until setSex is called and, unlike the String fields, can never be null, so a
	 * bean that never received a value looks the same as one explicitly set to 0.
	 */
	private int sex =0;
	private String canBargain;
	private String publishPrice;
	private String commonwealRate;
	private String publiserId;
	private String commissionFee;
	private DescNameCodeBean usageState;
	
	private String size;
	
	private String freePostageServiceId;
	
	private AddressInfoBean returnAddress;
	
	private ArrayList<PicBean> picList;
	
	
	

	public String getCommissionFee() {
		return commissionFee;
	}

	public void setCommissionFee(String commissionFee) {
		this.commissionFee = commissionFee;
	}

	public String getFreePostageServiceId() {
		return freePostageServiceId;
	}

	public void setFreePostageServiceId(String freePostageServiceId) {
		this.freePostageServiceId = freePostageServiceId;
	}

	public DescNameCodeBean getUsageState() {
		// The substitute is created on every call and never saved, so changes made to it are lost;
		// call setUsageState to keep a value.
		return (usageState==null)?(new DescNameCodeBean()):usageState;
	}

	public void setUsageState(DescNameCodeBean usageState) {
		this.usageState = usageState;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getPublishTitle() {
		return publishTitle;
	}

	public void setPublishTitle(String publishTitle) {
		this.publishTitle = publishTitle;
	}

	public AddressInfoBean getReturnAddress() {
		// Uses the same null fallback as getUsageState: two calls on an unset field give two
		// different empty objects.
		return (returnAddress==null)?(new AddressInfoBean()):returnAddress;
	}

	public void setReturnAddress(AddressInfoBean returnAddress) {
		this.returnAddress = returnAddress;
	}

	public ArrayList<PicBean> getPicList() {
		// Returns the stored list itself, possibly null, so adding or removing pictures through it
		// changes this bean.
		return picList;
	}

	public void setPicList(ArrayList<PicBean> picList) {
		this.picList = picList;
	}

	public SubBrandBean getBrand() {
		return (brand == null)?(new SubBrandBean()):brand;
	}

	public void setBrand(SubBrandBean brand) {
		this.brand = brand;
	}

	public LevelPidBean getCategory() {
		return (category==null)?(new LevelPidBean()):category;
	}

	public void setCategory(LevelPidBean category) {
		this.category = category;
	}

	public String getPurchasePrice() {

		return purchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityPrice() {
		return activityPrice;
	}

	public void setActivityPrice(String activityPrice) {
		this.activityPrice = activityPrice;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getAccessories() {
		return accessories;
	}

	public void setAccessories(String accessories) {
		this.accessories = accessories;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCanBargain() {
		return canBargain;
	}

	public void setCanBargain(String canBargain) {
		this.canBargain = canBargain;
	}

	public String getPublishPrice() {
		return publishPrice;
	}

	public void setPublishPrice(String publishPrice) {
		this.publishPrice = publishPrice;
	}

	public String getCommonwealRate() {
		return commonwealRate;
	}

	public void setCommonwealRate(String commonwealRate) {
		this.commonwealRate = commonwealRate;
	}

	public String getPubliserId() {
		return publiserId;
	}

	public void setPubliserId(String publiserId) {
		this.publiserId = publiserId;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
