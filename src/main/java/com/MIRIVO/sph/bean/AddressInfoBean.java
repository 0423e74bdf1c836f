package com.MIRIVO.sph.bean;

/**
 * 退货地址
 */
public class AddressInfoBean {
}
