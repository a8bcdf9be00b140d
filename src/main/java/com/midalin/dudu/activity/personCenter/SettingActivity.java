/*
 * Settings menu that opens subpages and handles logout. initView wires the title back button, the
 * menu rows and the quit button to this activity's onClick. That handler starts the password,
 * guide, feedback and about activities or, for quit, asks for confirmation first. logout posts to
 * the server, and only when it answers errcode "0" does it end the EMChatManager chat session on a
 * new thread. It then clears stored login data and application fields, broadcasts "loginout" and
 * returns to LoginActivity. Code "403" sends the user to login through TextUtil, and other codes
 * show the server's message.
 */
package com.midalin.dudu.activity.personCenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.LoginActivity;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.BaseApplication;
import com.easemob.dudu.DuduBaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SettingActivity extends DuduBaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;

	@ViewInject(R.id.textView1_shezhi_xiugaimima)
	private TextView tv_mima;

	@ViewInject(R.id.textView2_set_yingsi)
	private TextView tv_yingsi;

	@ViewInject(R.id.textView3_set_zhinan)
	private TextView tv_zhinan;

	@ViewInject(R.id.textView4_set_fankui)
	private TextView tv_fankui;

	@ViewInject(R.id.textView5_set_guanyu)
	private TextView tv_guanyu;

	@ViewInject(R.id.textView6_set_jiancha)
	private TextView tv_jiancha;

	@ViewInject(R.id.btn_quit)
	private Button btn_quit;

	/**
	 * Set to this activity in onCreate and used inside the chat-logout callbacks, where "this"
	 * would refer to the anonymous callback instead.
	 */
	private Context mContext;

	/**
	 * Progress dialog shown for the logout request and dismissed in both callbacks before the
	 * reply is examined.
	 */
	MyDialogPro pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_setting);
		ViewUtils.inject(this);
		initView();
		mContext = this;
	}

	private void initView() {
		tv_global_title.setText("设置");
		tv_global_title.setVisibility(View.VISIBLE);
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_mima.setOnClickListener(this);
		tv_yingsi.setOnClickListener(this);
		tv_zhinan.setOnClickListener(this);
		tv_fankui.setOnClickListener(this);
		tv_guanyu.setOnClickListener(this);
		tv_jiancha.setOnClickListener(this);
		btn_quit.setOnClickListener(this);
		
		
		tv_global_title_left.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.textView1_shezhi_xiugaimima:
			Intent intent = new Intent(this, ChangepwsActivity.class);
			startActivity(intent);
			break;
		case R.id.textView3_set_zhinan:
			Intent intent1 = new Intent(this, UseGuideActivity.class);
			startActivity(intent1);
			break;
		case R.id.textView4_set_fankui:
			Intent intent2 = new Intent(this, UserFeedbackActivity.class);
			startActivity(intent2);
			break;
		case R.id.textView5_set_guanyu:
			Intent intent3 = new Intent(this, AboutUsActivity.class);
			startActivity(intent3);
			break;
		case R.id.btn_quit: // 退出按钮
			// logout runs only from the confirm button; the cancel button just closes the dialog.
			new AlertDialog.Builder(this).setTitle("确定退出此次登录？")
					// 设置一个PositiveButton
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									logout();
								}
							})
					// 设置一个NegativeButton
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();

			break;

		}
	}
	
	

	/**
	 * 退出登录的操作
	 */
	@SuppressLint("InlinedApi")
	protected void logout() {
		String url = "https://app.example/index.php?c=user&m=login_out";
		
		RequestParams p = new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		// The stored oauth value is sent under the name "token" for this endpoint.
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		pd = new MyDialogPro(this);
		pd.show();
		HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				pd.dismiss();
				
			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// The dialog is dismissed before parsing so it closes whatever errcode comes back.
				pd.dismiss();
				String json_str = responseInfo.result.toString();
				Gson g = new Gson();
				BaseEntity b = g.fromJson(json_str, BaseEntity.class);
				String errcode = b.getErrcode();
				
				if (errcode.equals("0")) {
					// The chat SDK logout is started on a separate thread. The local sign-out
					// steps run only in its onSuccess, so a chat logout error leaves login state
					// and the screen unchanged apart from a toast.
					new Thread() {
						@Override
						public void run() {
							// 调用sdk的退出登陆方法
							EMChatManager.getInstance().logout(new EMCallBack() {

								@Override
								public void onSuccess() {
								    // Clears the login flag and shared preferences, then blanks
								    // the avatar, id, oauth, user name and password cached in
								    // BaseApplication.
								    SharePreUtil.setIsLogin(mContext, false);
									SharePreUtil.deleteSharedInfo(mContext);
									BaseApplication.getInstance().setAvatar("");
									BaseApplication.getInstance().setEid("");
									BaseApplication.getInstance().setOauth("");
									BaseApplication.getInstance().setUserName("");
									BaseApplication.getInstance().setPassword("");
									// BaseApplication's own logout is called with true and a
									// callback that ignores every outcome. The steps below run
									// without waiting for it.
									BaseApplication.getInstance().logout(true,new EMCallBack() {
												

												@Override
												public void onSuccess() {
													
												}
												
												@Override
												public void onProgress(int progress,
														String status)
												{}

												@Override
												public void onError(int code,String message) {}
											});

									// 发送广播退出登录
									sendBroadcast(new Intent("loginout"));
									// LoginActivity receives the extra "logout"=true, and this
									// settings screen is finished so that back does not return to
									// it.
									Intent in = new Intent(mContext,LoginActivity.class);
									Bundle b = new Bundle();
									b.putBoolean("logout", true);
									in.putExtras(b);
									startActivity(in);
									finish();
								}

								@Override
								public void onProgress(int progress, String status) {
								}
								
								@Override
								public void onError(int code, final String message) {
									Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}.start();
				}else if(errcode.equals("403")){
					// A 403 from the server routes to login through TextUtil without running the
					// local cleanup above.
					TextUtil.toLoginActivity(SettingActivity.this);
				}else{
					ToastUtils.showMessage(b.getErr_info(),mContext);
				}
			}
		});
		
	}

	
	
	
}
