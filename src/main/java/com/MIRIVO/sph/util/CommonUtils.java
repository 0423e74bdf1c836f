/*
 * Small stateless helpers: a Base64 image encoder for uploads, dp-to-pixel conversion, device and
 * camera queries, "1" flag tests and a network check. Each method stands alone and shares no
 * state.
 */
package com.MIRIVO.sph.util;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;

/**
 * 通用工具
 */
public class CommonUtils {

	/** 图片转为Base64字符串上传；图片为null（加载失败）时为"" */
	public static String bitmaptoString(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80 keeps the upload small; any transparency in the bitmap is dropped.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps the Base64 text on one line with no inserted newlines, so it can go into a
		// request field as it is.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static int dp2px(Context context, int dp) {
		// Both dp methods give identical results through Util.dip2px.
		return Util.dip2px(context, dp);
	}

	public static int dp2pxV170(Context context, int dp) {
		return Util.dip2px(context, dp);
	}

	/** 设备标识 */
	public static String getDeviceID(Context context) {
		// Read from the secure system settings; no permission is needed.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean hasCamera() {
		return Camera.getNumberOfCameras() > 0;
	}

	/** "1"为已喜欢 */
	public static boolean isLike(String flag) {
		// Null and any value other than "1" count as false; isFocus below works the same way.
		return "1".equals(flag);
	}

	/** "1"为已关注 */
	public static boolean isFocus(String flag) {
		return "1".equals(flag);
	}

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, and that counts as
		// not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
