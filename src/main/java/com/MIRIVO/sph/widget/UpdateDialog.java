/*
 * An update prompt that lists each hint string as its own TextView, plus a progress bar the caller
 * fills during download. updateBtn is public so the caller attaches its own click handling.
 */
package com.MIRIVO.sph.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.bean.UpdateBean;

/**
 * 新版本提示：逐行显示升级说明，下载时显示进度；updateBtn 由调用方处理。
 */
public class UpdateDialog extends Dialog {

	/** 立即更新 / 正在下载 / 安装 */
	public Button updateBtn;
	private final ProgressBar bar;

	/**
	 * @param cancelable false 为强制更新，返回键和点外面都关不掉
	 */
	public UpdateDialog(Context context, UpdateBean bean, boolean cancelable) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_update);
		// The back key and taps outside the dialog follow the same flag.
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		updateBtn = (Button) findViewById(R.id.dialog_update_btn);
		bar = (ProgressBar) findViewById(R.id.dialog_update_bar);
		LinearLayout hintLayout = (LinearLayout) findViewById(R.id.dialog_update_hintLayout);
		// A null hint list leaves the hint area empty.
		if (bean.getHints() != null) {
			for (String hint : bean.getHints()) {
				TextView tv = new TextView(context);
				tv.setText(hint);
				tv.setTextColor(0xff666666);
				hintLayout.addView(tv);
			}
		}
	}

	/** 下载进度，千分比（0-1000） */
	public void setBar(int perMille) {
		bar.setVisibility(View.VISIBLE);
		// The value goes straight to setProgress, so the bar's maximum from the layout decides how
		// full 1000 looks.
		bar.setProgress(perMille);
	}
}
