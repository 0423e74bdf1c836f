/*
 * Called by a WheelView with the old and new indices when its selection changes.
 */
package com.MIRIVO.sph.widget.wheel;

/**
 * 滚轮选中项变化
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
