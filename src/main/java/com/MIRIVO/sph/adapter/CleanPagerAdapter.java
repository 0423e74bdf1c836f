/*
 * Pages through a fixed list of fragments held by reference. A position is used directly as the
 * list index, and the page count is the list size. The list must therefore be non-null, and
 * positions past its end throw.
 */
package com.MIRIVO.sph.adapter;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 固定的一组fragment分页
 */
public class CleanPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public CleanPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
