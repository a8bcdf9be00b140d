/*
 * Shows the add-vehicle form under a header whose right button is labelled 保存.
 */
package com.midalin.dudu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.personCenter.MyCarListActivity;
import com.midalin.dudu.base.BaseFragment;
import com.lidroid.xutils.ViewUtils;

public class AddGoodsCarFragment extends BaseFragment {
	private View mV;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_addgoodscar, null);
		setHeader(mV, "", true, "添加新车辆", "保存", true);
		ViewUtils.inject(this, mV);
	
		return mV;
	}
	
	@Override
	protected void rightOnClick(View v) {
		// The right header button only runs the base handling and then opens MyCarListActivity; no
		// field of the form is read or sent here.
		super.rightOnClick(v);
		openActivity(MyCarListActivity.class);
	}

}
