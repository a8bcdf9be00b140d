/*
 * Lets the logged-in user change their password. The save label runs saveToNet, which checks the
 * three fields and compares the old password with the locally stored one before posting. newPwd is
 * kept in a field so the success callback can store it as the new login password. A 403 reply
 * sends the user to the login screen.
 */
package com.midalin.dudu.activity.personCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.BaseEntity;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * 修改密码
 */
public class ChangepwsActivity extends BaseActivity {
	@ViewInject(R.id.tv_global_title_left)
	private TextView tv_global_title_left;

	@ViewInject(R.id.tv_global_title_right)
	private TextView tv_global_title_right;

	@ViewInject(R.id.tv_global_title)
	private TextView tv_global_title;



	@ViewInject(R.id.edt_oldPwd)
	private EditText edt_oldPwd;

	@ViewInject(R.id.edt_newPwd)
	private EditText edt_newPwd;

	@ViewInject(R.id.edt_confirmPwd)
	private EditText edt_confirmPwd;

	MyDialogPro dp;
	/**
	 * Set in saveToNet and read later in onSuccess, so it holds the value that was actually
	 * submitted.
	 */
	String newPwd="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fg_modify_pwd);
		ViewUtils.inject(this);
		initHeader();

	}
	private void initHeader(){
		tv_global_title.setText("修改密码");
		tv_global_title_right.setText("保存");
		tv_global_title_left.setVisibility(View.VISIBLE);
		tv_global_title_right.setVisibility(View.VISIBLE);
	}
	//点击事件
	@OnClick({ R.id.tv_global_title_left,R.id.tv_global_title_right})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_global_title_left:
			finish();
			break;
		case R.id.tv_global_title_right:
			saveToNet();
			break;

		default:
			break;
		}
	}
	
	
	
	private void saveToNet(){
		String oldPwd=edt_oldPwd.getText().toString().trim();
		// Inputs are trimmed first, so a value of only spaces counts as empty.
		if(oldPwd.length()==0){
			ToastUtils.showMessage("请填写您的旧密码", null);
			return;
		}
		newPwd=edt_newPwd.getText().toString().trim();
		if(newPwd.length()==0){
			ToastUtils.showMessage("请填写您的新密码", null);
			return;
		}
		
		String confirmPwd=edt_confirmPwd.getText().toString().trim();
		if(confirmPwd.length()==0){
			ToastUtils.showMessage("请确认您的新密码", null);
			return;
		}
		
		// Each check returns at its first failure with a toast, so no request is sent and no
		// dialog is shown.
		if(!newPwd.equals(confirmPwd)){
			ToastUtils.showMessage("新密码和确认密码不一致", null);
			return;
		}
		
		// Compared locally against the password saved through SharePreUtil, so a wrong old
		// password is caught without a request.
		if(!SharePreUtil.isLoginPassword(this, oldPwd)){
			ToastUtils.showMessage("旧密码不正确", null);
			return;
		}
		
		String url="https://api.example/index.php?c=user&m=update_pw";
		RequestParams p=new RequestParams();
		p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));
		p.addBodyParameter("token", SharePreUtil.getOauth(this));
		p.addBodyParameter("old_u_password", oldPwd);
		p.addBodyParameter("u_password", newPwd);
		// The confirmation is sent as well; at this point it always equals u_password.
		p.addBodyParameter("u_password_sec", confirmPwd);
		
		
		dp=new MyDialogPro(this);
		dp.show();
		HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {
			
			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				String json_str=response.result.toString();
				BaseEntity be=new Gson().fromJson(json_str, BaseEntity.class);
				dp.dismiss();
				String errcode=be.getErrcode();
				if(errcode.equals("0")){
					//修改登录密码成功
					SharePreUtil.setLoginPassword(ChangepwsActivity.this, newPwd);
					finish();
				}else if(errcode.equals("403")){
					TextUtil.toLoginActivity(ChangepwsActivity.this);
				}else{
					ToastUtils.showMessage(be.getErr_info(),ChangepwsActivity.this);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				dp.dismiss();
			}
		});
	}
}
