/*
 * Shows the permission settings screen: it inflates fg_setting_root, binds its views with xUtils
 * and sets the header title 权限设置, with no click handlers of its own.
 */
package com.midalin.dudu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalin.dudu.R;
import com.midalin.dudu.base.BaseFragment;
import com.lidroid.xutils.ViewUtils;

/**
 * 权限设置界面
 */
public class SetPermissionsFragment extends BaseFragment {
	private View mV;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV=inflater.inflate(R.layout.fg_setting_root, null);
		ViewUtils.inject(this,mV);
		setHeader(mV, "权限设置", true);		
		return mV;
	}
}
