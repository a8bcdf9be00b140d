/*
 * Shows the personal-info screen. Its header has an 编辑 right button that opens the user editor,
 * and its permission button opens the permission-settings screen. onCreateView must inject the
 * views before reg() runs, because reg() attaches a listener to the injected button. The single
 * onClick routes taps by view id.
 */
package com.midalin.dudu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.personCenter.EditorUserActivity;
import com.midalin.dudu.activity.personCenter.SetPermissionsActivity;
import com.midalin.dudu.base.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("ResourceAsColor")
public class UserFragment extends BaseFragment implements View.OnClickListener{
	private View mV;
	@ViewInject(R.id.btn_permissionSetting)
	private Button permissions;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_user, null);
		// Injection must come before reg(); otherwise permissions is still null when the listener
		// is attached.
		ViewUtils.inject(this,mV);
		setHeader(mV, "", true,"个人信息","编辑",true);
		reg();
		return mV;
	}
	private void reg() {
		permissions.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_permissionSetting://权限设置
			openActivity(SetPermissionsActivity.class);
			break;

		}
	}
	/**
	 * 编辑按钮
	 */
	@Override
	protected void rightOnClick(View v) {
		super.rightOnClick(v);
		v.setBackgroundColor(R.color.pink);
		openActivity(EditorUserActivity.class);
	}
	
	
}
