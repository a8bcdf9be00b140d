/*
 * Shows the about-us page and makes its customer-service text view place a phone call when tapped.
 */
package com.midalin.dudu.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.base.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutUsFragment extends BaseFragment implements View.OnClickListener{
	private View mV;
	@ViewInject(R.id.textView1_kefudianhua)
	private TextView tv_kefu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mV = inflater.inflate(R.layout.fg_aboutus, null);
		setHeader(mV, "关于我们", true);
		ViewUtils.inject(this, mV);
		// Listeners are set after ViewUtils.inject, because tv_kefu stays null until injection
		// binds it to the inflated layout.
		reg();
		return mV;
	}
	
	private void reg() {
		tv_kefu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1_kefudianhua:
			// ACTION_CALL dials at once, without the dialer's confirmation, which Android allows
			// only when the CALL_PHONE permission is granted.
			Intent intent =new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"123456789"));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
