/*
 * Message dialog with a left and a right button. Each button always has a click handler: the
 * caller's, or a default that only dismisses.
 */
package com.MIRIVO.sph.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.MIRIVO.sph.R;

/**
 * 提示框：一段文字，一个或两个按钮（左取消、右确认）。按钮没有监听时点了就关闭。
 */
public class SPHDialog extends Dialog {

	private final TextView msgTv;
	private final Button leftBtn, rightBtn;

	public SPHDialog(Context context, View.OnClickListener left, View.OnClickListener right) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_sph);
		msgTv = (TextView) findViewById(R.id.dialog_sph_msgTv);
		leftBtn = (Button) findViewById(R.id.dialog_sph_btn_left);
		rightBtn = (Button) findViewById(R.id.dialog_sph_btn_right);
		setLeftOnClickListener(left);
		// Passing null for either listener gives that button the dismiss-only handler.
		setListener(rightBtn, right);
	}

	public void setMessage(String message) {
		msgTv.setText(message);
	}

	public void setMessage(int resId) {
		msgTv.setText(resId);
	}

	/** 1：只有左按钮；2：左右两个 */
	public void setBtnCount(int count) {
		// A count of 2 or more shows the right button. A count of 1, 0 or less hides it. The left
		// button is never hidden here.
		rightBtn.setVisibility(count >= 2 ? View.VISIBLE : View.GONE);
	}

	public void setleftBtnText(String text) {
		leftBtn.setText(text);
	}

	public void setrightBtnText(String text) {
		rightBtn.setText(text);
	}

	public void setLeftOnClickListener(View.OnClickListener listener) {
		setListener(leftBtn, listener);
	}

	private void setListener(Button btn, View.OnClickListener listener) {
		// Each call replaces the previous handler. A caller's listener does not dismiss the dialog
		// for it, so the listener must call dismiss if the dialog should close.
		btn.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
