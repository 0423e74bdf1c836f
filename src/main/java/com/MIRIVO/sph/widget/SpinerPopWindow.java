/*
 * A focusable popup whose content view must contain a report button and a share button. Both
 * buttons close the popup and then call one listener from the caller.
 */
package com.MIRIVO.sph.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.util.Util;

/**
 * 右上角的下拉菜单（举报、分享）。点一项先收起菜单，再交给调用方的监听。
 */
public class SpinerPopWindow extends PopupWindow implements View.OnClickListener {

	private final View.OnClickListener listener;

	/**
	 * @param contentView layout_spiner_space
	 * @param height 高度（dp）
	 */
	public SpinerPopWindow(View contentView, Context context, View.OnClickListener listener, boolean showShareBtn, int height) {
		// The width wraps its content, and the height is given in dp and converted to px. The
		// final true makes the popup focusable.
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(context, height), true);
		this.listener = listener;
		contentView.findViewById(R.id.layout_spiner_reportBtn).setOnClickListener(this);
		View shareBtn = contentView.findViewById(R.id.layout_spiner_shareBtn);
		shareBtn.setOnClickListener(this);
		shareBtn.setVisibility(showShareBtn ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The popup closes before the listener runs. The caller tells the two buttons apart by
		// view id.
		dismiss();
		listener.onClick(v);
	}
}
