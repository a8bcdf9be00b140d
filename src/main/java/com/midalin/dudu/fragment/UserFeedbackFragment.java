/*
 * Builds the user-feedback screen: it inflates the submit layout, sets up the shared header with
 * the title 用户反馈 and a 提交 right button, then binds the annotated views.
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
 * 用户反馈
 */
public class UserFeedbackFragment extends BaseFragment {
	private View mV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_submit, null);
		setHeader(mV, "", true,"用户反馈","提交", true);
		ViewUtils.inject(this,mV);
		return mV;
	}
	
}
