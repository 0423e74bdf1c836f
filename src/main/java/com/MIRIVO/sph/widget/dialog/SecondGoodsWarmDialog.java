/*
 * An ad dialog. showDialog loads the picture, sets cancelability, and makes a tap on the picture
 * open linkUrl. The close button always dismisses.
 */
package com.MIRIVO.sph.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.util.AdsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 发布列表的广告提示：一张图，点图打开广告链接，关闭按钮关掉。
 */
public class SecondGoodsWarmDialog extends Dialog {

	private final ImageView picIv;

	public SecondGoodsWarmDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_second_goods_warm);
		picIv = (ImageView) findViewById(R.id.dialog_second_goods_warm_picIv);
		findViewById(R.id.dialog_second_goods_warm_closeBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * @param cancelable 返回键、点外面能否关掉
	 */
	public void showDialog(String picUrl, boolean cancelable, final String linkUrl) {
		setCancelable(cancelable);
		setCanceledOnTouchOutside(cancelable);
		ImageLoader.getInstance().displayImage(picUrl, picIv);
		// A new listener is set on every call, so the link always matches the latest showDialog.
		picIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLink(linkUrl);
			}
		});
		show();
	}

	/** 点图：关掉提示，打开链接 */
	private void openLink(String linkUrl) {
		// The dialog is dismissed before the next screen starts. When AdsUtil returns a null
		// intent, nothing opens, but the dialog is already closed.
		dismiss();
		Intent intent = AdsUtil.go2NextAct(getContext(), linkUrl);
		if (intent != null) {
			getContext().startActivity(intent);
		}
	}
}
