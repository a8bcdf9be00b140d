/*
 * Reuses the order pager adapter unchanged: the constructor forwards all three arguments and
 * nothing is overridden.
 */
package com.midalin.dudu.activity.driverOrder.fragmentAdapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.midalin.dudu.activity.goodsOrder.fragmentAdapter.GoodsOrderFragmentAdapter;

import java.util.List;

/**
 * 车主订单的三个页面，与货主订单相同
 */
public class DriverOrderFragmentAdapter extends GoodsOrderFragmentAdapter {

	public DriverOrderFragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
		super(fm, context, fragments);
	}
}
