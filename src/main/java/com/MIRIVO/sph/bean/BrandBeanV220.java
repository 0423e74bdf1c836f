package com.MIRIVO.sph.bean;

/**
 * 商品详情中的品牌
 */
public class BrandBeanV220 {
}
