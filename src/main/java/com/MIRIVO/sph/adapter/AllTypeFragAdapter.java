/*
 * Pager adapter for the two brand and category pages; it adds nothing to CleanPagerAdapter, so
 * pages appear in the order of the given list.
 */
package com.MIRIVO.sph.adapter;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 品牌/分类两页
 */
public class AllTypeFragAdapter extends CleanPagerAdapter {

	public AllTypeFragAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
