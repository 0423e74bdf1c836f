/*
 * Static helpers used across screens: null-or-empty checks for strings and lists, null-safe string
 * equality, pixel values taken from the display metrics, tag checks that decide whether an
 * ImageView must reload, hiding the soft keyboard, and a factory that builds and shows a
 * SharedDialog. No state is kept here. Each call reads only its arguments and the Context it is
 * given.
 */
package com.MIRIVO.sph.util;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.MIRIVO.sph.R;
import com.MIRIVO.sph.widget.SharedDialog;

/**
 * 常用工具
 */
public class Util {

	/** null或""（不去空格） */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 任意一个为空即为空 */
	public static boolean isEmpty(String... strs) {
		// A null array counts as empty. A zero-length array has nothing to test and returns false.
		if (strs == null) {
			return true;
		}
		for (String str : strs) {
			if (isEmpty(str)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 服务器返回的"null"也算空 */
	public static boolean isEmpty4Str(String str) {
		return isEmpty(str) || "null".equals(str);
	}

	public static boolean isEqual(String a, String b) {
		// Two nulls are equal. Null against any string, even an empty one, is not equal.
		return a == null ? b == null : a.equals(b);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 7dp at density
		// 1.5 gives 10.5 + 0.5 = 11.0, which becomes 11.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 屏幕宽度（px） */
	public static int getwidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（px） */
	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 文字按size(sp)绘制时的宽度（px） */
	public static int getTextWidth(String text, int size, Context context) {
		Paint paint = new Paint();
		// applyDimension scales sp by density and by the user's font scale. The same text
		// therefore measures wider when the system font is set larger.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
		// The fractional width is rounded up, for example 40.2 becomes 41, so a view of this width
		// is not narrower than the drawn text.
		return (int) Math.ceil(paint.measureText(text));
	}

	/** 图片需要重新加载：R.id.home_imageview_tag1下记的地址与url不同 */
	public static boolean getTagWithImageView(ImageView imageView, String url) {
		// A tag that was never set reads as null. With a non-null url this returns true, so the
		// first load always happens.
		return !isEqual((String) imageView.getTag(R.id.home_imageview_tag1), url);
	}

	/** 图片需要重新加载：getTag()记的地址与url不同 */
	public static boolean isReloadPic(ImageView imageView, String url) {
		return !isEqual((String) imageView.getTag(), url);
	}

	/** 隐藏当前焦点窗口的软键盘 */
	public static void hideInputMethod(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 百分点统计用的用户标识：已登录为用户id，否则为设备id */
	public static String getBfdUid(Context context) {
		return PreferenceUtils.isLogin(context) ? PreferenceUtils.getUserID(context) : CommonUtils.getDeviceID(context);
	}

	/** 创建并显示分享框，thumb为null时不显示图片 */
	public static SharedDialog showWechatSharedDialog(Activity activity, Bitmap thumb, String title, String desc, String linkUrl) {
		// The dialog is already showing when it is returned.
		SharedDialog dialog = new SharedDialog(activity, thumb, title, desc, linkUrl);
		dialog.show();
		return dialog;
	}
}
