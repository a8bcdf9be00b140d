/*
 * Shows the login form, checks the typed phone and password when the login button is clicked, and
 * posts them through HttpUtil with xUtils request parameters. onCreate keeps the host activity in
 * mContext; onCreateView inflates the layout and binds the injected fields and click methods; the
 * click handler validates input and calls toLogin. toLogin's callback parses the JSON with Gson
 * and, on errcode "0", saves the returned user values through SharePreUtil and finishes the host
 * activity. The register and forgot-password links open other activities with a slide animation.
 */
package com.midalin.dudu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midalin.dudu.R;
import com.midalin.dudu.activity.ForgetPassActivity;
import com.midalin.dudu.activity.RegActivity;
import com.midalin.dudu.activity.qyg.MainQyg;
import com.midalin.dudu.base.BaseFragment;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.KeybordUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.model.LoginSucessModel;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*
 * 登录界面
 */
public class LoginFragment extends BaseFragment {
	/**
	 * Set in onCreate, which runs before onCreateView, and used later by the request callback to
	 * write preferences and to start or finish activities.
	 */
	private Activity mContext;
	@ViewInject(R.id.btn_left)
	private Button left;
	@ViewInject(R.id.btn_login_enter)
	private Button mBtn_login;
	/**
	 * Refilled from the trimmed inputs on every login click; toLogin gets the same values as
	 * parameters, and its callback reads those parameters.
	 */
	private String phone, password;
	@ViewInject(R.id.edt_login_phone)
	private EditText mEdt_phone;
	@ViewInject(R.id.edt_login_password)
	private EditText mEdt_password;
	@ViewInject(R.id.tv_login_toreg)
	private TextView mTv_toreg;
	@ViewInject(R.id.tv_login_forget_psw)
	private TextView mTv_froget_psw;
	private View mView;
	/**
	 * Static, so one dialog reference is shared by every instance; toLogin replaces it on each
	 * call and both request callbacks dismiss it.
	 */
	private static ProgressDialog pd=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fg_login, null);
		// Binds the @ViewInject fields and @OnClick methods to views inside mView, so it must run
		// before any click handler reads the fields.
		ViewUtils.inject(this, mView);
		setHeader(mView, "登录", true);
		return mView;
	}

	@OnClick(R.id.btn_login_enter)
	public void btn_login_enterClick(View v) {// 登录按钮点击事件
		// The keyboard closes before validation, so it is hidden whether or not the input passes.
		KeybordUtil.demissKeybord(getActivity());
		phone = mEdt_phone.getText().toString().trim();
		password = mEdt_password.getText().toString().trim();
		// Rules are checked in order and only the first failure shows a toast; for example
		// "1380013800" (10 digits) gives 手机号不正确, while only the length is checked, so 12
		// characters or non-digits pass.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showMessage("手机号不能为空", null);
		} else if (phone.length() < 11) {
			ToastUtils.showMessage("手机号不正确", null);
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.showMessage("密码不能为空", null);
		}else if(password.length()<6 || password.length()>12){
			ToastUtils.showMessage("密码长度不正确", null);
		} else {		
			// When no network is reported nothing else happens in this method and no request is
			// sent.
			if (HttpUtil.isNetworkAvailable(getActivity())) {
				toLogin(phone, password);
			}
		}
	}

	/**
	 * Sends u_phone, u_password and client_type "1" as form body fields; the wait dialog is shown
	 * before the request starts and is dismissed in both callbacks.
	 */
	private void toLogin(String phone,String password) {
		String url="https://api.example/index.php?c=user&m=login";
		RequestParams params=new RequestParams();
		params.addBodyParameter("u_phone", phone);
		params.addBodyParameter("u_password", password);
		params.addBodyParameter("client_type", "1");
		pd=new MyDialogPro(mContext);	
		pd.setMessage("正在登录...");
		pd.show();
		HttpUtil.getInstance().postRequest(getActivity(), url, params, new RequestCallBack<Object>() {
			
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
					// Dismissed before parsing, so the dialog closes even when the body cannot be
					// parsed.
					pd.dismiss(); //关闭等待提示框
				// Any exception while parsing or saving, such as a null model from an empty body,
				// is caught and ignored, leaving the screen open with no message.
				try {
					String json_str=responseInfo.result.toString();
					Gson gson=new Gson();
					LoginSucessModel model=gson.fromJson(json_str,LoginSucessModel.class);				
					// The error code is compared as the string "0"; any other value shows the
					// server's err_info instead.
					if(model.getErrcode().equals("0")){
					
						SharePreUtil.setLoginName(mContext,model.getU_name());//保存用户名
						SharePreUtil.setOauth(mContext,model.getOauth());
						SharePreUtil.setUser_id(mContext,model.getU_id());
						SharePreUtil.setU_avatar(mContext,model.getU_avatar());//设置头像
						SharePreUtil.setMobile(mContext,phone);//设置手机号码
						SharePreUtil.setLoginPassword(mContext, password);//设置密码
						// Marks the session as logged in after the user fields above are saved.
						SharePreUtil.setIsLogin(mContext, true);//设置为登录状态
						//存储环信帐号密码
						SharePreUtil.setHuanxinId(mContext, model.getEid());
						SharePreUtil.setHuanxinPwd(mContext, model.getEpwd());
						SharePreUtil.setU_name(mContext, model.getU_name());
						// A "logout" argument of true starts MainQyg before finishing; with no
						// arguments or no flag (getBoolean returns false) the activity only
						// finishes and returns to what lies beneath it.
						Bundle bundle = getArguments();
						if(bundle != null){
							boolean flag = bundle.getBoolean("logout");
							if(flag){
								mContext.startActivity(new Intent(mContext,MainQyg.class));
							}
						}
						mContext.finish();//退出登录界面
						// Called right after finish so the slide-up and slide-down animations
						// replace the default exit transition.
						mContext.overridePendingTransition(R.anim.slide_up_in,
								R.anim.slide_down_out);//设置关闭动画
					}else{
						Toast.makeText(mContext, model.getErr_info(), Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e) {
				}
			}					
			@Override
			public void onFailure(HttpException arg0, String arg1) {
					// On a network failure only the dialog is closed; no message is shown.
					pd.dismiss(); //关闭等待提示框
			}
		});
	}

	@OnClick(R.id.tv_login_toreg)
	@SuppressLint("NewApi")
	public void tv_login_toregClick(View v) {
		// 跳转到注册界面
		openActivity(RegActivity.class);
		// Applied right after openActivity so the new screen enters with the left-slide
		// animations.
		getActivity().overridePendingTransition(R.anim.activity_left_enter,
				R.anim.activity_left_enter_hide);
	}

	@OnClick(R.id.tv_login_forget_psw)
	@SuppressLint("NewApi")
	public void tv_login_forget_pswClick(View v) {
		openActivity(ForgetPassActivity.class);
		getActivity().overridePendingTransition(R.anim.activity_left_enter,
				R.anim.activity_left_enter_hide);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}	
}
