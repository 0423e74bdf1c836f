/*
 * A bottom sheet with two option buttons and a cancel button. Cancel always dismisses. Both
 * options share one caller listener, which tells them apart by view id and must dismiss the dialog
 * itself.
 */
package com.MIRIVO.sph.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.MIRIVO.sph.R;

/**
 * 底部两项选择（拍摄新照片 / 从手机相册选择）和取消。两项的点击交给调用方。
 */
public class DoubleItemDialog extends Dialog {

	public DoubleItemDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_double_item);
		findViewById(R.id.dialog_double_item_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** 两项按钮的点击 */
	public void setOnClickListener(View.OnClickListener listener) {
		// Each call replaces the listener on both option buttons. The cancel button is not
		// affected.
		findViewById(R.id.dialog_double_item_top_btn).setOnClickListener(listener);
		findViewById(R.id.dialog_double_item_bottom_btn).setOnClickListener(listener);
	}

	/** 第一次显示：贴底、通栏 */
	public void showDialog() {
		// The window attributes are set before show, so the sheet appears full width at the
		// bottom. A plain show() skips this.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
		show();
	}
}
