/*
 * Shows a recommend-a-friend screen with three rows, each passing the same fixed share message to
 * a different ShareUtils method, and a left header view that closes the screen. ViewUtils.inject
 * binds the clicks through the @OnClick annotation on onClick.
 */
package com.midalin.dudu.activity.personCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.ShareUtils;
import com.easemob.dudu.DuduBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RecommendFriendActivity extends DuduBaseActivity {
	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;
	@ViewInject(R.id.ll_weixin_share)
	private LinearLayout ll_weixin_share;
	@ViewInject(R.id.ll_pengyouquan)
	private LinearLayout ll_pengyouquan;
	@ViewInject(R.id.ll_duanxin)
	private LinearLayout ll_duanxin;
	public static String DOWN_LOAD_PATH = ShareUtils.APP_DOWN_LOAD_PATH;
	/**
	 * Built once when the class is initialised, so a later assignment to DOWN_LOAD_PATH does not
	 * change the link inside this message.
	 */
	public static String SHARE_MSG = "打车用滴滴、发货用嘟嘟。全民货运、人人快递，嘟嘟一下、快速送达。" + DOWN_LOAD_PATH;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		ViewUtils.inject(this);
		initHeader();
	}

	private void initHeader() {
		tv_global_title.setText("推荐好友");
		// The left header view is the back control; onClick finishes the activity when it is
		// tapped.
		tv_global_title_left.setVisibility(View.VISIBLE);
	}

	@OnClick({ R.id.tv_global_title_left, R.id.ll_weixin_share, R.id.ll_pengyouquan, R.id.ll_duanxin })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.ll_weixin_share:
			ShareUtils.wxShare(this, SHARE_MSG);
			break;
		case R.id.ll_pengyouquan:
			ShareUtils.shareToTimeLine(this, SHARE_MSG);
			break;
		case R.id.ll_duanxin:
			ShareUtils.smsShare(this, SHARE_MSG);
			break;

		}
	}
}
