/*
 * A home-screen overlay showing one image, either from a URL or from a drawable resource. Each
 * constructor pairs with its own show method: showDialog for the URL and showDialog2 for the
 * resource. The close button dismisses by default until setImgOnclickListener replaces that
 * handler.
 */
package com.MIRIVO.sph.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.MIRIVO.sph.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页浮层：一张图和关闭按钮。图和关闭按钮都以图片地址为 tag，点击交给 setImgOnclickListener 的监听
 * （没设时关闭按钮直接关掉浮层）。
 */
public class HomeFloatDialog extends Dialog {

	private final ImageView imageIv;
	private final View backBtn;
	private String imageUrl;
	private int drawableRes;

	/** 网络图片，用 showDialog() 显示 */
	public HomeFloatDialog(Context context, String imageUrl) {
		this(context);
		this.imageUrl = imageUrl;
		// The URL is stored as the tag of both views, so one shared listener can read which image
		// was tapped.
		imageIv.setTag(imageUrl);
		backBtn.setTag(imageUrl);
	}

	/** 本地图片，用 showDialog2() 显示 */
	public HomeFloatDialog(Context context, int drawableRes) {
		this(context);
		// No tags are set for a resource image, so getTag returns null inside the listener.
		this.drawableRes = drawableRes;
	}

	private HomeFloatDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_homefloat);
		imageIv = (ImageView) findViewById(R.id.dialog_homefloat_image);
		backBtn = findViewById(R.id.dialog_homefloat_backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setImgOnclickListener(View.OnClickListener listener) {
		imageIv.setOnClickListener(listener);
		// This replaces the default dismiss on the close button, so the listener must dismiss the
		// overlay if it should close.
		backBtn.setOnClickListener(listener);
	}

	public void showDialog() {
		// When the resource constructor was used, imageUrl is null here. That path goes through
		// showDialog2.
		ImageLoader.getInstance().displayImage(imageUrl, imageIv);
		show();
	}

	public void showDialog2() {
		imageIv.setImageResource(drawableRes);
		show();
	}
}
