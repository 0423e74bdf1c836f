/*
 * Passes only the vertical offset scrollY; horizontal scrolling is not reported.
 */
package com.MIRIVO.sph.listener;

/**
 * 滚动位置变化
 */
public interface IScrollChangeListener {

	void ScrollChanged(int scrollY);
}
