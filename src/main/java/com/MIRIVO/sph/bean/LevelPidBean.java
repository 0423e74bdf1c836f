package com.MIRIVO.sph.bean;

/**
 * 商品分类
 */
public class LevelPidBean {
}
