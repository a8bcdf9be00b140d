/*
 * Inflates the new-password layout and holds no logic or state. attachToRoot is false because the
 * fragment manager adds the view itself.
 */
package com.midalin.dudu.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalin.dudu.R;

/**
 * 忘记密码：输入新密码（ForgetPassFragment读取并提交）
 */
public class PwdRestFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_pwd_reset, container, false);
	}
}
