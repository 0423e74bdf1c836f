/*
 * A click callback that passes the clicked view along with its text and position.
 */
package com.MIRIVO.sph.listener;

import android.view.View;

/**
 * 通用点击回调
 */
public interface IOnClickListener {

	void onClick(View view, String text, int position);
}
