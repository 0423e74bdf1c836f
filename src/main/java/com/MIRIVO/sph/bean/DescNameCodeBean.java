package com.MIRIVO.sph.bean;

/**
 * 成色等名称与代码
 */
public class DescNameCodeBean {
}
