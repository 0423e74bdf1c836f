/*
 * Keeps one process-wide list of open activities: pages add and remove themselves, and getList
 * exposes that same list.
 */
package com.MIRIVO.sph.reporterror;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * 记录打开着的页面
 */
public class ExitAppUtils {

	private static final ExitAppUtils INSTANCE = new ExitAppUtils();

	private final List<Activity> list = new ArrayList<Activity>();

	private ExitAppUtils() {
	}

	public static ExitAppUtils getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		list.add(activity);
	}

	public void delActivity(Activity activity) {
		list.remove(activity);
	}

	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<Activity> getList() {
		return list;
	}
}
