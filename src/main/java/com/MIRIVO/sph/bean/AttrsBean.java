package com.MIRIVO.sph.bean;

/**
 * 商品详情中的属性
 */
public class AttrsBean {
}
