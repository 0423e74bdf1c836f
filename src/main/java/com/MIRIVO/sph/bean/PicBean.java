package com.MIRIVO.sph.bean;

/**
 * 商品图片
 */
public class PicBean {
}
