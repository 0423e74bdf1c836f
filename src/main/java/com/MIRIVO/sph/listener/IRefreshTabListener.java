/*
 * A no-argument callback; the implementer decides which tab is the current one.
 */
package com.MIRIVO.sph.listener;

/**
 * 请求刷新当前标签页
 */
public interface IRefreshTabListener {

	void onRefreshTab();
}
