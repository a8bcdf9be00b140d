/*
 * Shows the settings menu: onCreateView inflates fg_setting, binds six text views with xUtils,
 * sets the header title 设置 and calls reg, which makes the fragment the click listener of each
 * view. onClick then opens the change-password, guide, feedback or about activity according to the
 * tapped view's id, through BaseFragment's openActivity.
 */
package com.midalin.dudu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.personCenter.AboutUsActivity;
import com.midalin.dudu.activity.personCenter.ChangepwsActivity;
import com.midalin.dudu.activity.personCenter.UseGuideActivity;
import com.midalin.dudu.activity.personCenter.UserFeedbackActivity;
import com.midalin.dudu.base.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置界面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.textView1_shezhi_xiugaimima)
	private TextView tv_mima;
	@ViewInject(R.id.textView6_set_jiancha)
	private TextView tv_jiancha;
	@ViewInject(R.id.textView5_set_guanyu)
	private TextView tv_guanyu;
	@ViewInject(R.id.textView4_set_fankui)
	private TextView tv_fankui;
	@ViewInject(R.id.textView2_set_yingsi)
	private TextView tv_yingsi;
	@ViewInject(R.id.textView3_set_zhinan)
	private TextView tv_zhinan;
	
	private View mV;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV=inflater.inflate(R.layout.fg_setting, null);
		ViewUtils.inject(this, mV);
		setHeader(mV, "设置", true);
		reg();	
		return mV;
	}
	
	/**
	 * Must run after ViewUtils.inject, since the six fields are null until the views are bound.
	 */
	private void reg(){
		tv_mima.setOnClickListener(this);
		tv_yingsi.setOnClickListener(this);
		tv_zhinan.setOnClickListener(this);
		tv_fankui.setOnClickListener(this);
		tv_guanyu.setOnClickListener(this);
		tv_jiancha.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only four ids have a case; taps on tv_yingsi and tv_jiancha reach default and do
		// nothing.
		switch (v.getId()) {
		case R.id.textView1_shezhi_xiugaimima:
			openActivity(ChangepwsActivity.class);
			break;
		case R.id.textView3_set_zhinan:
			openActivity(UseGuideActivity.class);
			break;
		case R.id.textView4_set_fankui:
			openActivity(UserFeedbackActivity.class);
			break;
		case R.id.textView5_set_guanyu:
			openActivity(AboutUsActivity.class);
			break;
		default:
			break;
		}
	}	
}
