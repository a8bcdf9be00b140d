/*
 * Inflates the change-password layout under a header titled 修改密码 with a 确定 right button, and
 * injects annotated views; no input is read or submitted here.
 */
package com.midalin.dudu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalin.dudu.R;
import com.midalin.dudu.base.BaseFragment;
import com.lidroid.xutils.ViewUtils;

public class ChangepwsFragment extends BaseFragment {
	private View mV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_modify_pwd, null);
		setHeader(mV, "", true, "修改密码", "确定", true,true);
		ViewUtils.inject(this, mV);

		return mV;
	}

}
