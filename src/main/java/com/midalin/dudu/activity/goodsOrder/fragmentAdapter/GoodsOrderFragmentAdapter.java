/*
 * Pager adapter that serves fragments straight from the caller's list.
 */
package com.midalin.dudu.activity.goodsOrder.fragmentAdapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 货主订单的三个页面
 */
public class GoodsOrderFragmentAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	public GoodsOrderFragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
		super(fm);
		// Held by reference, so page i is fragments.get(i); e.g. a list of three gives pages 0 to
		// 2.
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
