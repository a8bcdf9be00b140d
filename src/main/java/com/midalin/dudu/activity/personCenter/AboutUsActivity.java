/*
 * Shows a static about screen with a title bar and a customer service line. onCreate inflates the
 * layout, binds the annotated views, then sets up the title. A tap on the back label closes the
 * screen, and a tap on the service label starts a call through CallUserUtil.
 */
package com.midalin.dudu.activity.personCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.CallUserUtil;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.textView1_kefudianhua)
	private TextView tv_kefu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_aboutus);
		// Injection must run after setContentView so the annotated fields find their views;
		// initView relies on them being set.
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		tv_global_title.setText("关于我们");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);

	}

	@OnClick({ R.id.tv_global_title_left,R.id.textView1_kefudianhua })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.textView1_kefudianhua:
			// Passes a fixed service number to CallUserUtil, which decides how the call is placed.
			CallUserUtil.callUser(this, "4000000000");
			break;
		default:
			break;
		}
	}

}
