package com.midalin.dudu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.personCenter.CompanyInfomationActivity;
import com.midalin.dudu.base.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 编辑个人信息界面
 */
public class EditorUserFragment extends BaseFragment {
	private View view;
	@ViewInject(R.id.button2_rexx_xyb)
	private Button btn_next;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fg_edit_user, null);

		setHeader(view, "个人信息", true);
		ViewUtils.inject(this, view);
		return view;
	}

	@OnClick({ 2131362293, 2131362310 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2_rexx_xyb:
			openActivity(CompanyInfomationActivity.class);
			break;

		default:
			break;
		}
	}

}
