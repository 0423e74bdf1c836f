package com.MIRIVO.sph.util;

import java.util.List;

import android.content.Context;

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
		return a == null ? b == null : a.equals(b);
	}

	public static int dip2px(Context context, float dp) {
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
}
