package com.MIRIVO.sph;

/**
 * 主页（底部标签页）基类
 */
public abstract class SuperMainActivity extends BaseActivity {
}
