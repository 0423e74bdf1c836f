package com.MIRIVO.sph.bean;

/**
 * 商品详情中的通知
 */
public class NotifyInfoBean {
}
