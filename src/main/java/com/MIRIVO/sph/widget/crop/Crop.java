/*
 * Builds the intents for picking an image and for cropping one. of stores the source and output in
 * a private Intent, asSquare adds the aspect extras, and start aims it at CropImageActivity.
 * getOutput and getError read the result back. The two request codes let onActivityResult tell the
 * pick flow from the crop flow.
 */
package com.MIRIVO.sph.widget.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选图和裁剪：pickImage 从相册选一张图（onActivityResult 收 REQUEST_PICK），
 * of(...).asSquare(...).start(...) 打开 CropImageActivity 按比例裁剪，结果写进输出 Uri（收 REQUEST_CROP）。
 */
public class Crop {

	public static final int REQUEST_PICK = 9162;
	public static final int REQUEST_CROP = 6709;
	/** 裁剪出错的结果码，错误在 getError(Intent) */
	public static final int RESULT_ERROR = 404;

	/**
	 * These package-private keys are also read by CropImageActivity, so both sides must use the
	 * same strings.
	 */
	static final String EXTRA_ASPECT_X = "aspect_x";
	static final String EXTRA_ASPECT_Y = "aspect_y";
	static final String EXTRA_ERROR = "error";

	private final Intent cropIntent = new Intent();

	/**
	 * @param source 原图
	 * @param output 裁剪结果写到这里
	 * @param isHead 调用方都传 true；裁剪不因它而不同
	 */
	public static Crop of(Uri source, Uri output, boolean isHead) {
		// isHead is not passed on.
		return new Crop(source, output);
	}

	private Crop(Uri source, Uri output) {
		cropIntent.setData(source);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
	}

	/** 裁剪框的宽高比 x:y */
	public Crop asSquare(int x, int y) {
		cropIntent.putExtra(EXTRA_ASPECT_X, x);
		cropIntent.putExtra(EXTRA_ASPECT_Y, y);
		// Returns this for chaining. If it is never called, CropImageActivity uses 1:1.
		return this;
	}

	public void start(Activity activity) {
		cropIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(cropIntent, REQUEST_CROP);
	}

	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	public static Uri getOutput(Intent result) {
		// The cancel and error results carry no output extra, so this gives null for them.
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}
}
