package com.MIRIVO.sph.bean;

/**
 * 喜欢该商品的用户
 */
public class LikeUserBean {
}
