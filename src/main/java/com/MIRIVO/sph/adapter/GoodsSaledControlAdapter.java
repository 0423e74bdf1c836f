/*
 * Six tabs of seller orders, each a SaledOrderFrag whose "key_tags" argument is its page index.
 * Index 0 is all orders and index 5 is refund and after-sale. Titles come from the same index.
 */
package com.MIRIVO.sph.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.MIRIVO.sph.fragment.SaledOrderFrag;

/**
 * 我卖出的：按订单状态分页，页码即状态（0为全部）
 */
public class GoodsSaledControlAdapter extends FragmentPagerAdapter {

	private static final String[] TITLES = { "全部订单", "待付款", "待发货", "已完成", "待收货", "退款/售后" };

	private final Fragment[] fragments = new Fragment[TITLES.length];

	public GoodsSaledControlAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Fragments are built the first time a position is requested and then cached, so repeated
		// calls return the same instance. For example, position 2 builds one fragment with
		// key_tags 2, which is waiting for shipment.
		if (fragments[position] == null) {
			fragments[position] = new SaledOrderFrag();
			Bundle bundle = new Bundle();
			bundle.putInt("key_tags", position);
			fragments[position].setArguments(bundle);
		}
		return fragments[position];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
