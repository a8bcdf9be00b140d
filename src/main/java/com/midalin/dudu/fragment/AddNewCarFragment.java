/*
 * Shows the add-new-vehicle page with two buttons; tapping the btn_back button opens the company
 * information screen.
 */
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

public class AddNewCarFragment extends BaseFragment implements View.OnClickListener{
	private View mV;
	@ViewInject(R.id.btn_back)
	private Button bt_syb;
	@ViewInject(R.id.btn_complete)
	private Button bt_xyb;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_addnewcar, null);
		setHeader(mV, "添加新车辆", true);
		ViewUtils.inject(this, mV);
		// reg needs the button fields that ViewUtils.inject fills, so it must run after injection
		// or setOnClickListener would be called on null.
		reg();
		return mV;
	}
	private void reg() {
		bt_syb.setOnClickListener(this);
		bt_xyb.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so a new button needs both a listener in reg and a case here.
		switch (v.getId()) {
		case R.id.btn_back:
			openActivity(CompanyInfomationActivity.class);
			
			break;

		default:
			break;
		}
	}
	

}
